/*
 * Track list adapter over a JSONArray that reads one of two field layouts per row. When a search
 * string is given, rows use "image", "title" and "artist". Otherwise, rows that carry "itemTypeId"
 * show a type-based default drawable, then load "resourceImageUrl" with "resourceTitle" and
 * "artistName"; rows without it fall back to the search-style fields. A row tap goes to the
 * listener set through setOnItemClickListener. The more-options icon opens Config1.openSongOption
 * for the tapped item, passing this adapter's favourite, artist and search settings.
 */
package com.sydetix.mziiki.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.interfaces.OnItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotTrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context cxt;

    public LayoutInflater inflater;
    public JSONArray images;
    /**
     * Sent to the options menu twice, as isDelete and as isFav.
     */
    public boolean isFav = false;
    public boolean isDelete=false;
    public RecyclerView list;
    /**
     * When non-null and non-empty, selects the search-style field names for every row.
     */
    public String search;
    /**
     * Written only during search-mode binding; in other modes it keeps its initial empty value and
     * is what the options menu receives.
     */
    public String itemTypeId="";
    public boolean isArtist=false;
    public Bundle bundle;

    /**
     * Sets only the context, so inflater and images stay null and this instance cannot create or
     * count rows.
     */
    public HotTrackAdapter(Context context) {

        this.cxt = context;

    }


    /**
     * Favourite and artist flags and the bundle are set only through this constructor; the other
     * two leave them at their defaults.
     */
    public HotTrackAdapter(Context context, JSONArray images,
                           String search, boolean isFav,boolean isArtist,Bundle bundle) {
        inflater = LayoutInflater.from(context);
        this.images = images;
        this.cxt = context;
        this.search = search;
        this.isFav = isFav;
        this.isArtist=isArtist;
        this.bundle=bundle;
        Config1.IntializeImageLoaderInstance(cxt);
    }

    /**
     * Stores only the list, context, images and search; handler, recyclerBorderWidth and
     * hasBoarder are not kept.
     */
    public HotTrackAdapter(final Context context, final Handler handler,
                           JSONArray images, RecyclerView list, int recyclerBorderWidth,
                           boolean hasBoarder, String search) {
        inflater = LayoutInflater.from(context);
        this.images = images;
        this.cxt = context;
        this.list = list;
        this.search = search;
        Config1.IntializeImageLoaderInstance(cxt);
    }

    @Override
    public int getItemCount() {
        // Logs the count on every call; RecyclerView calls this often.
        Log.d("getItemCount--->","getItemCount"+images.length());
        return images.length();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        try {
            JSONObject result = null;
            result = images.getJSONObject(position);
            // A non-empty search string forces the search field names even when a row also has
            // "itemTypeId".
            if (search != null && search.length() > 0) {
                ImageLoader.getInstance().displayImage(result.getString("image"), ((ViewHolder) holder).imageView);
                ((ViewHolder) holder).txt_gallery.setText(result.getString("title"));
                ((ViewHolder) holder).txt_subtitle.setText(result.getString("artist"));
                if (result.has("itemTypeId")) {
                    // This overwrites a field shared by all rows; the options menu reads the
                    // tapped row's own value instead.
                    itemTypeId = result.getString("itemTypeId");
                }
                Log.d("Search---->",position+"Search");
            } else {

                Log.d("data  ---->",position+"data");

                // The default drawable is shown first and stays visible until the remote image
                // arrives, or if it fails.
                if (result.has("itemTypeId")) {
                    String typeId = result.getString("itemTypeId");
                    String itemTpeId = Config1.getMenuItemTypeId(typeId);
                    Resources resources = cxt.getResources();
                    final String packageName = cxt.getPackageName();
                    final String drawableName = Config1.getByDefaultImageID(itemTpeId);
                    // getIdentifier returns 0 when no drawable has this name.
                    int res = resources.getIdentifier(drawableName, "drawable", packageName);
                    ((ViewHolder) holder).imageView.setImageResource(res);
                    ImageLoader.getInstance().displayImage(result.getString("resourceImageUrl"), ((ViewHolder) holder).imageView);
                    ((ViewHolder) holder).txt_gallery.setText(result.getString("resourceTitle"));
                    ((ViewHolder) holder).txt_subtitle.setText(result.getString("artistName"));
                } else {
                    ImageLoader.getInstance().displayImage(result.getString("image"), ((ViewHolder) holder).imageView);
                    ((ViewHolder) holder).txt_gallery.setText(result.getString("title"));
                    ((ViewHolder) holder).txt_subtitle.setText(result.getString("artist"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        ((ViewHolder) holder).main_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no listener set, the resulting NullPointerException is caught, so the
                    // tap only logs a stack trace.
                    onItemClickListener.onItemClick(images, position);
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
            }
        });

        ((ViewHolder) holder).more_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The item is read at tap time using the position captured at bind time.
                    JSONObject result2 = images.getJSONObject(position);
                    String rowItemTypeId = (search != null && search.length() > 0)
                            ? result2.optString("itemTypeId", "") : itemTypeId;
                    // isDelete is reset from isFav before every call, so both flag arguments
                    // always carry the same value.
                    isDelete = isFav;
                    // Any exception here, including a context that is not an Activity, is
                    // swallowed and the menu simply does not open.
                    Config1.openSongOption(cxt, (Activity) cxt, result2, isDelete, false, false, isFav,isArtist, true, true, search,rowItemTypeId);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = inflater.inflate(R.layout.hot_track_view, parent, false);
        holder = new ViewHolder(view);
        return holder;
    }


    /**
     * The row container is a LinearLayout here; the row tap listener is attached to it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView txt_gallery,txt_subtitle;
        public LinearLayout main_rel;

        public ImageView more_option;

        public ViewHolder(View itemView) {
            super(itemView);
            main_rel = (LinearLayout) itemView.findViewById(R.id.main_rel);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            txt_gallery = (TextView) itemView.findViewById(R.id.txt_title);
            txt_subtitle = (TextView) itemView.findViewById(R.id.txt_subtitle);
            more_option = (ImageView) itemView.findViewById(R.id.more_option);
        }


    }


    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener=onItemClickListener;
    }

  }
