/*
 * Carousel adapter over a JSONArray of items, one card per element. Each bind sizes the card from
 * Config1's carousel dimensions. It then sets a default drawable and a corner icon, both resolved
 * by resource name from the item's type id, and asks the image loader to replace the drawable with
 * the remote image. Taps are forwarded to the listener given through setOnItemClickListener,
 * together with the whole array and the position, so that listener must be set before the first
 * tap.
 */
package com.sydetix.mziiki.adapter;

import android.content.Context;
import android.content.res.Resources;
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

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context cxt;

    public LayoutInflater inflater;
    /**
     * The constructor replaces this empty array with the caller's array, so the item count follows
     * that array.
     */
    public JSONArray images = new JSONArray();

    public GalleryAdapter(Context context, JSONArray images) {
        inflater = LayoutInflater.from(context);
        this.images = images;
        this.cxt = context;
        // Sets up the shared image loader that onBindViewHolder uses through
        // ImageLoader.getInstance().
        Config1.IntializeImageLoaderInstance(cxt);
    }

    @Override
    public int getItemCount() {
        return images.length();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        // Any failure in this block, such as a missing key, leaves the card partly filled; the
        // click listener below is still attached because it sits outside the try.
        try {
            ((ViewHolder) holder).main_rel.setLayoutParams(new RelativeLayout.LayoutParams(Config1.width_carousel, Config1.height__carousel));
            ((ViewHolder) holder).imageView.getLayoutParams().height = Config1.width_carousel;
            ((ViewHolder) holder).imageView.getLayoutParams().width = Config1.width_carousel;
            String typeId = images.getJSONObject(position).getString("itemTypeId");
            String itemTpeId = Config1.getMenuItemTypeId(typeId);
            Resources resources = cxt.getResources();
            final String packageName = cxt.getPackageName();
            final String drawableName = Config1.getByDefaultImageID(itemTpeId);
            // getIdentifier returns 0 when no drawable has this name.
            int res = resources.getIdentifier(drawableName, "drawable", packageName);
            ((ViewHolder) holder).imageView.setImageResource(res);
            ///Set drawable icon on carousel
            final String drawableIcon = Config1.getByDefaultHomeImageIcons(typeId);
            res = resources.getIdentifier(drawableIcon, "drawable", packageName);
            ((ViewHolder) holder).icon.setImageResource(res);

            // The default drawable set above stays visible until the remote image arrives, or if
            // it fails.
            ImageLoader.getInstance().displayImage(images.getJSONObject(position).getString("resourceImageUrl"), ((ViewHolder) holder).imageView);
            ((ViewHolder) holder).txt_gallery.setText(images.getJSONObject(position).getString("resourceTitle"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        ((ViewHolder) holder).main_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the whole array plus the position, not the single item; with
                // no listener set this throws.
                onItemClickListener.onItemClick(images,position);
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = inflater.inflate(R.layout.item_carousel_image, parent, false);
        holder = new GalleryAdapter.ViewHolder(view);
        return holder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView, icon;
        public TextView txt_gallery;
        public RelativeLayout main_rel;

        public ViewHolder(View itemView) {
            super(itemView);
            main_rel = (RelativeLayout) itemView.findViewById(R.id.main_rel);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            txt_gallery = (TextView) itemView.findViewById(R.id.txt_gallery);
            icon = (ImageView) itemView.findViewById(R.id.home_icon);
        }


    }


    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener=onItemClickListener;
    }

  }
