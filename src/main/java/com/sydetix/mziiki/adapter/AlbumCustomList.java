/*
 * Grid adapter for album search results that packs colCount (2) albums into each list row, so row
 * p shows list entries 2p and 2p+1. getView fills a row's left and right tiles from the
 * JSONObjects' "albumtitle" and "image" fields and stores each tile's list index in the tags of
 * the tile and its buttons. The shared listeners read that index back to look up "albumid" and
 * then start playback through SongPlay, record an analytics event, or open the dialog built by
 * longPressTilesList, which offers play, add to queue and share.
 */
package com.sydetix.mziiki.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SongPlay;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumCustomList extends BaseAdapter {
    public ArrayList<JSONObject> songArraylist;
    public FragmentActivity mActivity;
    public Context mContext;
    /**
     * Search text; it only appears in the analytics label sent when an album tile is clicked.
     */
    public String toSearch = "";
    public LayoutInflater mInflater;
    public ImageLoader imageLoader;
    /**
     * Albums per row, used by getCount and by getView's index math; each row layout holds two
     * tiles.
     */
    public int colCount = 2;

    /**
     * The context must be a FragmentActivity, as it is cast to one here; the share and analytics
     * paths use it as an Activity. The image loader setup runs before ImageLoader.getInstance() is
     * fetched.
     */
    public AlbumCustomList(Context context, Handler imgHandler, ArrayList<JSONObject> list, ListView lv,
                           String tempToSearch) {


        this.mInflater = LayoutInflater.from(context);
        this.songArraylist = list;
        mContext = context;
        toSearch = tempToSearch;
        mActivity = (FragmentActivity) context;
        Config1.IntializeImageLoaderInstance(context);
        imageLoader = ImageLoader.getInstance();

    }

    /**
     * Rows needed for all albums, rounding up: 5 albums give 5 / 2 = 2 with remainder 1, so 3
     * rows; 4 albums give 2 rows; an empty list gives 0.
     */
    @Override
    public int getCount() {
        if (songArraylist.size() % colCount != 0) {
            return (songArraylist.size() / colCount) + 1;
        }

        return songArraylist.size() / colCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses a row and fills its left tile with entry colCount*position and its right
     * tile with the next entry. Example: row 2 of a 5-album list shows entry 4 on the left and, as
     * no entry 5 exists, hides the right tile.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view with no holder tag is treated as new and inflated again.
        if (convertView == null || convertView.getTag() == null) {


            convertView = mInflater.inflate(R.layout.search_row, null);

            holder = new ViewHolder();
            holder.txt_name1 = (TextView) convertView.findViewById(R.id.name_id);
            holder.txt_name2 = (TextView) convertView.findViewById(R.id.name_id2);
            holder.playlistImage1 = (ImageView) convertView.findViewById(R.id.leftImage);
            holder.playlistImage2 = (ImageView) convertView.findViewById(R.id.rightImage);
            holder.baseLayout1 = (RelativeLayout) convertView.findViewById(R.id.leftitem_id);
            holder.baseLayout2 = (RelativeLayout) convertView.findViewById(R.id.rightitem_id);
            holder.playall1 = (ImageView) convertView.findViewById(R.id.leftImage_playall);
            holder.playall2 = (ImageView) convertView.findViewById(R.id.rightImage_playall);
            holder.right_playall_addtoQueue = (ImageView) convertView.findViewById(R.id.rightImage_addtoqueue);
            holder.left_playall_addtoQueue = (ImageView) convertView.findViewById(R.id.leftImage_addtoqueue);

            holder.baseLayout1.setLayoutParams(new LinearLayout.LayoutParams(Config1.width, Config1.height));
            holder.baseLayout2.setLayoutParams(new LinearLayout.LayoutParams(Config1.width, Config1.height));

            // Listeners are attached once, when the row is inflated; they are shared across rows
            // and find the album through the view's tag, which is rewritten on every bind below.
            holder.baseLayout1.setOnClickListener(mOnPlusClickListener);
            holder.baseLayout2.setOnClickListener(mOnPlusClickListener);

            // The touch listener returns false, so these taps still reach the click listener
            // above.
            holder.baseLayout1.setOnTouchListener(mChangeAlphaListener);
            holder.baseLayout2.setOnTouchListener(mChangeAlphaListener);

            holder.playall1.setOnClickListener(mOnPlayAllClickListener);
            holder.playall2.setOnClickListener(mOnPlayAllClickListener);

            holder.right_playall_addtoQueue.setOnClickListener(threedotclickListener);
            holder.left_playall_addtoQueue.setOnClickListener(threedotclickListener);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }
        try {

            // This holds for every row below getCount, because 2*position is at most the last
            // index when rows are counted by rounding up.
            if (songArraylist.size() > colCount * position) {
                holder.baseLayout1.setVisibility(View.VISIBLE);
                // The tile and both its buttons carry the list index, not the row position; the
                // click listeners depend on this.
                holder.baseLayout1.setTag(colCount * position);
                // getString throws if "albumtitle" is missing, which skips the rest of the row
                // through the outer catch; the tags above are already set by then.
                holder.txt_name1.setText(songArraylist.get(colCount * position).getString("albumtitle"));
                holder.playall1.setTag(colCount * position);
                holder.left_playall_addtoQueue.setTag(colCount * position);
                // The image is made square, Config1.width on each side.
                holder.playlistImage1.getLayoutParams().width = Config1.width;
                holder.playlistImage1.getLayoutParams().height = Config1.width;
                String imageUrl = "";
                try {
                    // The placeholder goes in first so a recycled tile does not keep the previous
                    // album's picture while the new one loads, and it stays if "image" is missing.
                    holder.playlistImage1.setImageResource(R.drawable.no_album);
                    imageUrl = songArraylist.get(colCount * position).getString("image");
                    imageLoader.displayImage(imageUrl, holder.playlistImage1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (songArraylist.size() > colCount * position + 1) {
                // A recycled row may come from an odd last row whose right tile was hidden, so it
                // is made visible again.
                holder.baseLayout2.setVisibility(View.VISIBLE);
                holder.baseLayout2.setTag(colCount * position + 1);
                holder.playall2.setTag(colCount * position + 1);
                holder.right_playall_addtoQueue.setTag(colCount * position + 1);
                holder.txt_name2.setText(songArraylist.get(colCount * position + 1).getString("albumtitle"));
                holder.playlistImage2.getLayoutParams().width = Config1.width;
                holder.playlistImage2.getLayoutParams().height = Config1.width;
                String imageUrl = "";
                try {
                    holder.playlistImage2.setImageResource(R.drawable.no_album);
                    imageUrl = songArraylist.get(colCount * position + 1).getString("image");
                    imageLoader.displayImage(imageUrl, holder.playlistImage2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // INVISIBLE rather than GONE, so the empty right tile still takes its space in the
                // row.
                holder.baseLayout2.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Press feedback: Config1.changeAlpha gets false while the finger is down or moving and true
     * on release or cancel; returning false leaves the event unconsumed so the click still fires.
     */
    public View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                Config1.changeAlpha(v, false);
            } else {
                Config1.changeAlpha(v, true);
            }
            return false;
        }
    };

    /**
     * Play button: reads the list index from the tag, an Integer set in getView, and starts
     * playback of that album through SongPlay; the Add To Queue choice in the dialog makes the
     * same call with the fifth argument true.
     */
    public View.OnClickListener mOnPlayAllClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            try {
                String rid = songArraylist.get(pos).getString("albumid");
                new SongPlay().GetSongList(mContext, rid, "albumid", "13", false, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Tile tap: with a network connection it shows Config1.mainRel, logs a click_album event
     * labelled with the search text and album title, and clears Config1.isSearch; without one it
     * shows an alert whose button only releases it.
     */
    public View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (Network.HaveNetworkConnection(mContext)) {
                // The tag was set as an Integer; parsing its text gives the same index.
                int curPosition = Integer.parseInt(v.getTag().toString());
                try {
                    Config1.mainRel.setVisibility(View.VISIBLE);
                    TrackerData data = new TrackerData(mActivity);
                    data.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Search", "click_album", toSearch + " - " + songArraylist.get(curPosition).get("albumtitle"), (long) -1);
                    Config1.isSearch = false;

                    String channelImg = songArraylist.get(curPosition).getString("image");
                    String rid = songArraylist.get(curPosition).getString("albumid");

                    Bundle bundle = new Bundle();
                    bundle.putString("ITEM_URL", channelImg);
                    bundle.putString("TYPE", "album");
                    bundle.putString("RID", rid);
                    bundle.putString("ID", "0");
                    bundle.putString("Name", songArraylist.get(curPosition).getString("albumtitle"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
                alertBoxObj
                        .confirmationAlert(mContext, mContext.getResources()
                                        .getString(R.string.network_title),
                                mContext.getResources().getString(
                                        R.string.network_message),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        alertBoxObj.release();
                                    }

                                });
            }

        }
    };

    /**
     * A long press on either tile opens the same dialog as the three-dot button; for any other
     * view id, rid and name stay empty.
     */
    public View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            String rid = "", name = "";
            if (id == R.id.leftitem_id || id == R.id.rightitem_id) {
                try {
                    int curPosition = Integer.parseInt(v.getTag().toString());
                    name = songArraylist.get(curPosition).getString("albumtitle");
                    rid = songArraylist.get(curPosition).getString("albumid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            longPressTilesList(mContext, rid, name, "albumid", "13", false, "album");

            return true;
        }
    };

    /**
     * Caches one row's views; fields ending in 1 or named left belong to the left tile, those
     * ending in 2 or named right to the right tile.
     */
    public static class ViewHolder {

        public TextView txt_name1;
        public TextView txt_name2;
        public RelativeLayout baseLayout1, baseLayout2;
        public ImageView playlistImage1, playlistImage2;
        public ImageView playall1;
        public ImageView playall2, right_playall_addtoQueue, left_playall_addtoQueue;


    }

    // Open long press dialog
    public void longPressTilesList(final Context cntxt, final String rid, final String rname, final String typeId,
                                   final String evt, final boolean isCache, final String type) {
        // The tapped position picks the action, so Config1.longpress_tilesitem must stay in the
        // order Play, Add To Queue, Share. Each action dismisses the dialog; a position beyond 2
        // does nothing and leaves it open, while Back or a touch outside closes it.
        final Dialog dialog = new Dialog(cntxt);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.longpres_tileslist);

        // Transparent window background, so only the layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ListView longpresstilesType_listview = (ListView) dialog
                .findViewById(R.id.longpress_tileslistview);

        ArrayAdapter<String> longpresstypeAdapter = new ArrayAdapter<String>(
                cntxt, R.layout.row_simple_list_item,
                Config1.longpress_tilesitem);

        longpresstilesType_listview.setAdapter(longpresstypeAdapter);
        longpresstilesType_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        switch (position) {
                            // The cast of mContext to Activity below holds because the constructor
                            // already cast it to FragmentActivity.
                            case 0:
                                //Play
                                TrackerData data = new TrackerData((Activity) mContext);
                                data.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "LP-" + type, (long) -1);
                                new SongPlay().GetSongList(mContext, rid, typeId, evt, false, false);
                                dialog.dismiss();
                                break;
                            case 1:
                                //Add To Queue
                                TrackerData data1 = new TrackerData((Activity) mContext);
                                data1.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "LP-Add To Queue", (long) -1);
                                new SongPlay().GetSongList(mContext, rid, typeId, evt, true, false);
                                dialog.dismiss();
                                break;
                            case 2:
                                //Share
                                Config1.openShareOption(mContext, mActivity, type, rid, rname, false);
                                dialog.dismiss();
                                break;


                        }
                    }
                });
        dialog.show();

    }

    /**
     * Three-dot button: looks up the album by the tag index and opens the long-press dialog; if a
     * JSON field is missing, the dialog still opens with an empty string for it.
     */
    public View.OnClickListener threedotclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int curPosition = Integer.parseInt(v.getTag().toString());
            String name = "", rid = "";
            try {
                name = songArraylist.get(curPosition).getString("albumtitle");
                rid = songArraylist.get(curPosition).getString("albumid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            longPressTilesList(mContext, rid, name, "albumid", "13", false, "album");
        }
    };
}
