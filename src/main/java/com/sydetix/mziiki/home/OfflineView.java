/*
 * Builds one horizontally scrolling carousel row of offline tracks from a container JSON object
 * and wires up its taps. getCustomView reads optional container settings into fields. It uses them
 * to show or hide the title, the see-all arrow and the label bar, then hands the containerItemList
 * array to an OfflineViewItems adapter. A scroll listener shows or hides the left and right arrow
 * images depending on which end of the list is visible. A tap on an item starts playback or shows
 * a network message, and a tap on the label bar opens OfflineFragment when see-all is on. The
 * context must be a FragmentActivity for the fragment and tracking calls.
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
import com.sydetix.mziiki.SongPlay;
import com.sydetix.mziiki.fragment.OfflineFragment;
import com.sydetix.mziiki.interfaces.OnItemClickListener;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.tracking.TrackerData;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineView {
    public Context context;

    public JSONArray cdata;

    public SharedPreferences prefs;

    /**
     * Replaces the left pane container with the given fragment and always records the transaction
     * on the back stack, so Back returns to the previous pane; the cast throws unless the context
     * is a FragmentActivity.
     */
    public void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentLeft, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }

    public OfflineView(Context con) {
        this.context = con;
        prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    public String containerId = "";
    /**
     * Defaults apply when the JSON lacks these keys. They are instance fields, so a second
     * getCustomView call on the same object keeps values from the first call for any key the new
     * JSON omits.
     */
    public String containerTitle = "Offline Tracks";

    public String containerSeeAll = "0";
    public String containerItemListTypeId = "";
    public String itemTypeId = "";


    /**
     * Assigned before the try block, so the label-bar click listener below can still be attached
     * when reading the JSON throws.
     */
    public RelativeLayout rel_labelview;

    public View getCustomView(int position, JSONObject jsonObject, String id, boolean isPermitUser) {

        // The row is inflated with no parent, so it only appears once the caller adds the returned
        // view to a layout.
        View v = LayoutInflater.from(context).inflate(R.layout.row_carousel_view, null, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.gridView1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        rel_labelview = (RelativeLayout) v.findViewById(R.id.rel_labelview);
        final TextView txt_lebel = (TextView) v.findViewById(R.id.txt_lebel);
        final ImageView arrow = (ImageView) v.findViewById(R.id.arrow);

        try {
            if (jsonObject.has("containerTitle")) {
                containerTitle = jsonObject.getString("containerTitle");
            }
            if (jsonObject.has("containerSeeAll"))
                containerSeeAll = jsonObject.getString("containerSeeAll");
            if (jsonObject.has("containerItemListTypeId"))
                containerItemListTypeId = jsonObject.getString("containerItemListTypeId");
            if (jsonObject.has("itemTypeId"))
                itemTypeId = jsonObject.getString("itemTypeId");


            if (!containerTitle.equalsIgnoreCase(""))
                txt_lebel.setText(containerTitle);
            else
                txt_lebel.setVisibility(View.GONE);


            if (containerSeeAll.equalsIgnoreCase("1") || containerSeeAll.equalsIgnoreCase("2"))
                arrow.setVisibility(View.VISIBLE);
            else
                arrow.setVisibility(View.GONE);

            // The whole label bar is hidden only when there is neither a title nor see-all mode
            // "0" is absent; for example, see-all "3" with an empty title hides the text and the
            // arrow but leaves the bar visible.
            if (containerSeeAll.equalsIgnoreCase("0") && containerTitle.equalsIgnoreCase(""))
                rel_labelview.setVisibility(View.GONE);


            // containerItemList is required: if it is missing, getJSONArray throws, the rest of
            // the block is skipped, and the row is returned with no adapter.
            cdata = jsonObject.getJSONArray("containerItemList");
            Log.d("cdata--->", cdata + "");

            ImageView img_arrow = (ImageView) v.findViewById(R.id.img_arrow);
            // The right arrow starts visible only when there are more than three items; after that
            // the scroll listener controls it.
            if (cdata.length() > 3) {
                img_arrow.setVisibility(View.VISIBLE);
            }

            OfflineViewItems songAdapter = new OfflineViewItems(context, cdata);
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

                    // Example with 10 items: first 0 and last 3 hides the left arrow and shows the
                    // right one; first 6 and last 9 shows the left arrow and hides the right one.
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
                public void onItemClick(JSONArray jsonArray, int position) {
                    try {
                        // The tapped item's rcode string is the value handed to GetSongInfo.
                        String rCode = jsonArray.getJSONObject(position).getString("rcode");

                        // Playback goes ahead when a connection is available or the
                        // Config1.is_nonetwork_offline flag is set; otherwise
                        // Config1.isOfflineRecords decides which message is shown.
                        if (Network.HaveNetworkConnection(context) || Config1.is_nonetwork_offline) {


                            new SongPlay().GetSongInfo(context, rCode, false, false);

                        } else if (Config1.isOfflineRecords(context))
                            Config1.showNetworkAlert(context);
                        else
                            Config1.noNetworkConnection(context, false);

                    } catch (Exception e) {
                        e.getMessage();
                    }

                }
            });

        } catch (Exception e) {
            // The exception is discarded, so the row may be only partly set up, but it is still
            // returned.
            e.getMessage();
        }


        rel_labelview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arrow visibility is set from containerSeeAll above, so this check lets the bar
                // navigate only in modes "1" and "2".
                if (arrow.getVisibility() == View.VISIBLE) {
                    TrackerData trackerData=new TrackerData((FragmentActivity) context);
                    // Reports the see-all tap, with the container title as the label and -1 as the
                    // value, before navigating.
                    trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Offline", "See All", ""+containerTitle,-1L);

                    Fragment fragment = null;
                    Bundle bundle = new Bundle();

                    // Both modes open OfflineFragment; for any other value fragment stays null and
                    // nothing is opened.
                    if (containerSeeAll.equalsIgnoreCase("1"))
                        fragment = new OfflineFragment();
                    else if (containerSeeAll.equalsIgnoreCase("2")) {
                        fragment = new OfflineFragment();
                    }

                    bundle.putString("containerTitle", containerTitle);
                    // TYPE carries containerId, which this class never reads from the JSON, so it
                    // is the empty string unless a caller sets the public field.
                    bundle.putString("TYPE", containerId);
                    bundle.putString("containerSeeAll", containerSeeAll);

                    if (fragment != null) {
                        fragment.setArguments(bundle);
                        Config1.changeFragment(context, fragment, true);
                    }
                }
            }
        });


        return v;

    }

    /**
     * Replaces the left pane and adds a back stack entry only when isAleadyWorking is true, then
     * sets Config1.isback; the Boolean is unboxed, so passing null throws NullPointerException.
     */
    public void changeFragment(Fragment targetFragment, Boolean isAleadyWorking) {
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

        if (isAleadyWorking)
            transaction.addToBackStack(null);

        transaction.replace(R.id.fragmentLeft, targetFragment);
        transaction.commit();
        Config1.isback = true;


    }

}
