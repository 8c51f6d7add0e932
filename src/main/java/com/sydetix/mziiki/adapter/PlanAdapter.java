/*
 * Lists subscription packages, one card per ResponseSubscriptionPackageModel showing its price
 * info and package name. Taps on the card or on either text are forwarded to an ItemClickListener
 * together with the view, the adapter position and the number of payment methods on that package.
 * notify replaces the list contents in place and redraws all rows.
 */
package com.sydetix.mziiki.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetix.mziiki.R;
import com.sydetix.mziiki.interfaces.ItemClickListener;
import com.sydetix.mziiki.model.ResponseSubscriptionPackageModel;

import java.util.ArrayList;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.ViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public ItemClickListener listener;
    public ArrayList<ResponseSubscriptionPackageModel> model;
    public ArrayList<String>list;

    public PlanAdapter(Context context, ArrayList<ResponseSubscriptionPackageModel> model) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.model = model;

    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    /**
     * Clears and refills the list object given to the constructor, so any other holder of that
     * list sees the change; temp has to be a different list, since clearing the same object would
     * empty it before addAll.
     */
    public void notify(ArrayList<ResponseSubscriptionPackageModel> temp) {
        model.clear();
        model.addAll(temp);
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        holder.txtPaymentAmount.setText(model.get(position).getPriceInfo());
        // The two leading spaces pad the package name inside its TextView.
        holder.txtPlan.setText("  " + model.get(position).getPackageName());
        // Logs every bind at error level under the tag "plan details".
        Log.e("plan details", model.get(position).getPriceInfo()+" "+model.get(position).getPackageName());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_plan_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
     public CardView crdRoot;
     public TextView  txtPlan, txtPaymentAmount;
            public ViewHolder(@NonNull View itemView) {
            super(itemView);
        crdRoot = (CardView) itemView.findViewById(R.id.crd_root);
        txtPlan = (TextView) itemView.findViewById(R.id.txtPaymentPlan);
        txtPaymentAmount = (TextView) itemView.findViewById(R.id.txtPaymentAmount);
            // All three views route to the same onClick, so a tap anywhere on the card triggers
            // the same callback.
            crdRoot.setOnClickListener(this);
            txtPlan.setOnClickListener(this);
            txtPaymentAmount.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.crd_root
                    || v.getId() == R.id.txtPaymentPlan
                    || v.getId() == R.id.txtPaymentAmount) {
                // The third argument is the size of that package's payment method list, e.g. 2 for
                // a package offering two methods; the listener has to be set through setListener
                // before the first tap.
                listener.onClick(v, getAdapterPosition(), model.get(getAdapterPosition()).getPaymentMethodList().size());
            }
        }


    }


}
