/*
 * Shows recommended songs, each a JSONObject, as row_songlist rows with play, favourite and share
 * counts, a download-state icon and two configurable action icons. getView builds a ViewHolder
 * once per inflated row and wires the download area, the options button and right_layout children
 * to one shared click listener. On every bind it then refreshes text, the favourite icon and the
 * offline state from global sets in Config1. The listener turns the tapped view back into a list
 * position through the static listRecommendation and dispatches on the view's numeric tag.
 * OfflineBroadcastRecoomendation rebinds that list whenever a broadcast arrives.
 */
package com.sydetix.mziiki.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.PlayerActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SaveToDeviceActivity;
import com.sydetix.mziiki.interfaces.MultiDownloadCallback;
import com.sydetix.mziiki.multidownload.MultiOfflineDownload;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.Utilities;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomRecommendationList extends BaseAdapter {

    public LayoutInflater mInflater;
    /**
     * Keys read: title, rcode, duration (seconds), artist or albumtitle, playCount,
     * favouriteCount, shareCount and videoId.
     */
    public ArrayList<JSONObject> songArraylist;
    public Context mContext;
    public FragmentActivity currentActivity;
    public Handler mHandler = new Handler();
    /**
     * Static: the latest constructor call sets it for every instance and for the broadcast
     * receiver.
     */
    public static ListView listRecommendation;
    public LinearLayout linearLayout;
    /**
     * Zero shows each song's albumtitle under the title; any other value shows artist.
     */
    public int typeId = 0;
    public Utilities utils;
    public boolean isPlayButAnimated = false;


    /**
     * applicationContext is cast to FragmentActivity, so callers must pass an activity here
     * despite the name; anything else throws ClassCastException.
     */
    public CustomRecommendationList(Context applicationContext, Handler mHandler, ArrayList<JSONObject> songArraylist, ListView listRecommendation, int typeId) {
        mInflater = LayoutInflater.from(applicationContext);
        this.songArraylist = songArraylist;
        this.mContext = applicationContext;
        this.listRecommendation = listRecommendation;
        this.currentActivity = (FragmentActivity) applicationContext;
        utils = new Utilities();
        this.typeId = typeId;

    }

    @Override
    public int getCount() {
        // When the first entry has a "message" key, the adapter reports 0 rows whatever the list
        // size, so no row is ever built for that entry.
        if (songArraylist.size() > 0 && songArraylist.get(0).has("message")) {
            return 0;
        } else {
            return songArraylist.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.row_songlist, null);
            holder = new ViewHolder();
            holder.artistName = (TextView) convertView.findViewById(R.id.artistName_id);
            holder.duration = (TextView) convertView.findViewById(R.id.duration_id);
            holder.songName = (TextView) convertView.findViewById(R.id.songName_id);
            holder.playImage_btn = (ImageView) convertView.findViewById(R.id.play_btn_id);
            holder.relative_download = (RelativeLayout) convertView.findViewById(R.id.relative_download);
            // The download area carries tag "0", so a tap on it runs the listener's download case.
            holder.relative_download.setTag("0");
            holder.offlineImage_btn = (ImageView) convertView.findViewById(R.id.offline_btn_id);
            holder.offlineImage_loader = (ImageView) convertView.findViewById(R.id.offline_loader_id);
            holder.containerImage_btn = (ImageView) convertView.findViewById(R.id.container_btn_id);
            holder.containerImage_btn.setTag("100");

            holder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout);
            holder.txt_play_count = (TextView) convertView.findViewById(R.id.txt_play_count);
            holder.txt_favorite_count = (TextView) convertView.findViewById(R.id.txt_favorite_count);
            holder.txt_share_count = (TextView) convertView.findViewById(R.id.txt_share_count);

            // Only children 1 and 2 of right_layout are set up here; child 0 keeps whatever the
            // layout defines.
            int childCount = 3;

            for (int a = 1; a < childCount; a++) {
                // Feature numbers in seq_arr_for_songOption_feature are one-based: an entry "4"
                // gives the child tag 3 and Config1.icon_array[3], and the listener treats tag 3
                // as the favourite action.
                int tag_id = Integer.parseInt(Config1.seq_arr_for_songOption_feature[a]);

                // These tags are Integers while the other buttons use Strings; the listener calls
                // toString before parsing, so both reach the same switch.
                View childView = (View) holder.right_layout.getChildAt(a);
                ((ImageView) childView).setTag(tag_id - 1);
                ((ImageView) childView).setImageResource(Config1.icon_array[tag_id - 1]);

                ((ImageView) childView).setOnClickListener(mOnPlusClickListener);
            }


            holder.relative_download.setOnClickListener(mOnPlusClickListener);
            holder.containerImage_btn.setOnClickListener(mOnPlusClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            int childCount = 3;

            // Runs on every bind because recycled rows keep the last song's favourite icon; only
            // the child mapped to tag 3 is updated, from Config1.favRcodeArray.
            for (int a = 1; a < childCount; a++) {
                int tag_id = Integer.parseInt(Config1.seq_arr_for_songOption_feature[a]);
                if (tag_id - 1 == 3) {

                    View childView = (View) holder.right_layout.getChildAt(a);
                    if (Config1.favRcodeArray.contains("" + songArraylist.get(position).getString("rcode"))) {
                        ((ImageView) childView).setImageResource(R.drawable.ic_fav_list_active);
                    } else {
                        ((ImageView) childView).setImageResource(R.drawable.ic_fav_list);
                    }
                }
            }
            JSONObject songsObject = songArraylist.get(position);
            if (typeId != 0) {
                holder.artistName.setText(songsObject.getString("artist"));
            } else {
                holder.artistName.setText(songsObject.getString("albumtitle"));
            }
            holder.songName.setText(songsObject.getString("title"));
            int duration = Integer.parseInt(songsObject.getString("duration")) * 1000;
            holder.duration.setText(utils.milliSecondsToTimer(duration));


            try {
                songsObject.getString("rcode");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Offline state is checked in order: downloaded, in progress, then neither, so an
            // rcode in both sets shows as downloaded. The other branches must clear the endless
            // spin, or a recycled loader would keep turning.
            holder.offlineImage_loader.setVisibility(View.GONE);
            // JSONObject.get throws JSONException when rcode is missing; the outer catch then
            // leaves the download icon and counts as the recycled row last had them.
            String id = songArraylist.get(position).get("rcode").toString();
            if (Config1.offlineRcodeArray.contains("" + id)) {
                holder.offlineImage_loader.setVisibility(View.GONE);
                rotateInvalid(holder.offlineImage_loader);
                holder.offlineImage_btn.setBackgroundResource(R.drawable.download_succefully);

            } else if (Config1.offlineProcessRcodeArray.contains("" + id)) {

                holder.offlineImage_btn.setBackgroundResource(R.drawable.progressbar_indeterminate_holo1);
                holder.offlineImage_loader.setVisibility(View.VISIBLE);
                rotate(holder.offlineImage_loader);
            } else {
                holder.offlineImage_loader.setVisibility(View.GONE);
                rotateInvalid(holder.offlineImage_loader);
                holder.offlineImage_btn.setBackgroundResource(R.drawable.download);
            }
            // getString returns numeric JSON values in their text form; a missing key throws, and
            // any counts after it keep their old values.
            holder.txt_play_count.setText(songsObject.getString("playCount"));
            holder.txt_favorite_count.setText(songsObject.getString("favouriteCount"));
            holder.txt_share_count.setText(songsObject.getString("shareCount"));
        } catch (NullPointerException e) {
        } catch (Exception e) {
        }


        return convertView;
    }

    public static class ViewHolder {

        public TextView artistName, songName, duration;
        public ImageView playImage_btn, offlineImage_btn, offlineImage_loader, containerImage_btn;
        public RelativeLayout relative_download;
        public LinearLayout right_layout;
        public TextView txt_play_count, txt_share_count, txt_favorite_count;

    }

    public View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Resolves the row from the tapped view's parent, which must lie inside a row of
            // listRecommendation.
            int tag = listRecommendation.getPositionForView((View) v.getParent());
            // Empty defaults keep the switch usable when title or rcode is missing; the actions
            // then get blank strings.
            String trakname = "";
            String trackId = "";
            try {
                trakname = songArraylist.get(tag).get("title").toString();
                trackId = songArraylist.get(tag).get("rcode").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (Integer.parseInt(v.getTag().toString())) {
                case 100:
                    if (!Config1.isOffline) {
                        // Passes the row's own JSONObject with both leading flags false, whereas
                        // the player list passes true for them.
                        Config1.openSongOption(mContext, currentActivity, songArraylist.get(tag), false, false, false, false, true, true, true, null, "5");

                    } else {
                        Toast.makeText(mContext, "" + mContext.getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    Config1.openShareOption(mContext, currentActivity, "", trackId, trakname, true);
                    break;
                case 6:
                    try {
                        // A JSONException from a missing videoId is caught and printed, and no
                        // video opens.
                        Config1.openVideo(mContext, currentActivity, songArraylist.get(tag).get("videoId").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    ImageView imageView=(ImageView) v;
                    Config1.favAction(false, mContext, currentActivity, trackId, trakname, imageView, null, mHandler, true, "5", null);
                    break;
                case 4:
                    Config1.openShareOption(mContext, currentActivity, "", trackId, trakname, false);
                    break;
                case 5:
                    Config1.openCRBT(mContext, currentActivity, songArraylist.get(tag).toString());
                    break;
                case 0:
                    MultiOfflineDownload offlineDownload = new MultiOfflineDownload(currentActivity);
                    // The row object goes to the downloader as is, without the artistid key the
                    // player list adds; on completion the PlayerActivity in fragmentRight switches
                    // to its offline queue.
                    offlineDownload.multipleOfflineDownload(mContext, tag, listRecommendation, mHandler, trackId, songArraylist.get(tag), "songlist", null, new MultiDownloadCallback() {

                        @Override
                        public void onMultiDownload() {
                            PlayerActivity fr = ((PlayerActivity) currentActivity.getSupportFragmentManager().findFragmentById(R.id.fragmentRight));
                            fr.offlinescreenOpen("queue");
                        }
                    });
                    break;
                case 2:
                    // With a connection, the song goes to SaveToDeviceActivity as its JSON string
                    // in the SongData extra; without one, an alert is shown instead.
                    if (Network.HaveNetworkConnection(mContext)) {
                        Intent savetoDevice = new Intent(mContext, SaveToDeviceActivity.class);
                        savetoDevice.putExtra("SongData", songArraylist.get(tag).toString());
                        currentActivity.startActivity(savetoDevice);
                    } else {
                        AlertBoxUtil util = new AlertBoxUtil();
                        util.messageAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message));
                    }

                    break;

            }
        }
    };

    public void rotate(ImageView iv) {
        // Spins the loader one full turn every 1000 ms about its centre, at linear speed and
        // endlessly; only rotateInvalid stops it.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(RotateAnimation.INFINITE);
        rotate.setDuration(1000);
        iv.setAnimation(rotate);
        iv.startAnimation(rotate);
    }

    public void rotateInvalid(ImageView iv) {
        iv.clearAnimation();
    }

    public void showConfigurationBar(LinearLayout lay) {
        // Fades the bar in from transparent while sliding it 7 pixels from the right into place,
        // both over 500 ms; AnimationSet(true) gives both parts the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.ABSOLUTE, 7, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        animation.setDuration(500);
        set.addAnimation(animation);


        // The view is made visible before the animation starts, because a GONE view would not draw
        // the fade.
        lay.setVisibility(View.VISIBLE);
        lay.startAnimation(set);

    }


    /**
     * Offline broadcast receiver
     */
    public static class OfflineBroadcastRecoomendation extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            // Null until an adapter has been built; each broadcast rebinds the rows so the offline
            // icons follow the current Config1 sets.
            if (listRecommendation != null) {

                BaseAdapter adapt = (BaseAdapter) listRecommendation.getAdapter();
                adapt.notifyDataSetChanged();


            }
        }
    }

}
