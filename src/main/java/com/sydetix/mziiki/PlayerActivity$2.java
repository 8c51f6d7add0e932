package com.sydetix.mziiki;

import android.content.Context;
import android.view.View;

import com.sydetix.mziiki.util.AlertBoxUtil;

/**
 * Click listener of the full player's radio exit button. It asks whether to leave radio mode:
 * PlayerActivity$2$1 leaves it, PlayerActivity$2$2 keeps it.
 */
public class PlayerActivity$2 implements View.OnClickListener {
    public final PlayerActivity this$0;

    public PlayerActivity$2(PlayerActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // The dialog needs the activity, not the application context.
        Context context = this.this$0.getActivity();
        AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        alertBoxUtil.decisionAlert(context, context.getString(R.string.player_radio_exit), context.getString(R.string.player_radio_exit_msg),
                new PlayerActivity$2$1(this, alertBoxUtil), new PlayerActivity$2$2(this, alertBoxUtil),
                context.getString(R.string.yes), context.getString(R.string.no));
    }
}
