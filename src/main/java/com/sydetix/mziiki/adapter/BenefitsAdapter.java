/*
 * RecyclerView adapter that shows each string of the given list as one benefit line, one row per
 * entry.
 */
package com.sydetix.mziiki.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetix.mziiki.R;

import java.util.ArrayList;

public class BenefitsAdapter extends RecyclerView.Adapter<BenefitsAdapter.ViewHolder> {
    public LayoutInflater inflater;
    public ArrayList<String> list;
    public Context context;
    public BenefitsAdapter(Context planDetailsActivity, ArrayList<String> list) {
        this.context=planDetailsActivity;
        this.inflater=LayoutInflater.from(context);
        this.list=list;

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Removes every hyphen, then trims: "- No ads -" becomes " No ads " and then "No ads".
        String data=list.get(position).replaceAll("-","");
        holder.txtPlan.setText(""+data.trim());

        // Logs the unmodified entry at error level on every bind.
        Log.e("plan details",""+list.get(position));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row gets the RecyclerView's layout
        // params while RecyclerView does the attaching itself.
        View view=inflater.inflate(R.layout.row_benefits_layyout,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txtPlan;
        public ViewHolder(View view){
         super(view);
            txtPlan=view.findViewById(R.id.txtBenefit);
        }
    }

}
