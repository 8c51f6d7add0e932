/*
 * Builds one two-tile row of a browser grid. getCustomView takes the shared item array and a row
 * index, shows items 2×row and 2×row+1 with a default placeholder and type icon, then loads their
 * remote images. The instance keeps the row index, array and container values in fields that its
 * own onClick reads, so each row needs its own instance. onClick maps the tapped tile back to its
 * item index and passes that item to Config1.homeClickListener.
 */
package com.sydetix.mziiki.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.util.AlertBoxUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the click listener for both tiles of its row.
 */
public class BrowserViewitems extends View implements
        View.OnClickListener {

    public Context _context;
    public SharedPreferences prefs;

    public JSONArray cdata;
    public ViewHolder viewholder;
    /**
     * Row index; the row's item indexes are 2*pos and 2*pos+1.
     */
    public int pos;
    public String containerId, containerTitle, containerItemListTypeId, containerSeeAll, parentContainerId = "0";
    public Bundle bundle;

    public BrowserViewitems(Context context) {
        super(context);
        _context = context;

        // The shared ImageLoader is initialised before getCustomView calls getInstance.
        Config1.IntializeImageLoaderInstance(context);
        prefs = _context.getSharedPreferences("Setting",
                Context.MODE_PRIVATE);
    }

    /**
     * Replaces fragmentLeft with an optional back stack; _context must be a FragmentActivity for
     * the cast to succeed.
     */
    public void changeFragment(Fragment targetFragment, Boolean isAddBackStack) {

        FragmentTransaction transaction = ((FragmentActivity) _context)
                .getSupportFragmentManager().beginTransaction();
        if (isAddBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.fragmentLeft, targetFragment);
        transaction.commit();
        Config1.isback = true;
    }

    /**
     * A last row without the second item of the pair hides that item's tile.
     */
    public View getCustomView(String containerTitle, String containerSeeAll, String containerId,
                              String containerItemListTypeId, int position, JSONArray cdata, String parentContainerId, Bundle bundle) {

        // pos and viewholder are set before any JSON read, so viewholder is non-null after the try
        // even when a read throws.
        View view = LayoutInflater.from(_context).inflate(R.layout.row_browser_view, null, false);
        try {
            pos = position;

            this.cdata = cdata;
            this.containerTitle = containerTitle;
            this.containerSeeAll = containerSeeAll;
            this.containerId = containerId;
            this.containerItemListTypeId = containerItemListTypeId;
            this.parentContainerId = parentContainerId;
            this.bundle = bundle;
            viewholder = new ViewHolder();
            viewholder.img_browser = (ImageView) view.findViewById(R.id.image);
            viewholder.img_browser1 = (ImageView) view.findViewById(R.id.image1);
            viewholder.image_icon = (ImageView) view.findViewById(R.id.image_icon);
            viewholder.image_icon1 = (ImageView) view.findViewById(R.id.image_icon1);

            // Row 2 covers items 4 and 5.
            int posDefaultIaamge = position * 2;
            String itemTypeIddd = cdata.getJSONObject(posDefaultIaamge).getString("itemTypeId");
            int posDefaultIaamge1 = (position * 2) + 1;
            // With 5 items, row 2 gives index 5 and 5 > 5 is false, so the second tile is made
            // INVISIBLE; that keeps its space, so the first tile stays in its column.
            boolean hasSecond = cdata.length() > posDefaultIaamge1;
            viewholder.img_browser1.setVisibility(hasSecond ? View.VISIBLE : View.INVISIBLE);
            // With no second item, the first item's type is reused so the lookups below still have
            // a type name to use.
            String itemTypeId1 = hasSecond ? cdata.getJSONObject(posDefaultIaamge1).getString("itemTypeId") : itemTypeIddd;
            // getIdentifier looks up the placeholder drawable by name and returns 0 when no
            // drawable has that name.
            int resId = _context.getResources().getIdentifier(Config1.getByDefaultImageID(itemTypeIddd), "drawable",
                    _context.getPackageName());
            viewholder.img_browser.setImageResource(resId);
            int resId1 = _context.getResources().getIdentifier(Config1.getByDefaultImageID(itemTypeId1), "drawable",
                    _context.getPackageName());
            viewholder.img_browser1.setImageResource(resId1);

            int _icon = _context.getResources().getIdentifier(Config1.getByDefaultBrowserImageIcons(itemTypeIddd), "drawable",
                    _context.getPackageName());
            viewholder.image_icon.setImageResource(_icon);
            int _icon1 = _context.getResources().getIdentifier(Config1.getByDefaultBrowserImageIcons(itemTypeId1), "drawable",
                    _context.getPackageName());
            viewholder.image_icon1.setImageResource(_icon1);

            // Both tiles are made square, using width_twocolumn for width and height.
            viewholder.img_browser.getLayoutParams().height = Config1.width_twocolumn;
            viewholder.img_browser.getLayoutParams().width = Config1.width_twocolumn;
            viewholder.img_browser1.getLayoutParams().width = Config1.width_twocolumn;
            viewholder.img_browser1.getLayoutParams().height = Config1.width_twocolumn;

            // The placeholder set above stays until ImageLoader finishes loading the remote image
            // into the tile.
            ImageLoader.getInstance().displayImage(cdata.getJSONObject(posDefaultIaamge).getString("resourceImageUrl"),
                    viewholder.img_browser);
            if (hasSecond) ImageLoader
                    .getInstance()
                    .displayImage(
                            cdata.getJSONObject(posDefaultIaamge1).getString(
                                    "resourceImageUrl"),
                            viewholder.img_browser1);
            // Type icons are shown only when the first item's type is 7 to 12; the second tile's
            // icon follows the first item's type, not its own.
            if (itemTypeIddd.equals("7") || itemTypeIddd.equals("8") || itemTypeIddd.equals("9") || itemTypeIddd.equals("10")
                    || itemTypeIddd.equals("11") || itemTypeIddd.equals("12")) {
                viewholder.image_icon.setVisibility(View.VISIBLE);
                viewholder.image_icon1.setVisibility(hasSecond ? View.VISIBLE : View.INVISIBLE);
            }
        } catch (JSONException e) {
        }
        // The listeners are attached even when a JSON read failed part way through.
        viewholder.img_browser.setOnClickListener(this);
        viewholder.img_browser1.setOnClickListener(this);

        return view;
    }

    /**
     * Shows the no-network dialog; the confirm button only releases the alert.
     */
    public void noNetworkConnection() {
        final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
        alertBoxObj.confirmationAlert(_context,
                _context.getResources().getString(R.string.network_title),
                _context.getResources().getString(R.string.network_message),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertBoxObj.release();
                    }
                });
    }

    /**
     * Maps the tapped tile back to its item index; both branches pass "" in the slot where
     * BannerView passes "0".
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.image:
                try {
                    int posDefaultIaamge = pos * 2;
                    String itemTypeIddd = cdata.getJSONObject(posDefaultIaamge).getString("itemTypeId");
                    String screenType = cdata.getJSONObject(posDefaultIaamge).getString("screenType");
                    String menuItemTypeId = Config1.getMenuItemTypeId(itemTypeIddd);
                    Config1.homeClickListener(_context, containerTitle, screenType, containerId, "",
                            containerItemListTypeId, cdata, posDefaultIaamge, itemTypeIddd, menuItemTypeId, parentContainerId, "0", true, null , bundle);
                } catch (JSONException e) {
                    e.getMessage();
                }
                break;
            // The second tile is INVISIBLE when its item is missing, and invisible views receive
            // no clicks, so index 2*pos+1 exists whenever this branch runs.
            case R.id.image1:
                try {
                    int posDefaultIaamge1 = (pos * 2) + 1;
                    String itemTypeIddd = cdata.getJSONObject(posDefaultIaamge1).getString("itemTypeId");
                    String screenType = cdata.getJSONObject(posDefaultIaamge1).getString(
                            "screenType");
                    String menuItemTypeId = Config1.getMenuItemTypeId(itemTypeIddd);
                    Config1.homeClickListener(_context, containerTitle, screenType, containerId, "",
                            containerItemListTypeId, cdata, posDefaultIaamge1, itemTypeIddd, menuItemTypeId, parentContainerId, "0", true, null , bundle);
                } catch (JSONException e) {
                    e.getMessage();
                }
                break;
        }
    }

    /**
     * The private constructor still lets the outer class create holders.
     */
    public class ViewHolder {
        public ImageView img_browser, img_browser1, image_icon, image_icon1;

        private ViewHolder() {
        }
    }

    /**
     * Always adds to the back stack and sets Config1.isSongback before the transaction.
     */
    public void changeFragment(Fragment targetFragment) {
        Config1.isSongback = true;
        FragmentTransaction transaction = ((FragmentActivity) _context)
                .getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentLeft, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
