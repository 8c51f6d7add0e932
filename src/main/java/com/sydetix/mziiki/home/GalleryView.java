/*
 * Builds one horizontally scrolling gallery row from a container JSON object, using GalleryAdapter
 * for the items. getCustomView sets the list height from Config1 and reads the container fields
 * into instance state. It then attaches arrow hints that follow scrolling, an item click forwarded
 * to Config1.homeClickListener, and a header click that opens the see-all screen through
 * Config1.containerSeeAllListener when the header arrow is visible. The changeFragment helpers and
 * noNetworkConnection act on the left fragment container and the network alert, as in
 * CarouselBrowserView.
 */
package com.sydetix.mziiki.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.adapter.GalleryAdapter;
import com.sydetix.mziiki.interfaces.OnItemClickListener;
import com.sydetix.mziiki.util.AlertBoxUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryView extends View {
    /**
     * Must be a FragmentActivity, since both changeFragment overloads cast it to one.
     */
    public Context context;
    public SharedPreferences prefs;
    /**
     * Shared by every row built with this instance, and read by the listeners when tapped. Since
     * every key is optional here, a missing key keeps the earlier value, which starts as "0" or
     * empty.
     */
    public String parentContainerId = "0", selectedId = "0", genreId = "0";
    public String containerId = "", containerTitle = "", containerSeeAll = "", containerItemListTypeId = "", itemTypeId = "";
    public int overallXScroll = 0;
    public Bundle bundle;
    public JSONArray cdata;


    public GalleryView(Context c) {
        super(c);
        context = c;
        prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    /**
     * Replaces the left fragment container's content with f and adds a back-stack entry so Back
     * returns to the previous fragment.
     */
    public void changeFragment(Fragment f) {
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentLeft, f);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * pos is not read. The item click passes the containerid parameter, while the header click
     * reads the containerId field, which a later call on this instance can overwrite.
     */
    public View getCustomView(int pos, JSONObject jsonObject, final String containerid, final boolean isFav, Bundle b) {
        containerId = containerid;
        bundle = b;
        View block_view = LayoutInflater.from(context).inflate(R.layout.row_carousel_view, null, false);

        final RecyclerView _recycler_View = (RecyclerView) block_view.findViewById(R.id.gridView1);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        _recycler_View.setLayoutManager(mLayoutManager);
        _recycler_View.setItemAnimator(new DefaultItemAnimator());
        final RelativeLayout rel_labelview = (RelativeLayout) block_view.findViewById(R.id.rel_labelview);
        TextView text_label = (TextView) block_view.findViewById(R.id.txt_lebel);
        final ImageView arrow = (ImageView) block_view.findViewById(R.id.arrow);

        /*Horizontal List View Set RecyclerView Height */
        _recycler_View.getLayoutParams().height = Config1.height__carousel;

        try {
            // Unlike CarouselBrowserView, each key in this block is checked with has, so none of
            // them is required. Only containerItemList below is required, and if it is missing the
            // row has no adapter.
            if (jsonObject.has("containerItemListTypeId"))
                containerItemListTypeId = jsonObject.getString("containerItemListTypeId");
            if (jsonObject.has("containerTitle"))
                containerTitle = jsonObject.getString("containerTitle");
            if (jsonObject.has("containerSeeAll"))
                containerSeeAll = jsonObject.getString("containerSeeAll");
            if (jsonObject.has("itemTypeId"))
                itemTypeId = jsonObject.getString("itemTypeId");

            if (jsonObject.has("parentContainerId"))
                parentContainerId = jsonObject.getString("parentContainerId");
            if (jsonObject.has("selectedId"))
                selectedId = jsonObject.getString("selectedId");
            if (jsonObject.has("genreId"))
                genreId = jsonObject.getString("genreId");

            if (!containerTitle.equalsIgnoreCase("")) {
                text_label.setText(containerTitle);
            } else {
                text_label.setVisibility(View.GONE);
            }

            // For example, see-all "2" shows the arrow and makes the header clickable. See-all "0"
            // hides the arrow, and with an empty title it also hides the whole header.
            if (containerSeeAll.equalsIgnoreCase("1") || containerSeeAll.equalsIgnoreCase("2")) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
            }

            // Header Label View Layout Visible false
            if (containerSeeAll.equalsIgnoreCase("0") && containerTitle.equalsIgnoreCase("")) {
                rel_labelview.setVisibility(View.GONE);
            }

            cdata = jsonObject.getJSONArray("containerItemList");
            Log.d("cdata--->", "" + cdata);
            final ImageView img_arrow = (ImageView) block_view.findViewById(R.id.img_arrow);

            // More than three items shows the right-hand hint before the user scrolls.
            if (cdata.length() > 3) {
                img_arrow.setVisibility(View.VISIBLE);
            }
            GalleryAdapter _adapter = new GalleryAdapter(context, cdata);
            _recycler_View.setAdapter(_adapter);
            final ImageView leftimg_arrow = (ImageView) block_view.findViewById(R.id.left_img_arrow);

            _recycler_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // This is the total item count. With 5 items, first 1 and last 4 show the left
                    // arrow and hide the right one, and the final check is skipped because first
                    // is not above 1.
                    int visibleItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

                    if (firstVisibleItemPosition == 0) {
                        leftimg_arrow.setVisibility(View.GONE);
                        Log.e("first", "first");
                    } else {
                        leftimg_arrow.setVisibility(View.VISIBLE);

                    }
                    if (lastVisibleItemPosition == (visibleItemCount - 1)) {
                        img_arrow.setVisibility(View.GONE);
                        Log.e("last", "Last");
                    } else {
                        img_arrow.setVisibility(View.VISIBLE);
                    }
                    if (firstVisibleItemPosition > 1 && lastVisibleItemPosition < visibleItemCount - 1) {
                        img_arrow.setVisibility(View.VISIBLE);
                        leftimg_arrow.setVisibility(View.VISIBLE);
                    }
                }
            });

            _adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(JSONArray adapter, int position) {
                    try {

                        // Reads the cdata field at click time. A missing itemTypeId or screenType
                        // is swallowed, so no navigation happens.
                        String itemTypeId = cdata.getJSONObject(position).getString("itemTypeId");
                        String screenType = cdata.getJSONObject(position).getString("screenType");
                        String menuItemTypeId = Config1.getMenuItemTypeId(itemTypeId);

                        Config1.homeClickListener(context, containerTitle, screenType, containerid, "0", containerItemListTypeId, cdata, position, itemTypeId, menuItemTypeId, parentContainerId, "0", true, null, bundle);

                    } catch (JSONException e) {
                        e.getMessage();
                    }

                }
            });

        } catch (Exception ex) {
            ex.getMessage();
        }

        rel_labelview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View block_view) {
                // The arrow's visibility acts as the see-all gate, so the header only navigates
                // for see-all codes 1 and 2.
                if (arrow.getVisibility() == View.VISIBLE) {

                    Config1.containerSeeAllListener(context, containerTitle, containerSeeAll, containerItemListTypeId, containerId, "0", itemTypeId, selectedId, parentContainerId, genreId, true, isFav, bundle);
                }
            }
        });

        return block_view;
    }

    /**
     * Shows a confirmation dialog with the network title and message; its button only releases the
     * alert.
     */
    public void noNetworkConnection() {
        AlertBoxUtil alertBoxObj = new AlertBoxUtil();
        alertBoxObj.confirmationAlert(context,
                context.getResources().getString(R.string.network_title),
                context.getResources().getString(R.string.network_message),
                new View.OnClickListener() {
                    public void onClick(View v) {
                        alertBoxObj.release();
                    }
                });
    }

    /**
     * The back-stack entry is optional here, and Config1.isback is set to true after commit.
     * Passing null for addToStack throws on unboxing.
     */
    public void changeFragment(Fragment f, Boolean addToStack) {

        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager()
                .beginTransaction();
        if (addToStack)
            transaction.addToBackStack(null);
        transaction.replace(R.id.fragmentLeft, f);
        transaction.commit();
        Config1.isback = true;
    }
}
