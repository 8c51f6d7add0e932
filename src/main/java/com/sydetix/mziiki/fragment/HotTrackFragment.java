/*
 * Lists the songs of one album, playlist, artist, genre or artist-tab entry and lets the user
 * queue or play them. onCreate maps the bundle's TYPE to a request key, an event code and a banner
 * key. onActivityCreated loads rows cached in a JSON file, and GetCacheData shows them on the main
 * thread. GetSongList then fetches pages of 100, and scrolling near the end requests the next
 * page. Play actions write songResultArray into the "Player" table on a worker thread; a second
 * thread waits for it and posts to the main thread to drive the PlayerActivity fragment. A
 * non-empty queue first goes through PlayAllPopUp and onActivityResult.
 */
package com.sydetix.mziiki.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sydetix.mziiki.BaseFragmentActivity;
import com.sydetix.mziiki.BlurBuilder;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.DatabaseHelper;
import com.sydetix.mziiki.PlayAllPopUp;
import com.sydetix.mziiki.PlayerActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SubscriptionPackActivity;
import com.sydetix.mziiki.UserStatus;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.adapter.HotTrackAdapter;
import com.sydetix.mziiki.adengin.AdsViewEngin;
import com.sydetix.mziiki.autoplay.CommonFunction;
import com.sydetix.mziiki.interfaces.AutoPlayCallback;
import com.sydetix.mziiki.interfaces.OnItemClickListener;
import com.sydetix.mziiki.json.internal.ReadWriteJsonFileUtils;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.popup.CustomToast;
import com.sydetix.mziiki.popup.SubscriptionPopup;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;
import com.sydetix.mziiki.util.ValidationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotTrackFragment extends Fragment {
	public ImageLoader imageLoader;
	/**
	 * name is the screen title and falls back to "Playlist". url is the artwork address. itemType
	 * is the bundle's TYPE, which picks the request, the header label and the layout.
	 */
	public String name, url = "", itemType = "";
	public RecyclerView listSong;
	public ProgressBar progress;
	public HotTrackAdapter customSongList;
	public RelativeLayout rel_ads, artist_mini_info;
	/**
	 * Key passed to AdsViewEngin in onResume. onCreate replaces it per itemType, so this initial
	 * value stays only when itemType matches none of the known types.
	 */
	public String BannerKey = "All_Tracks";
	/**
	 * Scroll figures refreshed by onScrolled and read by isScrollCompleted. lastPos is only
	 * assigned when a fresh first page replaces the list.
	 */
	public int lastPos = 0, currentFirstVisibleItem = 0, currentVisibleItemCount = 0, currentScrollState,
			totalItemCount = 0;
	public boolean crbt = false;
	public String rid = "", domain;
	/**
	 * Rows shown by the adapter and written to the player queue. Each page is appended in order,
	 * so index n here is row n in the adapter. onDestroy sets it to null, and GetSongList
	 * re-creates it when it finds null.
	 */
	public ArrayList<JSONObject> songResultArray = new ArrayList<JSONObject>();
	/**
	 * isLoading blocks a second page request while one is in flight. isMoreSong is true when the
	 * last page held exactly 100 rows. isJsonRequest is passed through to VolleyRequest and is
	 * true only for search requests.
	 */
	public boolean isLoading, isLoadMore, isMoreSong, isJsonRequest;
	public View view;


	/**
	 * Handler bound to the looper of the thread that builds the fragment. GetCacheData posts
	 * through it, and onDestroy sets it to null so GetCacheData's null check then skips the post.
	 */
	public Handler mHandler = new Handler();

	public ActionBar actionBar;
	public ActionMode actionmode;
	/**
	 * Request parameter name and event code sent by GetSongList. The defaults match the album
	 * case.
	 */
	public String typeId = "albumid", evt = "13";
	public ImageView smallImage, full_blurImage;

	/**
	 * Offset of the next page request. It advances by 100 per page and steps back by 100 when a
	 * later page fails.
	 */
	public int start = 0;
	public String search;// search screen value save variable
    public boolean isActionBackPress = false, actionBack = false;
	/**
	 * Raw JSON text of the cached first page. GetSongList compares responses with it to skip
	 * re-adding rows already shown.
	 */
	public String stored = "";
	/**
	 * Passed to HotTrackAdapter; onCreate sets it to 0 for the artist type, and it stays 1
	 * otherwise.
	 */
	public int isArtist = 1;
	/**
	 * Set in onDestroyView and cleared in onCreateView. Network callbacks return early while it is
	 * true, so they do not touch a view that is gone.
	 */
	public boolean isFinish = false;
	/**
	 * Bundle chosen in onCreate (saved state, push intent extras or arguments), reused in onResume
	 * when opening an artist screen.
	 */
	public Bundle bundle = null;

	/**
	 * Fetches one page of songs for rid starting at start, then merges it into songResultArray and
	 * the adapter. isCachedDdata means cached rows are already on screen. In that case server
	 * errors only toast and network failures are ignored instead of raising a blocking alert.
	 */
	private void GetSongList(final String rid, final String type, final String event, final boolean isCachedDdata) {
		final Context ctx = getActivity();

		// The spinner is shown only when nothing is listed yet, so cached rows or earlier pages
		// stay visible during the request.
		if (songResultArray.size() == 0)
			progress.setVisibility(View.VISIBLE);

		// create request
		Map<String, String> parms = CreateRequestClass.CreateMapRequest(event);
		// Artist-tab and all-tracks types send the type as etype and the id as artistid. Every
		// other type sends the id under its own key; for example, typeId "albumid" with rid "42"
		// gives albumid=42.
		if (type.equalsIgnoreCase("top") || type.equalsIgnoreCase("single") || type.equalsIgnoreCase("featured")
				|| type.equalsIgnoreCase("crbt") || type.equalsIgnoreCase("track")) {
			parms.put("etype", type);
			parms.put("artistid", rid);
		} else {
			parms.put(type, rid);
		}
		parms.put("size", Config1.size);
		parms.put("network", Config1.NetworkType);
		parms.put("iformat", "jpg");
		parms.put("utype", "rtsp");
		parms.put("aformat", "m4a");
		parms.put("quality", Config1.quality);
		parms.put("start", "" + start);
		// The page size of 100 must agree with the isMoreSong test and with the step of 100 used
		// in isScrollCompleted and onFailure.
		parms.put("limit", "100");

		if (search != null)
			parms.put("search", search);

		// Search results come from Config1.domain with isJsonRequest set; other lists use
		// Config1.GetUrl().
		if (this.search != null) {
			domain = Config1.domain;
			isJsonRequest = true;
		} else {
			domain = Config1.GetUrl();
			isJsonRequest = false;
		}

		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

		VolleyRequest.RequestJsonToServerWithUrl(ctx, domain,
				parms, "SongListFragment", isJsonRequest, new VolleyCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						if (!isFinish) {
							progress.setVisibility(View.GONE);
							try {
								// Code 0 marks success; any other code carries a message that is
								// shown to the user.
								if (result.getInt("code") == 0) {

									JSONArray songAr;
									// Search responses keep rows under allItemList, and list
									// responses keep them under tracks.
									if (search != null)
										songAr = result.getJSONArray("allItemList");
									else
										songAr = result.getJSONArray("tracks");

									if (songResultArray == null) {
										songResultArray = new ArrayList<>();
									}

									String strResult = songAr.toString();
									// A first page that differs from the cached text replaces the
									// cached rows. The list is emptied and, for non-search lists,
									// the text is saved under itemType_rid_countryCode, the same
									// key onActivityCreated reads. lastPos becomes 1 minus the
									// visible count, e.g. -7 with 8 rows visible.
									if (start == 0) {
										if (stored == null || !stored.equalsIgnoreCase(strResult)) {
											songResultArray.clear();
											lastPos = songResultArray.size() - currentVisibleItemCount + 1;
											if (search == null)
												new ReadWriteJsonFileUtils(getActivity()).createJsonFileData("SongList", itemType + "_" + rid + "_" + Config1.countryCode, strResult);
										}
									}
									// Rows are appended only when the text differs from the cached
									// first page. A fresh response identical to the cache
									// therefore leaves the rows already shown untouched, while
									// later pages normally differ and are appended after earlier
									// ones.
									if (stored == null || !stored.equalsIgnoreCase(strResult)) {        //condition added to avoid setting same data to adapter
										for (int i = 0; i < songAr.length(); i++) {
											JSONObject parentObj = songAr.getJSONObject(i);
											songResultArray.add(parentObj);
										}
										// A full page of 100 means more rows may follow. A short
										// page, e.g. 37 rows, stops further page requests.
										isMoreSong = songAr.length() == 100;

										// The adapter receives a new JSONArray built from the
										// whole list, not only from the new page.
										final JSONArray images = new JSONArray(songResultArray);
										// The adapter is normally built in onCreateView; this
										// branch creates one with the handler and list view only
										// when none exists.
										if (customSongList == null) {
											customSongList = new HotTrackAdapter(getActivity(), mHandler, images, listSong, isArtist, crbt, search);
											customSongList.notifyDataSetChanged();
											listSong.setAdapter(customSongList);
										} else {
											customSongList.images = images;
											customSongList.notifyDataSetChanged();
										}
									}

									// One-shot flag, cleared before use, so the automatic play-all
									// runs for a single response.
									if (Config1.isPushPlaylistPlayAll) {
										Config1.isPushPlaylistPlayAll = false;

										if (songResultArray.size() > 0) {
											DatabaseHelper dbh = new DatabaseHelper(getActivity());
											dbh.openDataBaseForRead();
											int queCount = dbh.getCountfetchOfTable("Player");
											dbh.close();

											// With an empty queue, rows are inserted here on the
											// main thread, and the right-hand player fragment
											// queues them and plays index 0. Otherwise
											// PlayAllPopUp lets the user choose, and the answer
											// arrives in onActivityResult with request code 1.
											if (queCount == 0) {
												ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
												CommonFunction.insertData(
														getActivity(),
														songResultArray,
														"Player",
														"0");
												Config1.isNormalPlayPress = true;
														PlayerActivity deta = (PlayerActivity) getActivity().getSupportFragmentManager()
																.findFragmentById(R.id.fragmentRight);
														deta.addSong();
														deta.playSong(0);
												if (getActivity() != null)
                                                    ProgressDialogClass.dismissProgressDialog();
											} else {
												startActivityForResult(new Intent(getActivity(),
														PlayAllPopUp.class), 1);
											}
										}
									}

									// Clearing isLoading lets the next scroll trigger another
									// page.
									isLoading = false;
									if (!isLoadMore && progress != null)
										progress.setVisibility(View.GONE);
									isLoadMore = false;

								} else {
                                    // Without cached rows the screen has nothing to show, so the
                                    // alert's button leaves the screen. With cached rows a toast
                                    // is enough.
                                    if (!isCachedDdata) {
                                        alertBoxUtil.confirmationAlert(ctx, "", result.getString("message"), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                alertBoxUtil.release();
                                                getActivity().onBackPressed();
                                            }
                                        });
                                    } else
                                        Toast.makeText(ctx, result.getString("message"), Toast.LENGTH_SHORT).show();
                                }

							} catch (JSONException e) {
								// Malformed JSON is handled like an error code, using the generic
								// unknownMsg text.
								if (!isFinish) {
									if (!isCachedDdata) {
										alertBoxUtil.confirmationAlert(ctx, "",
												getResources().getString(R.string.unknownMsg),
												new View.OnClickListener() {
													@Override
													public void onClick(View arg0) {
														alertBoxUtil.release();
														getActivity().onBackPressed();
													}
												});
									} else {
										isLoadMore = true;
										Toast.makeText(ctx,
												getResources().getString(
														R.string.unknownMsg),
												Toast.LENGTH_SHORT).show();
									}
								}
							}catch (NullPointerException e){
                            	e.printStackTrace();
                        	}catch (Exception ex){
                            	ex.printStackTrace();
                        	}
						}
					}

					@Override
					public void onFailure(VolleyError result) {
						// Failures are ignored when the view is gone or when cached rows are
						// already shown.
						if (!isFinish && !isCachedDdata) {
							progress.setVisibility(View.GONE);
							// With nothing listed, the error is shown. Otherwise the offset is
							// rolled back so the next scroll asks for the same page: a failed
							// request for start 200 resets start to 100, and the next trigger
							// moves it back to 200.
							if(songResultArray.size()==0)
								Config1.showJsonError(ctx, result, true);
							else {
								isLoadMore=true;
								isLoading = false;
								start = start - 100;
							}
						}
					}

				});
	}
	/**
	 * Requests the next page when the last row is on screen, more rows are expected and no request
	 * is in flight. For example, a first visible index of 92 plus 8 visible rows reaches a total
	 * of 100, so the next page is requested.
	 */
	private void isScrollCompleted() {
		if ((currentFirstVisibleItem + currentVisibleItemCount >= totalItemCount) && isMoreSong) { // if there more song and scroll reached last song
			if (!isLoading) {
				// When offline, start is left unchanged and only a toast appears; the next scroll
				// event tries again.
				if (Network.HaveNetworkConnection(HotTrackFragment.this.getActivity())) {
					isLoading = true; // true for ensuring no multiple request dispatched on same time
					// Pages are requested with limit 100, and start advances by 100. For example,
					// the second request asks for items 100 to 199.
					start = start + 100;
					isLoadMore = true;
					Toast toast = Toast.makeText(HotTrackFragment.this.getActivity(),getString(R.string.loading_more),Toast.LENGTH_SHORT);
					toast.show();
					GetSongList(rid, typeId, evt, false);
				}else{
					Toast toast = Toast.makeText(HotTrackFragment.this.getActivity(),getString(R.string.no_network_title), Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
	}

	//---------Listener to Action Mode Callback. Changes layout of action bar.----------
    public ActionMode.Callback mActionModeCallbackFragment = new ActionMode.Callback() {
        // Builds the custom header from fragment_menu. Its title shows a fixed label for the known
        // types and the item name otherwise, and it carries back and search buttons. The mode is
        // kept in actionmode so onDestroyView can finish it. Exceptions here are swallowed and
        // true is still returned, so the action mode starts anyway.
        @Override
        public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
try {

    actionmode = mode;
    MenuInflater inflater = mode.getMenuInflater();
    inflater.inflate(R.menu.fragment_menu, menu);
    RelativeLayout relativeLayout = (RelativeLayout) menu.findItem(
            R.id.action_title).getActionView();
    RelativeLayout relativeLayout2 = (RelativeLayout) relativeLayout
            .findViewById(R.id.relativeLayout1);
    relativeLayout2.setVisibility(View.VISIBLE);

    TextView tv = (TextView) relativeLayout
            .findViewById(R.id.textView_nav_title);

    if (itemType.equalsIgnoreCase("track"))
        tv.setText(getString(R.string.track));
    else if (itemType.equalsIgnoreCase("crbt"))
        tv.setText(getString(R.string.crbt));
    else if (itemType.equalsIgnoreCase("top"))
        tv.setText(getString(R.string.top_songs));
    else if (itemType.equalsIgnoreCase("single"))
        tv.setText(getString(R.string.single));
    else if (itemType.equalsIgnoreCase("featured"))
        tv.setText(getString(R.string.featured));
    else
        tv.setText(name);

    ImageButton back = (ImageButton) relativeLayout
            .findViewById(R.id.but_back);


    // Back pops the screen through the activity and also calls onDestroyView, which sets isFinish
    // and finishes the action mode.
    back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (HotTrackFragment.this.getActivity() != null) {
                HotTrackFragment.this.getActivity().onBackPressed();
            }
            HotTrackFragment.this.onDestroyView();
        }
    });

    // The header background is set to header_red each time this mode is created.
    Drawable back1 = ContextCompat.getDrawable(HotTrackFragment.this.getActivity(), R.drawable.header_red);
    actionBar.setBackgroundDrawable(back1);

    ImageButton title = (ImageButton) relativeLayout
            .findViewById(R.id.but_search);
    title.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The action mode is finished before switching to SearchFragment, and the keyboard is
            // then forced open for typing.
            mode.finish();

            // open search screen
            SearchFragment fragment = new SearchFragment();
            Config1.changeFragment(getActivity(), fragment, true);

            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        }
    });

}catch (NullPointerException e){
    e.printStackTrace();
}catch (Exception ex){
}
            return true;
        }


        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            // No menu items are handled here; the custom view's buttons use their own listeners.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }



        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            // Returning false reports that the menu was not changed.
            return false;
        }
    };

	// opens the search screen for the given query
	private void searchText(SearchView searchView, String query) {
		// Nothing happens when ValidationUtil.isNull reports the query as empty. The query reaches
		// SearchFragment as "Search_text". The keyboard is toggled only when a focused view is
		// attached to a window.
		if (!ValidationUtil.isNull(query)) {
			Bundle bundle = new Bundle();
			bundle.putString("Search_text", query);
			Fragment searchFragment = new SearchFragment();
			searchFragment.setArguments(bundle);
			changeFragment(searchFragment);

			// ------toggle keyboard------
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				View viewnull = getActivity().getCurrentFocus();
				if (viewnull != null) {
					if (viewnull.getWindowToken() != null)
						imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				}
			}
		}
	}

	/**
	 * Shows whatever songResultArray already holds, then refreshes from the server. The second
	 * thread waits for the first to end and posts the rest to mHandler, so the adapter and views
	 * are touched on the handler's thread. The fetch passes hasCache, so when cached rows are on
	 * screen a failing request only toasts or stays silent.
	 */
	public void GetCacheData(){
		final Thread cacheThread = new Thread() {
			@Override
			public void run() {}
		};
		cacheThread.start();
		Thread sleeping = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					cacheThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mHandler != null)
					mHandler.post(new Runnable() {
						@Override
						public void run() {

							// The activity can be gone by the time the post runs; in that case
							// nothing is updated or requested.
							if(getActivity()!=null) {
								boolean hasCache = false;

								if (songResultArray != null && songResultArray.size() > 0) {
									hasCache = true;
									final JSONArray images = new JSONArray(songResultArray);
									customSongList.images = images;
									customSongList.notifyDataSetChanged();
									listSong.setAdapter(customSongList);
								}

								isLoading = false;
								isLoadMore = false;
								// Hides the spinner that onActivityCreated showed. GetSongList
								// shows it again only if the list is still empty.
								progress.setVisibility(View.GONE);

								GetSongList(rid, typeId, evt, hasCache);
							}
						}
					});
			}
	});
		sleeping.start();

	}

    /**
     * Replaces the left pane with targetFragment and adds the step to the back stack, so back
     * returns to this screen. Config1.isSongback is set first.
     */
    public void changeFragment(Fragment targetFragment) {
        Config1.isSongback = true;
        FragmentTransaction fragmentTra =
                getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTra.replace(R.id.fragmentLeft, targetFragment);
        fragmentTra.addToBackStack(null);
        fragmentTra.commit();
    }

	/**
	 * For every type except track and crbt, loads url into smallImage and, once it has loaded,
	 * fills full_blurImage with a blurred copy. If BlurBuilder returns null, the bitmap is shrunk
	 * to 10 by 10 pixels without filtering and shown at 70% opacity instead.
	 */
	public void displayImageLoader() {
		Config1.IntializeImageLoaderInstance(getActivity());

		if (!itemType.equalsIgnoreCase("track") && !itemType.equalsIgnoreCase("crbt")) {
			this.imageLoader.displayImage(url, smallImage, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap blurImg) {
					if (blurImg != null) {
						try {

							// image for background blur effect on song listing
							full_blurImage.setImageBitmap(blurImg);

							Bitmap bmp = BlurBuilder.blur(full_blurImage);
							if (bmp != null) {
								full_blurImage.setImageBitmap(bmp);
							} else {
								bmp = Bitmap.createScaledBitmap(blurImg, 10, 10, false);
								full_blurImage.setImageBitmap(bmp);
								full_blurImage.setAlpha(0.7f);
							}
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

				}

			});

		}
	}

	/**
	 * Copies the title, artwork url, TYPE, RID and an optional search text out of the launch
	 * bundle. name falls back to "Playlist" when its key or the whole bundle is missing. With a
	 * null bundle the other fields keep their current values; with a missing key they become null,
	 * since Bundle.getString returns null.
	 */
	public void getValueFromIntent(Bundle bundle) {
		if (bundle != null) {
			if (bundle.containsKey("Name"))
				name = bundle.getString("Name");
			else
				name = "Playlist";

			url = bundle.getString("ITEM_URL");
			itemType = bundle.getString("TYPE");
			rid = bundle.getString("RID");

			if (bundle.containsKey("search"))
				search = bundle.getString("search");

		} else {
			name = "Playlist";
		}
	}

	/**
	 * Rows kept from an earlier view, for example when returning from the back stack, are rebound
	 * without a request. More pages are then expected when at least 100 rows are held. Otherwise,
	 * for a first page outside search, the cached JSON file is read into songResultArray and
	 * stored. GetCacheData then shows it and fetches fresh data.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (songResultArray.size() > 0) {
			isMoreSong = !(songResultArray.size() < 100);
			final JSONArray images = new JSONArray(songResultArray);
			customSongList.images = images;
			customSongList.notifyDataSetChanged();
		} else {
			if (start == 0 ) {
				if (search == null) {
					stored = new ReadWriteJsonFileUtils(getActivity()).readJsonFileData("SongList", itemType + "_" + rid + "_" + Config1.countryCode);
					try {
						if (stored != null) {
							JSONArray songAr = new JSONArray(stored);
							for (int i = 0; i < songAr.length(); i++) {
								JSONObject parentObj = songAr.getJSONObject(i);
								songResultArray.add(i, parentObj);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Exactly 100 cached rows means the cached first page was full, so scrolling may
				// ask for more. With 60 cached rows, paging stays off until the fresh response
				// decides.
				isMoreSong = !(songResultArray.size() != 100);
			}

			progress.setVisibility(View.VISIBLE);
			GetCacheData();

			// The recent table keeps one row per resource: any row for rid is deleted, with the id
			// escaped by sqlEscapeString, before a new one is inserted. Genre entries and empty
			// ids are not recorded.
			if (rid != null && !rid.equalsIgnoreCase("") && !itemType.equalsIgnoreCase("genre")) {
				// delete if currently added for recent list updation
				DatabaseHelper dbh = new DatabaseHelper(getActivity());
				dbh.openDataBaseForWrite();
				dbh.exucuteQuery("DELETE FROM recent WHERE resourceId = " + DatabaseUtils.sqlEscapeString(rid));
				// insert data
				Config1.insertDataintoRecentTableByvalues(getActivity(), Config1.table_recent, Config1.getMenuItemTypeName(itemType), rid, name, "NA",
						url);
				dbh.close();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);

			// Request code 1 comes from PlayAllPopUp: IsAdd keeps the current queue, and IsRemove
			// replaces it.
			if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
				try {
					// to check is other song playing then for add or replace.
					if (data.getBooleanExtra("IsAdd", false)) {
						// click on " ADD "
						final Thread thread1 = new Thread(new Runnable() {
							@Override
							public void run() {
								// On this worker thread, the old queue is read and the table
								// emptied. This list is inserted, and then the old entries are
								// inserted after it.
								DatabaseHelper dbh = new DatabaseHelper(getActivity());
								dbh.openDataBaseForWrite();
								ArrayList<HashMap<String, String>> values = new ArrayList<>();
								values = dbh.fetchPlayerData("Player");
								dbh.deletePlayerData("Player");
								dbh.close();
								if (getActivity() != null && songResultArray != null) {
									// insert serach list
									CommonFunction.insertData(
											getActivity(),
											songResultArray,
											"Player", "0");
								}
								// adding older value to player table
								CommonFunction.insertData(
										getActivity(),
										"Player",
										values,
										"0");

							}
						});
						try {
							ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
							thread1.start();
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						new Thread(new Runnable() {
							// This Handler is created when the Runnable is built on the calling
							// thread, before the thread starts. Its post therefore returns to that
							// thread's looper after thread1 has finished writing the table.
							Handler mHandler = new Handler();

							@Override
							public void run() {
								try {
									thread1.join();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								if (mHandler != null)
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
												PlayerActivity deta = (PlayerActivity) getActivity().getSupportFragmentManager()
														.findFragmentById(R.id.fragmentRight);
												// Adding only refreshes the player's queue; playback
												// is not restarted.
												deta.addSong();

												ProgressDialogClass.dismissProgressDialog();

												Toast toast = Toast.makeText(
														getActivity(),
														getResources().getString(
																R.string.SONG_ADDED),
														Toast.LENGTH_SHORT);
												toast.show();
											}
										}
									});
							}
						}).start();
					} else if (data.getBooleanExtra("IsRemove", false)) {
						//click on " NEW QUEUE ".
						DatabaseHelper dbh = new DatabaseHelper(getActivity());
						// The queue is cleared on the calling thread before the insert thread
						// starts, so the table holds only this list when playSong(0) runs.
						dbh.openDataBaseForWrite();
						dbh.deletePlayerData("Player");
						dbh.close();
						// insert serach list
						final Thread downloadThread = new Thread(new Runnable() {
							@Override
							public void run() {
								CommonFunction.insertData(
										getActivity(),
										HotTrackFragment.this.songResultArray,
										"Player", "0");

							}
						});
						try {
							ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
							downloadThread.start();
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						new Thread(new Runnable() {
							Handler mHandler = new Handler();
							@Override
							public void run() {
								try {
									downloadThread.join();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								if (mHandler != null)
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											if(getActivity()!=null) {
												Config1.isNormalPlayPress = true;
												PlayerActivity deta = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
												deta.addSong();
												deta.playSong(0);
												ProgressDialogClass.dismissProgressDialog();
											}
										}
									});
							}
						}).start();
					}
				} catch (NullPointerException e) {
					e.getMessage();
				}
			}

			// Request code 3 is handled only for a signed-in user (userId not "0") with network
			// access and with neither the subscription nor the user status active.
			// Config1.alertType and OCID then pick a custom toast, a SubscriptionPopup or the
			// subscription pack screen.
			if (requestCode == 3 && !Config1.userId.equals("0")) {
				if (Network.HaveNetworkConnection(getActivity())) {
					if (!UserStatus.isSubscriptionActive() && !UserStatus.isUserStatusActivate()) {

						if (Config1.alertType.equals("1") && Config1.OCID.equals("210")
								) {

							CustomToast toast = new CustomToast(getActivity());
							toast.popupToast(0, Config1.title, Config1.statusMessage);

						} else if (Config1.alertType.equals("2")  && Config1.OCID.equals("210")) {

							Intent ad = new Intent(getActivity() ,SubscriptionPopup.class);
							ad.putExtra("title", Config1.title);
							ad.putExtra("msg", Config1.statusMessage);
							ad.putExtra("alertType", Config1.alertType);
							ad.putExtra("button", Config1.button);
							ad.putExtra("alertAction", Config1.alertAction);
							startActivity(ad);
							Config1.pushActivityTrasaction(getActivity());

						} else {

							Intent intent = new Intent(getActivity(),
									SubscriptionPackActivity.class);
							intent.putExtra("download_option", "premium");
							intent.putExtra("UserId", Config1.userId);
							intent.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);

							startActivity(intent);
							Config1.pushActivityTrasaction(getActivity());

						}

					}
				}
			}

		} catch (Exception e) {
			e.getMessage();
		}
	}


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Saved state is used only without arguments; otherwise the launching activity's intent
        // extras for push-opened playlists, then the fragment arguments, are read on every
        // creation, so a recreated instance lists the same songs.
        if (this.getArguments() == null) {
            this.bundle = savedInstanceState;

        } else {
            if (Config1.isPushPlaylist) {

                Intent intent = this.getActivity().getIntent();
                if (intent != null)
                    this.bundle = intent.getExtras();
            } else {
                this.bundle = this.getArguments();
            }
        }

        getValueFromIntent(this.bundle);
        // A bundle without TYPE leaves itemType null, which is treated as a playlist.
        if (itemType == null) {
            itemType = "playlist";
        }
        // set type id on based of item type

        if (itemType.equalsIgnoreCase("album")) {
            // Each type sets the request key, the event code and the banner key. For example,
            // "artist" sends artistid with event 17 and also sets isArtist to 0. The three
            // artist-tab types share event 206, and crbt and track share 205. An unknown type
            // keeps the defaults albumid, 13 and All_Tracks.
            typeId = "albumid";
            evt = "13";
            BannerKey = "album";
        } else if (itemType.equalsIgnoreCase("playlist")) {
            typeId = "playlistid";
            evt = "25";
            BannerKey = "playlist";

        } else if (itemType.equalsIgnoreCase("artist")) {
            typeId = "artistid";
            evt = "17";
            isArtist = 0;
            BannerKey = "artist";

        } else if (itemType.equalsIgnoreCase("genre")) {
            typeId = "genreid";
            evt = "21";
            BannerKey = "genre";

        } else if (itemType.equalsIgnoreCase("track")) {
            typeId = "track";
            evt = "205";
            BannerKey = "ALL_TRACKS";
        } else if (itemType.equalsIgnoreCase("crbt")) {
            typeId = "crbt";
            evt = "205";
            BannerKey = "ALL_CRBT";
        } else if (itemType.equalsIgnoreCase("top")) {
            typeId = "top";
            evt = "206";
            BannerKey = "ARTIST_TOP";

        } else if (itemType.equalsIgnoreCase("single")) {
            typeId = "single";
            evt = "206";
            BannerKey = "ARTIST_SINGLE";

        } else if (itemType.equalsIgnoreCase("featured")) {
            typeId = "featured";
            evt = "206";
            BannerKey = "ARTIST_FEATURED";
        }

        //code added for image loading
        imageLoader = ImageLoader.getInstance();
        Config1.isback = true;

    }


	/**
	 * Listener for the mini play-all button. With rows listed, it sends an analytics event. If the
	 * player queue is empty, it queues every row and plays index 0; otherwise it opens
	 * PlayAllPopUp for request code 1, so onActivityResult decides.
	 */
	public View.OnClickListener  onplusClickListener =    new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (songResultArray.size() > 0) {
				// send data to google analytic
				TrackerData trackerdata = new TrackerData(
						getActivity());
				trackerdata.sendGoogleAnalyticEvent(Config1.ayc_prifix
								+ "Playlist",
						"Play All", "", -1);

				DatabaseHelper dbh = new DatabaseHelper(getActivity());
				dbh.openDataBaseForRead();
				int queCount = dbh.getCountfetchOfTable("Player");
				dbh.close();

				if (queCount == 0) {
					final Thread downloadThread = new Thread(new Runnable() {
						@Override
						public void run() {
							CommonFunction.insertData(
									getActivity(),
									songResultArray,
									"Player", "0");
						}
					});
					try {
						ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
						downloadThread.start();
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					new Thread(new Runnable() {
						// Built on the click thread together with this Runnable, so the post after
						// the join runs there once the insert has finished.
						Handler mHandler = new Handler();

						@Override
						public void run() {
							try {
								downloadThread.join();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							if (mHandler != null)
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										// If the activity went away during the insert, the post
										// returns without touching the player.
										if (getActivity() == null) return;
										Config1.isNormalPlayPress = true;
										PlayerActivity deta = (PlayerActivity) getActivity().getSupportFragmentManager()
												.findFragmentById(R.id.fragmentRight);
										deta.addSong();
										deta.playSong(0);
										if (getActivity() != null) {
											ProgressDialogClass.dismissProgressDialog();
										}
									}
								});
						}
					}).start();

				} else {
					if (getActivity() != null)
						startActivityForResult(
								new Intent(getActivity(),
										PlayAllPopUp.class), 1);
				}
			}

		}
	};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_hot_tracklist, container,false);
        // Clearing isFinish lets network callbacks update this new view.
        isFinish = false;
        // Removing before adding keeps a single "songlist" entry, placed at the end of
        // Config1.fragmentArray.
        Config1.fragmentArray.remove("songlist");
        Config1.fragmentArray.add("songlist");


        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // Config1.setInformation runs only when OCID or the version string is still empty.
        if (Config1.OCID.equals("") || Config1.myVersion.equals(""))
            Config1.setInformation(getActivity());

        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // action bar color and title set
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);//hides the title
        actionBar.setDisplayShowCustomEnabled(true);//allows a custom view
        actionBar.setDisplayUseLogoEnabled(false);//hides the logo
        // Starting the action mode installs the custom header built by
        // mActionModeCallbackFragment.
        actionBar.startActionMode(mActionModeCallbackFragment);

        //Google Analytics Start
        new TrackerData(getActivity())
                .sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Hot Traaks");

        //Flurry Analytics Start
        FlurryAgent.logEvent("Hot Traaks", true);
        if (BaseFragmentActivity.mDrawerLayout != null)
            BaseFragmentActivity.mDrawerLayout
                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        final float density = getResources().getDisplayMetrics().density;

        progress = (ProgressBar) view.findViewById(R.id.progressBar1);

        // black background behind the song and blog thumb nail image
        final ImageView black_background = (ImageView) view.findViewById(R.id.black_background);
        // text field in layer
        final TextView name_text = (TextView) view.findViewById(R.id.textView_inner_name);
        RelativeLayout main_rel = (RelativeLayout) view.findViewById(R.id.main_rel);
        main_rel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // Consume touch event => avoid interact with underlying layer
            }
        });
        Config1.playerRel.setVisibility(View.VISIBLE);

        rel_ads = (RelativeLayout) view.findViewById(R.id.rel_ads);//ads view

       full_blurImage = (ImageView) view.findViewById(R.id.full_blurImage);
        RelativeLayout albumArt_layout = (RelativeLayout) view.findViewById(R.id.albumArt_layout);
        artist_mini_info = (RelativeLayout) view.findViewById(R.id.artist_mini_info);

		Button mini_play = (Button) view.findViewById(R.id.mini_play_all);
		mini_play.setOnClickListener(onplusClickListener);

        // crbt is later handed to the adapter that GetSongList creates when none exists.
        crbt = itemType.equalsIgnoreCase("crbt");
		// Track and crbt lists hide the artwork block and artist info over the bg drawable. Artist
		// tabs show the artist name over a grey background. All other types show artwork on grey.
		if (itemType.equalsIgnoreCase("track") || itemType.equalsIgnoreCase("crbt")) {
			// if its track so hiding whole albumArt Layout relative layout
			albumArt_layout.setVisibility(View.GONE);
			// image is set to background
			full_blurImage
					.setBackgroundResource(R.drawable.bg);
			artist_mini_info.setVisibility(View.GONE);
			black_background.setVisibility(View.GONE);

		} else if (itemType.equalsIgnoreCase("top") || itemType.equalsIgnoreCase("single") ||
				itemType.equalsIgnoreCase("featured")) {
			TextView tvartist = (TextView) view.findViewById(R.id.artist_name);
			albumArt_layout.setVisibility(View.GONE);
			full_blurImage.setBackgroundColor(Color.parseColor("#c7c3c4"));
			tvartist.setText(name);
			black_background.setVisibility(View.VISIBLE);

		} else {
			artist_mini_info.setVisibility(View.GONE);
			full_blurImage.setBackgroundColor(Color.parseColor("#c7c3c4"));
			black_background.setVisibility(View.VISIBLE);
		}

		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		// The blur image is one fifth wider than the screen; a width of 1080 pixels gives 1296.
		int blur_width = screenWidth + (screenWidth / 5);
		// set background image to blur image
		full_blurImage.getLayoutParams().width = blur_width;

		smallImage = (ImageView) view.findViewById(R.id.blourimage_small_id);
		smallImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		name_text.setText(name);
        name_text.setSelected(true);//added to display marquee
		// The analytics action is the type with its first letter capitalised, so "album" becomes
		// "Album". Types of one character or fewer send nothing.
		if (itemType.length() > 1) {
			String actionName = (itemType.substring(0, 1).toUpperCase() + itemType.substring(1));
			// google analytics
			TrackerData trackerData = new TrackerData(getActivity());
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", actionName, name, -1);
		}

		Button btn_play_all = (Button) view.findViewById(R.id.button_playall);
		btn_play_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
            try {
				// With an empty queue, every row is queued and playback starts at index 0.
				// Otherwise PlayAllPopUp asks whether to add or replace, answered in
				// onActivityResult with request code 1.
				if (songResultArray.size() > 0) {
					// sending Event of Google Analytics
					TrackerData trackerData = new TrackerData(getActivity());
					trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Playlist",
							"Play All", "", -1);

					// checking player queue count
					DatabaseHelper dbh = new DatabaseHelper(getActivity());
					dbh.openDataBaseForRead();
					int queCount = dbh.getCountfetchOfTable("Player");
					dbh.close();

					if (queCount == 0) {
						// if is queue count =0 than added track and play first song
						playAllSong(0);

					} else {
						// showing popUp to check whether to replace current data in playerTable or add this track to previous list
						if (getActivity() != null)
							startActivityForResult(new Intent(getActivity(), PlayAllPopUp.class), 1);
					}
				}
			}catch (NullPointerException e){
            	e.getMessage();
			}
			}
		});

		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		listSong = (RecyclerView) view.findViewById(R.id.recycler_view);
		listSong.setLayoutManager(mLayoutManager);
		listSong.setHasFixedSize(true);

        final JSONArray images = new JSONArray(songResultArray);
        // The adapter starts with whatever songResultArray holds, so rows kept from an earlier
        // view appear at once.
        customSongList = new HotTrackAdapter(getActivity(), images, this.search, false, false, getArguments());
        listSong.setAdapter(customSongList);

		customSongList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(JSONArray images, int position) {

                // Offline taps play nothing unless Config1.is_nonetwork_offline is set. The
                // network alert appears only when offline records exist; otherwise a toast is
                // shown.
                if (!Network.HaveNetworkConnection(getActivity()) && !Config1.is_nonetwork_offline) {
                    if(Config1.isOfflineRecords(getActivity()))
                        Config1.showNetworkAlert(getContext());
                    else{
                        Toast toast = Toast.makeText(getActivity(),getActivity().getString(R.string.no_network_title), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {

                    // Playlist and album taps queue the whole list and start at the tapped row.
                    if (itemType.equalsIgnoreCase("playlist")) {
                        playAllSong(position);

                    } else if (itemType.equalsIgnoreCase("album")) {
                        playAllSong(position);

                    } else {
                        // remove old values from player queue
                        DatabaseHelper dbh = new DatabaseHelper(getActivity());
                        dbh.openDataBaseForWrite();
                        dbh.deletePlayerData("Player");
                        dbh.close();

                        // Other types replace the queue with the tapped song alone, so the later
                        // playSong(0) plays that song.
                        CommonFunction.insertData(
                                getActivity(),
                                HotTrackFragment.this.songResultArray.get(position),
                                "Player",
                                "0", 1, false,
                                new AutoPlayCallback() {
                                    @Override
                                    public void onAutoPlay() {
                                        PlayerActivity lyaout = new PlayerActivity();
                                        lyaout.fetchData();
                                        lyaout.notifyPagerdata();
                                    }
                                });

                        try {
                            new TrackerData(
                                    HotTrackFragment.this.getActivity())
                                    .sendGoogleAnalyticEvent(
                                            Config1.ayc_prifix
                                                    + "Playlist",
                                            "Play",
                                            HotTrackFragment.this.songResultArray.get(
                                                    position)
                                                    .get("title")
                                                    .toString(), -1);
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Config1.isNormalPlayPress = true;

                        PlayerActivity lyaout = (PlayerActivity) getActivity().getSupportFragmentManager()
                                .findFragmentById(R.id.fragmentRight);
                        lyaout.addSong();
                        lyaout.playSong(0);
                    }

                }

            }
        });
		listSong.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
											 int newState) {
				super.onScrollStateChanged(recyclerView, newState);

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx,
								   int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Counts from the layout manager feed isScrollCompleted on every scroll step.
				currentVisibleItemCount = mLayoutManager.getChildCount();
				totalItemCount = mLayoutManager.getItemCount();
				currentFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
				isScrollCompleted();
			}
		});

        return view;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops views, the adapter and the rows. songResultArray becomes null, and the "songlist"
		// entry added in onCreateView is removed.
		mHandler = null;
		this.listSong = null;
		this.customSongList = null;
		this.songResultArray.clear();
		songResultArray = null;
		smallImage = null;
		full_blurImage = null;
		Config1.fragmentArray.remove("songlist");
	}

	@Override
    public void onDestroyView() {
		// Set first, so callbacks arriving during teardown return without touching views.
		isFinish = true;

		if (actionmode != null)
            try {
                actionmode.finish();
                if (BaseFragmentActivity.mDrawerLayout != null)
                    BaseFragmentActivity.mDrawerLayout
                            .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            } catch (Exception e) {

            }
		if (getActivity() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// The keyboard is toggled only when the input method is in fullscreen mode.
				if (imm.isFullscreenMode())
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads the banner for BannerKey into rel_ads on every resume.
		new AdsViewEngin(getActivity()).GetBanner(getActivity(),BannerKey, rel_ads);

		String gotoArtist = Config1.gotoArtist;
		// Config1.gotoArtist holds a JSON object for a pending artist screen and is cleared once
		// parsed, so the screen opens once. The name comes from "artist", or else from
		// "artistName". Parsing happens before the clear, so text that is not a JSON object stays
		// in place and is met again on the next resume.
		if (gotoArtist != null && gotoArtist.length() > 0) {
			try {
				JSONObject artistObj = new JSONObject(Config1.gotoArtist);
				Config1.gotoArtist = "";
				String artistName = artistObj.has("artist") ? artistObj.getString("artist") : artistObj.getString("artistName");
				String artistId = artistObj.getString("artistid");
				// the key is required, but the screen is always opened as not favourite
				artistObj.getBoolean("isFav");
				Config1.containerSeeAllListener(getActivity(), artistName, "2", artistName, "0", "0", "2", artistId, "0", "0", true, false, bundle);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (Config1.isPushPlaylist) {
			this.getActivity().getIntent().getExtras();
		} else
			this.getArguments();
	}

    /**
     * Queues every row and starts playback at pos. The insert runs on one worker thread while a
     * progress dialog shows. A second thread waits for it, then posts to the Handler built on the
     * calling thread, which calls addposition, addSong and playSong with pos. For example, tapping
     * row 5 queues all rows and plays the sixth song.
     */
    public void playAllSong(int pos) {
        final int position=pos;
        final Thread downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                CommonFunction.insertData(
                        getActivity(),
                        songResultArray,
                        "Player", "0");
            }
        });
        try {
            ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
            downloadThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        new Thread(new Runnable() {
            Handler mHandler = new Handler();
            @Override
            public void run() {
                try {
                    downloadThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (mHandler != null)
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // If the activity has gone, the post returns without touching the
                            // player.
                            if (getActivity() == null) return;
                            Config1.isNormalPlayPress = true;
                            PlayerActivity deta = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                            deta.addposition(position);
                            deta.addSong();
                            deta.playSong(position);
                            if (getActivity() != null) {
                                ProgressDialogClass.dismissProgressDialog();
                            }

                        }
                    });
            }
        }).start();

    }

}
