/*
 * Binds a list of JSON catalogue items into a RecyclerView laid out as rows of three cells, and
 * turns taps on those cells into playback, queueing or navigation. Each row holder covers list
 * indices 3*row, 3*row+1 and 3*row+2, and fills each cell with a title, a type label and an image
 * loaded in the background; cells past the end of the list are hidden. Binding stores an action in
 * each clickable view's tag, either a ten-character prefix followed by the list index or the bare
 * index. The shared click listener decodes that tag to decide what to do. The context given to the
 * constructor is kept in a static field and is cast to Activity or FragmentActivity on taps and
 * fragment changes, so it must be one.
 */
package com.sydetix.mziiki.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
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
import com.sydetix.mziiki.SongPlay;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onBindViewHolder casts the generic holder to the inner ViewHolder; onCreateViewHolder is the
 * only place holders are made here, so the cast holds.
 */
public class CustomList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so building another adapter replaces the activity and context that every existing
     * instance reads.
     */
    public static FragmentActivity mActivity;
    /**
     * Read by both listeners, by binding and by changeFragment; it must be a FragmentActivity for
     * those casts to succeed.
     */
    public static Context mContext;
    public static ArrayList<JSONObject> getResult = new ArrayList<JSONObject>();
    public LayoutInflater mInflater;
    /**
     * One JSONObject per cell, read for itemTypeId, resourceId, resourceTitle and
     * resourceImageUrl. The caller's list itself is held, so changes to it appear on the next
     * bind.
     */
    public ArrayList<JSONObject> songArraylist;
    /**
     * Cells per row. getItemCount and onBindViewHolder derive indices from it, but the holder has
     * exactly three cells, so it must stay 3 unless the layout and binding change with it.
     */
    public int colCount = 3;
    public Handler mHandler = new Handler();
    /**
     * Opened in the constructor on the "Setting" file; the play-all branch writes the radio keys
     * and isRadio here.
     */
    public SharedPreferences prefs;
    /**
     * Dims a pressed view while the finger is down or moving, and restores it on any other action,
     * such as up or cancel.
     */
    public View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {
        @TargetApi(11)
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                Config1.changeAlpha(v, false);
            } else {
                Config1.changeAlpha(v, true);
            }
            // Returning false leaves the event unconsumed, so the view's click listener still
            // fires after the touch.
            return false;
        }
    };

    /**
     * Single click handler for every tappable view in a row. It calls toString on the view's tag,
     * so each view using it needs a non-null tag by the time it is tapped.
     */
    public View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // A tag containing the play-all prefix plays the whole album, artist, playlist, genre
            // or radio behind the cell. Radio cells carry this tag on the cell itself as well as
            // on the play-all icon.
            if (v.getTag().toString().contains("1111111111")) {
                //play all
                if (Network.HaveNetworkConnection(mContext)) {
                    boolean isRadio = false;
                    String category = "";
                    String submenu = "";

                    // The prefix is ten characters long, so substring(10) leaves the list index:
                    // tag "111111111114" gives position 14.
                    int position = Integer.parseInt(v.getTag().toString().substring(10));

                    try {
                        // Edits are collected here and committed once after the type branch, so
                        // the radio keys and isRadio are stored together.
                        SharedPreferences.Editor editor = prefs.edit();

                        String id = songArraylist.get(position).getString("resourceId");
                        String itemTypeId = songArraylist.get(position).getString("itemTypeId");

                        // itemTypeId selects the category key and submenu code passed to
                        // GetSongList: 1 album, 2 artist, 3 playlist, 4 genre, 6 radio. Any other
                        // value leaves both empty, and the call is still made.
                        if (itemTypeId.equalsIgnoreCase("1")) {
                            category = "albumid";
                            submenu = "13";
                        } else if (itemTypeId.equalsIgnoreCase("2")) {

                            category = "artistid";
                            submenu = "17";
                        } else if (itemTypeId.equalsIgnoreCase("3")) {
                            category = "playlistid";
                            submenu = "25";
                        } else if (itemTypeId.equalsIgnoreCase("4")) {
                            category = "genreid";
                            submenu = "21";
                        } else if (itemTypeId.equalsIgnoreCase("6")) {
                            category = "radioid";
                            submenu = "27";
                            isRadio = true;
                            // A radio play also records the station name and id in preferences,
                            // logs a radio play event and adds the station to both recent tables.
                            String radioName = songArraylist.get(position).getString("resourceTitle");
                            editor.putString("RadioName", radioName);
                            editor.putString("RadioId", id);

                            TrackerData trackerData = new TrackerData((Activity) mContext);
                            trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Radio", "Play", id + " -- " + radioName, -1);

                            String imgeUrl = songArraylist.get(position).getString("resourceImageUrl");

                            Config1.insertIntoRecentPlayed(mContext, Config1.table_recentRadios, "radio", id, radioName, imgeUrl);
                            Config1.insertIntoRecentPlayed(mContext, Config1.table_recent, "radio", id, radioName, imgeUrl);

                        }
                        // For non-radio items this writes false, clearing a flag left by an
                        // earlier radio play.
                        editor.putBoolean("isRadio", isRadio);
                        // commit, unlike apply, writes to storage before returning, so the values
                        // are stored before GetSongList runs.
                        editor.commit();

                        TrackerData trackerData = new TrackerData((Activity) mContext);
                        trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "Play All", -1);

                        SongPlay songPlay = new SongPlay();

                        // The fifth argument is false here, where the queue branch passes true;
                        // the radio flag computed above goes sixth.
                        songPlay.GetSongList(mContext, id, category, submenu, false, isRadio);

                    } catch (JSONException e) {
                        // A missing field ends the tap here after printing the trace; no song list
                        // is requested and the editor is not committed.
                        e.printStackTrace();
                    }

                } else {
                    // Without a network connection the tap only shows the alert.
                    noNetworkConnection();
                }

            } else if (v.getTag().toString().contains("2222222222")) {
                //add to queue
                if (Network.HaveNetworkConnection(mContext)) {
                    // Queue branch for tags containing the second prefix. It uses the same
                    // type-to-category mapping, but it writes no preferences and always passes
                    // false for the radio flag.
                    String category = "";
                    String submenu = "";

                    int position = Integer.parseInt(v.getTag().toString().substring(10));

                    try {
                        String id = songArraylist.get(position).getString("resourceId");
                        String itemTypeId = songArraylist.get(position).getString("itemTypeId");

                        if (itemTypeId.equalsIgnoreCase("1")) {
                            category = "albumid";
                            submenu = "13";
                        } else if (itemTypeId.equalsIgnoreCase("2")) {
                            category = "artistid";
                            submenu = "17";
                        } else if (itemTypeId.equalsIgnoreCase("3")) {
                            category = "playlistid";
                            submenu = "25";
                        } else if (itemTypeId.equalsIgnoreCase("4")) {
                            category = "genreid";
                            submenu = "21";
                        } else if (itemTypeId.equalsIgnoreCase("6")) {
                            category = "radioid";
                            submenu = "27";
                            String radioName = songArraylist.get(position).getString("resourceTitle");
                            TrackerData trackerData = new TrackerData((Activity) mContext);
                            trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Radio", "Play", id + " -- " + radioName, -1);
                        }

                        TrackerData trackerData = new TrackerData((Activity) mContext);
                        trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "Add To Queue", -1);

                        SongPlay songPlay = new SongPlay();
                        // Differs from the play-all call only in passing true fifth and a fixed
                        // false sixth.
                        songPlay.GetSongList(mContext, id, category, submenu, true, false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    noNetworkConnection();
                }

            } else if (!v.getTag().toString().contains("3333333333")) {
                // Reached by a tag containing none of the three prefixes, which binding gives as
                // the bare Integer index on non-radio cells. Tags containing 3333333333, set on
                // the add-to-queue icons, match no branch, so those taps do nothing. Any failure
                // here, such as a bad tag or a missing field, is caught and ignored.
                try {
                    // An Integer tag prints as plain digits, so parseInt gives back the index: tag
                    // 7 opens item 7.
                    int position = Integer.parseInt(v.getTag().toString());
                    String imgeUrl = songArraylist.get(position).getString("resourceImageUrl");
                    String resourceId = songArraylist.get(position).getString("resourceId");
                    String title = songArraylist.get(position).getString("resourceTitle");
                    String itemTypeId = songArraylist.get(position).getString("itemTypeId");

                    // Artist (2) and genre (4) items pass typeId "2" to homeClickListener; every
                    // other type passes "1".
                    String typeId = "1";
                    if (itemTypeId.equals("2") || itemTypeId.equals("4")) {
                        typeId = "2";
                    }
                    // The whole list is passed as a JSONArray together with the tapped position,
                    // so the next screen receives every item, not just the tapped one.
                    JSONArray jsonArray = new JSONArray(songArraylist);
                    Config1.homeClickListener(mContext, title, typeId, "0", "0", "1", jsonArray, position, itemTypeId, "", "0", "0", true, null, null);

                } catch (Exception ex) {
                }

            }

        }
    };

    /**
     * Only the inflater, list, context, activity and preference file come from the arguments; the
     * handler and RecyclerView parameters are not stored.
     */
    public CustomList(FragmentActivity activity, Context context, Handler handler,
                      ArrayList<JSONObject> resultp, RecyclerView list) {

        mInflater = LayoutInflater.from(context);
        songArraylist = resultp;
        mContext = context;
        mActivity = activity;
        // Initialize lazy-loading of images
        Config1.IntializeImageLoaderInstance(mContext);
        // The same "Setting" file that the play-all branch writes the radio keys and isRadio to.
        prefs = mContext.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    /**
     * Replaces whatever fragment sits in fragmentLeft. With fragmentdatapop true the change goes
     * on the back stack, so Back returns to the previous fragment; otherwise the old fragment is
     * dropped. A null Boolean throws NullPointerException on unboxing. Config1.isback is set to
     * true in both cases.
     */
    public void changeFragment(Fragment fragment, Boolean fragmentdatapop) {
        // The cast needs mContext to be a FragmentActivity, and the static field holds the context
        // of the most recently built adapter.
        FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (fragmentdatapop)
            fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.fragmentLeft, fragment);
        // commit schedules the transaction; the replacement happens on a later main-thread pass,
        // not before this method returns.
        fragmentTransaction.commit();
        Config1.isback = true;
    }

    /**
     * Counts rows, not items: 7 items give (7+3-1)/3 = 3 rows, and the last row shows only its
     * left cell.
     */
    @Override
    public int getItemCount() {
        int retcount = 0;
        // An empty list returns 0 rows.
        if (songArraylist.size() > 0) {
            // one row per colCount items, including a partly filled last row
            retcount = (songArraylist.size() + colCount - 1) / colCount;
        }
        return retcount;
    }

    /**
     * The row index doubles as the id, so ids follow positions rather than item identities.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * super gives every row the same type, so all rows share one holder layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds one three-cell row: the left cell (leftImage, txt_name1, txt_type1, home_icon), the
     * right cell (righttImage, txt_name2, txt_type2, home_icon1) and the third cell
     * (righttImage22, txt_name22, txt_type22). Only the left and right cells have add-to-queue
     * icons, and the third has no type icon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView banner, home_icon, home_icon1, righttImage, rightImage_addtoqueue, leftImage_addtoqueue;
        public LinearLayout home_banner_layout, home_row_layout;
        public TextView txt_name1, txt_name2, txt_name22,
                txt_type1, txt_type2, txt_type22;
        public ImageView leftImage, righttImage22, leftImage_playall, rightImage_playall, rightImage22_playall;
        public RelativeLayout rightItemLayout, leftItemLayout, rightItemLayout22;


        /**
         * Every lookup assumes row_all_list contains the id. A missing id leaves the field null,
         * and the setLayoutParams or listener calls below then throw.
         */
        public ViewHolder(View view) {
            super(view);

            home_icon = (ImageView) view.findViewById(R.id.home_icon);
            home_icon1 = (ImageView) view.findViewById(R.id.home_icon1);
            rightImage_addtoqueue = (ImageView) view.findViewById(R.id.rightImage_addtoqueue);
            leftImage_addtoqueue = (ImageView) view.findViewById(R.id.leftImage_addtoqueue);

            home_banner_layout = (LinearLayout) view.findViewById(R.id.home_banner_layout);
            home_row_layout = (LinearLayout) view.findViewById(R.id.home_row_layout);
            banner = (ImageView) view.findViewById(R.id.banner_btn_id);


            txt_name1 = (TextView) view.findViewById(R.id.name_id);
            txt_name2 = (TextView) view.findViewById(R.id.name_id2);
            txt_name22 = (TextView) view.findViewById(R.id.name_id22);

            txt_type1 = (TextView) view.findViewById(R.id.type_id);
            txt_type2 = (TextView) view.findViewById(R.id.type_id2);
            txt_type22 = (TextView) view.findViewById(R.id.type_id22);

            leftImage = (ImageView) view.findViewById(R.id.leftImage);
            righttImage = (ImageView) view.findViewById(R.id.rightImage);
            righttImage22 = (ImageView) view.findViewById(R.id.rightImage22);

            leftImage_playall = (ImageView) view.findViewById(R.id.leftImage_playall);
            rightImage_playall = (ImageView) view.findViewById(R.id.rightImage_playall);
            rightImage22_playall = (ImageView) view.findViewById(R.id.rightImage22_playall);

            rightItemLayout = (RelativeLayout) view.findViewById(R.id.rightitem_id);
            leftItemLayout = (RelativeLayout) view.findViewById(R.id.leftitem_id);
            rightItemLayout22 = (RelativeLayout) view.findViewById(R.id.rightitem_id22);

            //setlayout height width
            leftImage.setLayoutParams(new RelativeLayout.LayoutParams(Config1.width, Config1.height));
            // The param classes assume each image sits in a RelativeLayout and each cell in a
            // LinearLayout; a different parent would fail with ClassCastException at layout. Sizes
            // start at Config1.width by Config1.height, and binding later makes the images square
            // at Config1.width.
            righttImage.setLayoutParams(new RelativeLayout.LayoutParams(Config1.width, Config1.height));
            righttImage22.setLayoutParams(new RelativeLayout.LayoutParams(Config1.width, Config1.height));

            leftItemLayout.setLayoutParams(new LinearLayout.LayoutParams(Config1.width, Config1.height));
            rightItemLayout.setLayoutParams(new LinearLayout.LayoutParams(Config1.width, Config1.height));
            rightItemLayout22.setLayoutParams(new LinearLayout.LayoutParams(Config1.width, Config1.height));

            // Cells, play-all icons, the banner and the two add-to-queue icons all share one click
            // listener, which tells them apart only by tag.
            leftItemLayout.setOnClickListener(mOnPlusClickListener);
            rightItemLayout.setOnClickListener(mOnPlusClickListener);
            rightItemLayout22.setOnClickListener(mOnPlusClickListener);

            // Touch listeners go only on the three cells and the banner, so only those dim when
            // pressed.
            leftItemLayout.setOnTouchListener(mChangeAlphaListener);
            rightItemLayout.setOnTouchListener(mChangeAlphaListener);
            rightItemLayout22.setOnTouchListener(mChangeAlphaListener);

            leftImage_playall.setOnClickListener(mOnPlusClickListener);
            rightImage_playall.setOnClickListener(mOnPlusClickListener);
            rightImage22_playall.setOnClickListener(mOnPlusClickListener);

            banner.setOnClickListener(mOnPlusClickListener);
            banner.setOnTouchListener(mChangeAlphaListener);

            leftImage_addtoqueue.setOnClickListener(mOnPlusClickListener);
            rightImage_addtoqueue.setOnClickListener(mOnPlusClickListener);
        }
    }

    /**
     * Multiplies Config1.ppi by 100 and matches exact values: ppi 1.5 gives 150 and margin 3,
     * while 2.0 gives 4. The cast truncates, so 1.33 becomes 133, matches no case and returns 0.
     */
    public int getMargin() {
        int densityval = (int) (Config1.ppi * 100);
        int margin = 0;
        switch (densityval) {
            case 75:
                margin = 1;
                break;
            case 100:
                margin = 2;
                break;
            case 150:
                margin = 3;
                break;
            case 200:
                margin = 4;
                break;
            case 300:
                margin = 5;
                break;
            case 400:
                margin = 6;
                break;
        }
        return margin;
    }

    /**
     * Shows a confirmation dialog with the network title and message. Its button only releases the
     * dialog, so the tap that triggered it is dropped rather than retried.
     */
    public void noNetworkConnection() {
        // Final so the anonymous listener below can reach it to release the dialog.
        final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
        alertBoxObj.confirmationAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertBoxObj.release();
            }
        });
    }

    /**
     * Fills one row's three cells from list index 3*position onward. A cell whose index is past
     * the end becomes INVISIBLE rather than GONE, which keeps its space so the remaining cells
     * stay in their columns.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Resources res = mContext.getResources();

        try {
            // Row 2 covers items 6, 7 and 8.
            int pos = colCount * position;
            if (songArraylist.size() > pos) {

                // A missing type or title throws to the outer catch, which skips this cell and
                // both following cells. Those cells then keep whatever the recycled holder last
                // showed.
                String itemtype = songArraylist.get(pos).getString("itemTypeId");

                ((ViewHolder) holder).leftItemLayout.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).leftImage_playall.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).leftImage_addtoqueue.setVisibility(View.GONE);

                ((ViewHolder) holder).leftImage_playall.setTag("1111111111" + String.valueOf(pos));
                // The play-all icon always gets the prefixed tag, and both icons' visibility is
                // set afresh above, so a recycled holder does not keep the previous item's state.
                // The add-to-queue icon stays hidden in this cell for every type.
                String imageUrl = "";

                String txtName = songArraylist.get(pos).getString("resourceTitle");
                ((ViewHolder) holder).txt_name1.setText(txtName);
                String txtType = "";
                // Radio cells get the play-all tag on the whole cell, so tapping one starts the
                // station directly. Other types get the bare Integer index and open through
                // homeClickListener.
                if (itemtype.equalsIgnoreCase("6")) {
                    ((ViewHolder) holder).leftItemLayout.setTag("1111111111" + String.valueOf(pos));
                } else {
                    ((ViewHolder) holder).leftItemLayout.setTag(pos);
                }
                // Maps itemTypeId to the label shown under the title, which also picks the
                // placeholder image; unknown types read "playlist". Tracks (5) also lose the
                // play-all icon.
                if (itemtype.equalsIgnoreCase("1")) {
                    txtType = "album";
                } else if (itemtype.equalsIgnoreCase("2")) {
                    txtType = "artist";
                } else if (itemtype.equalsIgnoreCase("3")) {
                    txtType = "playlist";
                } else if (itemtype.equalsIgnoreCase("4")) {
                    txtType = "genre";
                } else if (itemtype.equalsIgnoreCase("5")) {
                    txtType = "track";
                    ((ViewHolder) holder).leftImage_playall.setVisibility(View.GONE);
                    ((ViewHolder) holder).leftImage_addtoqueue.setVisibility(View.GONE);
                } else if (itemtype.equalsIgnoreCase("6")) {
                    txtType = "radio";
                    ((ViewHolder) holder).leftImage_addtoqueue.setVisibility(View.GONE);
                } else {
                    txtType = "playlist";
                }

                // getIdentifier looks up a drawable by the name Config1 returns for the type, and
                // returns 0 when no such drawable exists.
                int img_id = mContext.getResources().getIdentifier(Config1.getByDefaultHomeImageIcons(itemtype), "drawable", mContext.getPackageName());
                ((ViewHolder) holder).home_icon.setImageResource(img_id);
                ((ViewHolder) holder).txt_type1.setText(txtType);

                ((ViewHolder) holder).leftImage.getLayoutParams().height = Config1.width;
                ((ViewHolder) holder).leftImage.getLayoutParams().width = Config1.width;
                ((ViewHolder) holder).leftImage_addtoqueue.setTag("3333333333" + String.valueOf(pos));

                // The URL is also stored in the image's tag. The placeholder is set before
                // displayImage, which loads in the background, so a recycled view shows the
                // placeholder rather than the previous row's picture until the download finishes.
                try {
                    ((ViewHolder) holder).leftImage.setTag(songArraylist.get(pos).getString("resourceImageUrl"));
                    int defaultImageId = res.getIdentifier(Config1.getByDefaultImage(txtType), "drawable", mContext.getPackageName());
                    ((ViewHolder) holder).leftImage.setImageResource(defaultImageId);
                    imageUrl = songArraylist.get(pos).getString("resourceImageUrl");
                    ImageLoader.getInstance().displayImage(imageUrl, ((ViewHolder) holder).leftImage);
                } catch (JSONException e) {
                    // When resourceImageUrl is missing, only the image step is skipped; the title
                    // and labels set above remain.
                    e.printStackTrace();
                }

            } else {
                ((ViewHolder) holder).leftItemLayout.setVisibility(View.INVISIBLE);
            }

            // Right cell, index 3*position+1.
            pos = pos + 1;
            if (songArraylist.size() > pos) {


                ((ViewHolder) holder).rightItemLayout.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).rightImage_playall.setTag("1111111111" + String.valueOf(pos));
                String imageUrl = "";

                String txtName = songArraylist.get(pos).getString("resourceTitle");
                ((ViewHolder) holder).txt_name2.setText(txtName);

                String itemtype = songArraylist.get(pos).getString("itemTypeId");
                // Same tag rule as the left cell: radio items take the play-all prefix on the
                // cell.
                if (itemtype.equalsIgnoreCase("6")) {
                    ((ViewHolder) holder).rightItemLayout.setTag("1111111111" + String.valueOf(pos));
                } else {
                    ((ViewHolder) holder).rightItemLayout.setTag(pos);
                }
                String txtType = "";
                // Same labels as the left cell, but a track here keeps its play-all icon.
                if (itemtype.equalsIgnoreCase("1")) {
                    txtType = "album";
                } else if (itemtype.equalsIgnoreCase("2")) {
                    txtType = "artist";
                } else if (itemtype.equalsIgnoreCase("3")) {
                    txtType = "playlist";
                } else if (itemtype.equalsIgnoreCase("4")) {
                    txtType = "genre";
                } else if (itemtype.equalsIgnoreCase("5")) {
                    txtType = "track";
                } else if (itemtype.equalsIgnoreCase("6")) {
                    txtType = "radio";
                } else {
                    txtType = "playlist";
                }
                ((ViewHolder) holder).txt_type2.setText(txtType);

                // The right cell's type icon goes into home_icon1.
                int img_id = mContext.getResources().getIdentifier(Config1.getByDefaultHomeImageIcons(itemtype), "drawable", mContext.getPackageName());
                ((ViewHolder) holder).home_icon1.setImageResource(img_id);

                ((ViewHolder) holder).righttImage.getLayoutParams().height = Config1.width;
                ((ViewHolder) holder).righttImage.getLayoutParams().width = Config1.width;
                ((ViewHolder) holder).rightImage_addtoqueue.setTag("3333333333" + String.valueOf(pos));
                // Placeholder first, then the background load, as in the left cell.
                try {

                    int defaultImageId = res.getIdentifier(Config1.getByDefaultImage(txtType), "drawable", mContext.getPackageName());
                    ((ViewHolder) holder).righttImage.setImageResource(defaultImageId);

                    imageUrl = songArraylist.get(pos).getString("resourceImageUrl");
                    ImageLoader.getInstance().displayImage(imageUrl, ((ViewHolder) holder).righttImage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ((ViewHolder) holder).rightItemLayout.setVisibility(View.INVISIBLE);
            }

            // Third cell, index 3*position+2; it has no type icon and no add-to-queue icon.
            pos = pos + 1;
            if (songArraylist.size() > pos) {
                ((ViewHolder) holder).rightItemLayout22.setVisibility(View.VISIBLE);

                ((ViewHolder) holder).rightImage22_playall.setTag("1111111111" + String.valueOf(pos));

                String imageUrl = "";
                ((ViewHolder) holder).rightItemLayout22.setTag(pos);

                String txtName = songArraylist.get(pos).getString("resourceTitle");
                ((ViewHolder) holder).txt_name22.setText(txtName);

                String itemtype = songArraylist.get(pos).getString("itemTypeId");
                // This replaces the bare index set a few lines above: radio items get the play-all
                // prefix here too.
                if (itemtype.equalsIgnoreCase("6")) {
                    ((ViewHolder) holder).rightItemLayout22.setTag("1111111111" + String.valueOf(pos));
                } else {
                    ((ViewHolder) holder).rightItemLayout22.setTag(pos);
                }

                String txtType = "";
                // This cell's labels differ from the other two: 5 reads "banner", 10 "track" and
                // 12 "radio", while 6 falls to the default "playlist". The label also changes
                // which placeholder is chosen below.
                if (itemtype.equalsIgnoreCase("1")) {
                    txtType = "album";
                } else if (itemtype.equalsIgnoreCase("2")) {
                    txtType = "artist";
                } else if (itemtype.equalsIgnoreCase("3")) {
                    txtType = "playlist";
                } else if (itemtype.equalsIgnoreCase("4")) {
                    txtType = "genre";
                } else if (itemtype.equalsIgnoreCase("5")) {
                    txtType = "banner";
                } else if (itemtype.equalsIgnoreCase("12")) {
                    txtType = "radio";
                } else if (itemtype.equalsIgnoreCase("10")) {
                    txtType = "track";
                } else {
                    txtType = "playlist";
                }
                ((ViewHolder) holder).txt_type22.setText(txtType);

                ((ViewHolder) holder).righttImage22.getLayoutParams().height = Config1.width;
                ((ViewHolder) holder).righttImage22.getLayoutParams().width = Config1.width;

                // Placeholder first, then the background load, as in the other cells.
                try {
                    int defaultImageId = res.getIdentifier(Config1.getByDefaultImage(txtType), "drawable", mContext.getPackageName());
                    ((ViewHolder) holder).righttImage22.setImageResource(defaultImageId);
                    imageUrl = songArraylist.get(pos).getString("resourceImageUrl");
                    ImageLoader.getInstance().displayImage(imageUrl, ((ViewHolder) holder).righttImage22);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ((ViewHolder) holder).rightItemLayout22.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            // JSON errors and out-of-range indices print a trace. Any other exception, such as a
            // failed holder cast, is swallowed without logging.
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Inflating with a null parent ignores the root's layout_ attributes from XML; the holder then
     * sizes the cells itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = mInflater.inflate(R.layout.row_all_list, null);
        RecyclerView.ViewHolder holder = new ViewHolder(rowView);
        return holder;
    }

}
