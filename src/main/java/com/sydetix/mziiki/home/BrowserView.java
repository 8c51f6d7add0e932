/*
 * Builds a titled grid container from one container JSON object. getCustomView reads the item
 * array and container values, adds one BrowserViewitems row per pair of items to a LinearLayout,
 * and sets the header's title and see-all arrow. The header click reads this instance's fields, so
 * it reflects the latest getCustomView call. The two changeFragment methods both replace
 * fragmentLeft; they differ in which Config1 flag they set and in whether the back stack is
 * optional.
 */
package com.sydetix.mziiki.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowserView extends View {
    public Context context;
    public JSONArray cdata;
    /**
     * The optional keys keep these defaults, or the values from an earlier call, when absent from
     * the JSON.
     */
    public String containerId = "", parentContainerId = "0", containerSeeAll = "", containerTitle = "", containerItemListTypeId = "", itemTypeId = "";
    public LinearLayout linear;
    public Bundle bundle;

    public BrowserView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * "containerItemList" and "containerTitle" are required: a missing one throws JSONException,
     * which is caught below and returns the row with whatever was built so far. bundle goes to
     * each grid row, while the see-all click below passes null.
     */
    public View getCustomView(int pos, JSONObject object, String containerIds, final boolean isFav , Bundle bundle) {
        containerId = containerIds;
        this.bundle = bundle;
        View view = LayoutInflater.from(context).inflate(R.layout.browser_view, null, false);
        linear = (LinearLayout) view.findViewById(R.id.linear);
        try {
            cdata = object.getJSONArray("containerItemList");
            containerTitle = object.getString("containerTitle");
            if (object.has("parentContainerId")) {
                parentContainerId = object.getString("parentContainerId");
            }
            if (object.has("containerItemListTypeId"))
                containerItemListTypeId = object.getString("containerItemListTypeId");
            if (object.has("containerSeeAll"))
                containerSeeAll = object.getString("containerSeeAll");
            if (object.has("itemTypeId"))
                itemTypeId = object.getString("itemTypeId");
            // Each row shows two items; an odd last item gets a row of its own
            int count = (cdata.length() + 1) / 2;
            // With 5 items, count is 3: rows 0 and 1 hold items 0–3, and row 2 holds item 4 alone.
            for (int i = 0; i < count; i++) {
                // Each row gets a fresh BrowserViewitems because the instance keeps its row index
                // and data for its own click handler.
                BrowserViewitems allview = new BrowserViewitems(context);
                linear.addView(allview.getCustomView(containerTitle, containerSeeAll, containerId,
                        containerItemListTypeId, i, cdata, parentContainerId , this.bundle));

            }
            final RelativeLayout rel_labelview = (RelativeLayout) view.findViewById(R.id.rel_labelview);
            final TextView txt_lebel = (TextView) view.findViewById(R.id.txt_lebel);
            final ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
            if (!containerTitle.equalsIgnoreCase("")) {
                txt_lebel.setText(containerTitle);
            } else {
                txt_lebel.setVisibility(View.GONE);
            }
            if (containerSeeAll.equalsIgnoreCase("1")
                    || containerSeeAll.equalsIgnoreCase("2")) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
            }

            // The header is hidden only when see-all is "0" and the title is empty; other see-all
            // values keep it visible even with no title and no arrow.
            if (containerSeeAll.equalsIgnoreCase("0") && containerTitle.equalsIgnoreCase("")) {
                rel_labelview.setVisibility(View.GONE);
            }

            rel_labelview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Arrow visibility gates the click, so see-all works only for "1" or "2".
                    if (arrow.getVisibility() == View.VISIBLE) {

                        Config1.containerSeeAllListener(context, containerTitle, containerSeeAll,
                                containerItemListTypeId, containerId, "0", itemTypeId, "0",
                                parentContainerId, "0", true, isFav , null);
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return view;
    }

    /**
     * Back stack is optional; Config1.isback is set after the commit either way.
     */
    @SuppressWarnings("deprecation")
    public void changeFragment(Fragment targetFragment, Boolean isAddBackStack) {

        FragmentTransaction transaction = ((FragmentActivity) context)
                .getSupportFragmentManager().beginTransaction();
        if (isAddBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.fragmentLeft, targetFragment);
        transaction.commit();
        Config1.isback = true;
    }

    /**
     * Always adds to the back stack and sets Config1.isSongback before the transaction, unlike the
     * two-argument overload.
     */
    public void changeFragment(Fragment targetFragment) {

        Config1.isSongback = true;
        FragmentTransaction transaction = ((FragmentActivity) context)
                .getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentLeft, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


}
