/*
 * Renders ProfileChildtem entries as profile menu rows, each with an icon and a title, and reports
 * a tap on a row to a listener with the full list and the row's position. The listener is
 * registered through setItemClickListener and has to be set before any tap, because onClick calls
 * it without a check. Binding errors, such as an icon id that ContextCompat.getDrawable cannot
 * resolve, are caught and dropped.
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

import com.sydetix.mziiki.R;
import com.sydetix.mziiki.model.ProfileChildtem;

import java.util.ArrayList;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<ProfileChildtem> arrayList;
    public OnItemClickListener onItemClickListener;

    public ProfileAdapter(Context context, ArrayList<ProfileChildtem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_profile_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The icon is set before the title, so when getDrawable throws, a recycled row keeps both
        // its previous icon and its previous title.
        try {
            ProfileChildtem childtem = arrayList.get(position);
            ((MyHolder) holder).imageview_icon.setImageDrawable(ContextCompat.getDrawable(context,childtem.getIcon()));
            ((MyHolder) holder).txtTitle.setText(childtem.getTitle());

        } catch (Exception e) {

        }

    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView txtTitle;
        public ImageView imageview_icon;
        public LinearLayout lay_profileitem;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            lay_profileitem = (LinearLayout) itemView.findViewById(R.id.lay_profileitem);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            imageview_icon = (ImageView) itemView.findViewById(R.id.imageview_icon);
            // Only the row layout gets the listener, and the holder acts as that listener, reading
            // the adapter position when the row is tapped.
            lay_profileitem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.lay_profileitem) {
                // Passes the adapter's own list and the position RecyclerView reports at tap time,
                // which is -1 for a row no longer bound.
                onItemClickListener.onitemClick(arrayList, this.getAdapterPosition());
            }
        }
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Has the same shape as OptAdapterSubs.OnItemClickListener but is a separate type, so an
         * implementation of one is not accepted where the other is expected.
         */
        void onitemClick(ArrayList<ProfileChildtem> profileChildtems, int position);
    }

}
