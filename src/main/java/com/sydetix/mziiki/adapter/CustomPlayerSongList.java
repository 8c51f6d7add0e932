/*
 * Binds a list of song maps to row_songlist rows for the player screen's song list and sends taps
 * on each row's option button to shared actions in Config1. getView reuses row views through a
 * ViewHolder kept in the view tag. It fills in title, album and duration, and shows the animated
 * play icon only on the row whose rcode matches Config1.songId at Config1.selectedPos. The click
 * listener maps the tapped view back to a list position through the static listFavourite, then
 * switches on the view's numeric tag. The static OfflineBroadcastPlayer receiver refreshes
 * whatever adapter listFavourite holds when a broadcast arrives.
 */
package com.sydetix.mziiki.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.sydetix.mziiki.Animations;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.PlayerActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SaveToDeviceActivity;
import com.sydetix.mziiki.SongService;
import com.sydetix.mziiki.interfaces.MultiDownloadCallback;
import com.sydetix.mziiki.multidownload.MultiOfflineDownload;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPlayerSongList extends BaseAdapter {

    public LayoutInflater mInflater;
    /**
     * Static, so each constructor call replaces it for every instance and for
     * OfflineBroadcastPlayer; the click listener and the receiver both go through the list last
     * passed in.
     */
    public static ListView listFavourite;
    /**
     * Rows are read by key: title, albumtitle, duration (seconds as a decimal string), rcode and
     * videoId.
     */
    public ArrayList<HashMap<String, String>> songArraylist;
    public FragmentActivity currentActivity;
    public Context mContext;
    public Utilities utils;
    public String trackid;
    public ArrayList<HashMap<String, String>> saveOfflineResult = new ArrayList<>();
    public LinearLayout linearLayout;
    public int index = -1;
    /**
     * Passed to the favourite and download actions; a no-argument Handler binds to the
     * constructing thread's Looper, so that thread needs one.
     */
    public Handler mHandler = new Handler();
    public String trakname;
    public View.OnClickListener deleteOnclickListener;
    public boolean isPlayButAnimated = false;
    /**
     * Indices follow the click switch cases: 0 download, 1 share to WhatsApp, 2 save to device, 3
     * favourite, 4 share, 5 CRBT, 6 video.
     */
    public int[] icon_array = new int[]{R.drawable.download, R.drawable.ic_share_whatsapp_list, R.drawable.ic_save_to_device, R.drawable.ic_fav_list,
            R.drawable.ic_share_list, R.drawable.ic_crbt_list, R.drawable.ic_video};

    /**
     * favList becomes the static listFavourite; the inflater and drawables come from
     * applicationContext, while activity work such as starting screens goes through context.
     */
    public CustomPlayerSongList(FragmentActivity context, Context applicationContext, Handler mHandler, ArrayList<HashMap<String, String>> songArraylist, ListView favList, View.OnClickListener deleteOnclickListener) {
        mInflater = LayoutInflater.from(applicationContext);
        this.songArraylist = songArraylist;
        this.listFavourite = favList;
        this.currentActivity = context;
        utils = new Utilities();
        this.mContext = applicationContext;
        this.deleteOnclickListener = deleteOnclickListener;
    }

    @Override
    public int getCount() {

        return songArraylist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the row map, so callers read songArraylist directly for
        // data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A recycled view without a holder tag is inflated again like a new one, so holder is
        // never null below.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.row_songlist, null);
            holder = new ViewHolder();
            holder.artistName = (TextView) convertView.findViewById(R.id.artistName_id);
            holder.duration = (TextView) convertView.findViewById(R.id.duration_id);
            holder.songName = (TextView) convertView.findViewById(R.id.songName_id);
            holder.playImage_btn = (ImageView) convertView.findViewById(R.id.image);
            holder.containerImage_btn = (ImageView) convertView.findViewById(R.id.container_btn_id);
            // The string "100" marks the options button; the listener parses tags as int, so a tap
            // on it reaches the song-options case.
            holder.containerImage_btn.setTag("100");
            holder.player_row_rel = (RelativeLayout) convertView.findViewById(R.id.player_row_rel);
            holder.containerImage_btn.setOnClickListener(mOnPlusClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.artistName.setText(songArraylist.get(position).get("albumtitle"));
            holder.songName.setText(songArraylist.get(position).get("title"));
            // Duration is stored in seconds, so "215" becomes 215000 ms before formatting. A
            // non-numeric value throws here, and the catch ends binding, so the play icon keeps
            // the recycled row's previous state.
            int duration = Integer.parseInt(songArraylist.get(position).get("duration")) * 1000;
            holder.duration.setText(utils.milliSecondsToTimer(duration));

            // While Config1.mediaPlayer is null and SongService.isTimerRunning is set, every row
            // shows the plain play icon whatever the current song is.
            if (Config1.mediaPlayer == null && SongService.isTimerRunning) {
                holder.playImage_btn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iconplay));
            } else if (songArraylist.get(position).get("rcode").equals(Config1.songId)) {

                // Both song id and position must match, so a duplicate of the current track
                // elsewhere in the list stays static.
                if (position == Config1.selectedPos) {

                    Animations ani = new Animations(mContext);
                    ani.setAnimationImageView(holder.playImage_btn);

                } else {
                    holder.playImage_btn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iconplay));
                }

            } else {
                holder.playImage_btn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iconplay));
            }

        } catch (NullPointerException e) {
        } catch (Exception e) {
            e.getMessage();
        }

        return convertView;
    }

    public static class ViewHolder {

        public TextView artistName, songName, duration;
        public ImageView playImage_btn, containerImage_btn;
        public RelativeLayout player_row_rel;
    }

    public View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Maps the tapped view's parent back to its row, so the parent must lie inside a row
            // of listFavourite; an unattached view gives INVALID_POSITION and the get below
            // throws.
            int tag = listFavourite.getPositionForView((View) v.getParent());
            trakname = songArraylist.get(tag).get("title");
            trackid = songArraylist.get(tag).get("rcode");

            switch (Integer.parseInt(v.getTag().toString())) {
                case 100:
                    if (!Config1.isOffline) {
                        // The position is stored on PlayerActivity before the options sheet opens,
                        // and the same static value is then read back to build songInfo.
                        PlayerActivity.deleteSongPosition = tag;
                        JSONObject songInfo=new JSONObject(songArraylist.get(PlayerActivity.deleteSongPosition));
                        Config1.openSongOption(mContext, currentActivity, songInfo, true, true, false, false, true, true, true, null, "5");

                    } else {
                        Toast.makeText(mContext, "" + mContext.getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 1:
                    Config1.openShareOption(mContext, currentActivity, "", trackid, trakname, true);
                    break;
                case 3:
                    Config1.favAction(false, mContext, currentActivity, trackid, trakname, ((ImageView) v), null, mHandler, true, "5", null);
                    break;
                case 4:
                    Config1.openShareOption(mContext, currentActivity, "", trackid, trakname, false);
                    break;
                case 5:
                    JSONObject object = new JSONObject(songArraylist.get(tag));
                    Config1.openCRBT(mContext, currentActivity, object.toString());
                    break;
                case 0:
                    try {
                        // The row map is copied into a new JSONObject with artistid set to "0" for
                        // the download, which leaves songArraylist unchanged.
                        JSONObject objects = new JSONObject(songArraylist.get(tag));
                        objects.put("artistid", "0");
                        MultiOfflineDownload offlineDownload = new MultiOfflineDownload(currentActivity);
                        offlineDownload.multipleOfflineDownload(mContext, tag, listFavourite, mHandler, trackid, objects, "songlist", null, new MultiDownloadCallback() {
                            @Override
                            public void onMultiDownload() {
                                // Once the download starts, the fragment in fragmentRight is cast
                                // to PlayerActivity and switched to its offline queue screen.
                                PlayerActivity fr = ((PlayerActivity) currentActivity.getSupportFragmentManager().findFragmentById(R.id.fragmentRight));
                                fr.offlinescreenOpen("queue");

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Save-to-device needs a live connection; without one an alert is shown and no
                    // activity starts.
                    if (Network.HaveNetworkConnection(mContext)) {
                        Intent savetoDevice = new Intent(mContext, SaveToDeviceActivity.class);
                        savetoDevice.putExtra("SongData", new JSONObject(songArraylist.get(tag)).toString());
                        currentActivity.startActivity(savetoDevice);
                    } else {
                        AlertBoxUtil util = new AlertBoxUtil();
                        util.messageAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message));
                    }

                    break;
                case 6:
                    Config1.openVideo(mContext, currentActivity, songArraylist.get(tag).get("videoId"));
                    break;
            }


        }
    };

    public void rotate(ImageView iv) {
        // Spins the view one full turn about its own centre each second, at linear speed and
        // endlessly, until rotateInvalid clears it.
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

    /**
     * Offline broadcast receiver
     */
    public static class OfflineBroadcastPlayer extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Any broadcast triggers a full rebind of the current list's rows; nothing is read
            // from the intent.
            if (listFavourite != null) {
                BaseAdapter adapt = (BaseAdapter) listFavourite.getAdapter();
                adapt.notifyDataSetChanged();

            }
        }
    }

}
