package com.sydetix.mziiki;

import android.view.View;

import com.sydetix.mziiki.util.AlertBoxUtil;

/**
 * Cancel handler for the same dialog: it only closes the dialog and keeps radio state.
 */
public class PlayerActivity$2$2 implements View.OnClickListener {
    public final PlayerActivity$2 outer;
    public final AlertBoxUtil alertBoxUtil;

    public PlayerActivity$2$2(PlayerActivity$2 outer, AlertBoxUtil alertBoxUtil) {
        this.outer = outer;
        this.alertBoxUtil = alertBoxUtil;
    }

    @Override
    public void onClick(View v) {
        this.alertBoxUtil.release();
    }
}
