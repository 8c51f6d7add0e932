/*
 * Fragment that builds the home screen as a vertical stack of content containers, showing a cached
 * copy first and replacing it with a fresh server list only when that list differs. GetCacheData
 * reads the cached JSON on a worker thread, then refineHomeData filters it and jsonResponse
 * renders it on the handler thread. GetHomedata then requests the live list and repeats the filter
 * and render when its text changed. Both paths share getResult, the field obj and mScrolltate,
 * which carries the scroll position across a rebuild. Separately it fetches the notification count
 * and subscription status, updates the menu badge and shared footer views, and consumes one-shot
 * Config1 flags that start playback or open screens.
 */
package com.sydetix.mziiki;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.adapter.HotTrackAdapter;
import com.sydetix.mziiki.adengin.AdsViewEngin;
import com.sydetix.mziiki.fragment.OfflineFragment;
import com.sydetix.mziiki.home.BannerView;
import com.sydetix.mziiki.home.BrowserView;
import com.sydetix.mziiki.home.CarouselBrowserView;
import com.sydetix.mziiki.home.GalleryView;
import com.sydetix.mziiki.home.SimilarArtistView;
import com.sydetix.mziiki.home.SingleItemView;
import com.sydetix.mziiki.interfaces.LogoutCallback;
import com.sydetix.mziiki.interfaces.NotificationCallback;
import com.sydetix.mziiki.interfaces.OnItemClickListener;
import com.sydetix.mziiki.json.internal.ReadWriteJsonFileUtils;
import com.sydetix.mziiki.logout.Logout;
import com.sydetix.mziiki.msdn.NotificationCountApi;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.popup.CustomToast;
import com.sydetix.mziiki.popup.SubscriptionPopup;
import com.sydetix.mziiki.receiver.HeadphoneReceiver;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.userguide.UserPrefrences;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivityNew extends Fragment implements View.OnTouchListener {
	// Constants
	public static final int REQUEST_PERMISSION = 112;

	// Objects
	public ActionBar actionbar;
	/**
	 * Captured in onCreateOptionsMenu; the notification badge is only drawn once this is non-null.
	 */
	public Menu mainMenu;
	public int actionBarHeight = 56;
	public LayoutInflater layoutInflater;
	public SharedPreferences prefs;
	/**
	 * Current filtered container list, filled from the cache or the server, replaced in
	 * GetHomedata, emptied and refilled by refineHomeData, and read by jsonResponse.
	 */
	public ArrayList<JSONObject> getResult = new ArrayList<JSONObject>();
	public ProgressBar progressBar1;
	public ScrollView scroll;
	public LinearLayout linear;
	public RelativeLayout rel_ads;
	/**
	 * Created with the fragment, so runnables posted from the worker threads run on that thread's
	 * looper, where the views are touched.
	 */
	public Handler mHandler = new Handler();
	public String ScreenName = "HOME_DEFAULT";
	/**
	 * Vertical scroll offset, saved in onPause and before a refresh, and restored 250 ms after
	 * each jsonResponse.
	 */
	public int mScrolltate = 0;
	/**
	 * Container views built by the custom view classes in jsonResponse; emptied at the start of
	 * each render.
	 */
	public ArrayList<View> viewArrayList = new ArrayList<View>();
	public boolean buttonstate = false;
	public HeadphoneReceiver receiver = new HeadphoneReceiver();
	/**
	 * Raw cached JSON text read by GetCacheData; GetHomedata compares the server list against it
	 * to skip an identical rebuild.
	 */
	public String obj="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.layoutInflater = LayoutInflater.from(this.getActivity());
		this.setHasOptionsMenu(true);

		// Fills in the shared configuration when either value is still empty.
		if (Config1.OCID.equals("") || Config1.myVersion.equals(""))
			Config1.setInformation(this.getActivity());
		this.prefs = this.getActivity().getSharedPreferences("Setting",
				Context.MODE_PRIVATE);
		this.prefs.edit().putBoolean("headsetFirstTime", true).commit();
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_HEADSET_PLUG);
		// Registered here and unregistered in onDestroy. The two calls must stay paired, because
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		this.getActivity().registerReceiver(this.receiver, filter);

		if (Config1.isPushRadioPlay) {
			// Each push flag is cleared before it is acted on, so a later onCreate does not repeat
			// the playback.
			Config1.isPushRadioPlay = false;
			String rid = "";
			Bundle data = getArguments();

			// getArguments must be non-null whenever isPushRadioPlay is set; without an rid key an
			// empty id is passed on.
			if (data.containsKey("rid"))
				rid = data.getString("rid");

			new SongPlay().GetSongList(this.getActivity(), rid, "radioid", "27",
					false, true);
		}

		if (Config1.isPushTrackPlay) {
			Config1.isPushTrackPlay = false;
			this.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					Config1.isNormalPlayPress = true;
					// The player fragment is looked up in the fragmentRight container of the same
					// activity, and the cast assumes it is there.
					PlayerActivity play = (PlayerActivity) getActivity()
							.getSupportFragmentManager().findFragmentById(
									(R.id.fragmentRight));
					play.addSong();
					play.playSong(0);
					play.addShowHideListener(HomeActivityNew.this.getActivity(),
							Config1.mainRel, Config1.playerRel);
				}
			});
		}
		if (Config1.isSongShare) {
			Config1.isSongShare = false;
			this.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					Config1.isNormalPlayPress = true;
					PlayerActivity play = (PlayerActivity) getActivity()
							.getSupportFragmentManager().findFragmentById(
									(R.id.fragmentRight));
					play.addSong();
					play.playSong(0);
					play.addShowHideListener(HomeActivityNew.this.getActivity(),
							Config1.mainRel, Config1.playerRel);
				}
			});
		}

		if (getActivity() != null) {
			if (Config1.isPlayerNotificationClick)
				this.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PlayerActivity play = (PlayerActivity) getActivity()
								.getSupportFragmentManager().findFragmentById(
										(R.id.fragmentRight));
						// The show/hide listener is only attached when both shared layouts exist.
						if (Config1.mainRel != null
								&& Config1.playerRel != null)
							play.addShowHideListener(
									HomeActivityNew.this.getActivity(), Config1.mainRel,
									Config1.playerRel);
					}
				});

			// Cleared after the runnable is posted, so the next creation does not attach the
			// listener again.
			Config1.isPlayerNotificationClick = false;

			// With no connection only the cached list from onCreateView shows. The alert is
			// skipped while the app is in offline mode.
			if (Network.HaveNetworkConnection(getActivity()))
				GetHomeItem();
			else if (!Config1.isOffline)
				new AlertBoxUtil().messageAlert(this.getActivity(), this
						.getResources().getString(R.string.network_title), this
						.getResources().getString(R.string.network_message));

		}
	}

	@Override
	public void onCreateOptionsMenu(Menu mainMenu, MenuInflater inflater) {
		// Kept so getNotificationRespose can set the badge icon later; a count that arrives before
		// this runs is not drawn.
		this.mainMenu = mainMenu;
		super.onCreateOptionsMenu(mainMenu, inflater);
	}

	@Override
	@SuppressLint("UseSparseArrays")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View menu_home = inflater.inflate(R.layout.home_main_new, container,
				false);

		this.scroll = (ScrollView) menu_home.findViewById(R.id.scroll);
		this.progressBar1 = (ProgressBar) menu_home
				.findViewById(R.id.progressBar1);
		this.linear = (LinearLayout) menu_home.findViewById(R.id.linear);
		this.rel_ads = (RelativeLayout) menu_home.findViewById(R.id.rel_ads);

		// An empty list means this fragment instance has no data yet, so the cache is loaded and
		// the network refresh follows. Otherwise the list held from an earlier view is rendered
		// straight away.
		if (getResult.size() == 0) {
			GetCacheData();
		} else if (getResult.size() > 0) {
			jsonResponse(getResult);
			progressBar1.setVisibility(View.GONE);
		}
		this.linear.setOnTouchListener(this);

		SharedPreferences prefs = this.getActivity().getSharedPreferences("Setting",
				Context.MODE_PRIVATE);
		// The welcome popup takes precedence over the swipe tour, and its local flag is saved as
		// false so it appears once.
		if (Config1.showLanguageChangePopup
				&& Config1.showLanguageChangePopup_local) {

			AppRater.welcomePopUp(this.getActivity());
			Config1.showLanguageChangePopup_local = false;
			prefs.edit().putBoolean("showLanguageChangePopup_local",
					Config1.showLanguageChangePopup_local).commit();
		} else if (Config1.session == 1)
			Config1.tour(this.getActivity(), "swipe", 1);
		prefs.edit().putBoolean("isFirstTime_showlang_pop", false).commit();

		if (Config1.session > 1)
			UserPrefrences.userGuidePrefs(this.getActivity(), "ActonBar");

		// The action bar is fetched once per fragment instance and reused on later views.
		if (this.actionbar == null)
			this.actionbar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();

		this.actionbar.setBackgroundDrawable(ContextCompat
				.getDrawable(this.getActivity(), R.drawable.header_red));

		if (Config1.playerRel != null) {
			Config1.playerRel.setVisibility(View.VISIBLE);
		}

		Intent intent = this.getActivity().getIntent();
		// The extra is reset to false on the activity's intent, so recreating this view does not
		// open the popup a second time.
		if (intent.hasExtra("IS_SYS_NOTIFICATION")) {
			boolean isSysNotification = intent.getBooleanExtra(
					"IS_SYS_NOTIFICATION", false);
			if (isSysNotification) {
				intent.putExtra("IS_SYS_NOTIFICATION", false);
				Intent in = new Intent(this.getActivity(),
						SystemNotificationPopUp.class);
				in.putExtra("Notification",
						intent.getStringExtra("NOTIFICATION"));
				this.startActivity(in);
			}
		}

		return menu_home;
	}

	/**
	 * Starts a new thread that only posts to mHandler, so every call in the posted runnable runs
	 * on the handler's thread. It asks for the notification count with the subscription popup
	 * allowed. It loads favourites and offline records only when userId is not "0". It then gives
	 * the rating, quality and update prompts their chance, in that order.
	 */
	public void GetHomeItem() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mHandler != null)
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							new NotificationCountApi(getActivity())
									.GetNotificationCount(
											HomeActivityNew.this.getActivity(),
											new NotificationCallback() {
												@Override
												public void onNotificationCount(
														JSONObject object) {
													getNotificationRespose(object, true);
												}
											});

							if (!Config1.userId.equals("0")) {

								new FavCountApi(
										HomeActivityNew.this.getActivity())
										.GetFavoriteCount();
								Config1.GetOfflineRecordFromDatabase(getActivity());
							}

							// The rating prompt is skipped for OCID "210"; the quality popup runs
							// only while isApprater is false.
							if (!Config1.OCID.equals("210")) {
								AppRater.app_launched(getActivity());
							}
							if (!Config1.isApprater)
								AppQualityPopup.app_launched(getActivity());

							if (Config1.isShowingUpdateBanner) {
								AppUpdatePopup.app_launched(getActivity());
							}
						}
					});
			}
		}).start();

	}

	/**
	 * Uses two threads. The first reads the cached file for the current countryCode and appends
	 * each element to getResult. The second joins the first and then posts the render to mHandler.
	 * The join makes the first thread's writes to getResult and obj visible to the second, and the
	 * post moves all view work to the handler thread.
	 */
	public void GetCacheData() {
		final Thread t = new Thread() {
			public void run() {
				ReadWriteJsonFileUtils mReadWriteJsonFileUtils = new ReadWriteJsonFileUtils(getActivity());
				// obj is null when no cache exists: nothing is added, and GetHomedata then treats
				// any server response as new.
				obj = mReadWriteJsonFileUtils.readJsonFileData("HomeAll", "Home_" + Config1.countryCode);
				JSONObject object;
				try {
					if (obj != null) {
						JSONArray json = new JSONArray(obj);
						for (int i = 0; i < json.length(); i++) {
							object = json.getJSONObject(i);
							// Adding at index i appends, because this path runs only from
							// onCreateView while getResult is empty.
							getResult.add(i, object);
						}
					}

				} catch (JSONException e) {
					// A malformed cache leaves getResult holding the elements parsed before the
					// error.
					e.printStackTrace();
				}

			}
		};
		t.start();

		// Once the cached file is read, show it and then fetch fresh data
		new Thread(new Runnable() {


			@Override
			public void run() {
				try {
					t.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mHandler != null)
					mHandler.post(new Runnable() {
						@Override
						public void run() {

							// The fragment may have been detached while the threads ran; in that
							// case nothing is rendered or requested.
							if (getActivity() != null) {
								boolean isCache = false;

								if (getResult != null) {
									isCache = true;
									// refineHomeData receives getResult itself and copies it
									// before clearing, so its loop still sees every cached
									// element.
									refineHomeData(getResult);
									jsonResponse(getResult);

									System.out.println("getResult-------------------------->"+String.valueOf(getResult));
								}

								// The cached text is passed on so the server response can be
								// compared with it.
								GetHomedata(isCache,obj);
							}
						}
					});
			}
		}).start();

	}

	/**
	 * Requests the live home list with request code "201", asking for up to 11 containers from
	 * offset 0. isCachedDdata suppresses the parse and network error dialogs while cached content
	 * is on screen. obj is the cached text used to decide whether a rebuild is needed.
	 */
	public void GetHomedata(final boolean isCachedDdata,final String obj) {

		final Context ctx = this.getActivity();
		// The spinner shows only while there is nothing else to look at.
		if (getResult.size() > 0) {
			progressBar1.setVisibility(View.GONE);
		}else{
			progressBar1.setVisibility(View.VISIBLE);
		}
		Map<String, String> data = CreateRequestClass.CreateMapRequest("201");
		data.put("iformat", "jpg");
		data.put("size", Config1.size);
		data.put("network", Config1.NetworkType);
		data.put("limit", "11");
		data.put("start", "0");

		final AlertBoxUtil alertbox1 = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServer(this.getActivity(), data,
				"GetHomedata", new VolleyCallback() {
					@Override
					public void onSuccess(JSONObject json) {
						progressBar1.setVisibility(View.GONE);
						int resultCode;
						try {
							resultCode = json.getInt("code");
							if (getActivity() != null) {
								if (resultCode == 0) {
									JSONArray array = json
											.getJSONArray("containerList");

									ArrayList<JSONObject> home_retult = new ArrayList<JSONObject>();
									for (int i = 0; i < array.length(); i++)
										home_retult.add(array.getJSONObject(i));

									// ArrayList.toString joins the JSONObject texts as "[a, b]".
									// The cache file stores this same form, and GetCacheData
									// parses it back, so an unchanged response matches the cached
									// text.
									String jsonobject = home_retult.toString();

									// Rebuild only when the response differs from the cached copy
									if (obj == null || !obj.equalsIgnoreCase(jsonobject)) {
										// The old list object is emptied before the field points
										// at the server list. The new list is then cached,
										// filtered and rendered.
										getResult.clear();
										getResult = home_retult;

										new ReadWriteJsonFileUtils(HomeActivityNew.this.getActivity()).createJsonFileData("HomeAll","Home_"+Config1.countryCode,jsonobject);
										refineHomeData(getResult);
										// Records the offset so the delayed scroll in jsonResponse
										// keeps the user at the same place after the rebuild.
										mScrolltate = scroll.getScrollY();
										jsonResponse(getResult);
									}

									// The view event is logged on every successful response,
									// whether or not the list changed.
									TrackerData trackingData=new TrackerData(getActivity());
									trackingData.logViewedContentEvent("Home","Home_"+Config1.countryCode,"0","INR",0.0);


								} else {
									// A non-zero code shows the server's message even when cached
									// content is already on screen.
									String responseMessage = json.getString("message");
									alertbox1.messageAlert(ctx, "",
											responseMessage);
								}
							}

						} catch (JSONException e) {
							// A malformed response raises a dialog only when no cached content is
							// shown.
							if (getActivity() != null && !isCachedDdata)
								alertbox1.confirmationAlert(ctx, "",
										getResources().getString(
												R.string.unknownMsg),
										new View.OnClickListener() {
											public void onClick(View arg0) {
												alertbox1.release();
											}
										});

						}

					}

					@Override
					public void onFailure(VolleyError error) {

						if (getActivity() != null) {
							ProgressDialogClass.dismissProgressDialog();
							if (!isCachedDdata)
								Config1.showJsonError(ctx, error, false);
						}

					}
				});

	}

	/**
	 * Keeps only the entries that are JSON objects, so positions shift when the array holds other
	 * values: [obj, 5, obj] gives a two-element list.
	 */
	public static List<JSONObject> asList(JSONArray array) {
		int len = array.length();
		List<JSONObject> list = new ArrayList<JSONObject>(len);
		for (int i = 0; i < len; i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj != null) {
				list.add(obj);
			}
		}
		return list;
	}

	/**
	 * Builds a new array without element idx and leaves the source untouched. idx counts positions
	 * after asList has dropped any non-object entries, and an out-of-range idx throws
	 * IndexOutOfBoundsException from List.remove.
	 */
	public static org.json.JSONArray remove(final int idx,
			final org.json.JSONArray from) {
		final List<org.json.JSONObject> objs = asList(from);
		objs.remove(idx);

		final org.json.JSONArray ja = new org.json.JSONArray();
		for (final org.json.JSONObject obj : objs) {
			ja.put(obj);
		}

		return ja;
	}

	/**
	 * Rebuilds getResult from homeResult, keeping only container types "1" to "7". A list type "1"
	 * container keeps only the items that pass checkItemTypeIsAvailable and is dropped if none
	 * pass. A list type "2" container has its items replaced by the local recent table. Any other
	 * list type is dropped, and a JSONException skips only the container that raised it.
	 */
	public void refineHomeData(ArrayList<JSONObject> homeResult) {
		// Copies first because callers pass getResult itself, which the next line clears.
		ArrayList<JSONObject> items = new ArrayList<>(homeResult);

		getResult.clear();

		for (int i = 0; i < items.size(); i++) {
			try {

				JSONObject json = items.get(i);
				JSONArray jsonarray = json.getJSONArray("containerItemList");
				String containerTypeId = json.getString("containerTypeId");
				if (containerTypeId.equals("1")
						|| containerTypeId.equals("2")
						|| containerTypeId.equals("3")
						|| containerTypeId.equals("4")
						|| containerTypeId.equals("5")
						|| containerTypeId.equals("6")
						|| containerTypeId.equals("7")) {
					String containerItemListTypeId = json
							.getString("containerItemListTypeId");
					// The filtered array is built for every container but only used for list type
					// "1".
					JSONArray ar = new JSONArray();
					for (int z = 0; z < jsonarray.length(); z++) {
						if (checkItemTypeIsAvailable(jsonarray.getJSONObject(z)
								.getString("itemTypeId"))) {
							ar.put(jsonarray.getJSONObject(z));
						}
					}

					if (ar.length() > 0
							&& containerItemListTypeId.equalsIgnoreCase("1")) {
						json.put("containerItemList", ar);
						getResult.add(json);
					} else if (containerItemListTypeId.equalsIgnoreCase("2")) {

						// Recent items come from the local database, trimmed from the end
						DatabaseHelper db = new DatabaseHelper(
								getActivity());
						db.openDataBaseForWrite();

						JSONArray recentJSONArray = db
								.fetchRecentTableData(Config1.table_recent);
						int length = recentJSONArray.length();
						// Trims the recent table from the end. For 23 rows, length becomes 22,
						// rows 22 and 21 are deleted, and the loop stops at 20 with 21 rows left.
						// A table of 21 rows or fewer is left as it is.
						if (length > 20) {
							length--;
							while (length > 20) {
								// sqlEscapeString quotes each value, so the ids are embedded as
								// SQL string literals.
								db.exucuteQuery("DELETE FROM recent WHERE resourceId = "
										+ DatabaseUtils.sqlEscapeString(recentJSONArray.getJSONObject(length)
										.getString("resourceId"))
										+ " AND itemTypeId="
										+ DatabaseUtils.sqlEscapeString(recentJSONArray.getJSONObject(length)
										.getString("itemTypeId")));
								// The array is rebuilt after each deletion, so the decremented
								// length always indexes the current last row.
								recentJSONArray = remove(length, recentJSONArray);
								length--;
							}

						}

						db.close();

						// An empty recent table drops the container entirely.
						if (recentJSONArray.length() > 0) {
							json.put("containerItemList", recentJSONArray);
							getResult.add(json);
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the container and rebuilds one row per entry, in list order. Types "1" to "5" and "7"
	 * come from their custom view classes; type "6" is inflated here as a track list. Any
	 * exception stops the loop, leaving the rows built so far in place and skipping the scroll
	 * restore.
	 */
	@SuppressWarnings("deprecation")
	public void jsonResponse(ArrayList<JSONObject> array) {
		try {
			viewArrayList.clear();
			linear.removeAllViews();
			for (int i = 0; i < array.size(); i++) {
				JSONObject json = array.get(i);
				String containerTypeId = json.getString("containerTypeId");
				String containerId = json.getString("containerId");
				String parentContainerId = json
						.getString("parentContainerId");
				String containerTitle = "";
				String containerSeeAll = "";
				String itemTypeId = "";
				String containerItemListTypeId = "";

				if (containerTypeId.equalsIgnoreCase("1")) {
					View g_view = null;
					if (viewArrayList.size() > i) {
						g_view = viewArrayList.get(i);
						((ViewGroup) g_view.getParent()).removeView(g_view);
					} else {
						g_view = new GalleryView(getActivity())
								.getCustomView(i, json, containerId, false,null);
						viewArrayList.add(g_view);
					}

					linear.addView(g_view);
				} else if (containerTypeId.equalsIgnoreCase("2")) {
					View g_view = null;
					if (viewArrayList.size() > i) {
						g_view = viewArrayList.get(i);
						((ViewGroup) g_view.getParent()).removeView(g_view);
					} else {
						g_view = new BrowserView(getActivity())
								.getCustomView(i, json, containerId, false,null);
						viewArrayList.add(g_view);
					}
					linear.addView(g_view);
				} else if (containerTypeId.equalsIgnoreCase("3")) {
					View s_view = null;
					if (viewArrayList.size() > i) {
						s_view = viewArrayList.get(i);
						((ViewGroup) s_view.getParent()).removeView(s_view);
					} else {
						s_view = new SingleItemView(getActivity())
								.getCustomView(i, json, containerId, false,null);
						viewArrayList.add(s_view);
					}
					linear.addView(s_view);
				} else if (containerTypeId.equalsIgnoreCase("4")) {
					View b_view = null;
					if (viewArrayList.size() > i) {
						b_view = viewArrayList.get(i);
						((ViewGroup) b_view.getParent()).removeView(b_view);
					} else {
						b_view = new BannerView(getActivity()).getCustomView(i,
								json, containerId, false, "",null);
						viewArrayList.add(b_view);
					}
					linear.addView(b_view);
				} else if (containerTypeId.equalsIgnoreCase("5")) {
					View car_view = null;
					if (viewArrayList.size() > i) {
						car_view = viewArrayList.get(i);
						((ViewGroup) car_view.getParent()).removeView(car_view);
					} else {
						car_view = new CarouselBrowserView(getActivity())
								.getCustomView(i, json, containerId, false,null);
						viewArrayList.add(car_view);
					}
					linear.addView(car_view);

				} else if (containerTypeId.equalsIgnoreCase("6")) {
					// Type "6" rows are never stored in viewArrayList and are inflated afresh on
					// every render.
					View v = layoutInflater.inflate(R.layout.row_recycle_view,
							linear, false);
					RelativeLayout rel_label = (RelativeLayout) v
							.findViewById(R.id.rel_labelview);
					TextView txt_lebel = (TextView) v
							.findViewById(R.id.txt_lebel);
					ImageView arrow = (ImageView) v.findViewById(R.id.arrow);
					RecyclerView recyclerView = (RecyclerView) v
							.findViewById(R.id.recycler_view);
					containerTitle = json.getString("containerTitle");
					containerSeeAll = json.getString("containerSeeAll");
					itemTypeId = json.getString("itemTypeId");
					containerItemListTypeId = json
							.getString("containerItemListTypeId");
					txt_lebel.setText(containerTitle);
					JSONArray jsonarray = json
							.getJSONArray("containerItemList");

					HotTrackAdapter adapter = new HotTrackAdapter(getActivity(),
							jsonarray, null, false, false, null);

					final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
							getActivity());
					recyclerView.setLayoutManager(layoutManager);
					recyclerView.setAdapter(adapter);
					adapter.notifyDataSetChanged();

					// Fixed height for all rows since nested scrolling is disabled
					ViewGroup.LayoutParams layoutParams = recyclerView
							.getLayoutParams();
					// For 5 items at a ppi of 2.0: 70 × 5 × 2.0 = 700, cast to int, plus 2 gives
					// 702 pixels.
					layoutParams.height = (int) (70
							* layoutManager.getItemCount() * Config1.ppi) + 2;
					recyclerView.setLayoutParams(layoutParams);
					recyclerView.setNestedScrollingEnabled(false);

					linear.addView(v);

					// Item taps go through commonData; header taps open the see-all screen only
					// when it is enabled.
					addOnItemClickListerner1(adapter, containerTitle,
							containerSeeAll, containerId,
							containerItemListTypeId, parentContainerId);
					addSeeAllHotTrackListener(rel_label, containerTitle,
							containerId, arrow, containerSeeAll,
							containerItemListTypeId, parentContainerId,
							itemTypeId, "0");

				} else if (containerTypeId.equalsIgnoreCase("7")) {
					View s_view = null;
					if (viewArrayList.size() > i) {
						s_view = viewArrayList.get(i);
						((ViewGroup) s_view.getParent()).removeView(s_view);
					} else {
						s_view = new SimilarArtistView(getActivity())
								.getCustomView(i, json, containerId, false,null);
						viewArrayList.add(s_view);
					}
					linear.addView(s_view);
				}

			}

			// The delay lets the new rows lay out before the scroll moves to the saved offset.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					scroll.scrollTo(0, mScrolltate);
				}
			}, 250L);

		} catch (org.json.JSONException e) {
			e.getMessage();
		} catch (Exception e) {

		}

	}

	/*************************************
	 * setOnItemClickListener for HotTrack
	 ****************************************/

	private void addOnItemClickListerner1(RecyclerView.Adapter adapter,
			final String containerTitle, final String containerSeeAll,
			final String containerId, final String containerItemListTypeId,
			final String parentContainerId) {
		((HotTrackAdapter) adapter)
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(JSONArray jsonArray, int position) {
						// position indexes into the adapter's array, which commonData reads the
						// tapped item from.
						commonData(jsonArray, position, containerTitle,
								containerSeeAll, containerId,
								containerItemListTypeId, parentContainerId);
					}
				});
	}

	/**
	 * The arrow's visibility acts as the see-all switch. containerSeeAll "0" hides the arrow, and
	 * the click handler then does nothing.
	 */
	private void addSeeAllHotTrackListener(final RelativeLayout rel_label,
			final String containerTitle, final String containerId,
			final ImageView imageview_arrow, final String containerSeeAll,
			final String containerItemListTypeId,
			final String parentContainerId, final String itemTypeId,
			final String trackId) {
		if (containerSeeAll.equals("0")) {
			imageview_arrow.setVisibility(View.GONE);
		}

		rel_label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageview_arrow.getVisibility() == View.VISIBLE) {
					Config1.containerSeeAllListener(getActivity(),
							containerTitle, containerSeeAll, "home",
							containerId, "0", itemTypeId, trackId,
							parentContainerId, "0", true, false, null);
				}
			}
		});

	}

	/********************* Recycler View ******************/
	private void commonData(JSONArray jsonArray, int position,
			final String containerTitle, final String containerSeeAll,
			String containerId, String containerItemListTypeId,
			String parentContainerId) {
		try {

			// The tapped item's itemTypeId is mapped to a menu type and passed to
			// Config1.homeClickListener along with the whole array and the position.
			JSONObject json = jsonArray.getJSONObject(position);
			String itemTypeId = json.getString("itemTypeId");
			String menuItemTypeId = Config1.getMenuItemTypeId(itemTypeId);
			Config1.homeClickListener(getActivity(), containerTitle,
					containerSeeAll, containerId, "0",
					containerItemListTypeId, jsonArray, position, itemTypeId,
					menuItemTypeId, parentContainerId, "0", true, null, null);

		} catch (JSONException e) {
			e.getMessage();
		}

	}

	/**
	 * Handles the combined count and subscription response. It updates the menu badge, copies the
	 * subscription fields into Config1, and may show a device-status alert. It then saves the
	 * subscription type and toggles the shared footer views when that type changed or the
	 * subscription screen is marked open. isShowPopup is true from GetHomeItem and false from
	 * onResume, so the subscription popup can only appear on the first load.
	 */
	@SuppressWarnings("deprecation")
	private void getNotificationRespose(JSONObject json1, boolean isShowPopup) {
		try {
			JSONObject countinfo = json1.getJSONObject("countinfo");
			String num = countinfo.getString("count");
			if (Config1.isShowingUpdateBanner) {
				// The update banner counts as one more notification: a count of "3" becomes "4",
				// and "0" becomes "1", so the badge still shows.
				int countInt = Integer.parseInt(num);
				countInt++;
				num = "" + countInt;
			}
			if (!num.equalsIgnoreCase("0") && mainMenu != null) {
				mainMenu.findItem(R.id.action_notification).setIcon(
						buildCounterDrawable(Integer.parseInt(num),
								R.drawable.action_notification_white));
			}

			Config1.setCustomeDimensionValue();

			// Holds the previous type so a change can be detected after the response is copied in.
			String value = Config1.subscriptionUserType;
			JSONObject userinfo = json1.getJSONObject("userSubscriptionStatus");
			Config1.subscriptionUserType = userinfo.getString("status");

			Config1.statusMessage = userinfo.getString("statusMessage");
			Config1.title = userinfo.getString("title");
			Config1.alertType = "0";
			Config1.button = userinfo.getString("button");
			Config1.alertAction = userinfo.getString("alertAction");
			Config1.trialStatus = userinfo.getString("trialStatus");

			Config1.leftMenuButtonTitle = userinfo.getString("leftMenueTitle");


			// txt_footer is a static view on BaseFragmentActivity. If it is null, the
			// NullPointerException handler runs and the rest of this method is skipped.
			BaseFragmentActivity.txt_footer.setText(Config1.leftMenuButtonTitle);

			if (Config1.OCID.equals("210") && !UserStatus.isUserStatusActivate()) {

				Config1.saveprefs(getActivity());

				if (Config1.alertType.equals("1")) {
					CustomToast toast = new CustomToast(getActivity());
					toast.popupToast(0, Config1.title, Config1.statusMessage);
				} else {
					if (isShowPopup && Config1.alertType.equals("2")) {
						Intent pop = new Intent(getActivity(),
								SubscriptionPopup.class);
						pop.putExtra("title", Config1.title);
						pop.putExtra("msg", Config1.statusMessage);
						pop.putExtra("alertType", Config1.alertType);
						pop.putExtra("button", Config1.button);
						pop.putExtra("alertAction", Config1.alertAction);
						startActivity(pop);
						Config1.pushActivityTrasaction(getActivity());
					}

				}
			}

			if (!Config1.userId.equals("0")) {
				String deviceStatus = countinfo.getString("deviceStatus");
				String deviceStatusMsg = countinfo.getString("deviceStatusMsg");
				// For a signed-in user, a deviceStatus of "0" shows an alert whose button runs
				// logoutwithoutHit and then opens the landing page.
				if (deviceStatus.equalsIgnoreCase("0")) {
					final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
					alertBoxUtil.confirmationAlertAlwaysVisible(getActivity(),
							"", deviceStatusMsg, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Logout logout = new Logout(getActivity());
									logout.logoutwithoutHit(getActivity(),
											new LogoutCallback() {
												@Override
												public void onlogout() {
													alertBoxUtil.release();
												}
											});
									UserStatus userStatus = new UserStatus(
											HomeActivityNew.this.getActivity());
									userStatus.mainLandingPage(false, true);
								}
							});
				}
			}
			final SharedPreferences prefs = getActivity()
					.getSharedPreferences("Setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("subscriptionUserType",
					Config1.subscriptionUserType);
			editor.commit();

			boolean isSubscriptionOpen = prefs.getBoolean(
					"isSubscriptionOpen", false);

			// The footer views are only touched when the type changed or the subscription screen
			// was open; in that case UpdateAdjustTacking also runs for an active subscription.
			if (isSubscriptionOpen || !value.equals(
					Config1.subscriptionUserType)) {

				if (UserStatus.isSubscriptionActive()) {
					UpdateAdjustTacking();
					if (BaseFragmentActivity.lay_footer != null
							&& BaseFragmentActivity.gold_icon != null
							&& BaseFragmentActivity.premium_name_lay != null) {
						BaseFragmentActivity.lay_footer.setVisibility(View.GONE);
						// OCID "210" shows the gold icon, and any other value shows the premium
						// name layout.
						if (Config1.OCID.equalsIgnoreCase("210")) {
							BaseFragmentActivity.gold_icon.setVisibility(View.VISIBLE);
						} else
							BaseFragmentActivity.premium_name_lay.setVisibility(View.VISIBLE);

					}
				} else {
					if (BaseFragmentActivity.lay_footer != null
							&& BaseFragmentActivity.gold_icon != null
							&& BaseFragmentActivity.premium_name_lay != null) {
						if (Config1.IsSubscriptionAvailable)
							BaseFragmentActivity.lay_footer.setVisibility(View.VISIBLE);
						else
							BaseFragmentActivity.lay_footer.setVisibility(View.GONE);
						if (Config1.OCID.equalsIgnoreCase("210"))
							BaseFragmentActivity.gold_icon.setVisibility(View.GONE);
						else
							BaseFragmentActivity.premium_name_lay.setVisibility(View.GONE);

					}
				}
			}

		} catch (JSONException e) {
			e.getMessage();
		} catch (NullPointerException n) {
			n.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Renders the counter layout into a bitmap for the menu item. The view is measured with an
	 * unspecified size, laid out at that size, captured through the drawing cache and wrapped as a
	 * drawable. A count of 0 hides the counter panel, leaving only the background.
	 */
	private Drawable buildCounterDrawable(int count, int backgroundImageId) {
		LayoutInflater inflater = LayoutInflater
				.from(this.getActivity());
		View view = inflater.inflate(R.layout.counter_menuitem_layout, null);
		view.setBackgroundResource(backgroundImageId);

		if (count == 0) {
			View counterTextPanel = view.findViewById(R.id.counterValuePanel);
			counterTextPanel.setVisibility(View.GONE);
		} else {
			TextView textView = ((TextView) view.findViewById(R.id.count));
			textView.setText("" + count);
		}

		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		view.setDrawingCacheEnabled(true);
		view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		// The bitmap is taken before the cache is disabled, while getDrawingCache still returns
		// the rendered view.
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		return new BitmapDrawable(this.getResources(), bitmap);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A banner ad for ScreenName is requested into rel_ads on every resume.
		new AdsViewEngin(this.getActivity()).GetBanner(HomeActivityNew.this.getActivity(),
				ScreenName, rel_ads);

		// gotoArtist is a one-shot request: it is cleared once it parses, and any exception skips
		// the navigation.
		if (Config1.gotoArtist != null && Config1.gotoArtist.length() > 0)
			try {
				JSONObject json = new JSONObject(Config1.gotoArtist);
				Config1.gotoArtist = "";
				String title = json.getString("artistName");
				String artistid = json.getString("artistid");
				boolean isfav = json.getBoolean("isFav");

				if (isfav)
					isfav = false;
				else
					isfav = isfav;

				Config1.containerSeeAllListener(getActivity(), title, "2",
						title, "0", "0", "2", artistid, "0", "0", true, isfav,
						null);
			} catch (Exception e) {
			}

		Config1.isHome = true;

		// changeFragment sets isback, so returning to this screen refreshes the count with the
		// subscription popup suppressed.
		if (Config1.isback) {
			Config1.isback = false;
			if (getActivity() != null
					&& Network.HaveNetworkConnection(getActivity()))
				new NotificationCountApi(getActivity())
						.GetNotificationCount(
								HomeActivityNew.this.getActivity(),
								new NotificationCallback() {
									@Override
									public void onNotificationCount(
											JSONObject object) {
										getNotificationRespose(object, false);
									}
								});

		}

		if (Config1.isNotificationTrackPlay) {
			Config1.isNotificationTrackPlay = false;
			this.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					Config1.isNormalPlayPress = true;
					PlayerActivity play = (PlayerActivity) getActivity()
							.getSupportFragmentManager().findFragmentById(
									(R.id.fragmentRight));
					play.addSong();
					play.playSong(0);
					play.addShowHideListener(HomeActivityNew.this.getActivity(),
							Config1.mainRel, Config1.playerRel);
				}
			});
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Saved here so the next render can restore the same position.
		mScrolltate = scroll.getScrollY();
	}

	@Override
	public void onDestroy() {
		this.getActivity().unregisterReceiver(this.receiver);
		super.onDestroy();
	}

	/**
	 * Replaces the left pane, and isrecri decides whether the step goes on the back stack. Setting
	 * isback makes the next onResume refresh the notification count.
	 */
	public void changeFragment(Fragment targetFragment, Boolean isrecri) {
		FragmentTransaction transaction = this.getActivity()
				.getSupportFragmentManager().beginTransaction();
		if (isrecri)
			transaction.addToBackStack(null);

		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.commit();
		Config1.isback = true;

	}

	/**
	 * Same as the overload above, but the transaction always goes on the back stack.
	 */
	public void changeFragment(Fragment targetFragment) {
		FragmentTransaction transaction = this.getActivity()
				.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.addToBackStack(null);
		transaction.commit();
		Config1.isback = true;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The fading edge is hidden while a finger is down and shown again on release. Returning
		// true consumes the event on linear.
		if (event.getAction() == (MotionEvent.ACTION_DOWN)) {
			scroll.setVerticalFadingEdgeEnabled(false);
		} else if (event.getAction() == (MotionEvent.ACTION_UP)) {
			scroll.setVerticalFadingEdgeEnabled(true);
		}
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Nothing extra is saved, so getResult and the scroll offset last only as long as this
		// fragment instance.
		super.onSaveInstanceState(savedInstanceState);
	}

	public boolean checkItemTypeIsAvailable(String itemTypeId) {
		// Accepts numeric ids of 18 or less, except 15: "12" passes, while "15" and "19" fail. A
		// non-numeric id throws NumberFormatException, which is not a JSONException.
		int result = Integer.parseInt(itemTypeId);

		if (result <= 18 && result != 15)
			return true;
		else
			return false;
	}

	public boolean isStoragePermissionGranted() {
		// Below API 23 permissions are granted at install time, so true is returned without
		// asking. Otherwise, when not yet granted, the request is started and false returned; the
		// answer arrives later through the permission callback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(getActivity(),
					android.Manifest.permission.READ_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
				Log.v("", "Permission is granted");
				return true;
			}
			Log.v("", "Permission is revoked");
			ActivityCompat.requestPermissions(getActivity(),
					new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
			return false;
		}
		Log.v("", "Permission is granted");
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION) {
			// An empty result array means the request was cancelled, and it is handled like a
			// denial.
			if (grantResults.length <= 0
					|| grantResults[0] != android.content.pm.PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(getActivity(),
						"The app was not allowed to Get Account. Hence, it cannot function properly. Please consider granting it this permission",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Only request code 3 with RESULT_OK is handled. IsFav, IsOffline and IsClose are
			// checked in that order, and the first true one wins. A null data throws, and the
			// catch swallows it.
			if (requestCode == 3 && resultCode == getActivity().RESULT_OK) {
				boolean isFav = data.getBooleanExtra("IsFav", false);
				if (isFav) {
					Config1.containerSeeAllListener(getActivity(), "", "2", "0",
							"0", "0", "0", "0", "0", "0", true, true,
							null);
				} else if (data.getBooleanExtra("IsOffline", false)) {
					changeFragment(new OfflineFragment());
				} else if (data.getBooleanExtra("IsClose", false)) {
					this.getActivity().finish();
				}

			}
		} catch (Exception ex) {
			ex.getMessage();
		}

	}


	/**
	 * Requests user info with code "6" and copies the subscription fields into Config1. A
	 * non-empty androidToken in subscribedPackage is passed to successfulCharging with "241".
	 * Parse errors and failures are ignored, so fields not yet reached keep their old values.
	 */
	private void UpdateAdjustTacking() {
		Map<String, String> data = CreateRequestClass.CreateMapRequest("6");

		VolleyRequest.RequestJsonToServer(getActivity(), data,
				"FeedbackActivity", new VolleyCallback() {
					@Override
					public void onSuccess(JSONObject json) {
						ProgressDialogClass.dismissProgressDialog();

						try {
							int resultCode = json.getInt("code");
							// !(resultCode != 0) is the same test as resultCode == 0.
							if (!((resultCode) != 0)) {
								JSONObject userinfo = json
										.getJSONObject("userinfo");

								JSONObject userSubscriptionStatus = userinfo
										.getJSONObject("userSubscriptionStatus");

								Config1.subscriptionUserType = userSubscriptionStatus
										.getString("status");
								Config1.statusMessage = userSubscriptionStatus
										.getString("statusMessage");
								Config1.title = userSubscriptionStatus
										.getString("title");
								Config1.leftMenuButtonTitle = userSubscriptionStatus
										.getString("leftMenueTitle");

								// alertType is forced to "0" here, as it is in
								// getNotificationRespose.
								Config1.alertType = "0";
								Config1.button = userSubscriptionStatus
										.getString("button");
								Config1.alertAction = userSubscriptionStatus
										.getString("alertAction");

								JSONObject subscribedPackageObj = userinfo
										.getJSONObject("subscribedPackage");
								String androidToken = subscribedPackageObj
										.getString("androidToken");

								if (androidToken.length() > 0) {
									Config1.successfulCharging("241",
											androidToken, getActivity());
								}

							}
						} catch (JSONException e) {

						} catch (NullPointerException k) {

						}

					}

					@Override
					public void onFailure(VolleyError error) {

					}
				});

	}

}
