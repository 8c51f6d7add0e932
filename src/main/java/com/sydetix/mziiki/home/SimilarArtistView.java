/*
 * Builds one horizontally scrolling row of artist circles from a container JSON object and routes
 * its taps to shared Config1 handlers. getCustomView first stores the container id and bundle and
 * reads the container settings into fields. It then sets the visibility of the title, the see-all
 * arrow and the label bar from those fields, and gives containerItemList to a SimilarArtistitems
 * adapter. Item taps and label-bar taps both pass these stored fields on to Config1, so
 * getCustomView must run before either listener fires.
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.interfaces.OnItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimilarArtistView {
    public Context context;

    public JSONArray cdata;



    /**
     * This class never assigns it, so it stays null unless a caller sets it.
     */
    public SharedPreferences prefs;

    public SimilarArtistView(Context con) {
        this.context = con;

    }

    /**
     * These start at "0" and change only when the JSON has the matching key; values read by an
     * earlier call on the same instance carry over.
     */
    public String parentContainerId = "0";
    public String selectedId = "0";
    public String genreId = "0";
    public String containerId = "";
    public String containerTitle = "";

    public String containerSeeAll = "";
    public String containerItemListTypeId = "";
    public String itemTypeId = "";
    public Bundle bundle;


    public View getCustomView(int position, JSONObject jsonObject, String id, boolean isPermitUser, Bundle bundle) {
        // The id and bundle are kept in fields because both listeners below read them when tapped.
        this.containerId = id;
        this.bundle = bundle;

        View v = LayoutInflater.from(context).inflate(R.layout.row_similar_artist_view, null, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.gridView1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Row height is fixed from Config1.circle_height, the same height the adapter gives each
        // item.
        recyclerView.getLayoutParams().height = Config1.circle_height;


        RelativeLayout rel_labelview = (RelativeLayout) v.findViewById(R.id.rel_labelview);
        final TextView txt_lebel = (TextView) v.findViewById(R.id.txt_lebel);
        final ImageView arrow = (ImageView) v.findViewById(R.id.arrow);

        try {
            // These four keys are required; if any is missing, getString throws, everything after
            // it in the block is skipped, and the row comes back without an adapter.
            containerTitle = jsonObject.getString("containerTitle");

            containerSeeAll = jsonObject.getString("containerSeeAll");
            containerItemListTypeId = jsonObject.getString("containerItemListTypeId");
            itemTypeId = jsonObject.getString("itemTypeId");

            if (jsonObject.has("parentContainerId"))
                parentContainerId = jsonObject.getString("parentContainerId");

            if (jsonObject.has("selectedId"))
                selectedId = jsonObject.getString("selectedId");
            if (jsonObject.has("genreId"))
                genreId = jsonObject.getString("genreId");


            if (!containerTitle.equalsIgnoreCase(""))
                txt_lebel.setText(containerTitle);
            else
                txt_lebel.setVisibility(View.GONE);


            if (containerSeeAll.equalsIgnoreCase("1") || containerSeeAll.equalsIgnoreCase("2"))
                arrow.setVisibility(View.VISIBLE);
            else
                arrow.setVisibility(View.GONE);

            // The label bar is hidden only when see-all is "0" and there is no title.
            if (containerSeeAll.equalsIgnoreCase("0") && containerTitle.equalsIgnoreCase(""))
                rel_labelview.setVisibility(View.GONE);


            cdata = jsonObject.getJSONArray("containerItemList");
            Log.d("cdata--->", cdata + "");

            ImageView img_arrow = (ImageView) v.findViewById(R.id.img_arrow);
            // The right arrow starts visible only for more than three items; scrolling then
            // controls it.
            if (cdata.length() > 3) {
                img_arrow.setVisibility(View.VISIBLE);
            }


            SimilarArtistitems songAdapter = new SimilarArtistitems(context, cdata);
            recyclerView.setAdapter(songAdapter);

            ImageView left_img_arrow = (ImageView) v.findViewById(R.id.left_img_arrow);

            // Show the scroll arrows depending on which end of the list is visible
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Example with 8 items: first 2 and last 5 shows both arrows; first 0 and last
                    // 3 hides the left arrow and shows the right one.
                    int totalItem = mLayoutManager.getItemCount();
                    int firstItem = mLayoutManager.findFirstVisibleItemPosition();
                    int lastItem = mLayoutManager.findLastVisibleItemPosition();

                    if (firstItem == 0) {
                        left_img_arrow.setVisibility(View.GONE);
                        Log.e("first", "first");
                    } else {
                        left_img_arrow.setVisibility(View.VISIBLE);
                    }

                    if (lastItem == totalItem - 1) {
                        img_arrow.setVisibility(View.GONE);
                        Log.e("last", "Last");
                    } else {
                        img_arrow.setVisibility(View.VISIBLE);
                    }

                    if (firstItem > 1 && lastItem < totalItem - 1) {
                        img_arrow.setVisibility(View.VISIBLE);
                        left_img_arrow.setVisibility(View.VISIBLE);
                    }
                }
            });

            songAdapter.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(JSONArray jsonArray, final int position) {

                    try {
                        // Reads the cdata field at tap time rather than the jsonArray argument;
                        // both are the same array unless getCustomView runs again on this instance
                        // and replaces cdata.
                        String itemTypeId = cdata.getJSONObject(position).getString("itemTypeId");

                        String screenTypeId = cdata.getJSONObject(position).getString("screenType");


                        // Each item carries its own itemTypeId and screenType; the menu type
                        // derived from itemTypeId is passed to the shared click handler along with
                        // the container fields.
                        String menuItemTypeId = Config1.getMenuItemTypeId(itemTypeId);

                        Config1.homeClickListener(context, containerTitle, screenTypeId, containerId, "o", containerItemListTypeId, cdata, position, itemTypeId, menuItemTypeId, parentContainerId, "0", true, null, SimilarArtistView.this.bundle);


                    } catch (JSONException e) {
                        e.getMessage();
                    }

                }
            });

        } catch (Exception e) {
            e.getMessage();
        }


        rel_labelview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigates only when the arrow was made visible, which means see-all modes "1"
                // and "2"; every stored container field, plus isPermitUser and the bundle, goes to
                // Config1.containerSeeAllListener.
                if (arrow.getVisibility() == View.VISIBLE) {

                    Config1.containerSeeAllListener(context, containerTitle, containerSeeAll, containerItemListTypeId, containerId, "0", itemTypeId, selectedId, parentContainerId, genreId, true, isPermitUser, SimilarArtistView.this.bundle);


                }
            }
        });


        return v;

    }
}
