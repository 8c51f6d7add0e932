/*
 * Builds a single image tile for one entry of a container's item array and handles taps on it.
 * getCustomView stores the array, the index, the container id and the list type id in fields,
 * loads the entry's "resourceImageUrl" through the shared ImageLoader at width
 * Config1.single_width, and registers this object as the tile's click listener. onClick reads that
 * stored state, so each instance serves one tile and getCustomView must run before any tap. A tap
 * reads the entry's keys and hands them with the whole array to Config1.homeClickListener.
 */
package com.sydetix.mziiki.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.util.AlertBoxUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class SingleItemViewItems extends View implements View.OnClickListener
{
	public Context _context;
	public JSONArray cdata;
	public String containerSeeAll;
	public String containerItemListTypeId;
	public String containerTitle;
	public int pos ;
    public String containerId ;
    public String parentContainerId ="0";
    public SharedPreferences prefs = null;
    
	public SingleItemViewItems(Context context)
	{
		super(context);
        this._context = context;

        // Runs in the constructor, so it always happens before getCustomView on this instance
        // calls ImageLoader.getInstance().
        Config1.IntializeImageLoaderInstance(_context);
        prefs = _context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
	}

	/**
	 * Unlike the two-argument overload, this always adds the transaction to the back stack, and it
	 * sets Config1.isSongback before the transaction rather than Config1.isback after it.
	 */
	public void changeFragment(Fragment targetFragment) 
    {
		Config1.isSongback=true;
        FragmentTransaction transaction = ((FragmentActivity)_context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentLeft, targetFragment);        
        transaction.addToBackStack(null);
        transaction.commit();
    }

	/**
	 * The fields are assigned before the JSON read. A missing entry or "resourceImageUrl" is
	 * swallowed: the tile then has no image and keeps its layout width. banner_btn_id is found
	 * before that read can throw, so the click listener below is still attached.
	 */
	public View getCustomView(String title, String see_all,String id, String listTypeId, final int position, JSONArray jarray)
	{

		LayoutInflater mInflater = LayoutInflater.from(_context);
		View view = mInflater.inflate(R.layout.row_singleitem_view, null, false);
		ViewHolder viewholder = new ViewHolder();
		try {
			
			pos = position;
			cdata = jarray;
			containerId = id;
			containerItemListTypeId = listTypeId;
			viewholder.banner_btn_id = (ImageView)view.findViewById(R.id.banner_btn_id);
			viewholder.home_banner_layout = (LinearLayout)view.findViewById(R.id.home_banner_layout);
			String thumbnail = jarray.getJSONObject(position).getString("resourceImageUrl");
			
					ImageLoader.getInstance().displayImage(thumbnail, viewholder.banner_btn_id);
					viewholder.banner_btn_id.getLayoutParams().width = Config1.single_width;
			

		} catch (JSONException e) {
		}
			// Registered outside the try so the tile stays tappable even when the image URL could
			// not be read.
			viewholder.banner_btn_id.setOnClickListener(this);
		

		return view;
	}

	/**
	 * Created fresh on every getCustomView call and not kept, so it only groups the lookups.
	 */
	public class ViewHolder {
		public ImageView banner_btn_id ;
		public LinearLayout home_banner_layout;

		private ViewHolder() {}
	}

	/**
	 * Replaces R.id.fragmentLeft, adds to the back stack only when str is true, then sets
	 * Config1.isback. A null str throws when unboxed.
	 */
	public void changeFragment(Fragment targetFragment, Boolean str) 
    {
		FragmentTransaction transaction = ((FragmentActivity)_context).getSupportFragmentManager().beginTransaction();
		if(str)
		transaction.addToBackStack(null);
		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.commit();
		Config1.isback = true;
		
    }
	/**
	 * Shows a confirmation alert built from the network_title and network_message strings; its
	 * button only releases the alert.
	 */
	public void noNetworkConnection() 
	{
		final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
		alertBoxObj.confirmationAlert(_context,	_context.getResources().getString(R.string.network_title),	_context.getResources().getString(R.string.network_message),
				new OnClickListener() {

					@Override
					public void onClick(View arg0)
					{
						alertBoxObj.release();
						

					}

				});
	}
	
	@Override
	public void onClick(View v) 
	{
		// Only taps on banner_btn_id are handled; any other id falls through and does nothing.
		switch (v.getId()) {
		case R.id.banner_btn_id:
			try {
				

				// containerId and containerItemListTypeId are stored by getCustomView; any
				// missing key here makes the tap do nothing.
				String menuTiTleId =  cdata.getJSONObject(pos).getString("itemTypeId");
				// This title comes from the tapped entry itself, not from the container title
				// passed to getCustomView.
				String containerTitle =  cdata.getJSONObject(pos).getString("containerTitle");
				String screen_type =  cdata.getJSONObject(pos).getString("screenType");
			    String parentId =  cdata.getJSONObject(pos).getString("parentContainerId");
			    // The menu item type is derived from the entry's "itemTypeId" through Config1; the
			    // other arguments below come from fields set by getCustomView or are fixed for
			    // every tile.
			    String menuItemTypeId = Config1.getMenuItemTypeId(menuTiTleId);
				Config1.homeClickListener(_context,containerTitle,screen_type, containerId,"0",containerItemListTypeId,cdata,pos,menuTiTleId,menuItemTypeId,parentId,"0",true,null,null);

			} catch (JSONException e) {
				e.getMessage();
			}
break;
		}
	
	}
}
