/*
 * RecyclerView adapter that renders each object of a JSON array as a fixed-size carousel tile.
 * Each tile has a title, a home icon and a placeholder image, which is then replaced by the image
 * loaded from the item's URL. The owner registers an OnItemClickListener through
 * setOnItemClickListener, and every tile tap reports the whole array and the tile's position to
 * it.
 */
package com.sydetix.mziiki.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.interfaces.OnItemClickListener;

import org.json.JSONArray;

public class OfflineViewItems extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public JSONArray jsonArray = new JSONArray();

    public LayoutInflater mInflater;
    public OnItemClickListener onItemClickListener;

    /**
     * Keeps the caller's array object itself, not a copy, so later changes to it appear on the
     * next bind; image loader setup runs here, before any row reaches the ImageLoader calls in
     * onBindViewHolder.
     */
    public OfflineViewItems(Context context, JSONArray jsonArray2) {
        mInflater = LayoutInflater.from(context);
        jsonArray = jsonArray2;
        this.context = context;
        Config1.IntializeImageLoaderInstance(context);

    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every row uses the single item_carousel_image layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // A missing title or image key throws inside this block and skips the remaining steps
        // without notice; the click listener below is still attached.
        try {
            ((ViewHolder) holder).main_rel.setLayoutParams(new RelativeLayout.LayoutParams(Config1.width_carousel, Config1.height__carousel));

            ((ViewHolder) holder).image.getLayoutParams().height = Config1.width_carousel;
            ((ViewHolder) holder).image.getLayoutParams().width = Config1.width_carousel;

            ((ViewHolder) holder).songName.setText(jsonArray.getJSONObject(position).getString("title"));


            // The type id is the fixed "5", so every tile gets the same placeholder and home icon,
            // each looked up as a drawable by name at run time.
            String itemTypeId = Config1.getMenuItemTypeId("5");

            int img_default = context.getResources().getIdentifier(Config1.getByDefaultImageID(itemTypeId), "drawable", context.getPackageName());
            ((ViewHolder) holder).image.setImageResource(img_default);

            int homeIcon = context.getResources().getIdentifier(Config1.getByDefaultHomeImageIcons("5"), "drawable", context.getPackageName());
            ((ViewHolder) holder).home_icon.setImageResource(homeIcon);
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Starts loading the item's image URL into the view, on top of the placeholder set
            // above.
            imageLoader.displayImage(jsonArray.getJSONObject(position).getString("image"), ((ViewHolder) holder).image);

        } catch (Exception e) {
        }

        ((ViewHolder) holder).main_rel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time; a listener must be set before the first
                // tap, or this call throws NullPointerException.
                OfflineViewItems.this.onItemClickListener.onItemClick(jsonArray, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_carousel_image, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image, home_icon;
        public TextView songName;
        public RelativeLayout main_rel;

        public ViewHolder(View itemView) {
            super(itemView);

            main_rel = (RelativeLayout) itemView.findViewById(R.id.main_rel);

            songName = (TextView) itemView.findViewById(R.id.txt_gallery);
            image = (ImageView) itemView.findViewById(R.id.image);
            home_icon = (ImageView) itemView.findViewById(R.id.home_icon);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }
}
