/*
 * Shows a popup of actions for one song, passed in as a JSON string in the "SongData" extra.
 * onCreate reads context flags and song fields from the intent and keeps the parsed JSON in the
 * static selectedHashMap. customView then builds one row per entry of a Config1 sequence array and
 * tags each row with its feature index, and customClickListener acts on that tag. The offline
 * row's views are held statically, so SongOptionBroadcast can redraw them through
 * setDownloadStateImage. Results are mostly left in Config1 static fields such as the delete
 * flags, gotoArtist and isAutoPlay, and the autoplay choice is saved in the "Setting" preferences.
 */
package com.sydetix.mziiki;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.autoplay.CommonFunction;
import com.sydetix.mziiki.interfaces.AutoPlayCallback;
import com.sydetix.mziiki.multidownload.MultiOfflineDownload;
import com.sydetix.mziiki.musicquality.EqualizerQualityActivity;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.util.AlertBoxUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as a popup. The window flags set in onCreate let outside touches reach this activity, and
 * any touch the activity itself receives closes it.
 */
public class SongOptionActivity extends FragmentActivity {

    /**
     * Static so that the static setDownloadStateImage and the broadcast receiver can read it. It
     * holds either the rcode/title/image key set or the resourceId/resourceTitle/resourceImageUrl
     * key set, so the code checks which one is present before reading. The Go to Artist option
     * also writes an isFav key into it.
     */
    public static JSONObject selectedHashMap;
    public Intent intent;

    /**
     * Assigned in customView when the offline feature is in the sequence. They are static so that
     * SongOptionBroadcast can reach them without holding the activity.
     */
    public static ImageView offlineImage_btn, offlineImage_loader;

    /**
     * Each is raised only by the matching intent extra in onCreate. isArtist, isEqSetting and
     * isAutoplay hide their rows when true, isOffline hides the offline row and changes where its
     * status comes from, and isPlayer changes which delete flag is raised.
     */
    public boolean isPlayer = false;
    public boolean isArtist = false;
    public boolean isOffline = false;
    public boolean isEqSetting = false;
    public boolean isAutoplay = false;

    public String imgUrl;
    public String search;

    /**
     * Filled from selectedHashMap in onCreate. videoId is not read for the resourceId key set and
     * stays empty, which hides the Watch Video row.
     */
    public String trackId = "", trackName = "", videoId = "";

    public Handler mHandler = new Handler();

    /**
     * Defaults that are kept when the song JSON has no artist keys; itemTypeId keeps "0" when
     * there is no itemTypeId extra and is passed to favAction.
     */
    public String artistId = "6785", artistName = "Artist", itemTypeId = "0";
    /**
     * Set from the isFav extra in customView. It picks the favourite sequence array, hides the
     * favourite row, and is copied into the JSON by Go to Artist.
     */
    public boolean isFav = false;
    /**
     * Reported as Config1.isSongDeletePos when a song is deleted outside the player and offline
     * contexts.
     */
    public int position = 0;
    public String songTitle;
    public String songSubtitle;
    /**
     * Opened in onCreate; setAutoPlay and onActivityResult both write to it, so they depend on
     * onCreate having run.
     */
    public SharedPreferences prefs;

    @Override
    public void onBackPressed() {
        // Finishes through the superclass and then applies Config1's activity transition; delete,
        // Go to Artist and Watch Video all close the popup through here.
        super.onBackPressed();
        Config1.pushActivityTrasaction(SongOptionActivity.this);
    }

    /**
     * Sets the offline row to one of three states for the current song. It is done when the id is
     * in Config1.offlineRcodeArray, in progress (cancel icon plus a spinning loader) when the id
     * is in offlineProcessRcodeArray, and otherwise shows the plain download icon. The id comes
     * from rcode and falls back to resourceId. An empty JSON leaves the icons as they are, and any
     * exception is swallowed.
     */
    public static void setDownloadStateImage(Context mContext, ImageView offlineImage_loader, ImageView offlineImage_btn) {
        String rcode = "";
        try {
            if (SongOptionActivity.selectedHashMap.length() > 0) {
                offlineImage_loader.setVisibility(View.GONE);

                if (SongOptionActivity.selectedHashMap.has("rcode")) {
                    rcode = SongOptionActivity.selectedHashMap.getString("rcode");
                } else if (SongOptionActivity.selectedHashMap.has("resourceId")) {
                    rcode = SongOptionActivity.selectedHashMap.getString("resourceId");
                }
                // Finished downloads are checked first, so an id found in both lists shows as
                // done.
                if (Config1.offlineRcodeArray.contains(rcode)) {
                    offlineImage_loader.setVisibility(View.GONE);
                    // Stops any spin left over from an earlier in-progress state.
                    rotateInvalid(offlineImage_loader);
                    offlineImage_btn.setBackgroundResource(R.drawable.more_save_to_offline_done);
                } else {
                    if (Config1.offlineProcessRcodeArray.contains(rcode)) {
                        offlineImage_btn.setBackgroundResource(R.drawable.more_save_to_offline_cancel);
                        offlineImage_loader.setVisibility(View.VISIBLE);
                        rotate(offlineImage_loader);
                    } else {
                        offlineImage_loader.setVisibility(View.GONE);
                        rotateInvalid(offlineImage_loader);
                        offlineImage_btn.setBackgroundResource(R.drawable.more_save_to_offline);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Handles only the close icon: it applies the same transition as back and then finishes.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_close) {
                Config1.pushActivityTrasaction(SongOptionActivity.this);
                SongOptionActivity.this.finish();
            }
        }
    };

    /**
     * Refreshes the offline download state icons when a broadcast arrives
     **/
    public static class SongOptionBroadcast extends BroadcastReceiver {

        /**
         * Reads the static views and selectedHashMap rather than anything in the intent, so it
         * redraws whichever popup last ran customView.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            setDownloadStateImage(context, offlineImage_loader, offlineImage_btn);
        }
    }

    /**
     * Spins the view one full turn per second around its centre and repeats until rotateInvalid
     * clears it. Linear interpolation keeps the speed constant, so each loop joins the next
     * without a pause.
     */
    public static void rotate(ImageView iv1) {
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        anim.setInterpolator(interpolator);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        iv1.setAnimation(anim);
        iv1.startAnimation(anim);
    }

    public static void rotateInvalid(ImageView iv1) {
        iv1.clearAnimation();
    }

    /**
     * Switches on the clicked row's tag, which customView sets to the zero-based feature index
     * (sequence entry minus one); tag 10 belongs to the fixed delete row. A tag that is not an
     * integer string makes parseInt throw.
     */
    public View.OnClickListener customClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (Integer.parseInt(v.getTag().toString())) {

                case 0:
                    // If 0 go for offline song download
                    MultiOfflineDownload multiOfflineDownload = new MultiOfflineDownload(SongOptionActivity.this);
                    // Hands over the listener's Handler, the track id and the song JSON;
                    // "SongOptions" is the same name this activity registers in
                    // Config1.fragmentArray.
                    multiOfflineDownload.multipleOfflineDownload(SongOptionActivity.this, 0, null, mHandler, trackId, selectedHashMap, "SongOptions", null, null);

                    break;
                case 1:
                    // If 1 Share on WhatsApp
                    Config1.openShareOption(SongOptionActivity.this,
                            SongOptionActivity.this, "", trackId, trackName, true);
                    break;
                case 2:
                    // If 2 Go for Save to device
                    if (Network.HaveNetworkConnection(SongOptionActivity.this)) {
                        Intent save_to_device = new Intent(SongOptionActivity.this, SaveToDeviceActivity.class);
                        // Forwards the original SongData extra string unchanged, not
                        // selectedHashMap, which case 7 may have modified.
                        save_to_device.putExtra("SongData", getIntent().getExtras().getString("SongData"));
                        startActivity(save_to_device);
                    } else {
                        new AlertBoxUtil().messageAlert(
                                SongOptionActivity.this,
                                getResources().getString(R.string.network_title),
                                getResources().getString(R.string.network_message)
                        );
                    }
                    // Reset after both branches, including the one with no network.
                    Config1.gotoArtist_indexid = -1;
                    break;
                case 3:
                    // If 3 Go for add Favourite
                    final ViewGroup pdtLayout = (ViewGroup) v;
                    // Relies on song_option_row placing the icon at child 0 and the label at child
                    // 1. The cast to ViewGroup holds because the tagged view is the row's
                    // LinearLayout.
                    ImageView addFavIcon = (ImageView) pdtLayout.getChildAt(0);
                    TextView tv = (TextView) pdtLayout.getChildAt(1);
                    Boolean isFav = false;
                    // favAction is given the row's icon and label along with the track id, name
                    // and itemTypeId.
                    Config1.favAction(isFav, SongOptionActivity.this, SongOptionActivity.this, trackId, trackName, addFavIcon, tv, mHandler, false, itemTypeId, null);
                    break;
                case 4:
                    // If 4 Share Option
                    Config1.openShareOption(SongOptionActivity.this,
                            SongOptionActivity.this, "", trackId, trackName, false);
                    break;
                case 5:
                    // If 5 CRBT option
                    Config1.openCRBT(SongOptionActivity.this,
                            SongOptionActivity.this, getIntent().getExtras().getString("SongData"));
                    break;
                case 6:
                    //If 6 Watch Video Option
                    Config1.openVideo(SongOptionActivity.this, SongOptionActivity.this, videoId);
                    // Closes the popup straight after the video is opened.
                    SongOptionActivity.this.onBackPressed();
                    break;

                case 7:
                    try {
                        // Writes the current favourite flag into the shared JSON before it is
                        // serialised.
                        selectedHashMap.put("isFav", SongOptionActivity.this.isFav);
                        Intent intent = new Intent();
                        intent.putExtra("GOTO_ARTIST", selectedHashMap.toString());
                        // The result must be set before the activity finishes through
                        // onBackPressed, or the caller does not receive it.
                        SongOptionActivity.this.setResult(Activity.RESULT_OK, intent);
                        // The same JSON string also goes to Config1.gotoArtist, and
                        // gotoArtistPlayer records whether the popup came from the player.
                        Config1.gotoArtist = selectedHashMap.toString();
                        Config1.gotoArtistPlayer = isPlayer;
                        SongOptionActivity.this.onBackPressed();
                    } catch (Exception e) {
                    }
                    break;
                case 8:
                    // Autoplay Option
                    final ViewGroup parentlayout = (ViewGroup) v;
                    // Uses the same child layout as the favourite row: icon at 0, label at 1.
                    ImageView autoplayIcon = (ImageView) parentlayout.getChildAt(0);
                    TextView autoplayTv = (TextView) parentlayout.getChildAt(1);

                    if (Network.HaveNetworkConnection(SongOptionActivity.this)) {
                        // Flips the global flag first. setAutoPlay then saves it and redraws the
                        // row, and autoPlayClicked acts on the new value. With no network, nothing
                        // changes.
                        Config1.isAutoPlay = !Config1.isAutoPlay;
                        setAutoPlay(Config1.isAutoPlay, autoplayIcon, autoplayTv);
                        autoPlayClicked();
                    } else {
                        Toast.makeText(SongOptionActivity.this, "" + getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 9:
                    // If 9 Equalizer And Music Quality Settings
                    Intent equalizerIntent = new Intent(SongOptionActivity.this, EqualizerQualityActivity.class);
                    // Request code 3 is what onActivityResult matches to store the chosen quality.
                    startActivityForResult(equalizerIntent, 3);
                    break;
                case 10:
                    // If 10 For Delete Song
                    if (isPlayer) {
                        Config1.isPlayerSongDelete = true;
                    } else if (isOffline) {
                        // customView also shows status "3" as in progress with a spinner. If the
                        // download service is running, the track is dropped from the in-progress
                        // list and the cancel flag is raised before the delete flag.
                        if (OfflineDownloadStatus.downloadStatusbyRcode(SongOptionActivity.this, trackId).equals("3")) {
                            if (Config1.isServiceRunning(OfflineDownlaodService.class.getName(), SongOptionActivity.this)) {
                                Config1.offlineProcessRcodeArray.remove(trackId);
                                Config1.isDownloadCancelled = true;
                            }
                        }
                        Config1.isOfflineSongDelete = true;
                    } else {
                        Config1.isSongDelete = true;
                        // The list position and track id go with the flag, so the row can be
                        // located.
                        Config1.isSongDeletePos = position;
                        Config1.isSongDeleteString = trackId;
                    }
                    SongOptionActivity.this.onBackPressed();
                    break;
                case 11:
                    // Tag 11 only closes the popup.
                    SongOptionActivity.this.onBackPressed();
                    break;

            }
        }
    };

    /**
     * Acts on Config1.isAutoPlay after it has been toggled. Turning autoplay on clears the
     * "Player" table and inserts the current song as its one entry, while turning it off clears
     * the autoplay queue for this song's id. A database or JSON error is swallowed, and the
     * preference setAutoPlay has already written is kept.
     */
    public void autoPlayClicked() {
        try {
            JSONObject autoplayObj = new JSONObject();
            DatabaseHelper database = new DatabaseHelper(this);
            database.openDataBaseForWrite();
            if (Config1.isAutoPlay) {
                database.deletePlayerData("Player");
                // The helper is closed before insertData, which receives the context rather than
                // this helper.
                database.close();
                // A song in the resourceId key set is rewritten under the rcode/title/image key
                // names used by the other set, with the remaining fields given placeholder
                // strings.
                if (selectedHashMap.has("resourceId")) {

                    autoplayObj.put("rcode", selectedHashMap.getString("resourceId"));
                    autoplayObj.put("title", selectedHashMap.getString("resourceTitle"));
                    autoplayObj.put("albumtitle", "");
                    autoplayObj.put("artistid", "");
                    autoplayObj.put("image", selectedHashMap.getString("resourceImageUrl"));
                    autoplayObj.put("artist", "");
                    autoplayObj.put("duration", "");
                    autoplayObj.put("stream", "");
                    autoplayObj.put("filesize", "'");
                    autoplayObj.put("stream", "-");
                    autoplayObj.put("videoId", "-");
                    autoplayObj.put("subCriptionFlag", "");
                    autoplayObj.put("playCount", "");
                    autoplayObj.put("favouriteCount", "");
                    autoplayObj.put("shareCount", "");
                    autoplayObj.put("downloadUrl", "");
                    CommonFunction.insertData(this, autoplayObj, "Player", "0", 1, false, new AutoPlayCallback() {
                        @Override
                        public void onAutoPlay() {
                        }
                    });
                } else {
                    // A song already in the rcode key set is inserted as it is, and only this
                    // branch's callback refreshes player data.
                    CommonFunction.insertData(this, selectedHashMap, "Player", "0", 1, false, new AutoPlayCallback() {
                        @Override
                        public void onAutoPlay() {
                            new PlayerActivity().fetchData();
                            new PlayerActivity().notifyPagerdata();
                        }
                    });
                }
            } else {
                String rcode = "";
                // resourceId is checked first here, the reverse of setDownloadStateImage. If
                // neither key exists, an empty id is passed on.
                if (selectedHashMap.has("resourceId")) {

                    rcode = selectedHashMap.get("resourceId").toString();
                } else if (selectedHashMap.has("rcode")) {
                    rcode = selectedHashMap.get("rcode").toString();

                }
                database.autoPlayclearQueue(rcode);
                database.close();
                (new PlayerActivity()).fetchData();
                (new PlayerActivity()).notifyPagerdata();

            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the option rows according to the feature sequence arrays in Config1
     */

    public void customView() {
        // Rows are appended to this container in sequence order. The offline row and the delete
        // row are not inflated; they are fixed views already in the layout.
        LinearLayout mylayout = (LinearLayout) SongOptionActivity.this.findViewById(R.id.linear_main_row_layout);

        // Reads the intent field, so onCreate must assign it before calling this method.
        if (intent.hasExtra("isFav")) {
            isFav = getIntent().getExtras().getBoolean("isFav");
        }

        String seq_song_option[];
        // The favourite context has its own feature sequence in Config1.
        if (isFav) {
            seq_song_option = Config1.seq_arr_for_fav_songOption_feature;
        } else {
            seq_song_option = Config1.seq_arr_for_songOption_feature;
        }

        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // featureIcon and featureList are both indexed by feature index 0 to 9 in the same order,
        // and customClickListener's switch uses the same numbers.
        int[] featureIcon = {
                R.drawable.more_save_to_offline,
                R.drawable.whatsapp_icon1,
                R.drawable.save_to_device_que,
                R.drawable.more_save_to_favourite,
                R.drawable.more_share_song,
                R.drawable.ic_setcallertune,
                R.drawable.video_ic,
                R.drawable.go_to_artist,
                R.drawable.more_switch_on,
                R.drawable.more_equalizer_settings
        };
        String featureList[] = {
                getResources().getString(R.string.offline_download),
                getResources().getString(R.string.song_option_share_whatsapp),
                getResources().getString(R.string.song_option_save_to_device),
                getResources().getString(R.string.song_option_favorites),
                getResources().getString(R.string.song_option_share_song),
                getResources().getString(R.string.song_option_crbt),
                getResources().getString(R.string.song_option_watch_video),
                getResources().getString(R.string.song_option_artist),
                getResources().getString(R.string.switch_on_autoplay),
                getResources().getString(R.string.change_eq_setting),
        };

        for (int i = 0; i < seq_song_option.length; i++) {

            // Sequence entries are one-based strings: entry "4" gives index 3, the favourite row.
            // An entry outside "1" to "10" would index past the arrays.
            final int index = Integer.parseInt(seq_song_option[i]) - 1;

            // Index 0, offline download, reuses the row already in the layout instead of inflating
            // one.
            if (index == 0) {
                final RelativeLayout offlineLayoutView = (RelativeLayout) this.findViewById(R.id.song_option_row_layout);
                offlineImage_btn = (ImageView) this.findViewById(R.id.offline_btn_id);
                offlineImage_loader = (ImageView) this.findViewById(R.id.offline_loader_id);
                if (isOffline) {
                    offlineLayoutView.setVisibility(View.GONE);
                } else {
                    offlineLayoutView.setVisibility(View.VISIBLE);
                }
                // Tag 0 sends clicks to the download case of customClickListener.
                offlineLayoutView.setTag(index);
                offlineLayoutView.setOnClickListener(customClickListener);
                offlineImage_loader.setVisibility(View.GONE);
                // Fallback id used when the JSON has neither rcode nor resourceId.
                String rcode = "1490002519";
                try {
                    if (selectedHashMap.has("rcode")) {
                        rcode = selectedHashMap.getString("rcode");
                    } else if (selectedHashMap.has("resourceId")) {
                        rcode = selectedHashMap.getString("resourceId");
                    }
                } catch (Exception e) {
                }
                rotateInvalid(offlineImage_loader);
                // In the offline tab the status comes from OfflineDownloadStatus by rcode. "0"
                // shows the cancel icon with no spinner, "1" shows done, and "2" or "3" show
                // cancel with a spinner. JSON without an rcode key throws here and is caught,
                // which leaves the row as set above.
                if (isOffline) {
                    try {
                        String tag = OfflineDownloadStatus.downloadStatusbyRcode(SongOptionActivity.this, selectedHashMap.getString("rcode"));
                        if (tag.equals("0")) {
                            offlineImage_loader.setVisibility(View.GONE);
                            offlineImage_btn.setVisibility(View.VISIBLE);
                            rotateInvalid(offlineImage_loader);
                            offlineImage_btn.setBackgroundResource(R.drawable.more_save_to_offline_cancel);
                        } else if (tag.equals("1")) {
                            offlineImage_loader.setVisibility(View.GONE);
                            rotateInvalid(offlineImage_loader);
                            offlineImage_btn.setBackgroundResource(R.drawable.more_save_to_offline_done);
                        } else if (tag.equals("2") || tag.equals("3")) {
                            offlineImage_btn.setBackgroundResource(R.drawable.more_save_to_offline_cancel);
                            offlineImage_loader.setVisibility(View.VISIBLE);
                            offlineImage_btn.setVisibility(View.VISIBLE);
                            rotate(offlineImage_loader);
                        }
                    } catch (Exception e) {

                    }
                } else {

                    // Outside the offline tab this uses the same three-way list check as
                    // setDownloadStateImage.
                    if (Config1.offlineRcodeArray.contains(rcode)) {
                        offlineImage_loader.setVisibility(View.GONE);
                        offlineImage_btn.setBackgroundResource(R.drawable.more_save_to_offline_done);
                    } else {
                        if (Config1.offlineProcessRcodeArray.contains(rcode)) {
                            offlineImage_btn.setBackgroundResource(R.drawable.more_save_to_offline_cancel);
                            offlineImage_loader.setVisibility(View.VISIBLE);
                            rotate(offlineImage_loader);
                        } else {
                            offlineImage_loader.setVisibility(View.GONE);
                            offlineImage_btn.setBackgroundResource(R.drawable.more_save_to_offline);

                        }
                    }
                }
                // Skips the inflate path, because the offline row is never added to the container.
                continue;
            }
            final View songOptionView = inflater.inflate(
                    R.layout.song_option_row, null);

            final LinearLayout listRow = (LinearLayout) songOptionView.findViewById(R.id.song_option_row_layout);

            final ImageView rowImageView = (ImageView) songOptionView.findViewById(R.id.imageView_song_option_icon);
            final TextView rowTextView = (TextView) songOptionView.findViewById(R.id.textView_song_option_name);

            rowImageView.setImageResource(featureIcon[index]);

            // Decides whether the row is shown. Favourite (3) shows unless in the favourite
            // context, video (6) shows only when videoId is neither "-" nor empty, and artist (7),
            // autoplay (8) and equalizer (9) show unless isArtist, isAutoplay or isEqSetting is
            // set. Every other index always shows. For example, videoId "-" hides Watch Video.
            if (index == 3 ? !isFav : index == 6 ? (!videoId.equals("-") && videoId.length() != 0) : index == 7 ? !isArtist : index == 8 ? !isAutoplay : index == 9 ? !isEqSetting : true) {
                if (index == 3) {
                    // The label depends on whether the track is already in Config1.favRcodeArray.
                    if (Config1.favRcodeArray.contains(trackId)) {
                        rowImageView.setImageResource(R.drawable.more_save_to_favourite_selected);
                        rowTextView.setText(getResources().getString(R.string.remove_from_fav));
                    } else {
                        rowImageView.setImageResource(R.drawable.more_save_to_favourite);
                        rowTextView.setText(getResources().getString(R.string.song_option_favorites));
                    }
                } else if (index == 8) {
                    // The autoplay row offers the opposite of the current state.
                    setAutoPlay(Config1.isAutoPlay, rowImageView, rowTextView);
                } else {
                    rowTextView.setText(featureList[index]);
                }

                // Only shown rows get a tag and listener; a hidden row is inflated and then
                // dropped.
                listRow.setTag(index);
                listRow.setOnClickListener(customClickListener);
                mylayout.addView(songOptionView);
            }
        }
        final LinearLayout deleteLayout = (LinearLayout) SongOptionActivity.this.findViewById(R.id.linear_delete);
        deleteLayout.setOnClickListener(customClickListener);
        // Tag 10 sends clicks to the delete case.
        deleteLayout.setTag(10);

        // A missing isDelete key reads as false, which hides the delete row.
        if (getIntent().getExtras().getBoolean("isDelete")) {
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Touches outside the popup pass to the windows behind it, and they are also reported to
        // this window as outside events, which onTouchEvent turns into closing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        new Constants(this).setOrientation();
        setContentView(R.layout.popup_more_option);
        // Removing before adding keeps a single "SongOptions" entry; onDestroy removes it again.
        Config1.fragmentArray.remove("SongOptions");
        Config1.fragmentArray.add("SongOptions");

        prefs = getSharedPreferences("Setting", Context.MODE_PRIVATE);

        // Fills Config1's shared information only while either value is still empty.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }
        // Restores the value saved by setAutoPlay, off by default; this global is what the
        // autoplay row shows and toggles.
        Config1.isAutoPlay = prefs.getBoolean("autoplaystatus", false);
        intent = getIntent();

        // A flag is raised only by an extra that is present and true; an absent or false extra
        // keeps the default false.
        if (intent.hasExtra("isPlayer") && getIntent().getExtras().getBoolean("isPlayer")) {
            isPlayer = getIntent().getExtras().getBoolean("isPlayer");
        }
        if (intent.hasExtra("IsTabOffline") && getIntent().getExtras().getBoolean("IsTabOffline")) {
            isOffline = getIntent().getExtras().getBoolean("IsTabOffline");
        }
        if (intent.hasExtra("isArtist") && getIntent().getExtras().getBoolean("isArtist")) {
            isArtist = getIntent().getExtras().getBoolean("isArtist");
        }
        if (intent.hasExtra("itemTypeId")) {
            itemTypeId = getIntent().getExtras().getString("itemTypeId");
        }
        if (intent.hasExtra("isEqSetting")) {
            isEqSetting = getIntent().getExtras().getBoolean("isEqSetting");
        }
        if (intent.hasExtra("isAutoplay")) {
            isAutoplay = getIntent().getExtras().getBoolean("isAutoplay");
        }
        if (artistId != null && artistId.equalsIgnoreCase("0")) {
            isArtist = true;
        }

        try {
            // Without SongData the static selectedHashMap is not reassigned, and the track fields
            // stay empty.
            if (intent.hasExtra("SongData")) {

                selectedHashMap = new JSONObject(
                        getIntent().getExtras().getString("SongData"));
                // A non-null search extra forces the rcode key set; otherwise the presence of
                // resourceId chooses the key set. The resourceId branch reads artistName, and the
                // rcode branches read artist.
                if (intent.hasExtra("search") && intent.getStringExtra("search") != null) {
                    imgUrl = selectedHashMap.getString("image");
                    trackId = selectedHashMap.getString("rcode");
                    trackName = selectedHashMap.getString("title");
                    videoId = selectedHashMap.getString("videoId");
                    if (selectedHashMap.has("artistid")) {
                        artistId = selectedHashMap.getString("artistid");
                    }
                    if (selectedHashMap.has("artist")) {
                        artistName = selectedHashMap.getString("artist");
                    }
                } else {
                    if (selectedHashMap.has("resourceId")) {
                        imgUrl = selectedHashMap.getString("resourceImageUrl");
                        trackName = selectedHashMap.getString("resourceTitle");
                        trackId = selectedHashMap.getString("resourceId");
                        if (selectedHashMap.has("artistid")) {
                            artistId = selectedHashMap.getString("artistid");
                        }
                        if (selectedHashMap.has("artistName")) {
                            artistName = selectedHashMap.getString("artistName");
                        }
                    } else {
                        imgUrl = selectedHashMap.getString("image");
                        trackId = selectedHashMap.getString("rcode");
                        trackName = selectedHashMap.getString("title");
                        videoId = selectedHashMap.getString("videoId");
                        if (selectedHashMap.has("artistid")) {
                            artistId = selectedHashMap.getString("artistid");
                        }
                        if (selectedHashMap.has("artist")) {
                            artistName = selectedHashMap.getString("artist");
                        }
                    }
                }

            }
        } catch (JSONException e) {
            // A missing required key stops parsing at that key. Fields read before it keep their
            // values, and the popup is still built.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
       
        // Runs after parsing, because the rows depend on the flags, the track fields and
        // selectedHashMap.
        customView();

        final RelativeLayout main_lay = (RelativeLayout) this.findViewById(R.id.main_lay);
       
        ImageView cancelImage = (ImageView) findViewById(R.id.img_close);
        cancelImage.setOnClickListener(onClickListener);

        ImageView imgSongArt = (ImageView) findViewById(R.id.img_art);
        TextView title = (TextView) findViewById(R.id.title);
        TextView subTitle = (TextView) findViewById(R.id.sub_title);
        // The loader is set up before getInstance is asked to display the artwork.
        Config1.IntializeImageLoaderInstance(this);
        ImageLoader.getInstance().displayImage(imgUrl, imgSongArt);

        title.setText(trackName);
        subTitle.setText(artistName);

        // Called last, after customView has assigned the static offline views.
        Config1.broadcastSongOption(SongOptionActivity.this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        Config1.fragmentArray.remove("SongOptions");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no view consumes, including the outside touches enabled in onCreate,
        // closes the popup with the transition; returning true marks the touch as handled.
        Config1.pushActivityTrasaction(SongOptionActivity.this);
        SongOptionActivity.this.finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (data != null) {
                // Only the equalizer result, request code 3 with data, is stored, as eq_result. A
                // null quality removes that key, and commit writes synchronously.
                if (requestCode == 3) {
                    String quality = data.getStringExtra("quality");
                    prefs.edit().putString("eq_result", quality).commit();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Shows the action opposite to the state: when autoplay is on, the row offers switching it
     * off. It also saves the value under autoplaystatus with a synchronous commit, and onCreate
     * reads that value back.
     */
    public void setAutoPlay(boolean autoPlay, ImageView autoplayIcon, TextView autoplayTv) {
        if (autoPlay) {
            autoplayIcon.setImageResource(R.drawable.more_switch_off);
            autoplayTv.setText(getResources().getString(R.string.switch_off_autoplay));
        } else {
            autoplayIcon.setImageResource(R.drawable.more_switch_on);
            autoplayTv.setText(getResources().getString(R.string.switch_on_autoplay));
        }
        prefs.edit().putBoolean("autoplaystatus", autoPlay).commit();
    }
}
