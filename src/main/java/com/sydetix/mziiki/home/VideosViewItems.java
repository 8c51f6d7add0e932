/*
 * Builds one row of two video tiles from a shared JSON array: row r shows items 2r and 2r+1, each
 * with a thumbnail URL made by formatting its "videoId" into Config1.youtuble_url, a title and a
 * duration. Each thumbnail's tag holds its array index. onVideoclickListener reads that tag back
 * and looks up "videoId" in videodata, which getCustomView must have set. A tap then goes to the
 * login screen, to a subscription prompt or to YouTubeVideoActivity, depending on Config1 and
 * UserStatus flags. The context must be a FragmentActivity for the fragment and player paths.
 */
package com.sydetix.mziiki.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SubscriptionPackActivity;
import com.sydetix.mziiki.UserStatus;
import com.sydetix.mziiki.YouTubeVideoActivity;
import com.sydetix.mziiki.msdn.MsisdnAllCountryActivity;
import com.sydetix.mziiki.popup.CustomToast;
import com.sydetix.mziiki.popup.SubscriptionPopup;
import com.sydetix.mziiki.util.Utilities;

import org.json.JSONArray;
import org.json.JSONException;

public class VideosViewItems extends View 
{
	
	public Context mContext;
	public int itemPos=0;
	/**
	 * Must stay 2: the bounds checks use rowPos*colCount while the JSON reads use rowPos*2.
	 */
	public int colCount = 2;
	public JSONArray videodata;
    public Utilities utils ;

	public VideosViewItems(Context context) 
	{
		super(context);
		this.mContext = context;
        utils = new Utilities();
        Config1.IntializeImageLoaderInstance(mContext);
	}

	/**
	 * Replaces R.id.fragmentLeft, adds to the back stack only when str is true, then sets
	 * Config1.isback. A null str throws when unboxed.
	 */
	public void changeFragment(Fragment targetFragment, Boolean str) 
    {
		FragmentTransaction transaction = ((FragmentActivity)mContext).getSupportFragmentManager().beginTransaction();
		if(str)
		transaction.addToBackStack(null);
		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.commit();
		Config1.isback = true;
    }
   
	
	public View getCustomView(final int rowPos, JSONArray jarray)
	{
		videodata =jarray;
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.row_videolistt, null, false);
		try {
		    viewholder = new ViewHolder();

		     viewholder.img_browser = (ImageView)view.findViewById(R.id.leftImage);
		     viewholder.img_browser1 = (ImageView)view.findViewById(R.id.rightImage);

		     viewholder.image_icon = (ImageView)view.findViewById(R.id.image_icon);
		     viewholder.image_icon1 = (ImageView)view.findViewById(R.id.image_icon1);
		     
		     viewholder.name_id = (TextView)view.findViewById(R.id.name_id);
		     viewholder.name_id1 = (TextView)view.findViewById(R.id.name_id2);
		     
		     viewholder.leftitem_id = (RelativeLayout)view.findViewById(R.id.leftitem_id);
		     viewholder.rightitem_id = (RelativeLayout)view.findViewById(R.id.rightitem_id);
		     viewholder.duration = (TextView)view.findViewById(R.id.duration);
		     viewholder.duration2 = (TextView)view.findViewById(R.id.duration2);
		     // Row 2 covers items 4 and 5. With 5 items, the left tile is filled and the right one
		     // is hidden.
		     itemPos = rowPos * colCount;
		     if(jarray.length() > itemPos)
		     {
				String url1 = String.format(Config1.youtuble_url,jarray.getJSONObject(rowPos*2).getString("videoId"));
				ImageLoader.getInstance().displayImage(url1, viewholder.img_browser);
				viewholder.name_id.setText(jarray.getJSONObject(rowPos*2).getString("title"));
				viewholder.leftitem_id.getLayoutParams().width = Config1.width_twovideocolumn;
				// Stored as a boxed Integer; the click listener parses it back through toString().
				viewholder.img_browser.setTag((rowPos*2));
				// duration is taken as seconds and converted to milliseconds; a non-numeric or
				// missing value leaves the duration text unset.
				try {
					int duration = Integer.parseInt(jarray.getJSONObject(rowPos*2).getString("duration"));
					duration = duration*1000; 
					viewholder.duration.setText(utils.milliSecondsToTimer(duration));
				} catch (Exception e) {
					e.getMessage();
				}
				viewholder.img_browser.getLayoutParams().height = Config1.height_twovideocolumn;
		     }
		     else
		     {
		    	 // INVISIBLE rather than GONE keeps the empty slot's space in the row.
		    	 viewholder.leftitem_id.setVisibility(View.INVISIBLE);
		     }
		     // Here the duration is parsed without its own try. A non-numeric value jumps to the
		     // outer catch after the thumbnail and title are set, leaving duration2 empty and the
		     // image height unchanged.
		     if(jarray.length() > (itemPos+1))
		     {
		     String url2 = String.format(Config1.youtuble_url,jarray.getJSONObject((rowPos*2)+1).getString("videoId"));  
		     ImageLoader.getInstance().displayImage(url2, viewholder.img_browser1);
		     viewholder.name_id1.setText(jarray.getJSONObject((rowPos*2)+1).getString("title"));
		     viewholder.rightitem_id.getLayoutParams().width = Config1.width_twovideocolumn;
			 viewholder.img_browser1.setTag((rowPos*2)+1);
		     int duration1 = Integer.parseInt(jarray.getJSONObject((rowPos*2)+1).getString("duration"));
			 duration1 = duration1*1000; 
		     viewholder.duration2.setText(utils.milliSecondsToTimer(duration1));
			 viewholder.img_browser1.getLayoutParams().height = Config1.height_twovideocolumn;
		     }
		     else
		     {
		    	 viewholder.rightitem_id.setVisibility(View.INVISIBLE);
		     }
			     
		} catch (Exception e) {
			e.getMessage();
		}

		    // Attached after the try, so both images get the listener even if filling the row
		    // failed partway.
		    viewholder.img_browser.setOnClickListener(onVideoclickListener);
		    viewholder.img_browser1.setOnClickListener(onVideoclickListener);

		return view;
	}
	
	/**
	 * One listener per row. It relies on the tag set in getCustomView and on videodata still
	 * holding the same array.
	 */
	public OnClickListener onVideoclickListener = new  OnClickListener(){

		@Override
		public void onClick(View v) 
		{
			int pos =Integer.parseInt(v.getTag().toString());
			// Stays empty if the lookup fails, and the checks below still run with it.
			String vid="";
			
			try {
				vid= videodata.getJSONObject(pos).getString("videoId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// A userId of "0" counts as not logged in when video login is required. All three
			// branches open MsisdnAllCountryActivity; only the email case adds isEmail=true.
			if (Config1.isVideoLoginRequired && Config1.userId.equals("0")) 
			{
				Intent intent ;
				if(Config1.isEmailLoginRequired())
				{
					intent = new Intent(mContext, MsisdnAllCountryActivity.class);
					intent.putExtra("isEmail", true);
					mContext.startActivity(intent);
				}
				else if(Config1.isMobileLoginRequired())
				{
					intent = new Intent(mContext, MsisdnAllCountryActivity.class);
					mContext.startActivity(intent);
				}
				else
				{
					intent = new Intent(mContext, MsisdnAllCountryActivity.class);
					mContext.startActivity(intent);
				}
				
				
			}
			else if (Config1.subscriptionRequiredPlayVideo && !UserStatus.isSubscriptionActive() && !UserStatus.isUserStatusActivate()) 
			{
			
				// alertType "1" or "2" gives a toast or a popup only when OCID is "210"; every
				// other combination opens the subscription pack screen with "premium".
				if(Config1.alertType.equals("1") && Config1.OCID.equals("210"))
				{ 
					
					CustomToast ctoast=new CustomToast((Activity)mContext);
					ctoast.popupToast(0,Config1.title,Config1.statusMessage);
					
				}
				else if(Config1.alertType.equals("2") && Config1.OCID.equals("210"))
				{
					Intent intent = new Intent(mContext, SubscriptionPopup.class);
					intent.putExtra("title", Config1.title);
					intent.putExtra("msg", Config1.statusMessage);
					intent.putExtra("alertType", Config1.alertType);
					intent.putExtra("button", Config1.button);
					intent.putExtra("alertAction",Config1.alertAction);
					mContext.startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(mContext, SubscriptionPackActivity.class);
					intent.putExtra("download_option", "premium");
					intent.putExtra("UserId", Config1.userId);
					intent.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
					mContext.startActivity(intent);
				}
			}
			else
			{
				Intent intentYouTubePlay = new Intent(mContext, YouTubeVideoActivity.class);
				intentYouTubePlay.putExtra("VideoId",vid);
				mContext.startActivity(intentYouTubePlay);
				// Called right after starting the player and casts mContext, so the context must
				// be a FragmentActivity.
				Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) mContext);
				
			}
			
		
		}
	};
	
	
	
	/**
	 * Replaced on every getCustomView call, so it refers to the most recently built row.
	 */
	public ViewHolder viewholder;

	public class ViewHolder {
		public ImageView img_browser;
		public ImageView img_browser1;
		public ImageView image_icon ;
		public ImageView image_icon1 ;
		
		public TextView name_id ,name_id1;
		public RelativeLayout rightitem_id,leftitem_id;
		public TextView duration;
		public TextView duration2;

		private ViewHolder() {}
	}


}
