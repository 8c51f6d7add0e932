/*
 * Builds one home-screen container view from a JSON container object: it inflates browser_view,
 * adds one SingleItemViewItems tile per entry of "containerItemList", and sets up the header label
 * and arrow from "containerTitle" and "containerSeeAll". Tapping the header calls
 * Config1.containerSeeAllListener, but only while the arrow is visible. The click reads this
 * object's containerId and bundle fields at tap time, so they must stay as the last getCustomView
 * call set them.
 */
package com.sydetix.mziiki.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleItemView extends View
{
	public Context context;
	
	public String containerId = "";
	public String itemTypeId = "";
	public JSONArray cdata;
	public Bundle bundle=null;
	
	public LinearLayout linear;
	/**
	 * Keeps its previous value, starting at "0", when the JSON has no "parentContainerId" key.
	 */
	public String parentContainerId ="0";
	
	public SingleItemView(Context context) 
	{
		super(context);
		this.context = context;
	}
	
	/**
	 * Puts targetFragment in R.id.fragmentLeft and adds the transaction to the back stack only
	 * when str is true; str must not be null, because unboxing a null Boolean throws.
	 * Config1.isback is set after commit() only schedules the transaction.
	 */
	public void changeFragment(Fragment targetFragment, Boolean str) 
    {
		FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
    	if(str)
    		transaction.addToBackStack(null);
		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.commit();
		Config1.isback = true;
    }
	
	/**
	 * Five keys are required: "containerItemList", "containerTitle", "containerSeeAll",
	 * "containerItemListTypeId" and "itemTypeId". If any is missing, the JSONException is caught
	 * and the view is returned as built so far. "itemTypeId" is read after the tiles are added, so
	 * when it is missing the tiles appear but the header keeps its layout defaults and gets no
	 * click listener.
	 */
	public View getCustomView(final int sliderWidth, JSONObject jobj1, String containerId,boolean ischeck,Bundle bundle)
	{
		this.containerId = containerId;
		this.bundle=bundle;
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.browser_view, null, false);

			linear = (LinearLayout)view.findViewById(R.id.linear);
			try {
				cdata = jobj1.getJSONArray("containerItemList");
				final String containerTitle = jobj1.getString("containerTitle");
				final String containerSeeAll = jobj1.getString("containerSeeAll");
				final String containerItemListTypeId = jobj1.getString("containerItemListTypeId");
				if((jobj1.has("parentContainerId")))
				parentContainerId = jobj1.getString("parentContainerId");
				int c = cdata.length();
				// Each tile gets the whole array plus its own index and reads its entry itself; an
				// empty list adds no tiles.
				for(int i1=0;i1<c;i1++)
				{	
					SingleItemViewItems obj = new SingleItemViewItems(context);
					View view_child  =obj.getCustomView(containerTitle,containerSeeAll,this.containerId,containerItemListTypeId,i1,cdata);
					linear.addView(view_child);
				}
				final RelativeLayout rel_labelview = (RelativeLayout) view.findViewById(R.id.rel_labelview);
				final TextView tv = (TextView) view.findViewById(R.id.txt_lebel);
				final ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
				final String itemTypeId = jobj1.getString("itemTypeId");
				
				if (!containerTitle.equalsIgnoreCase("")) {

					tv.setText(containerTitle);
				}
				else 
				{
					tv.setVisibility(View.GONE);
				}


				// The arrow shows only for "1" or "2"; every other value hides it and so also
				// disables the header click.
				if (containerSeeAll.equalsIgnoreCase("1") || containerSeeAll.equalsIgnoreCase("2")) {

					arrow.setVisibility(View.VISIBLE);
				} else
				{
					arrow.setVisibility(View.GONE);
				}

				// The whole header is hidden only for "0" with an empty title. For example, "3"
				// with an empty title keeps an empty header row with no text and no arrow.
				if (containerSeeAll.equalsIgnoreCase("0") && containerTitle.equalsIgnoreCase("")) {
					rel_labelview.setVisibility(View.GONE);
				}

				rel_labelview.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0) {

						if(arrow.getVisibility() == View.VISIBLE )
						{
					        Config1.containerSeeAllListener(context,containerTitle,containerSeeAll,containerItemListTypeId,SingleItemView.this.containerId,"0",itemTypeId,"0",parentContainerId,"0",true,ischeck,SingleItemView.this.bundle);
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return view;
	}

}
