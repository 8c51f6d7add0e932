/*
 * RecyclerView adapter that shows each JSON array entry as a circular artist image with a caption,
 * sized from the Config1 circle dimensions. Every row uses the similar_artist_view layout. A tap
 * forwards the array and the row position to the OnItemClickListener registered through
 * setOnItemClickListener.
 */
package com.sydetix.mziiki.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.interfaces.OnItemClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;

public class SimilarArtistitems extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public JSONArray images = new JSONArray();
    public LayoutInflater inflater;
    public Context cxt;
    public OnItemClickListener onItemClickListener;


    @Override
    public int getItemCount() {
        return images.length();
    }

    /**
     * Holds the caller's array object, not a copy, and sets up the image loader before any bind
     * uses it.
     */
    public SimilarArtistitems(Context ctx, JSONArray jsonArray) {
        inflater = LayoutInflater.from(ctx);
        images = jsonArray;
        cxt = ctx;
        Config1.IntializeImageLoaderInstance(cxt);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ((ViewHolder) holder).main_rel.setLayoutParams(new LinearLayout.LayoutParams(Config1.circle_width, Config1.circle_height));

            ((ViewHolder) holder).imageView.getLayoutParams().height = Config1.circle_width;
            ((ViewHolder) holder).imageView.getLayoutParams().width = Config1.circle_width;

            // Unlike the offline tiles, the placeholder here depends on each item's own
            // itemTypeId, mapped through Config1.getMenuItemTypeId before the drawable is looked
            // up by name.
            String itemTypeId = images.getJSONObject(position).getString("itemTypeId");

            //=============Default Image

            String screenBg = Config1.getMenuItemTypeId(itemTypeId);

            int img_default = cxt.getResources().getIdentifier(Config1.getByDefaultImageID(screenBg), "drawable", cxt.getPackageName());
            ((ViewHolder) holder).imageView.setImageResource(img_default);

            int homeIcon = cxt.getResources().getIdentifier(Config1.getByDefaultHomeImageIcons(itemTypeId), "drawable", cxt.getPackageName());

            ImageLoader imageLoader = ImageLoader.getInstance();
            // The caption is set only after the image request, so a missing resourceImageUrl
            // throws first and leaves the caption unset; the stack trace is printed below.
            imageLoader.displayImage(images.getJSONObject(position).getString("resourceImageUrl"), ((ViewHolder) holder).imageView);
            ((ViewHolder) holder).txt_gallery.setText(images.getJSONObject(position).getString("resourceTitle"));

        } catch (Exception e)

        {
            e.printStackTrace();
        }


        ((ViewHolder) holder).main_rel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time; a listener must be registered before
                // the first tap, or this call throws NullPointerException.
                SimilarArtistitems.this.onItemClickListener.onItemClick(images, position);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.similar_artist_view, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder, so each later bind reuses them.
         */
        public CircleImageView imageView;
        public TextView txt_gallery;
        public LinearLayout main_rel;


        public ViewHolder(View itemView) {
            super(itemView);
            main_rel = (LinearLayout) itemView.findViewById(R.id.main_rel);
            imageView = (CircleImageView) itemView.findViewById(R.id.image);
            txt_gallery = (TextView) itemView.findViewById(R.id.txt_gallery);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }
}
