/*
 * Lists search suggestions from a list of JSON objects, with header rows and search term rows
 * mixed in one list. getItemViewType picks the row kind from whether the object has an itemTitle
 * key. onCreateViewHolder then inflates the matching layout and holder, and onBindViewHolder fills
 * in the text. Clicks on a search term row go to the listener set through
 * setOnSuggestionSearchItemClickListener, which receives the whole list and the row position.
 */
package com.sydetix.mziiki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetix.mziiki.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class SuggestionSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public Context context;
    /**
     * This is the backing data, held by reference. The row count and every row's content are read
     * straight from it, so changes show once the adapter is notified.
     */
    public ArrayList<JSONObject> array;
    public OnSuggestionSearchItemClickListener onSearchItemClickListener;

    public SuggestionSearchAdapter(Context context, ArrayList<JSONObject> array)
    {
        this.array = array;
        this.context = context;
    }

    /**
     * Receives the full list together with the clicked position, so the caller reads the chosen
     * object itself.
     */
    public interface OnSuggestionSearchItemClickListener
    {
        public void onSuggestionSearchItemClick(ArrayList<JSONObject> array, int position);
    }

    public void setOnSuggestionSearchItemClickListener(OnSuggestionSearchItemClickListener onSearchItemClickListener)
    {
        this.onSearchItemClickListener = onSearchItemClickListener;
    }

    public class MyHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout layout_seachitem;
        public TextView txtTitle;

        public MyHolder(View itemView)
        {
            super(itemView);
            layout_seachitem = itemView.findViewById(R.id.layout_searchitem);
            txtTitle = itemView.findViewById(R.id.txt_title);
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder
    {
        public TextView txtHeader;

        public HeaderHolder(View itemView)
        {
            super(itemView);
            txtHeader = itemView.findViewById(R.id.txt_header);
        }
    }

    /**
     * An object holding an itemTitle key is a header (0), and any other object is a search term
     * (1). The value -1 comes back only if reading the position throws, and onCreateViewHolder has
     * no case for it.
     */
    @Override
    public int getItemViewType(int position)
    {
        try
        {
            if (array.get(position).has("itemTitle"))
            {
                return 0;
            }
            else
            {
                return 1;
            }
        }
        catch (Exception e)
        {
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // View types 0 and 1 match getItemViewType: 0 gets the header layout and holder, and 1
        // gets the recent search row.
        switch (viewType)
        {
            case 0:
                View myhistoryview = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_label_headerview1, parent, false);
                return new HeaderHolder(myhistoryview);

            case 1:
                View lastsearchview = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recent_search, parent, false);
                return new MyHolder(lastsearchview);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        try
        {
            JSONObject object = array.get(position);
            // The holder's class, not the JSON, decides which keys are read, so this relies on
            // getItemViewType and onCreateViewHolder having agreed on the row kind.
            if (holder instanceof HeaderHolder)
            {
                String headertitle = object.getString("itemTitle");
                ((HeaderHolder) holder).txtHeader.setText(headertitle);
            }
            else
            {
                ((MyHolder) holder).txtTitle.setText(object.get("searchTerm").toString());
                ((MyHolder) holder).layout_seachitem.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Reports the position captured at bind time. The listener is called
                        // without a null check, so it must be set before any row is clicked.
                        onSearchItemClickListener.onSuggestionSearchItemClick(array, position);
                    }
                });
            }
        }
        catch (Exception e)
        {
            // A missing key or wrong type is only logged, which leaves the views holding whatever
            // text they had before, possibly from a recycled row.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        // Headers and search terms both count here, since they share the one list.
        return array.size();
    }
}
