/*
 * Adapter that lays a flat list of video JSON objects out two per row, so row i binds list items
 * 2i and 2i+1. The item count is halved and rounded up. Each bind fills the titles, durations and
 * thumbnails for both halves and tags each half with its list index. A single shared click
 * listener reads that tag back to find the video id, then routes the user: to login, to a
 * subscription prompt, or to YouTubeVideoActivity. The context is static and is cast to Activity
 * or FragmentActivity, so it must be one.
 */
package com.sydetix.mziiki.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SubscriptionPackActivity;
import com.sydetix.mziiki.UserStatus;
import com.sydetix.mziiki.YouTubeVideoActivity;
import com.sydetix.mziiki.popup.CustomToast;
import com.sydetix.mziiki.popup.SubscriptionPopup;
import com.sydetix.mziiki.util.Utilities;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows videos in rows of two columns; each row binds two consecutive list items.
 */
public class CustomVideoList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so each new adapter replaces it for every instance; the click listener and
     * changeFragment cast it, so it must be a FragmentActivity.
     */
    public static Context mContext;
    public LayoutInflater mInflater;

    /**
     * Same list object the caller passed in, not a copy; changes made by the caller show up on the
     * next bind.
     */
    public ArrayList<JSONObject> songArraylist;
    public static ArrayList<JSONObject> getResult = new ArrayList<>();

    public Utilities utils;
    public SharedPreferences prefs;
    /**
     * Items per row. The row count and the start index of each row derive from it, but binding
     * only ever reads index and index+1, matching the left and right slots in the layout.
     */
    public int colCount = 2;


    /**
     * Sets up the shared image loader before any row binds, because onBindViewHolder calls
     * ImageLoader.getInstance() directly.
     */
    public CustomVideoList(Context context, ArrayList<JSONObject> songArraylist) {
        mInflater = LayoutInflater.from(context);
        this.songArraylist = songArraylist;
        mContext = context;
        utils = new Utilities();
        Config1.IntializeImageLoaderInstance(mContext);
        prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    /**
     * Swaps the fragment shown in R.id.fragmentLeft. With isAdd true the transaction is put on the
     * back stack, so Back returns to the previous fragment. Config1.isback is set after the commit
     * is queued.
     */
    public void changeFragment(Fragment f, Boolean isAdd) {
        FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (isAdd) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.replace(R.id.fragmentLeft, f);
        fragmentTransaction.commit();
        Config1.isback = true;
    }

    @Override
    public int getItemCount() {


        int count = 0;
        if (songArraylist.size() > 0) {
            try {
                count = songArraylist.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Rounds the row count up so an odd last item still gets a row. For example, 5 items gives
        // 5 / 2 = 2 with a remainder of 1, so 3 rows; 4 items gives 2 rows; 0 items gives 0.
        int cnt = (count % colCount) != 0 ? (count / colCount) + 1 : (count / colCount);
        return cnt;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int i) {
        // Ids are row positions, not list indices.
        return i;
    }

    /**
     * Used for both the left and right slot so they parse the same way; a parse failure is logged
     * and does not abort the bind.
     */
    private int parseDurationMillis(String seconds) {
        try {
            return Integer.parseInt(seconds) * 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Row i shows list items colCount*i and colCount*i+1, e.g. row 2 shows items 4 and 5.
     * Listeners and widths are reapplied on every bind because holders are recycled across rows.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {

        ((ViewHolder) holder).leftItemLayout.getLayoutParams().width = Config1.width_twovideocolumn;
        ((ViewHolder) holder).rightItemLayout.getLayoutParams().width = Config1.width_twovideocolumn;

        ((ViewHolder) holder).leftItemLayout.setOnClickListener(videoclickListener);
        ((ViewHolder) holder).rightItemLayout.setOnClickListener(videoclickListener);

        ((ViewHolder) holder).leftItemLayout.setOnTouchListener(mChangeAlphaListener);
        ((ViewHolder) holder).rightItemLayout.setOnTouchListener(mChangeAlphaListener);

        mContext.getResources();
        // A missing "title" makes getString throw, which lands in the outer catch and skips the
        // rest of this row's bind, including the right slot.
        try {
            ((ViewHolder) holder).home_row_layout.setVisibility(View.VISIBLE);
            // left item layout
            String title = "";
            String name = "";
            int duration = 0;

            int index = colCount*i;
            // Row counting keeps this index inside the list. Hiding uses INVISIBLE so the slot
            // keeps its space in the row.
            if (songArraylist.size() > index)
            {
                ((ViewHolder) holder).leftItemLayout.setVisibility(View.VISIBLE);
                title = songArraylist.get(index).getString("title");
                ((ViewHolder) holder).txt_name1.setText(title);
                ((ViewHolder) holder).leftItemLayout.setTag(index);

                // The stored duration is taken as whole seconds and scaled to milliseconds for the
                // timer text; for example "95" becomes 95000. A non-numeric or missing value is shown as 0.
                duration = parseDurationMillis(songArraylist.get(index).optString("duration"));
                ((ViewHolder) holder).duration.setText(utils.milliSecondsToTimer(duration));
                ((ViewHolder) holder).leftImage.getLayoutParams().height = Config1.height_twovideocolumn;

                // The default artwork is set before the load so a recycled holder does not keep
                // showing another row's thumbnail. If "videoId" is missing the placeholder stays.
                try {
                    ((ViewHolder) holder).leftImage.setImageResource(R.drawable.video_default_artwork);
                    // The thumbnail address is Config1.youtuble_url with the video id substituted
                    // into its format placeholder.
                    name = String.format(Config1.youtuble_url, songArraylist.get(index).getString("videoId"));
                    ImageLoader.getInstance().displayImage(name, ((ViewHolder) holder).leftImage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                ((ViewHolder) holder).leftItemLayout.setVisibility(View.INVISIBLE);
            }

            // right item layout
            if (songArraylist.size() > index+1)
            {
                ((ViewHolder) holder).rightItemLayout.setVisibility(View.VISIBLE);
                // For an odd-sized list the last row has no right item: with 5 items, row 2 has
                // index 4, 5 is not below 5, so the right slot is hidden and the left item keeps
                // its column width.
                title = songArraylist.get(index + 1).getString("title");
                ((ViewHolder) holder).txt_name2.setText(title);
                ((ViewHolder) holder).rightItemLayout.setTag(index + 1);

                duration = parseDurationMillis(songArraylist.get(index + 1).optString("duration"));
                ((ViewHolder) holder).duration2.setText(utils.milliSecondsToTimer(duration));
                ((ViewHolder) holder).righttImage.getLayoutParams().height = Config1.height_twovideocolumn;
                try {
                    ((ViewHolder) holder).righttImage.setImageResource(R.drawable.video_default_artwork);
                    name = String.format(Config1.youtuble_url, songArraylist.get(index + 1).getString("videoId"));
                    ImageLoader.getInstance().displayImage(name, ((ViewHolder) holder).righttImage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ((ViewHolder) holder).rightItemLayout.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = mInflater.inflate(R.layout.row_videolistt, null);
        holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Calls changeAlpha with false on press and move and true on any other action, such as up or
     * cancel. Returning false leaves the event unconsumed, so the click listener still fires.
     */
    public View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {
        @TargetApi(11)
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if ((motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                    || (motionEvent.getAction() == MotionEvent.ACTION_MOVE)) {
                Config1.changeAlpha(view, false);
            } else {
                Config1.changeAlpha(view, true);
            }
            return false;
        }
    };

    /**
     * Shared by every slot; the target item comes only from the view's tag. The checks run in
     * order: login first, then subscription, then playback.
     */
    public View.OnClickListener videoclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the Integer list index stored during bind.
            int pos = Integer.parseInt(v.getTag().toString());
            String url = "";
            try {
                // If "videoId" is missing, url stays empty and is still handed to the player in
                // the last branch.
                url = songArraylist.get(pos).getString("videoId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A userId of "0" is treated as signed out when video login is required, and the user
            // is sent to the landing page instead of playing.
            if (Config1.isVideoLoginRequired && Config1.userId.equals("0")) {
                UserStatus userStatus = new UserStatus((Activity) mContext);
                userStatus.mainLandingPage(false, false);
            } else if (Config1.subscriptionRequiredPlayVideo && !UserStatus.isSubscriptionActive() && !UserStatus.isUserStatusActivate()) {
                // When a subscription is needed and neither status check passes, alertType "1" or
                // "2" with OCID "210" picks a toast or a popup; anything else opens the
                // subscription pack screen.
                if (Config1.alertType.equals("1") && Config1.OCID.equals("210")) {
                    CustomToast toast = new CustomToast((Activity) mContext);
                    toast.popupToast(0, Config1.title, Config1.statusMessage);
                } else if (Config1.alertType.equals("2") && Config1.OCID.equals("210")) {
                    Intent intent = new Intent(mContext, SubscriptionPopup.class);
                    intent.putExtra("title", Config1.title);
                    intent.putExtra("msg", Config1.statusMessage);
                    intent.putExtra("alertType", Config1.alertType);
                    intent.putExtra("button", Config1.button);
                    intent.putExtra("alertAction", Config1.alertAction);
                    mContext.startActivity(intent);
                } else {
                    Intent intent1 = new Intent(mContext, SubscriptionPackActivity.class);
                    intent1.putExtra("download_option", "premium");
                    intent1.putExtra("UserId", Config1.userId);
                    intent1.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                    mContext.startActivity(intent1);
                }
            }else {
                Intent intent1 = new Intent(mContext, YouTubeVideoActivity.class);
                intent1.putExtra("VideoId", url);
                mContext.startActivity(intent1);
                // Called after startActivity, with the same context cast to FragmentActivity.
                Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) mContext);
            }
        }
    };

    /**
     * Holds both halves of one row; the left and right views are filled independently by
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView duration, txt_name1, txt_name2, duration2;
        public ImageView banner;
        public ImageView leftImage, righttImage;
        public LinearLayout home_row_layout;
        public RelativeLayout rightItemLayout, leftItemLayout;

        public ViewHolder(View convertView) {
            super(convertView);
            home_row_layout = (LinearLayout) convertView
                    .findViewById(R.id.home_row_layout);
            banner = (ImageView) convertView
                    .findViewById(R.id.banner_btn_id);
            txt_name1 = (TextView) convertView
                    .findViewById(R.id.name_id);
            txt_name2 = (TextView) convertView
                    .findViewById(R.id.name_id2);
            duration = (TextView) convertView
                    .findViewById(R.id.duration);
            duration2 = (TextView) convertView
                    .findViewById(R.id.duration2);
            leftImage = (ImageView) convertView
                    .findViewById(R.id.leftImage);
            righttImage = (ImageView) convertView
                    .findViewById(R.id.rightImage);
            rightItemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rightitem_id);
            leftItemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.leftitem_id);
        }
    }
}
