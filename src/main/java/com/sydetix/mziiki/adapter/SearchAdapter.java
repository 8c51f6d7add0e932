/*
 * Displays search results from a flat list of JSONObjects that mixes three row kinds: section
 * headers marked by "itemTitle", see-all rows marked by "itemSeeAll", and result rows.
 * getItemViewType maps each object to a type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the row according to its holder class. Result rows are split through
 * Config1.getMenuItemTypeIdTracking into tracks, shown with "title", "artist" and "image", and
 * other resources, shown with "resourceTitle" and "resourceImageUrl", with default_artwork when no
 * image is given. Taps on result rows and see-all rows go to the search item listener, and taps on
 * a row's more icon go to the more option listener.
 */
package com.sydetix.mziiki.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<JSONObject> array;
    public OnSearchItemClickListener onSearchItemClickListener;
    public OnMoreOptionClickListener onMoreOptionClickListener;

    public SearchAdapter(Context context, ArrayList<JSONObject> array) {
        this.array = array;
        this.context = context;
    }

    @Override
    public int getItemViewType(int i) {
        // Header is checked first, so an object holding both "itemTitle" and "itemSeeAll" gets
        // type 0; an object with neither key is a result row of type 1.
        try {
            if (array.get(i).has("itemTitle")) {
                return 0;
            } else if (array.get(i).has("itemSeeAll")) {
                return 2;
            }
            return 1;
        } catch (Exception e) {
            // Reached only when an exception is thrown, e.g. for an index outside the list;
            // onCreateViewHolder has no case for -1.
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_label_headerview, parent, false);
                return new HeaderHolder(headerView);

            case 1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_item, parent, false);
                return new MyHolder(itemView);
            case 2:
                View seeAllView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_label_moreview, parent, false);
                return new SeeAllHolder(seeAllView);

        }
        // Reached for any view type other than 0, 1 or 2.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        try {
            JSONObject jsonObject = array.get(position);
            if (holder instanceof HeaderHolder) {
                String item = jsonObject.getString("itemTitle");
                ((HeaderHolder) holder).txtHeader.setText(item);
                // This early return skips the click wiring at the end of the method, whose cast to
                // MyHolder would fail on a header holder.
                return;

            } else if (holder instanceof SeeAllHolder) {
                ((SeeAllHolder) holder).layoutSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the see-all row's own position to the same callback used for
                        // result rows, so the receiver has to check that object's keys to tell the
                        // two apart.
                        onSearchItemClickListener.onSearchItemClick(array, position);
                    }
                });
                return;
            } else {
                // The "itemTypeId" value is mapped through Config1; only a result equal to
                // "track", ignoring case, uses the track fields, and any other result uses the
                // resource fields.
                if (Config1.getMenuItemTypeIdTracking(jsonObject.get("itemTypeId").toString()).equalsIgnoreCase("track")) {
                    ((MyHolder) holder).txtTitle.setText(jsonObject.get("title").toString());
                    ((MyHolder) holder).txtSubTitle.setText(jsonObject.get("artist").toString());
                    ((MyHolder) holder).txtSubTitle.setVisibility(View.VISIBLE);
                    // An image is loaded only when the key exists and its string is non-empty;
                    // otherwise default_artwork is set, which also replaces any image left from a
                    // recycled row.
                    if (array.get(position).has("image") && jsonObject.get("image").toString().length() > 0) {
                        ImageLoader.getInstance().displayImage(jsonObject.get("image").toString(), ((MyHolder) holder).imageArt, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                ((MyHolder) holder).imageArt.setImageBitmap(loadedImage);
                            }
                        });
                    } else {
                        ((MyHolder) holder).imageArt.setImageResource(R.drawable.default_artwork);
                    }
                } else {
                    ((MyHolder) holder).txtTitle.setText(jsonObject.get("resourceTitle").toString());
                    ((MyHolder) holder).txtSubTitle.setVisibility(View.GONE);
                    // Applies the same rule as the track branch, using "resourceImageUrl".
                    if (array.get(position).has("resourceImageUrl") && jsonObject.get("resourceImageUrl").toString().length() > 0) {
                        ImageLoader.getInstance().displayImage(jsonObject.get("resourceImageUrl").toString(), ((MyHolder) holder).imageArt, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                ((MyHolder) holder).imageArt.setImageBitmap(loadedImage);
                            }
                        });
                    } else {
                        ((MyHolder) holder).imageArt.setImageResource(R.drawable.default_artwork);
                    }

                }
            }
        } catch (Exception e) {
            // JSONObject.get throws JSONException for a missing key, which stops filling the row
            // here, yet the click wiring below still runs for result rows.
            e.printStackTrace();
        }

        ((MyHolder) holder).layout_seachitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; a new listener is attached on every
                // bind, replacing the previous one.
                onSearchItemClickListener.onSearchItemClick(array, position);
            }
        });

        ((MyHolder) holder).more_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the same list and position as a row tap, but to the separate more option
                // listener.
                onMoreOptionClickListener.onMoreOptionClick(array, position);
            }
        });

    }

    /**
     * Views of a result row, each looked up once when the row is inflated.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, txtSubTitle;
        public ImageView imageArt, more_option;
        public LinearLayout layout_seachitem;


        public MyHolder(@NonNull View v) {
            super(v);

            layout_seachitem = (LinearLayout) v.findViewById(R.id.layout_searchitem);
            imageArt = (ImageView) v.findViewById(R.id.img_art);
            txtTitle = (TextView) v.findViewById(R.id.txt_title);
            txtSubTitle = (TextView) v.findViewById(R.id.txt_subtitle);
            more_option = (ImageView) v.findViewById(R.id.more_option);
        }


    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView txtHeader;

        public HeaderHolder(@NonNull View v) {
            super(v);
            txtHeader = (TextView) v.findViewById(R.id.txt_header);
        }

    }

    /**
     * Holder for the see-all row; binding only attaches a click listener to its layout.
     */
    public class SeeAllHolder extends RecyclerView.ViewHolder {
        public TextView txtseeAll;
        public LinearLayout layoutSeeAll;

        public SeeAllHolder(@NonNull View v) {
            super(v);
            txtseeAll = (TextView) v.findViewById(R.id.see_all);
            layoutSeeAll = (LinearLayout) v.findViewById(R.id.layout_seeAll);
        }
    }

    /**
     * Must be called before any result or see-all row is tapped, because the click handlers call
     * this listener without a check.
     */
    public void setOnSearchItemClickListener(OnSearchItemClickListener onSearchItemClickListener) {
        this.onSearchItemClickListener = onSearchItemClickListener;
    }

    /**
     * Receives the adapter's own list and the bound position of the tapped row.
     */
    public interface OnSearchItemClickListener {
        void onSearchItemClick(ArrayList<JSONObject> jsonObjects, int position);
    }

    /**
     * Must be called before any more icon is tapped, because its handler calls this listener
     * without a check.
     */
    public void setOnMoreOptionClickListener(OnMoreOptionClickListener onMoreOptionClickListener) {
        this.onMoreOptionClickListener = onMoreOptionClickListener;
    }

    /**
     * Receives the same list and position as OnSearchItemClickListener, but from a tap on the more
     * option icon.
     */
    public interface OnMoreOptionClickListener {
        void onMoreOptionClick(ArrayList<JSONObject> jsonObjects, int position);
    }

}
