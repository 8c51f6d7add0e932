/*
 * Binds ProfileChildtem entries to RecyclerView rows that show a title, a description and an icon,
 * using one view type. The icon is first set from a local drawable chosen by list size, then
 * passed to the shared ImageLoader with the entry's image URL; the constructor initializes that
 * loader through Config1. Any exception during binding is swallowed, which can leave the row
 * partly filled.
 */
package com.sydetix.mziiki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.model.ProfileChildtem;

import java.util.ArrayList;

public class OptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<ProfileChildtem> arrayList;

    public OptAdapter(Context context, ArrayList<ProfileChildtem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // Needed before onBindViewHolder calls ImageLoader.getInstance().displayImage.
        Config1.IntializeImageLoaderInstance(context);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optscreen, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        try {
            ProfileChildtem childtem = arrayList.get(position);
            ((MyHolder) holder).txt_icon.setText(childtem.getTitle());
            ((MyHolder) holder).subtxt_icon.setText(childtem.getDescription());
            // The test is on the whole list size, not on position: with 3 or fewer entries each
            // row shows its own icon resource, while with 4 or more every row shows
            // opt_highquality_icon.
            if (arrayList.size()<=3) {
                ((MyHolder) holder).img_icon.setImageDrawable(ContextCompat.getDrawable(context, childtem.getIcon()));
            }else {
                ((MyHolder) holder).img_icon.setImageResource(R.drawable.opt_highquality_icon);
            }
            // Runs after the drawable is set, so the local icon stays visible until the loader
            // replaces it.
            ImageLoader.getInstance().displayImage(childtem.getImageUrl(), ((MyHolder) holder).img_icon);
        } catch (Exception e) {

        }

    }

    /**
     * Holds the title, description and icon views, looked up once per inflated row.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        public TextView txt_icon, subtxt_icon;
        public ImageView img_icon;
        public LinearLayout linear_icon;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            txt_icon = (TextView) itemView.findViewById(R.id.txt_icon);
            subtxt_icon = (TextView) itemView.findViewById(R.id.subtxt_icon);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);

        }
    }
}
