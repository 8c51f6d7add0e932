/*
 * Displays a list of songs held as JSON objects and handles the option icons on each row. getView
 * inflates a row once and stores its views in a ViewHolder. It sets the icons and click tags of
 * the row's option buttons from Config1 sequence arrays, then fills the text, favourite and
 * offline-download state on every bind. One shared click listener finds the tapped row through the
 * static listView, saves that song's title and rcode into trakname and trackid, and then picks an
 * action by the clicked view's integer tag. The static listView and mHandler are shared by all
 * instances, so each new adapter replaces the list that the listener and OfflineBroadcast use.
 */
package com.sydetix.mziiki.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.PlayerActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SaveToDeviceActivity;
import com.sydetix.mziiki.autoplay.CommonFunction;
import com.sydetix.mziiki.interfaces.AutoPlayCallback;
import com.sydetix.mziiki.multidownload.MultiOfflineDownload;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.popup.CustomToast;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.Utilities;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomSongList extends BaseAdapter {

	/**
	 * Shared by all instances; handed to the download and favourite actions in the click listener.
	 */
	public static Handler mHandler = new Handler();
	/**
	 * Overwritten by each constructor; the click listener and OfflineBroadcast both read it, so
	 * the most recently built adapter's list is the one they act on.
	 */
	public static ListView listView;
	public LayoutInflater mInflater;
	public ArrayList<JSONObject> songArraylist;
	public Context mContext;
	public FragmentActivity currentActivity;
	/**
	 * Zero shows the album title under the song name and turns on favourite validation in the
	 * more-options menu; any other value shows the artist.
	 */
	public int typeId = 0;
	public Utilities utils;
	public LayoutInflater inflater;
	public Context _context;
	/**
	 * Chooses which Config1 sequence array sets the row's two option icons when a row is first
	 * inflated.
	 */
	public boolean crbt;
	/**
	 * Written by every click from the tapped row and then read by the share, download and
	 * favourite actions.
	 */
	public String trackid;
	public String trakname;

	

	/**
	 * The context is cast to FragmentActivity, so passing any other context throws
	 * ClassCastException here.
	 */
	public CustomSongList(Context context, Handler handle,
			ArrayList<JSONObject> songArrayList, ListView listview,
			int typeId_, boolean crbt) {
		mInflater = LayoutInflater.from(context);
		this.songArraylist = songArrayList;
		mContext = context;
		listView = listview;
		currentActivity = (FragmentActivity) context;
		utils = new Utilities();
		typeId = typeId_;
		inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_context = context;
		this.crbt = crbt;
	}

	@Override
	public int getCount() {

		// A first element with a "message" key means the list holds a server message rather than
		// songs, so no rows are shown; for example [{"message":"..."}] gives 0, and an empty list
		// also gives 0 through size().
		if (songArraylist.size() > 0 && songArraylist.get(0).has("message")) {
			return 0;
		} else {

			return songArraylist.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the JSONObject; code that needs the song reads
		// songArraylist by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A view without a holder tag is inflated fresh so that its listeners and tags are set up
		// exactly once.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(R.layout.row_songlist, null);
			holder = new ViewHolder();
			holder.artistName = (TextView) convertView
					.findViewById(R.id.artistName_id);
			holder.duration = (TextView) convertView
					.findViewById(R.id.duration_id);
			holder.songName = (TextView) convertView
					.findViewById(R.id.songName_id);
			
			holder.playImage_btn = (ImageView) convertView
					.findViewById(R.id.play_btn_id);
			holder.relative_download = (RelativeLayout) convertView
					.findViewById(R.id.relative_download);
			// Tag "0" sends taps on the download area to the offline-download case of the
			// listener.
			holder.relative_download.setTag("0");
			holder.offlineImage_btn = (ImageView) convertView
					.findViewById(R.id.offline_btn_id);
			holder.offlineImage_loader = (ImageView) convertView
					.findViewById(R.id.offline_loader_id);
			
			holder.containerImage_btn = (ImageView) convertView
					.findViewById(R.id.container_btn_id);
			// Tag "100" sends taps on this button to the more-options case.
			holder.containerImage_btn.setTag("100");
			holder.right_layout=(LinearLayout)convertView.findViewById(R.id.right_layout);
			holder.txt_play_count=(TextView)convertView.findViewById(R.id.txt_play_count);
			holder.txt_favorite_count=(TextView)convertView.findViewById(R.id.txt_favorite_count);
			holder.txt_share_count=(TextView)convertView.findViewById(R.id.txt_share_count);
			holder.linearLayout1=(LinearLayout)convertView.findViewById(R.id.linearLayout1);
			/* Set the option icons of the right layout and their listener */
			if(crbt){
				// Only children 1 and 2 of right_layout are set. Each gets a tag equal to its
				// sequence entry minus one, and that value is both the index into icon_array and
				// the listener's switch case; for example, entry "4" gives tag 3, the favourite
				// case and icon_array[3].
				for (int i = 1; i < 3; i++) 
				{
					int seq =Integer.parseInt(Config1.seq_arr_for_songOption_featurestatic[i])-1;
					ImageView imageView1=(ImageView)holder.right_layout.getChildAt(i);
					imageView1.setTag(seq);
					imageView1.setImageResource(Config1.icon_array[seq]);
					imageView1.setOnClickListener(mOnPlusClickListener);
				}
	
			}else{
				for (int i = 1; i < 3; i++) 
				{
					int seq =Integer.parseInt(Config1.seq_arr_for_songOption_feature[i])-1;
					ImageView imageView1=(ImageView)holder.right_layout.getChildAt(i);
					imageView1.setTag(seq);
					imageView1.setImageResource(Config1.icon_array[seq]);
					imageView1.setOnClickListener(mOnPlusClickListener);
				}
	
			}
				
				holder.relative_download.setOnClickListener(mOnPlusClickListener);

			holder.containerImage_btn.setOnClickListener(mOnPlusClickListener);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// Runs on every bind because recycled rows keep the previous song's icon; a slot whose
			// sequence maps to 3 is redrawn as active or inactive by checking this song's rcode in
			// favRcodeArray.
			for (int i = 1; i < 3; i++) {
				int seq =Integer.parseInt(Config1.seq_arr_for_songOption_feature[i])-1;
				if(seq==3)
				{
					ImageView	imageView1=(ImageView)holder.right_layout.getChildAt(i);
					{
						if((Config1.favRcodeArray).contains(songArraylist.get(position).getString("rcode")))
				   		 {
				   		
							imageView1.setImageResource(R.drawable.ic_fav_list_active);
				   		 }
				   		 else
				   		 {
				   			 imageView1.setImageResource(R.drawable.ic_fav_list);
				   		 }
						
					}
				}
			}
			JSONObject data_Obj = songArraylist.get(position);
			if (typeId != 0)
				holder.artistName.setText(data_Obj.getString("artist"));
			else
				holder.artistName.setText(data_Obj.getString("albumtitle"));
			holder.songName.setText(data_Obj.getString("title"));
			// Duration comes in seconds and is turned into milliseconds for the timer text; "215"
			// becomes 215000.
			int duration = Integer
					.parseInt(data_Obj.getString("duration")) * 1000;
			holder.duration.setText(utils.milliSecondsToTimer(duration));

			try {
				data_Obj.getString("rcode");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			/*
			 * Offline Download Setting
			 */
			holder.offlineImage_loader.setVisibility(View.GONE);
			// The running rotation is cleared first because a recycled row may still be spinning
			// from the song it showed before.
			String rcode = songArraylist.get(position).getString("rcode");
			rotateInvalid(holder.offlineImage_loader);
			// Three states: already downloaded, download in progress with a spinning loader, or
			// not downloaded.
			if ((Config1.offlineRcodeArray).contains(rcode)) {
				holder.offlineImage_loader.setVisibility(View.GONE);
				holder.offlineImage_btn
						.setBackgroundResource(R.drawable.download_succefully);
			} else if ((Config1.offlineProcessRcodeArray).contains(rcode)) {
				
				holder.offlineImage_btn
				.setBackgroundResource(R.drawable.progressbar_indeterminate_holo1);
				holder.offlineImage_loader.setVisibility(View.VISIBLE);
				rotate(holder.offlineImage_loader);
				
			} else {
				holder.offlineImage_loader.setVisibility(View.GONE);
				holder.offlineImage_btn.setBackgroundResource(R.drawable.download);
			}
			
			/**
			 * this data for count
			 */
			holder.txt_play_count.setText(data_Obj.getString("playCount"));
			holder.txt_favorite_count.setText(data_Obj.getString("favouriteCount"));
			holder.txt_share_count.setText(data_Obj.getString("shareCount"));
			
		} catch (Exception e) {
		}

		return convertView;
	}
	
	/**
	 * Spins the view one full turn about its centre each second, repeating until rotateInvalid
	 * clears it.
	 */
	public void rotate(ImageView imageview) {
		RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setDuration(1000);
		imageview.setAnimation(rotate);
		imageview.startAnimation(rotate);

	}
	
	public void rotateInvalid(ImageView imageview){
		imageview.clearAnimation();
	}

	public static class ViewHolder {
		public TextView songName;
		public TextView artistName;
		public TextView duration;

		public ImageView playImage_btn;
		public RelativeLayout relative_download;

		public ImageView offlineImage_btn, offlineImage_loader,offlineImage_btn1,offlineImage_loader1;
		public ImageView containerImage_btn;
		public LinearLayout rightview;
		public ImageView share_btn,addtoqueue;
		public ImageView favorite;
		public RelativeLayout relative_downloadd;
		
		public LinearLayout right_layout;
		public TextView txt_play_count,txt_favorite_count,txt_share_count;
		public LinearLayout linearLayout1;

	}

	/**
	 * Adds the song at this position through CommonFunction, passing the list size. It then finds
	 * the PlayerActivity fragment in fragmentRight and calls addSong on it, so that fragment must
	 * be attached. Finally it sets the current song to this position.
	 */
	public void addToQueue(int position) {

		CommonFunction.insertData(mContext, songArraylist.get(position),
				"Player", ""+"0", songArraylist.size(), false, new AutoPlayCallback() {
					
					@Override
					public void onAutoPlay() {
						PlayerActivity data=new PlayerActivity();
						data.fetchData();
						data.notifyPagerdata();
					}
				});
		Config1.isNormalPlayPress = true;
		 PlayerActivity earFragment = (PlayerActivity) ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
		 
		earFragment.addSong();
		PlayerActivity.setcurrentSong(position, mContext);

	}

	/**
	 * Makes the list refresh so offline icons change state; it acts on whichever list the static
	 * field holds at the moment.
	 */
	public static class OfflineBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (listView != null) {
				((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			}
		}
	}
	/**
	 * Reacts only to a view with the addtoqueue id, by showing a toast.
	 */
	public View.OnClickListener mOnPlusClickListener1=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			
					if(v.getId()==R.id.addtoqueue)
					{
					CustomToast customToast = new CustomToast((Activity) mContext);
					customToast.popupToast(R.drawable.ic_launcher,"",mContext.getString(R.string.r_u_still_there));
					}
			
			
						
		}
	};

	/*
	 * This Listener handles the option buttons of a song row
	 */
public View.OnClickListener mOnPlusClickListener=new View.OnClickListener() {

	    
		@Override
		public void onClick(View v) {
			
			// With no network connection, none of the actions run and a confirmation alert is
			// shown instead.
			if(Network.HaveNetworkConnection(mContext))
		    {
				
				// Falls back to row 0 when no list is set; otherwise the row is found from the
				// clicked view's parent.
				int position = 0;
				if (listView != null)
					 position = listView
						.getPositionForView((View) v.getParent());
				
				 try {
					trakname = songArraylist.get(position).get("title").toString();
					trackid = songArraylist.get(position).get("rcode").toString();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			
				// Tags from 0 to 7 come from the sequence arrays and 100 comes from the container
				// button; a tag that fits no case does nothing.
				switch (Integer.parseInt(v.getTag().toString())) {
				
				/**
				 * if user click more option from song list
				 */
				case 100:
					Boolean isfavvalidation = false;
					
		            Boolean addtoplaylist = true;
					if (typeId == 0) {
						isfavvalidation = true;
					}
						
					Config1.openSongOption(mContext,currentActivity,songArraylist.get(position), false,
							false, false, false,isfavvalidation, addtoplaylist, true,null,"5");
					// Saves the tapped row index in Config1 for later use by the artist view.
					Config1.gotoArtist_indexid = position;
					
				
				return;
				// Offline download
				case 0:
					MultiOfflineDownload multidownload = new MultiOfflineDownload(currentActivity);
					// The list and handler are passed so the download can update this row as it
					// progresses.
					multidownload.multipleOfflineDownload(mContext,position, listView, mHandler,trackid,songArraylist.get(position),"songlist",null,null);

					return ;

				case 1:
					// Cases 1 and 4 open the same share option and differ only in the final flag,
					// true here and false in case 4.
					Config1.openShareOption(mContext, currentActivity,"", trackid, trakname,true);
					return ;
				// Save to device
				case 2:

					// Checks the connection again before opening the save screen, which receives
					// the whole song JSON as a string.
					if (Network.HaveNetworkConnection(mContext)) {
					Intent i = new Intent(mContext, SaveToDeviceActivity.class);
					i.putExtra("SongData",songArraylist.get(position).toString());
					currentActivity.startActivity(i);
					} else {
						AlertBoxUtil alertBoxObj = new AlertBoxUtil();
						alertBoxObj.messageAlert(
								mContext,
								mContext.getResources().getString(
										R.string.network_title),
								mContext.getResources().getString(
										R.string.network_message));
					}
					return ;
				// Favourite
				case 3:

					boolean isresponse=false;
						// The tapped ImageView is passed so favAction can update the favourite
						// icon directly.
						Config1.favAction(isresponse,mContext,currentActivity,trackid,trakname, (ImageView)v , null, mHandler, true, "5",null);
					
					return ;
				case 4:
					Config1.openShareOption(mContext, currentActivity,"", trackid, trakname,false);
					
					return ;
				// CRBT
				case 5:
					Config1.openCRBT(mContext, currentActivity,songArraylist.get(position).toString());
		    	return;
				
				case 6:
					try {
						Config1.openVideo(mContext, currentActivity,songArraylist.get(position).get("videoId").toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
		    	return;
		    	
				// Add to queue
				case 7:
		    	  Network.HaveNetworkConnection(mContext);
		    	  addToQueue(position);
		    	return ;
				case 200:
					addToQueue(position);
				return;
				}
			
			}
			else
			{
				AlertBoxUtil alertBoxObj = new AlertBoxUtil();
				// The alert's button listener closes the alert and does nothing else.
				alertBoxObj.confirmationAlert(
						mContext,
						mContext.getResources().getString(
								R.string.network_title),
						mContext.getResources().getString(
								R.string.network_message),
						new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								alertBoxObj.release();
								
							}
						});
			}
			
		
		}// onClick
	};// onClickListener



	/**
	 * Makes the bar visible first, then fades it in over 500 ms while it slides 7 pixels leftward
	 * into place.
	 */
	public void showConfigurationBar(LinearLayout right_layout) {
		AnimationSet animationSet = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);

		animationSet.addAnimation(animation);
		animation = new TranslateAnimation(Animation.ABSOLUTE,7f,Animation.ABSOLUTE,0f,Animation.ABSOLUTE,0f,Animation.ABSOLUTE,0f);
		animation.setDuration(500);
		animationSet.addAnimation(animation);

		// Show
		right_layout.setVisibility(View.VISIBLE);
		right_layout.startAnimation(animationSet);

	}

}
