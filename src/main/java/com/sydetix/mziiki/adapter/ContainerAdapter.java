/*
 * Feeds a RecyclerView from a list of JSON items and draws them in one of six row layouts, chosen
 * by the viewTypeLayout code given to the constructor. getItemCount, onCreateViewHolder and
 * onBindViewHolder all branch on that same code. The grouped layouts "1", "2", "5" and "7" pack
 * two or three items into each row, while layouts "3" and "6" bind one item per row. Each bind
 * helper fills a ViewHolder with titles, a type label, a default drawable looked up by name and a
 * remote picture loaded through Universal Image Loader, and stores the item's list index in the
 * tag of the clickable view. The shared click listener reads that tag back to find the item. It
 * then opens the item through Config1.homeClickListener or, for layout "6", starts playback
 * through SongPlay, passing along the container ids, title and bundle that the constructor
 * received.
 */
package com.sydetix.mziiki.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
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
import com.sydetix.mziiki.interfaces.OnItemClickListener;
import com.sydetix.mziiki.util.AlertBoxUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContainerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    public Bundle bundle;
    /**
     * colCount is the number of items per row for layouts "1", "5" and "7". getItemCount divides
     * by it, while onBindViewHolder and similarArtistView multiply by it. galleryView,
     * carouselBrowseView and similarArtistView always draw exactly three slots, so colCount must
     * stay 3 for every item to appear. With 4, row 1 would start at item 4 and draw only items 4
     * to 6, so item 7 would never be shown. viewTypeId holds the layout resource last chosen in
     * onCreateViewHolder.
     */
    public int colCount = 3, viewTypeId;
    public Handler mHandler = new Handler();
    /**
     * The title and these container ids are forwarded unchanged into every
     * Config1.homeClickListener call made from mOnPlusClickListener. selectedId receives the
     * constructor's containerType argument.
     */
    public String containerTitle = "", containerId = "", containerItemListTypeId = "", selectedId = "", oldContainerId = "0", parentContainerId = "";
    public LayoutInflater mInflater;
    /**
     * songArraylist is the caller's own list, held by reference. Every index stored in a view tag
     * points into it, so if the list changes without the adapter being rebound, a stored tag can
     * name a different item than the one on screen.
     */
    public ArrayList<JSONObject> songArraylist;
    public SharedPreferences prefs;
    public boolean isFav = false;
    /**
     * viewTypeLayout is compared with equalsIgnoreCase against "1", "2", "3", "5", "6" and "7",
     * and it fixes the layout for the whole adapter. search is read only by hotTracksView, where a
     * non-null value switches it to a different set of JSON keys.
     */
    public String viewTypeLayout, search;
    public static ArrayList<JSONObject> getResult = new ArrayList<>();
    public OnItemClickListener onItemClickListener;
    /**
     * Shared by the tiles of layouts "1", "5" and "7" so they react visibly while pressed,
     * alongside the click listener set on the same views.
     */
    public View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs and mOnPlusClickListener fires on release. Returning true here would stop those
            // clicks.
            boolean eventConsumed = false;
            // DOWN and MOVE pass false to Config1.changeAlpha. Every other action, including UP
            // and CANCEL, passes true, so a gesture that leaves the view still ends with the true
            // call.
            if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
                Config1.changeAlpha(v, false);
            } else {
                Config1.changeAlpha(v, true);
            }
            return eventConsumed;
        }
    };
    /**
     * Used only by the layout "6" branch of mOnPlusClickListener, which hands it to
     * SongPlay.GetSongInfo.
     */
    public FragmentActivity mActivity;

    /**
     * The list is stored by reference and the container values are copied into fields for later
     * click handling. The context must be usable as an Activity for hotTracksView's option menu
     * and as a FragmentActivity for changeFragment, because both cast it.
     */
    public ContainerAdapter(FragmentActivity activity, Context context, Handler m, final ArrayList<JSONObject> list, RecyclerView recyclerView, String viewTypeLayout, String containerTitle, String search, String containerId, String oldContainerId, String containerItemListTypeId, String containerType, String parentContainerId, boolean isFav, Bundle bundle) {
        this.mInflater = LayoutInflater.from(context);
        this.songArraylist = list;
        // Each adapter keeps the context and activity of the screen that created it.
        this.mContext = context;
        mActivity = activity;
        // Runs before any bind helper calls ImageLoader.getInstance().displayImage. Universal
        // Image Loader needs a configured instance before it can display anything.
        Config1.IntializeImageLoaderInstance(context);
        prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);


        this.viewTypeLayout = viewTypeLayout;
        this.containerTitle = containerTitle;
        this.containerId = containerId;
        this.oldContainerId = oldContainerId;
        this.containerItemListTypeId = containerItemListTypeId;
        // containerType is stored under the name selectedId. No field here is named after it.
        this.selectedId = containerType;
        this.parentContainerId = parentContainerId;
        this.isFav = isFav;
        this.bundle = bundle;


    }
    /**
     * One listener serves every clickable view in every layout. It recovers the list index from
     * the view's tag, so each bind must set the tag before a click can arrive. It then branches on
     * the same viewTypeLayout code the adapter was built with.
     */
    public View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // In layout "2" the tag is the index string set by browseViewTwoTiles. For example,
            // row 3's right tile carries "7" (3 * 2 + 1).
            if (viewTypeLayout.equalsIgnoreCase("2")) {
                String pos = v.getTag().toString();
                int position = Integer.parseInt(pos);
                // The whole list is wrapped as a JSONArray so that homeClickListener receives
                // every item together with the clicked index.
                JSONArray temp = new JSONArray(songArraylist);


                // Both tile ids run identical steps. A view in this layout with any other id falls
                // through the switch and the click does nothing.
                switch (v.getId()) {

                    case R.id.image:
                        try {
                            String itemTypeId = songArraylist.get(position).getString("itemTypeId");
                            String screenType = songArraylist.get(position).getString("screenType");

                            String jsonString = itemTypeId;
                            String menuItemTypeId;
                            // itemTypeId is translated through Config1.getMenuItemTypeId, and both
                            // the raw and translated values go into the navigation call.
                            menuItemTypeId = Config1.getMenuItemTypeId(jsonString);


                            Config1.homeClickListener(mContext, containerTitle, screenType, containerId, oldContainerId, containerItemListTypeId, temp, position, itemTypeId, menuItemTypeId, parentContainerId, "0", true, null, bundle);


                        } catch (NullPointerException e) {

                            // getMessage() only reads the message and the result is discarded. A
                            // missing key, a bad index or a failing navigation call therefore
                            // leaves the click with no visible effect.
                            e.getMessage();
                        } catch (IndexOutOfBoundsException e) {
                            e.getMessage();
                        } catch (JSONException e) {
                            e.getMessage();
                        } catch (Exception e) {

                            e.getMessage();
                        }
                        break;
                    // Same steps as the left tile. The position already comes from this tile's own
                    // tag, so no offset is added here.
                    case R.id.image1:

                        try {
                            String itemTypeId = songArraylist.get(position).getString("itemTypeId");
                            String jsonString = itemTypeId;
                            String menuItemTypeId = Config1.getMenuItemTypeId(jsonString);
                            String screenType = songArraylist.get(position).getString("screenType");
                            Config1.homeClickListener(mContext, containerTitle, screenType, containerId, oldContainerId, containerItemListTypeId, temp, position, itemTypeId, menuItemTypeId, parentContainerId, "0", true, null, bundle);


                        } catch (NullPointerException e) {

                            e.getMessage();
                        } catch (IndexOutOfBoundsException e) {
                            e.getMessage();
                        } catch (JSONException e) {
                            e.getMessage();
                        } catch (Exception e) {

                            e.getMessage();
                        }
                        break;

                }


            } else if (viewTypeLayout.equalsIgnoreCase("6")) {
                // Layout "6" rows carry the plain index string that hotTracksView sets on
                // main_rel.
                String pos = v.getTag().toString();
                int position = Integer.parseInt(pos);
                try {
                    // Only resourceId is read. The item is handed to SongPlay for playback instead
                    // of being opened, and any failure, such as a missing key, is dropped by the
                    // catch.
                    String resourceId = songArraylist.get(position).get("resourceId").toString();
                    SongPlay play = new SongPlay();
                    play.GetSongInfo(mActivity, resourceId, false, true);
                } catch (Exception e) {
                    e.getMessage();
                }
            } else {
                try {

                    // Layouts "1", "5" and "7" reach this branch. A tag may be an Integer from
                    // setTag(position), whose toString is the index, a plain index string, or an
                    // index behind a ten-character prefix of 1s or 3s.
                    String tag_pos = v.getTag().toString();
                    int position;
                    // Both prefixes are exactly ten characters long, so substring(10) leaves only
                    // the index. For example, "11111111114" becomes "4" and "333333333312" becomes
                    // "12". Prefixed and plain tags then lead to the same homeClickListener call.
                    if (tag_pos.startsWith("1111111111") || tag_pos.startsWith("3333333333")) {
                        tag_pos = tag_pos.substring(10);
                        position = Integer.parseInt(tag_pos);
                    } else {
                        position = Integer.parseInt(tag_pos);
                    }
                    // getString throws JSONException when any of these keys is missing, and the
                    // catch below swallows it.
                    String resourceId = songArraylist.get(position).getString("resourceId");
                    String itemTypeId = songArraylist.get(position).getString("itemTypeId");
                    String screenType = songArraylist.get(position).getString("screenType");

                    String jsonString = itemTypeId;
                    String menuItemTypeId = Config1.getMenuItemTypeId(jsonString);

                    // The list is wrapped again here because this branch builds its own copy of
                    // the arguments that the layout "2" branch builds before its switch.
                    JSONArray temp = new JSONArray(songArraylist);
                    Config1.homeClickListener(mContext, containerTitle, screenType, containerId, oldContainerId, containerItemListTypeId, temp, position, itemTypeId, menuItemTypeId, parentContainerId, "0", true, null, bundle);
                } catch (NullPointerException e) {
                    e.getMessage();
                } catch (Exception e) {
                    e.getMessage();
                }


            }


        }
    };


    /**
     * Ids equal adapter positions, so they name rows, not items. In the grouped layouts one id
     * covers two or three items, and a row keeps its id when its contents shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row reports the default view type, so the RecyclerView treats all holders as
     * interchangeable. The actual layout comes from viewTypeLayout, which therefore must not
     * change once holders exist, or recycled holders would lack the new layout's views.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The item count depends on viewTypeLayout. The branches below return rows for the grouped
        // layouts and single items for layouts "3" and "6".
        if (viewTypeLayout.equalsIgnoreCase("2")) {


            if (songArraylist.size() > 0) {
                int n1 = songArraylist.size(); // for indexing
                int n = 2; // for column
                // Ceiling division by two: 5 items give (5 + 2 - 1) / 2 = 3 rows, and the last row
                // has one tile.
                int ans = (n1 + n - 1) / n;
                return ans;
            } else {
                return 0;
            }
        } else if (viewTypeLayout.equalsIgnoreCase("1") || viewTypeLayout.equalsIgnoreCase("5") || viewTypeLayout.equalsIgnoreCase("7")) {
            if (songArraylist.size() > 0) {
                int n1 = songArraylist.size(); // for indexing
                int n = colCount; // for column
                // The same ceiling written with a remainder test. With colCount 3, 7 items give 7
                // / 3 + 1 = 3 rows, while 6 items give exactly 6 / 3 = 2.
                if (n1 % n == 0) {
                    int ans = n1 / n;
                    return ans;
                } else {
                    int ans = (n1 / n) + 1;
                    return ans;
                }
            } else {
                return 0;
            }
        } else if (viewTypeLayout.equalsIgnoreCase("3") || viewTypeLayout.equalsIgnoreCase("6")) {
            // One row per item, so singleView and hotTracksView use the row position directly as
            // the list index.
            return songArraylist.size();
        }
        // Layouts not listed above report zero items.
        return 0;
    }

    /**
     * The itemType argument is ignored. The layout file depends only on viewTypeLayout, so every
     * holder of one adapter is inflated from the same row file.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        if (viewTypeLayout.equalsIgnoreCase("1")) {
            viewTypeId = R.layout.row_all_list;
        } else if (viewTypeLayout.equalsIgnoreCase("2")) {
            viewTypeId = R.layout.row_browser_view;

        } else if (viewTypeLayout.equalsIgnoreCase("3")) {
            viewTypeId = R.layout.row_singleitem_view;

        } else if (viewTypeLayout.equalsIgnoreCase("5")) {
            viewTypeId = R.layout.row_browse_item;

        } else if (viewTypeLayout.equalsIgnoreCase("6")) {
            viewTypeId = R.layout.hot_track_view;

        } else if (viewTypeLayout.equalsIgnoreCase("7")) {
            viewTypeId = R.layout.row_similar_artist;

        }
        // Inflating with a null parent drops the root's layout_ attributes from the XML, which is
        // why the holder and the bind helpers set sizes in code.
        View view = mInflater.inflate(viewTypeId, null);
        return new ViewHolder(view, viewTypeLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Resources resources = mContext.getResources();
        String defaultType = "playlist";
        try {
            // pos turns a row number into the index of that row's first item for the three-slot
            // layouts; row 2 starts at 3 * 2 = 6. Layouts "2", "3", "6" and "7" receive the raw
            // row position instead, and similarArtistView does its own multiplication by colCount.
            int pos = colCount * position;
            if (viewTypeLayout.equalsIgnoreCase("1")) {
                galleryView(holder, "", pos, defaultType);

            } else if (viewTypeLayout.equalsIgnoreCase("2")) {

                browseViewTwoTiles(holder, position);

            } else if (viewTypeLayout.equalsIgnoreCase("3")) {
                singleView(holder, position);


            } else if (viewTypeLayout.equalsIgnoreCase("5")) {
                carouselBrowseView(holder, "", pos, defaultType);
            } else if (viewTypeLayout.equalsIgnoreCase("6")) {
                hotTracksView(holder, position);
            } else if (viewTypeLayout.equalsIgnoreCase("7")) {
                similarArtistView(holder, position);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Only exceptions that escape a helper's own catch blocks arrive here.
            // IndexOutOfBoundsException is printed and anything else is dropped, so a failed bind
            // never reaches the RecyclerView.
            e.getMessage();
        }


    }

    /**
     * Looks up only the views of the layout named by viewTypeLayout. Fields belonging to other
     * layouts stay null, so a bind helper for a different layout would fail on them inside its
     * catch.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView home_icon;
        public ImageView home_icon1;


        public ImageView rightImage_addtoqueue;
        public ImageView leftImage_addtoqueue;

        public LinearLayout home_banner_layout, home_row_layout;
        public ImageView banner;
        public TextView txt_name1, txt_name2, txt_type1, txt_type2, txt_name22, txt_type22;

        public ImageView leftImage, righttImage, righttImage22, banner_btn_id;
        public ImageView leftImage_playall, rightImage_playall, rightImage22_playall;
        public RelativeLayout rightItemLayout, leftItemLayout, rightItemLayout22;


        public ImageView img_browser, img_browser1;
        public ImageView image_icon, image_icon1;
        public LinearLayout home_banner_layout1;

        public RelativeLayout layout_relative1, layout_relative2, layout_relative3;
        public ImageView imageview1, imageview2, imageview3;
        public LinearLayout main_rel; // hot tracks
        public ImageView imageView;
        public TextView txt_gallery;
        public TextView txt_subtitle;
        public ImageView more_option;
        // Similar Artist
        public LinearLayout leftItemLayout0;
        public LinearLayout rightItemLayout1;
        public LinearLayout rightItemLayout2;
        public CircleImageView cirleImageView;
        public CircleImageView cirleImageView1;
        public CircleImageView cirleImageView2;
        public TextView txt_artist, txt_artist1, txt_artist2;


        public ViewHolder(View convertView, String viewTypeLayout) {

            super(convertView);

            // For layout "1" the listeners are attached once here, not on every bind, and they
            // carry over when the holder is recycled. Each slot starts at Config1.width by
            // Config1.height, and galleryView later makes the images square at Config1.width.
            if (viewTypeLayout.equalsIgnoreCase("1")) {


                home_icon = (ImageView) convertView.findViewById(R.id.home_icon);
                home_icon1 = (ImageView) convertView.findViewById(R.id.home_icon1);


                rightImage_addtoqueue = (ImageView) convertView.findViewById(R.id.rightImage_addtoqueue);
                leftImage_addtoqueue = (ImageView) convertView.findViewById(R.id.leftImage_addtoqueue);

                home_banner_layout = (LinearLayout) convertView.findViewById(R.id.home_banner_layout);
                home_row_layout = (LinearLayout) convertView.findViewById(R.id.home_row_layout);
                banner = (ImageView) convertView.findViewById(R.id.banner_btn_id);
                txt_name1 = (TextView) convertView.findViewById(R.id.name_id);
                txt_name2 = (TextView) convertView.findViewById(R.id.name_id2);
                txt_name22 = (TextView) convertView.findViewById(R.id.name_id22);
                txt_type1 = (TextView) convertView.findViewById(R.id.type_id);
                txt_type2 = (TextView) convertView.findViewById(R.id.type_id2);
                txt_type22 = (TextView) convertView.findViewById(R.id.type_id22);
                leftImage = (ImageView) convertView.findViewById(R.id.leftImage);
                righttImage = (ImageView) convertView.findViewById(R.id.rightImage);
                righttImage22 = (ImageView) convertView.findViewById(R.id.rightImage22);
                leftImage_playall = (ImageView) convertView.findViewById(R.id.leftImage_playall);
                rightImage_playall = (ImageView) convertView.findViewById(R.id.rightImage_playall);
                rightImage22_playall = (ImageView) convertView.findViewById(R.id.rightImage22_playall);
                rightItemLayout = (RelativeLayout) convertView.findViewById(R.id.rightitem_id);
                leftItemLayout = (RelativeLayout) convertView.findViewById(R.id.leftitem_id);
                rightItemLayout22 = (RelativeLayout) convertView.findViewById(R.id.rightitem_id22);
                leftImage.setLayoutParams(new RelativeLayout.LayoutParams(Config1.width, Config1.height));
                righttImage.setLayoutParams(new RelativeLayout.LayoutParams(Config1.width, Config1.height));
                righttImage22.setLayoutParams(new RelativeLayout.LayoutParams(Config1.width, Config1.height));

                leftItemLayout.setLayoutParams(new LinearLayout.LayoutParams(Config1.width, Config1.height));
                rightItemLayout.setLayoutParams(new LinearLayout.LayoutParams(Config1.width, Config1.height));
                rightItemLayout22.setLayoutParams(new LinearLayout.LayoutParams(Config1.width, Config1.height));

                // Item tiles, play-all buttons, the banner and the add-to-queue buttons all share
                // mOnPlusClickListener. Which item opens depends only on the tag galleryView sets
                // on the view that was clicked.
                leftItemLayout.setOnClickListener(mOnPlusClickListener);
                rightItemLayout.setOnClickListener(mOnPlusClickListener);
                rightItemLayout22.setOnClickListener(mOnPlusClickListener);

                // Only the three tiles and the banner get the touch listener. The play-all and
                // add-to-queue buttons have click handling only.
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

            } else if (viewTypeLayout.equalsIgnoreCase("2")) {


                // R.id.image and R.id.image1 are the two ids that the layout "2" switch in
                // mOnPlusClickListener recognises. Their click listeners are attached in
                // browseViewTwoTiles on each bind.
                img_browser = (ImageView) convertView.findViewById(R.id.image);

                img_browser1 = (ImageView) convertView.findViewById(R.id.image1);

                image_icon = (ImageView) convertView.findViewById(R.id.image_icon);
                image_icon1 = (ImageView) convertView.findViewById(R.id.image_icon1);

            } else if (viewTypeLayout.equalsIgnoreCase("3")) {


                // Layout "3" needs only the banner image, which singleView loads and resizes.
                banner_btn_id = (ImageView) convertView.findViewById(R.id.banner_btn_id);
                home_banner_layout1 = (LinearLayout) convertView.findViewById(R.id.home_banner_layout);


            } else if (viewTypeLayout.equalsIgnoreCase("5")) {


                // Layout "5" has three fixed slots. carouselBrowseView sizes them and attaches
                // their listeners on every bind.
                layout_relative1 = (RelativeLayout) convertView.findViewById(R.id.layout_relative1);
                layout_relative2 = (RelativeLayout) convertView.findViewById(R.id.layout_relative2);
                layout_relative3 = (RelativeLayout) convertView.findViewById(R.id.layout_relative3);
                imageview1 = (ImageView) convertView.findViewById(R.id.imageview1);
                imageview2 = (ImageView) convertView.findViewById(R.id.imageview2);
                imageview3 = (ImageView) convertView.findViewById(R.id.imageview3);


            } else if (viewTypeLayout.equalsIgnoreCase("6")) {


                // Layout "6" holds one item per row. main_rel is the click target whose tag the
                // layout "6" branch parses, and more_option opens the song options.
                main_rel = (LinearLayout) convertView.findViewById(R.id.main_rel);
                imageView = (ImageView) convertView.findViewById(R.id.image);
                txt_gallery = (TextView) convertView.findViewById(R.id.txt_title);
                txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                more_option = (ImageView) convertView.findViewById(R.id.more_option);
            } else if (viewTypeLayout.equalsIgnoreCase("7")) {


                // The id leftitem_id is cast to RelativeLayout in layout "1" and to LinearLayout
                // here, so each row file must declare the class that matches its cast.
                leftItemLayout0 = (LinearLayout) convertView.findViewById(R.id.leftitem_id);
                rightItemLayout1 = (LinearLayout) convertView.findViewById(R.id.rightitem_id);
                rightItemLayout2 = (LinearLayout) convertView.findViewById(R.id.rightitem_id2);
                cirleImageView = (CircleImageView) convertView.findViewById(R.id.circleimg);
                cirleImageView1 = (CircleImageView) convertView.findViewById(R.id.circleimg1);
                cirleImageView2 = (CircleImageView) convertView.findViewById(R.id.circleimg2);
                txt_artist = (TextView) convertView.findViewById(R.id.txt_artist);
                txt_artist1 = (TextView) convertView.findViewById(R.id.txt_artist1);
                txt_artist2 = (TextView) convertView.findViewById(R.id.txt_artist2);
            }


        }


    }

    /**
     * Fills three slots of one row from indices pos, pos + 1 and pos + 2. A missing index makes
     * its slot INVISIBLE, so the remaining slots keep their column positions. With 7 items, row 2
     * has pos 6: the left slot shows item 6 and both right slots are hidden.
     */
    public void galleryView(RecyclerView.ViewHolder holder, String imagePath, int pos, String defaultType) {
        try {
            int position = pos;
            Resources resources = mContext.getResources();
            String jsonString;
            // The size check guards each slot, so a short last row binds only the items that
            // exist.
            if (songArraylist.size() > position) {
                String itemTypeId = songArraylist.get(position).getString("itemTypeId");
                ((ViewHolder) holder).leftItemLayout.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).leftImage_playall.setVisibility(View.VISIBLE);


                ((ViewHolder) holder).leftImage_addtoqueue.setVisibility(View.GONE);

                ((ViewHolder) holder).leftImage_playall.setTag("1111111111" + position);
                String txt_name = songArraylist.get(position).getString("resourceTitle");
                ((ViewHolder) holder).txt_name1.setText(txt_name);
                // Radio items (itemTypeId "6") get the prefixed string tag and all others get the
                // plain Integer. mOnPlusClickListener reduces both forms to the same index.
                if (itemTypeId.equalsIgnoreCase("6")) {
                    ((ViewHolder) holder).leftItemLayout.setTag("1111111111" + position);
                } else {
                    ((ViewHolder) holder).leftItemLayout.setTag(position);
                }

                // If itemTypeId matches none of 1 to 6, defaultType keeps the value passed in,
                // which onBindViewHolder sets to "playlist". Tracks also lose their play-all
                // button, and every left add-to-queue button stays GONE.
                if (itemTypeId.equalsIgnoreCase("1")) {
                    defaultType = "album";
                } else if (itemTypeId.equalsIgnoreCase("2")) {
                    defaultType = "artist";
                } else if (itemTypeId.equalsIgnoreCase("3")) {
                    defaultType = "playlist";
                } else if (itemTypeId.equalsIgnoreCase("4")) {
                    defaultType = "genre";
                } else if (itemTypeId.equalsIgnoreCase("5")) {
                    defaultType = "track";
                    ((ViewHolder) holder).leftImage_playall.setVisibility(View.GONE);
                    ((ViewHolder) holder).leftImage_addtoqueue.setVisibility(View.GONE);

                } else if (itemTypeId.equalsIgnoreCase("6")) {
                    defaultType = "radio";
                    ((ViewHolder) holder).leftImage_addtoqueue.setVisibility(View.GONE);

                }
                // The icon name comes from Config1 and is resolved to a drawable id at run time.
                // getIdentifier returns 0 when no drawable of that name exists.
                jsonString = Config1.getByDefaultHomeImageIcons(itemTypeId);
                int id = mContext.getResources().getIdentifier(jsonString, "drawable", mContext.getPackageName());

                ((ViewHolder) holder).home_icon.setImageResource(id);
                ((ViewHolder) holder).txt_type1.setText(defaultType);
                ((ViewHolder) holder).leftImage.getLayoutParams().height = Config1.width;
                ((ViewHolder) holder).leftImage.getLayoutParams().width = Config1.width;
                ((ViewHolder) holder).leftImage_addtoqueue.setTag("3333333333" + position);
                // The type's default drawable is set first and then replaced once ImageLoader
                // loads resourceImageUrl into the same view. This keeps a recycled holder from
                // showing the previous item's picture in the meantime.
                try {
                    ((ViewHolder) holder).leftImage.setTag(songArraylist.get(position).getString("resourceImageUrl"));
                    String checkId = Config1.getByDefaultImage(defaultType);
                    int resId = resources.getIdentifier(checkId, "drawable", mContext.getPackageName());
                    ((ViewHolder) holder).leftImage.setImageResource(resId);
                    // imagePath is overwritten for each slot. The value passed in by
                    // onBindViewHolder is never used for loading.
                    imagePath = songArraylist.get(position).getString("resourceImageUrl");
                    ImageLoader.getInstance().displayImage(imagePath, ((ViewHolder) holder).leftImage);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ((ViewHolder) holder).leftItemLayout.setVisibility(View.INVISIBLE);
            }


            // Each increment moves to the next slot of the same row.
            position++;

            if (songArraylist.size() > position) {
                ((ViewHolder) holder).rightItemLayout.setVisibility(View.VISIBLE);


                ((ViewHolder) holder).rightImage_playall.setTag("1111111111" + position);
                String txt_name = songArraylist.get(position).getString("resourceTitle");
                ((ViewHolder) holder).txt_name2.setText(txt_name);
                String itemTypeId = songArraylist.get(position).getString("itemTypeId");

                if (itemTypeId.equalsIgnoreCase("6")) {
                    ((ViewHolder) holder).rightItemLayout.setTag("1111111111" + position);
                } else {
                    ((ViewHolder) holder).rightItemLayout.setTag(position);
                }

                // defaultType still holds the left slot's value at this point, so the explicit
                // else stops an unknown type from inheriting it and labels it "playlist".
                if (itemTypeId.equalsIgnoreCase("1")) {
                    defaultType = "album";
                } else if (itemTypeId.equalsIgnoreCase("2")) {
                    defaultType = "artist";
                } else if (itemTypeId.equalsIgnoreCase("3")) {
                    defaultType = "playlist";
                } else if (itemTypeId.equalsIgnoreCase("4")) {
                    defaultType = "genre";
                } else if (itemTypeId.equalsIgnoreCase("5")) {
                    defaultType = "track";
                } else if (itemTypeId.equalsIgnoreCase("6")) {
                    defaultType = "radio";
                } else {
                    defaultType = "playlist";
                }

                ((ViewHolder) holder).txt_type2.setText(defaultType);
                // Same icon lookup as the left slot, shown in home_icon1.
                jsonString = Config1.getByDefaultHomeImageIcons(itemTypeId);
                int id = mContext.getResources().getIdentifier(jsonString, "drawable", mContext.getPackageName());

                ((ViewHolder) holder).home_icon1.setImageResource(id);
                ((ViewHolder) holder).righttImage.getLayoutParams().height = Config1.width;
                ((ViewHolder) holder).righttImage.getLayoutParams().width = Config1.width;

                ((ViewHolder) holder).rightImage_addtoqueue.setTag("3333333333" + position);
                try {
                    String checkId = Config1.getByDefaultImage(defaultType);
                    int resId = resources.getIdentifier(checkId, "drawable", mContext.getPackageName());

                    ((ViewHolder) holder).righttImage.setImageResource(resId);

                    imagePath = songArraylist.get(position).getString("resourceImageUrl");
                    ImageLoader.getInstance().displayImage(imagePath, ((ViewHolder) holder).righttImage);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ((ViewHolder) holder).rightItemLayout.setVisibility(View.INVISIBLE);
            }

            position++;

            // The third slot sets rightItemLayout22's tag twice. The itemTypeId check below
            // decides which form remains.
            if (songArraylist.size() > position) {
                ((ViewHolder) holder).rightItemLayout22.setVisibility(View.VISIBLE);

                ((ViewHolder) holder).rightImage22_playall.setTag("1111111111" + position);
                ((ViewHolder) holder).rightItemLayout22.setTag(position);
                String txt_name = songArraylist.get(position).getString("resourceTitle");
                ((ViewHolder) holder).txt_name22.setText(txt_name);


                String itemTypeId = songArraylist.get(position).getString("itemTypeId");

                if (itemTypeId.equalsIgnoreCase("6")) {
                    ((ViewHolder) holder).rightItemLayout22.setTag("1111111111" + position);
                } else {
                    ((ViewHolder) holder).rightItemLayout22.setTag(position);
                }

                // The third slot uses its own table: "5" reads "banner", "10" reads "track", "12"
                // reads "radio", and "6" falls to "playlist". The same item can therefore carry a
                // different label depending on which column it lands in.
                if (itemTypeId.equalsIgnoreCase("1")) {
                    defaultType = "album";
                } else if (itemTypeId.equalsIgnoreCase("2")) {
                    defaultType = "artist";
                } else if (itemTypeId.equalsIgnoreCase("3")) {
                    defaultType = "playlist";
                } else if (itemTypeId.equalsIgnoreCase("4")) {
                    defaultType = "genre";
                } else if (itemTypeId.equalsIgnoreCase("5")) {
                    defaultType = "banner";
                } else if (itemTypeId.equalsIgnoreCase("12")) {
                    defaultType = "radio";
                } else if (itemTypeId.equalsIgnoreCase("10")) {
                    defaultType = "track";
                } else {
                    defaultType = "playlist";
                }

                ((ViewHolder) holder).txt_type22.setText(defaultType);

                ((ViewHolder) holder).righttImage22.getLayoutParams().height = Config1.width;
                ((ViewHolder) holder).righttImage22.getLayoutParams().width = Config1.width;

                try {
                    String checkId = Config1.getByDefaultImage(defaultType);
                    int resId = resources.getIdentifier(checkId, "drawable", mContext.getPackageName());

                    ((ViewHolder) holder).righttImage22.setImageResource(resId);

                    imagePath = songArraylist.get(position).getString("resourceImageUrl");
                    ImageLoader.getInstance().displayImage(imagePath, ((ViewHolder) holder).righttImage22);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ((ViewHolder) holder).rightItemLayout22.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // A JSONException that escapes the inner catches, for example a missing resourceTitle
            // or itemTypeId, ends binding for the rest of the row. The later slots then keep
            // whatever the recycled holder showed before.
            e.getMessage();
        }
    }

    /**
     * Same three-slot scheme as galleryView, using Config1.width_genre squares and width_genre by
     * height_genre containers, without title or type text. Click and touch listeners are attached
     * to all three containers on every bind, including hidden ones.
     */
    public void carouselBrowseView(RecyclerView.ViewHolder holder, String imagePath, int pos, String defaultType) {
        try {
            int position = pos;
            Resources resources = mContext.getResources();
            String jsonString;
            if (songArraylist.size() > position) {
                String itemTypeId = songArraylist.get(position).getString("itemTypeId");
                ((ViewHolder) holder).layout_relative1.setVisibility(View.VISIBLE);
                String bannerTitle = songArraylist.get(position).getString("resourceTitle");

                // Radio items get the ten-character prefixed tag and the others get the Integer
                // index, matching what mOnPlusClickListener strips.
                if (itemTypeId.equalsIgnoreCase("6")) {
                    ((ViewHolder) holder).layout_relative1.setTag("1111111111" + position);
                } else {
                    ((ViewHolder) holder).layout_relative1.setTag(position);
                }

                if (itemTypeId.equalsIgnoreCase("1")) {
                    defaultType = "album";
                } else if (itemTypeId.equalsIgnoreCase("2")) {
                    defaultType = "artist";
                } else if (itemTypeId.equalsIgnoreCase("3")) {
                    defaultType = "playlist";
                } else if (itemTypeId.equalsIgnoreCase("4")) {
                    defaultType = "genre";
                } else if (itemTypeId.equalsIgnoreCase("5")) {
                    defaultType = "track";
                } else if (itemTypeId.equalsIgnoreCase("6")) {
                    defaultType = "radio";
                }

                ((ViewHolder) holder).imageview1.getLayoutParams().height = Config1.width_genre;
                ((ViewHolder) holder).imageview1.getLayoutParams().width = Config1.width_genre;
                ((ViewHolder) holder).layout_relative1.setLayoutParams(new LinearLayout.LayoutParams(Config1.width_genre, Config1.height_genre));


                // The default drawable goes in before the remote load, just as in galleryView.
                try {
                    ((ViewHolder) holder).imageview1.setTag(songArraylist.get(position).getString("resourceImageUrl"));
                    String checkId = Config1.getByDefaultImage(defaultType);
                    int resId = resources.getIdentifier(checkId, "drawable", mContext.getPackageName());

                    ((ViewHolder) holder).imageview1.setImageResource(resId);

                    imagePath = songArraylist.get(position).getString("resourceImageUrl");

                    ImageLoader.getInstance().displayImage(imagePath, ((ViewHolder) holder).imageview1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ((ViewHolder) holder).layout_relative1.setVisibility(View.INVISIBLE);
            }


            // Moves to the middle slot. Its type table ends with an explicit "playlist" else
            // because defaultType still carries the first slot's value.
            position++;

            if (songArraylist.size() > position) {
                ((ViewHolder) holder).layout_relative2.setVisibility(View.VISIBLE);

                String itemTypeId = songArraylist.get(position).getString("itemTypeId");

                if (itemTypeId.equalsIgnoreCase("6")) {
                    ((ViewHolder) holder).layout_relative2.setTag("1111111111" + position);
                } else {
                    ((ViewHolder) holder).layout_relative2.setTag(position);
                }


                if (itemTypeId.equalsIgnoreCase("1")) {
                    defaultType = "album";
                } else if (itemTypeId.equalsIgnoreCase("2")) {
                    defaultType = "artist";
                } else if (itemTypeId.equalsIgnoreCase("3")) {
                    defaultType = "playlist";
                } else if (itemTypeId.equalsIgnoreCase("4")) {
                    defaultType = "genre";
                } else if (itemTypeId.equalsIgnoreCase("5")) {
                    defaultType = "track";
                } else if (itemTypeId.equalsIgnoreCase("6")) {
                    defaultType = "radio";
                } else {
                    defaultType = "playlist";
                }

                jsonString = Config1.getByDefaultHomeImageIcons(itemTypeId);
                int id = mContext.getResources().getIdentifier(jsonString, "drawable", mContext.getPackageName());
                ((ViewHolder) holder).imageview2.getLayoutParams().height = Config1.width_genre;
                ((ViewHolder) holder).imageview2.getLayoutParams().width = Config1.width_genre;
                ((ViewHolder) holder).layout_relative2.setLayoutParams(new LinearLayout.LayoutParams(Config1.width_genre, Config1.height_genre));
                try {
                    String checkId = Config1.getByDefaultImage(defaultType);
                    int resId = resources.getIdentifier(checkId, "drawable", mContext.getPackageName());

                    ((ViewHolder) holder).imageview2.setImageResource(resId);

                    imagePath = songArraylist.get(position).getString("resourceImageUrl");
                    ImageLoader.getInstance().displayImage(imagePath, ((ViewHolder) holder).imageview2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ((ViewHolder) holder).layout_relative2.setVisibility(View.INVISIBLE);
            }

            position++;

            if (songArraylist.size() > position) {
                ((ViewHolder) holder).layout_relative3.setVisibility(View.VISIBLE);

                String itemTypeId = songArraylist.get(position).getString("itemTypeId");

                if (itemTypeId.equalsIgnoreCase("6")) {
                    ((ViewHolder) holder).layout_relative3.setTag("1111111111" + position);
                } else {
                    ((ViewHolder) holder).layout_relative3.setTag(position);
                }

                if (itemTypeId.equalsIgnoreCase("1")) {
                    defaultType = "album";
                } else if (itemTypeId.equalsIgnoreCase("2")) {
                    defaultType = "artist";
                } else if (itemTypeId.equalsIgnoreCase("3")) {
                    defaultType = "playlist";
                } else if (itemTypeId.equalsIgnoreCase("4")) {
                    defaultType = "genre";
                } else if (itemTypeId.equalsIgnoreCase("5")) {
                    defaultType = "track";
                } else if (itemTypeId.equalsIgnoreCase("6")) {
                    defaultType = "radio";
                } else {
                    defaultType = "playlist";
                }


                ((ViewHolder) holder).layout_relative3.setLayoutParams(new LinearLayout.LayoutParams(Config1.width_genre, Config1.height_genre));
                ((ViewHolder) holder).imageview3.getLayoutParams().height = Config1.width_genre;
                ((ViewHolder) holder).imageview3.getLayoutParams().width = Config1.width_genre;


                try {
                    String checkId = Config1.getByDefaultImage(defaultType);
                    int resId = resources.getIdentifier(checkId, "drawable", mContext.getPackageName());

                    ((ViewHolder) holder).imageview3.setImageResource(resId);

                    imagePath = songArraylist.get(position).getString("resourceImageUrl");
                    ImageLoader.getInstance().displayImage(imagePath, ((ViewHolder) holder).imageview3);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ((ViewHolder) holder).layout_relative3.setVisibility(View.INVISIBLE);
            }
            ((ViewHolder) holder).layout_relative1.setOnClickListener(mOnPlusClickListener);
            ((ViewHolder) holder).layout_relative2.setOnClickListener(mOnPlusClickListener);
            ((ViewHolder) holder).layout_relative3.setOnClickListener(mOnPlusClickListener);


            ((ViewHolder) holder).layout_relative1.setOnTouchListener(mChangeAlphaListener);
            ((ViewHolder) holder).layout_relative2.setOnTouchListener(mChangeAlphaListener);
            ((ViewHolder) holder).layout_relative3.setOnTouchListener(mChangeAlphaListener);
        } catch (Exception e) {
            // Any exception escaping the inner catches skips the remaining slots and the listener
            // setup, so the containers keep the listeners attached in an earlier bind.
            e.getMessage();
        }
    }

    /**
     * This shows one banner image per position. It is reached through onBindViewHolder, and
     * getItemCount reports one row per item for layout "3".
     */
    private void singleView(RecyclerView.ViewHolder holder, int position) {
        // Uses the row position directly as the list index, because getItemCount reports one row
        // per item for this layout.
        try {


            // Only the width is set from Config1.single_width. The height stays as the row layout
            // defines it.
            ImageLoader.getInstance().displayImage(songArraylist.get(position).getString("resourceImageUrl"), ((ViewHolder) holder).banner_btn_id);
            ((ViewHolder) holder).banner_btn_id.getLayoutParams().width = Config1.single_width;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void browseViewTwoTiles(RecyclerView.ViewHolder holder, int position) {
        try {
            // With 5 items, row 2 reads item 4, finds no item 5, and hides the second tile.
            int pos = 2; // for column

            // In the two-tile layout, each row shows items position*2 and position*2+1. When the
            // second item is missing, its tile is hidden. Any other failure is caught by the empty
            // catch below, so the rest of that row is left unbound.
            String itemTypeId = songArraylist.get(position * pos).getString("itemTypeId");
            boolean hasSecond = songArraylist.size() > (position * pos) + 1;
            ((ViewHolder) holder).img_browser1.setVisibility(hasSecond ? View.VISIBLE : View.INVISIBLE);

            // When the second item is missing, the first item's type stands in so the drawable
            // lookups below still get a value. The tile stays INVISIBLE, so that value is never
            // seen.
            String itemTypeId1 = hasSecond ? songArraylist.get((position * pos) + 1).getString("itemTypeId") : itemTypeId;

            // The default tile picture is named by Config1 from the item type and resolved to a
            // drawable id, which is 0 when no drawable of that name exists.
            String checkId = Config1.getByDefaultImageID(itemTypeId);
            int resId = mContext.getResources().getIdentifier(checkId, "drawable", mContext.getPackageName());
            ((ViewHolder) holder).img_browser.setImageResource(resId);

            String checkId1 = Config1.getByDefaultImageID(itemTypeId1);
            int resId1 = mContext.getResources().getIdentifier(checkId1, "drawable", mContext.getPackageName());
            ((ViewHolder) holder).img_browser1.setImageResource(resId1);

            String jsonString = Config1.getByDefaultBrowserImageIcons(itemTypeId);
            int id = mContext.getResources().getIdentifier(jsonString, "drawable", mContext.getPackageName());
            ((ViewHolder) holder).image_icon.setImageResource(id);

            String jsonString1 = Config1.getByDefaultBrowserImageIcons(itemTypeId1);
            int id1 = mContext.getResources().getIdentifier(jsonString1, "drawable", mContext.getPackageName());
            ((ViewHolder) holder).image_icon1.setImageResource(id1);


            ((ViewHolder) holder).img_browser.getLayoutParams().height = Config1.width_twocolumn;
            ((ViewHolder) holder).img_browser.getLayoutParams().width = Config1.width_twocolumn;


            ((ViewHolder) holder).img_browser1.getLayoutParams().width = Config1.width_twocolumn;

            ((ViewHolder) holder).img_browser1.getLayoutParams().height = Config1.width_twocolumn;

            // The remote picture replaces the default drawable once loaded. The second tile loads
            // only when it exists.
            ImageLoader.getInstance().displayImage(songArraylist.get((position * pos)).getString("resourceImageUrl"), ((ViewHolder) holder).img_browser);

            if (hasSecond) {
                ImageLoader.getInstance().displayImage(songArraylist.get((position * pos) + 1).getString("resourceImageUrl"), ((ViewHolder) holder).img_browser1);
            }
            ((ViewHolder) holder).img_browser.setTag(String.valueOf(position * pos));
            ((ViewHolder) holder).img_browser1.setTag(String.valueOf((position * pos) + 1));


            // The tile tags are the index strings that the layout "2" branch of
            // mOnPlusClickListener parses. Both type icons are made visible only when the first
            // item's type is 7 to 12. Otherwise their visibility stays as the layout or an earlier
            // bind left it, and the second icon follows the first item's type, not its own.
            if (itemTypeId.equals("7") || itemTypeId.equals("8") || itemTypeId.equals("9") || itemTypeId.equals("10") || itemTypeId.equals("11") || itemTypeId.equals("12")) {
                ((ViewHolder) holder).image_icon.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).image_icon1.setVisibility(hasSecond ? View.VISIBLE : View.INVISIBLE);
            }


            ((ViewHolder) holder).img_browser.setOnClickListener(mOnPlusClickListener);
            ((ViewHolder) holder).img_browser1.setOnClickListener(mOnPlusClickListener);
        } catch (Exception e) {
        }
    }

    /**
     * Binds one track per row, so position is the list index. Any failure, including a missing
     * key, leaves the row as it was and is swallowed by the empty catch.
     */
    private void hotTracksView(RecyclerView.ViewHolder holder, int position) {
        try {
            // getJSONObject throws JSONException when the index is out of range or the value is
            // not an object.
            JSONArray temp = new JSONArray(songArraylist);
            JSONObject hotTracksJsonObject = temp.getJSONObject(position);
            // The constructor does not assign search. The keys image, title and artist are read
            // only when a caller sets the public field; otherwise the resource keys in the else
            // branch apply.
            if (search != null) {
                ImageLoader.getInstance().displayImage(hotTracksJsonObject.getString("image"), ((ViewHolder) holder).imageView);
                ((ViewHolder) holder).txt_gallery.setText(hotTracksJsonObject.getString("title"));
                ((ViewHolder) holder).txt_subtitle.setText(hotTracksJsonObject.getString("artist"));

            } else {
                // The type is first mapped through getMenuItemTypeId before the default drawable
                // is chosen, unlike the grid layouts, which pass the raw itemTypeId.
                String itemTypeId = hotTracksJsonObject.getString("itemTypeId");

                String jsonString1 = Config1.getMenuItemTypeId(itemTypeId);

                String checkId = Config1.getByDefaultImageID(jsonString1);
                int resId = mContext.getResources().getIdentifier(checkId, "drawable", mContext.getPackageName());

                ((ViewHolder) holder).imageView.setImageResource(resId);

                // The remote picture replaces the default drawable once loaded. main_rel's tag is
                // the index string that the layout "6" click branch parses before playing the
                // item.
                ImageLoader.getInstance().displayImage(hotTracksJsonObject.getString("resourceImageUrl"), ((ViewHolder) holder).imageView);
                ((ViewHolder) holder).txt_gallery.setText(hotTracksJsonObject.getString("resourceTitle"));
                ((ViewHolder) holder).txt_subtitle.setText(hotTracksJsonObject.getString("artistName"));
                ((ViewHolder) holder).main_rel.setTag(String.valueOf(position));
                ((ViewHolder) holder).main_rel.setOnClickListener(mOnPlusClickListener);

                ((ViewHolder) holder).more_option.setOnClickListener(new View.OnClickListener() {
                    // The listener captures temp, position and itemTypeId from this bind. It casts
                    // mContext to Activity, so a context that is not an Activity throws, and the
                    // catch drops the tap.
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject object = temp.getJSONObject(position);
                            Config1.openSongOption(mContext, (Activity) mContext, object, false, false, false, isFav, false, true, true, search, itemTypeId);
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                });
            }

        } catch (Exception e) {
        }

    }

    private void similarArtistView(RecyclerView.ViewHolder holder, int position) {
        // Each circle first gets new params of circle_width by circle_height, and then its height
        // is overwritten with circle_width, so all three end up square.
        try {
            ((ViewHolder) holder).cirleImageView.setLayoutParams(new LinearLayout.LayoutParams(Config1.circle_width, Config1.circle_height));
            ((ViewHolder) holder).cirleImageView.getLayoutParams().height = Config1.circle_width;
            ((ViewHolder) holder).cirleImageView.getLayoutParams().width = Config1.circle_width;

            ((ViewHolder) holder).cirleImageView1.setLayoutParams(new LinearLayout.LayoutParams(Config1.circle_width, Config1.circle_height));
            ((ViewHolder) holder).cirleImageView1.getLayoutParams().height = Config1.circle_width;
            ((ViewHolder) holder).cirleImageView1.getLayoutParams().width = Config1.circle_width;

            ((ViewHolder) holder).cirleImageView2.setLayoutParams(new LinearLayout.LayoutParams(Config1.circle_width, Config1.circle_height));
            ((ViewHolder) holder).cirleImageView2.getLayoutParams().height = Config1.circle_width;
            ((ViewHolder) holder).cirleImageView2.getLayoutParams().width = Config1.circle_width;


            ((ViewHolder) holder).leftItemLayout0.setOnTouchListener(mChangeAlphaListener);
            ((ViewHolder) holder).rightItemLayout1.setOnTouchListener(mChangeAlphaListener);
            ((ViewHolder) holder).rightItemLayout2.setOnTouchListener(mChangeAlphaListener);

            ((ViewHolder) holder).leftItemLayout0.setOnClickListener(mOnPlusClickListener);
            ((ViewHolder) holder).rightItemLayout1.setOnClickListener(mOnPlusClickListener);
            ((ViewHolder) holder).rightItemLayout2.setOnClickListener(mOnPlusClickListener);


            // The row position becomes the first artist index. With colCount 3, row 1 covers items
            // 3, 4 and 5.
            int pos = colCount * position;


            JSONArray temp = new JSONArray(songArraylist);
            // A missing slot turns INVISIBLE so the artists that remain keep their columns. Each
            // tag is an index string read by the last branch of mOnPlusClickListener, which then
            // needs itemTypeId and screenType on the item.
            if (songArraylist.size() > pos) {
                ((ViewHolder) holder).leftItemLayout0.setVisibility(View.VISIBLE);
                JSONObject contents1 = temp.getJSONObject(pos);
                String strArtistName = contents1.getString("resourceTitle");
                String imagePath = contents1.getString("resourceImageUrl");

                ((ViewHolder) holder).leftItemLayout0.setTag(String.valueOf(pos));
                ((ViewHolder) holder).txt_artist.setText(strArtistName);
                ImageLoader.getInstance().displayImage(imagePath, ((ViewHolder) holder).cirleImageView);
            } else {
                ((ViewHolder) holder).leftItemLayout0.setVisibility(View.INVISIBLE);
            }
            // The middle slot is bound only when at least pos + 2 items exist. For example, 5
            // items on row 1 show items 3 and 4 and hide the third slot.
            if (songArraylist.size() > pos + 1) {
                ((ViewHolder) holder).rightItemLayout1.setVisibility(View.VISIBLE);
                JSONObject contents2 = temp.getJSONObject(pos + 1);
                String strArtistName2 = contents2.getString("resourceTitle");
                String imagePath2 = contents2.getString("resourceImageUrl");
                ((ViewHolder) holder).txt_artist1.setText(strArtistName2);
                ImageLoader.getInstance().displayImage(imagePath2, ((ViewHolder) holder).cirleImageView1);
                ((ViewHolder) holder).rightItemLayout1.setTag(String.valueOf(pos + 1));
            } else {
                ((ViewHolder) holder).rightItemLayout1.setVisibility(View.INVISIBLE);
            }
            if (songArraylist.size() > pos + 2) {
                ((ViewHolder) holder).rightItemLayout2.setVisibility(View.VISIBLE);
                JSONObject contents3 = temp.getJSONObject(pos + 2);
                String strArtistName2 = contents3.getString("resourceTitle");
                String imagePath2 = contents3.getString("resourceImageUrl");
                ((ViewHolder) holder).txt_artist2.setText(strArtistName2);
                ((ViewHolder) holder).rightItemLayout2.setTag(String.valueOf(pos + 2));
                ImageLoader.getInstance().displayImage(imagePath2, ((ViewHolder) holder).cirleImageView2);
            } else {
                ((ViewHolder) holder).rightItemLayout2.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException ex) {
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a confirmation alert with the network title and message strings. Its button handler
     * calls release on the same AlertBoxUtil instance, which is final so the anonymous listener
     * can reach it.
     */
    public void noNetworkConnection() {
        final AlertBoxUtil alertBoxObj = new AlertBoxUtil();

        alertBoxObj.confirmationAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertBoxObj.release();
            }
        });
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getMargin() {
        int margin;
        // Scaling by 100 and truncating to int turns density values into exact switch cases. If
        // Config1.ppi is 1.5 the key is 150 and the margin is 3, while 0.75 gives 75 and margin 1.
        // A value such as 2.625 truncates to 262 and falls to the default 0.
        int ppi = (int) (Config1.ppi * 100);
        switch (ppi) {
            case 400:
                margin = 6;
                break;
            case 300:
                margin = 5;
                break;
            case 200:
                margin = 4;
                break;
            case 150:
                margin = 3;
                break;
            case 100:
                margin = 2;
                break;
            case 75:
                margin = 1;
                break;
            default:
                margin = 0;
                break;
        }
        return margin;

    }
    public void changeFragment(Fragment fragment, Boolean addBackStack) {
        // mContext must be a FragmentActivity, or this cast throws ClassCastException before any
        // transaction starts.
        FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        FragmentTransaction tx = fragmentManager.beginTransaction();
        // addBackStack is unboxed, so passing null throws NullPointerException. With true, the
        // transaction is recorded under a null name, so Back undoes the replace.
        if (addBackStack) {
            tx.addToBackStack(null);
        }
        // Replaces whatever fragment currently sits in the R.id.fragmentLeft container.
        tx.replace(R.id.fragmentLeft, fragment);
        // commit only schedules the transaction on the main thread, so the new fragment is not yet
        // attached when the next line runs.
        tx.commit();
        // Config1.isback is set to true after every call, whether or not the transaction was added
        // to the back stack.
        Config1.isback=true;
    }

}
