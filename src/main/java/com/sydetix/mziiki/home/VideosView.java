/*
 * Lays out a JSON array of videos as rows of two, adding one VideosViewItems row per pair to the
 * linear layout inside an inflated video_view.
 */
package com.sydetix.mziiki.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sydetix.mziiki.R;

import org.json.JSONArray;

public class VideosView extends View {

	public Context mContext;
	
	public int colCount = 2;
	public String resourceId;
    
	public VideosView(Context context) 
	{
		super(context);
		this.mContext = context;
	}
	
	public View getCustomView(JSONArray jarray,String resourceId)
	{
		this.resourceId =resourceId;
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.video_view, null, false);
		
		LinearLayout linear = (LinearLayout)view.findViewById(R.id.linear);
		       try {
			       int count1 = jarray.length();
			       // rows needed for colCount items per row, rounded up
			       int rowcount1= count1 % colCount == 0 ? count1 / colCount : (count1 / colCount) + 1;
			      
			       // With 5 videos, rowcount1 is 3, and the last row shows only its left item.
			       // colCount must match VideosViewItems, which indexes items as rowPos*2.
			       for(int i2=0;i2<rowcount1;i2++)
					{	
						VideosViewItems obj = new VideosViewItems(mContext);
						View view_child  =obj.getCustomView(i2,jarray);
						linear.addView(view_child);
					}
		       }
		        catch(Exception e)
		        {
		        	e.getMessage();
		        }
		return view;
	}
	
}
