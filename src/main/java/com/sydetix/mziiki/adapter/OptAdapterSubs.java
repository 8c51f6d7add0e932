/*
 * Shows each ProfileChildtem title as a button in a RecyclerView and reports button taps to a
 * listener, passing the whole list and the tapped position. The listener is registered separately
 * through setItemClickListener and has to be set before any button is tapped, because onClick
 * calls it without a check.
 */
package com.sydetix.mziiki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetix.mziiki.R;
import com.sydetix.mziiki.model.ProfileChildtem;

import java.util.ArrayList;

public class OptAdapterSubs extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<ProfileChildtem> arrayList;
    public OnItemClickListener onItemClickListener;
    public int viewType;

    public OptAdapterSubs(Context context, ArrayList<ProfileChildtem> arrayList) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optscreen2, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Any exception while binding is swallowed, leaving the button text as inflated or as set
        // by an earlier bind.
        try {
            ProfileChildtem childtem = arrayList.get(position);
            ((MyHolder) holder).btn_trial.setText(childtem.getTitle());

        } catch (Exception e) {

        }

    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Button btn_trial;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            btn_trial = (Button) itemView.findViewById(R.id.btn_trial);
            // The holder itself is the click listener, so the position is read when the button is
            // tapped rather than captured at bind time.
            btn_trial.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_trial) {
                // Passes the position as RecyclerView reports it at tap time, which is NO_POSITION
                // (-1) for a row no longer bound to data.
                onItemClickListener.onitemClick(arrayList, this.getAdapterPosition());
            }
        }

    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter's own list, not a copy, plus the tapped index.
     */
    public interface OnItemClickListener {
        void onitemClick(ArrayList<ProfileChildtem> profileChildtems, int position);
    }

}
