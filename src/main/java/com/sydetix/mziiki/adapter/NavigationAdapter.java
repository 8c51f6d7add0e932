/*
 * Turns a list of ProfileChildtem into navigation drawer rows that show each title and icon in a
 * custom font. Recycled row views are reused through a ViewHolder stored as the view's tag.
 * getItem returns the position itself rather than the item, so callers read the list directly.
 */
package com.sydetix.mziiki.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetix.mziiki.R;
import com.sydetix.mziiki.model.ProfileChildtem;

import java.util.ArrayList;

/**
 * List adapter for the navigation drawer, one row per ProfileChildtem.
 */
public class NavigationAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<ProfileChildtem> childtems;

    public NavigationAdapter(Context context, ArrayList<ProfileChildtem> navDrawerItems) {
        this.context = context;
        this.childtems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return childtems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the ProfileChildtem; getItemId returns the same number.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProfileChildtem childtem = childtems.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.row_nav_list_item, null);

            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.txt_child_item);
            holder.iv = (ImageView) convertView.findViewById(R.id.img_child_item);

            // Storing the holder as the tag lets a recycled convertView skip the findViewById
            // lookups in the else branch.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // txtTitle
        holder.tv.setText(childtem.getTitle());

        // imgIcon
        holder.iv.setImageResource(childtem.getIcon());
        // The typeface is created from the asset on every bind, for new and recycled rows alike.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        holder.tv.setTypeface(custom_font);

        return convertView;
    }

    /**
     * Caches a row's icon and title views so rebinding a recycled row needs no lookups.
     */
    public static class ViewHolder {
        public ImageView iv;
        public TextView tv;
    }
}
