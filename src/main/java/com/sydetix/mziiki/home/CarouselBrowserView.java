/*
 * Builds one horizontally scrolling row of images from a container JSON object and wires up its
 * navigation. getCustomView inflates the row, reads the container fields into instance state, and
 * hands the item array to the nested ImageAdapter. It then attaches three listeners: a scroll
 * listener that toggles left and right arrow hints, an item click that forwards the tapped item to
 * Config1.homeClickListener, and a header click that opens the see-all screen through
 * Config1.containerSeeAllListener. The changeFragment helpers swap fragments into the left
 * fragment container, and noNetworkConnection shows a dismissable alert.
 */
package com.sydetix.mziiki.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.interfaces.OnItemClickListener;
import com.sydetix.mziiki.util.AlertBoxUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarouselBrowserView extends View {
    /**
     * Must be a FragmentActivity, since both changeFragment overloads cast it to one.
     */
    public Context _context;
    public SharedPreferences prefs;
    /**
     * These fields hold the last container parsed by getCustomView. The click listeners read them
     * when tapped, not when built, so parsing another container with the same instance changes
     * what earlier rows send. Optional keys missing from the JSON keep whatever value an earlier
     * call left.
     */
    public String parentContainerId = "0", selectedId = "0", genreId = "0";
    public String containerId = "", containerTitle = "", containerSeeAll = "", containerItemListTypeId = "", itemTypeId = "";
    /**
     * Item list of the current container; the item click handler indexes into this field rather
     * than into the array passed to it.
     */
    public JSONArray cdata;

    public Bundle bundle;

    public CarouselBrowserView(Context c) {
        super(c);
        _context = c;
        prefs = _context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    /**
     * Replaces whatever is in the left fragment container with f and records the step on the back
     * stack, so Back restores the previous fragment.
     */
    public void changeFragment(Fragment f) {
        FragmentTransaction transaction = ((FragmentActivity) _context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentLeft, f);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Returns a new row view on each call, and pos is not read. The header click listener is
     * attached after the try block, so it is present even when parsing stops early.
     */
    public View getCustomView(int pos, JSONObject jsonObject, String cId, final boolean isFav, Bundle b) {
        containerId = cId;
        bundle = b;
        View header_view = LayoutInflater.from(_context).inflate(R.layout.row_carousel_browserview, null, false);

        final RecyclerView _recycler_View = (RecyclerView) header_view.findViewById(R.id.gridView1);
        // Horizontal and not reversed, so position 0 sits at the left edge; the scroll listener
        // relies on this when it decides which arrow to hide.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(_context, LinearLayoutManager.HORIZONTAL, false);
        _recycler_View.setLayoutManager(mLayoutManager);
        _recycler_View.setItemAnimator(new DefaultItemAnimator());
        final RelativeLayout rel_labelview = (RelativeLayout) header_view.findViewById(R.id.rel_labelview);
        TextView text_label = (TextView) header_view.findViewById(R.id.txt_lebel);
        final ImageView arrow = (ImageView) header_view.findViewById(R.id.arrow);

        try {
            // containerTitle and containerSeeAll are required. getString throws if either key is
            // missing, which skips everything below, including the adapter, and leaves an empty
            // row.
            containerTitle = jsonObject.getString("containerTitle");
            containerSeeAll = jsonObject.getString("containerSeeAll");
            if (jsonObject.has("parentContainerId"))
                parentContainerId = jsonObject.getString("parentContainerId");
            if (jsonObject.has("genreId"))
                genreId = jsonObject.getString("genreId");
            if (jsonObject.has("selectedId"))
                selectedId = jsonObject.getString("selectedId");

            if (jsonObject.has("containerItemListTypeId"))
                containerItemListTypeId = jsonObject.getString("containerItemListTypeId");

            if (jsonObject.has("itemTypeId"))
                itemTypeId = jsonObject.getString("itemTypeId");

            if (!containerTitle.equalsIgnoreCase("")) {
                text_label.setText(containerTitle);
            } else {
                text_label.setVisibility(View.GONE);
            }

            // Only see-all codes "1" and "2" show the arrow. Any other value, including empty,
            // hides it, and that also disables the header click.
            if (containerSeeAll.equalsIgnoreCase("1") || containerSeeAll.equalsIgnoreCase("2")) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
            }

            // Header Label View Layout Visible false
            if (containerSeeAll.equalsIgnoreCase("0") && containerTitle.equalsIgnoreCase("")) {
                // For example, see-all "0" with an empty title hides the whole header. See-all "3"
                // with an empty title keeps the bar, but with no label and no arrow.
                rel_labelview.setVisibility(View.GONE);
            }

            cdata = jsonObject.getJSONArray("containerItemList");

            final ImageView img_arrow = (ImageView) header_view.findViewById(R.id.img_arrow);

            // Shows the right-hand hint before any scrolling when there are more than three items;
            // with three or fewer, the hint keeps its layout default.
            if (cdata.length() > 3) {
                img_arrow.setVisibility(View.VISIBLE);
            }
            Log.d("cdata--->", "" + cdata);
            ImageAdapter _adapter = new ImageAdapter(_context, cdata);
            _recycler_View.setAdapter(_adapter);

            final ImageView leftimg_arrow = (ImageView) header_view.findViewById(R.id.left_img_arrow);

            _recycler_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // getItemCount is the adapter's total item count, not the number on screen.
                    // With 10 items, first 0 and last 3 hide the left arrow and show the right
                    // one; first 6 and last 9 show the left arrow and hide the right one.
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

                        // Reads from the cdata field at click time, using the position the adapter
                        // bound. If the item lacks itemTypeId or screenType, the exception is
                        // swallowed and the tap does nothing.
                        String itemTypeId = cdata.getJSONObject(position).getString("itemTypeId");
                        String screenType = cdata.getJSONObject(position).getString("screenType");
                        String menuItemTypeId = Config1.getMenuItemTypeId(itemTypeId);
                        Config1.homeClickListener(_context, containerTitle, screenType, containerId, "0", containerItemListTypeId, cdata, position, itemTypeId, menuItemTypeId, parentContainerId, "0", true, null, bundle);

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

                // The arrow's visibility doubles as the see-all flag, so the header only navigates
                // for see-all codes 1 and 2.
                if (arrow.getVisibility() == View.VISIBLE) {

                    Config1.containerSeeAllListener(_context, containerTitle, containerSeeAll, containerItemListTypeId, containerId, "0", itemTypeId, selectedId, parentContainerId, genreId, true, isFav, bundle);
                }
            }
        });

        return header_view;
    }

    /**
     * Static, so it keeps no reference to an outer view. It binds each JSON item to a square image
     * inside a fixed-size cell and reports taps through onItemClickListener.
     */
    public static class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public JSONArray images = new JSONArray();
        public OnItemClickListener onItemClickListener;
        public LayoutInflater inflater;
        public Context cxt;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout main_rel;
            public ImageView imageView;

            public ViewHolder(View view) {
                super(view);
                main_rel = (RelativeLayout) view.findViewById(R.id.main_rel);
                imageView = (ImageView) view.findViewById(R.id.image);
            }
        }

        public ImageAdapter(Context c, JSONArray images) {
            inflater = LayoutInflater.from(c);
            this.images = images;
            this.cxt = c;
            // Prepares the shared ImageLoader before any cell is bound, since onBindViewHolder
            // calls ImageLoader.getInstance().displayImage.
            Config1.IntializeImageLoaderInstance(c);

        }

        @Override
        public int getItemCount() {
            return images.length();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Cell size comes from Config1.width_carousel_browser and height__carousel_browser.
            // The image is made square by using the width for both of its sides.
            try {
                ((ViewHolder) holder).main_rel.setLayoutParams(new RelativeLayout.LayoutParams(Config1.width_carousel_browser, Config1.height__carousel_browser));
                ((ViewHolder) holder).imageView.getLayoutParams().height = Config1.width_carousel_browser;
                ((ViewHolder) holder).imageView.getLayoutParams().width = Config1.width_carousel_browser;
                // The placeholder drawable is found by name: the item type maps to a menu type,
                // and the menu type maps to a drawable name. getIdentifier returns 0 when no
                // drawable has that name.
                final String menuID = Config1.getMenuItemTypeId(images.getJSONObject(position).getString("itemTypeId"));
                String reDefaultImageID = Config1.getByDefaultImageID(menuID);
                int defaultImageId = cxt.getResources().getIdentifier(reDefaultImageID, "drawable", cxt.getPackageName());
                ((ViewHolder) holder).imageView.setImageResource(defaultImageId);
                // The placeholder shows until the loader puts the remote image in place. A JSON
                // error above skips both steps, but the click listener below is still set.
                ImageLoader.getInstance().displayImage(images.getJSONObject(position).getString("resourceImageUrl"), ((ViewHolder) holder).imageView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            ((ViewHolder) holder).main_rel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the full array and the bound position. The listener field is read at
                    // click time, so setOnItemClickListener may be called after binding.
                    onItemClickListener.onItemClick(images, position);

                }
            });

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_carousel_browser_view, parent, false);
            return new ViewHolder(view);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * Shows a confirmation dialog with the network title and message; its button only releases the
     * alert.
     */
    public void noNetworkConnection() {
        AlertBoxUtil alertBoxObj = new AlertBoxUtil();
        alertBoxObj.confirmationAlert(_context,
                _context.getResources().getString(R.string.network_title),
                _context.getResources().getString(R.string.network_message),
                new View.OnClickListener() {
                    public void onClick(View v) {
                        alertBoxObj.release();
                    }
                });
    }

    /**
     * Unlike the one-argument overload, the back-stack entry is optional, and Config1.isback is
     * set to true after commit. addToStack is a Boolean, so passing null throws on unboxing.
     */
    public void changeFragment(Fragment f, Boolean addToStack) {

        FragmentTransaction transaction = ((FragmentActivity) _context).getSupportFragmentManager()
                .beginTransaction();
        if (addToStack)
            transaction.addToBackStack(null);
        transaction.replace(R.id.fragmentLeft, f);
        transaction.commit();
        Config1.isback = true;
    }
}
