/*
 * Shows a paged list of albums, artists, playlists, genres, radio, artist videos or a container's
 * items in a RecyclerView, with a contextual action mode serving as the title bar. onCreateView
 * reads the list kind and filters from the fragment arguments and loads a cached first page from
 * JSON file storage. It then calls GetCacheData, which posts to mHandler to show those rows and
 * calls GetHomeItem to fetch fresh data. Each request asks for 31 items at offset start; a 31st
 * item means another page exists and is dropped from the shown rows. Scrolling to the end calls
 * isScrollCompleted, which moves start on by 30 and fetches again. The getResult list is shared by
 * reference with whichever adapter is shown, and the isLoading, isLoadMore and isMoreSong flags
 * keep page requests from overlapping.
 */
package com.sydetix.mziiki.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.BaseFragmentActivity;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.adapter.CustomList;
import com.sydetix.mziiki.adapter.CustomVideoList;
import com.sydetix.mziiki.adengin.AdsViewEngin;
import com.sydetix.mziiki.json.internal.ReadWriteJsonFileUtils;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllAlbumFragment extends Fragment {

	public View view;
	public ActionBar actionBar;
	public  String domain;
	/**
	 * isMoreSong is true when the last response or cache held 31 items, so another page exists.
	 * isLoading blocks a second page request while one is pending. isLoadMore marks a
	 * scroll-triggered fetch, which leaves the full-screen progress bar alone. isJsonRequest is
	 * handed to VolleyRequest and is true only in search mode.
	 */
	public boolean isLoadMore, isMoreSong, isLoading, isJsonRequest,
			isProcessing;
	public String search;
	public static float ppi;
	public String BannerKey = "";
	public ProgressBar progressBar1;
	public RecyclerView listFavourite;
	public int currentScrollState;
	/**
	 * Rows on screen. Adapters receive this same list object, so appending here and calling
	 * notifyDataSetChanged updates them.
	 */
	public ArrayList<JSONObject> getResult = new ArrayList<>();
	public int currentFirstVisibleItem = 0;
	public int currentVisibleItemCount = 0;
	public int totalItemCount = 0;
	public int lastPos = 0;
	/**
	 * Offset sent as the "start" parameter. It rises by 30 for each scroll-triggered page and
	 * falls back by 30 when that page fails, so a retry asks for the same offset.
	 */
	public int start = 0;
	/**
	 * Created with the fragment. GetCacheData posts to it so the adapter work runs on that
	 * handler's thread, and CustomList receives it too.
	 */
	public Handler mHandler = new Handler();
	public boolean actionBack = false;
	public boolean isactionSearch = false;
	public String type = "";
	public CustomList mixedcustomlist;
	public CustomVideoList videolist;
	public String containerSeeAll = "";
	public String containerTitle = "";
	public String artistid = "";
	public boolean isActionBackPress = false;
	public RelativeLayout rel_ads;
	/**
	 * Raw cached JSON text for this type and artist, or null when nothing is stored. The
	 * first-page response is compared with it to decide whether to replace the rows and rewrite
	 * the cache.
	 */
	public String stored = "";
	public ActionMode actionmode;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so that onCreateOptionsMenu runs, which clears the host's items and inflates
		// main2 instead.
		setHasOptionsMenu(true);
	}

	public static AllAlbumFragment newInstance() {
		// No arguments are set here. The caller must supply a bundle with TYPE, because
		// onCreateView and onCreateActionMode both read it and call methods on the value.
		AllAlbumFragment it = new AllAlbumFragment();

		return it;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
		inflater.inflate(R.menu.main2, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.all_album_fragment, container, false);
		actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

		// Falls back to the saved state when there are no arguments. Keys missing from the bundle
		// keep the field defaults; a missing "search" leaves search null, which means normal
		// (non-search) mode.
		Bundle bundle = savedInstanceState;
		// The arguments are read on every creation, also while Config1.isPushArtist is still set,
		// so a recreated instance lists the same items.
		if (getArguments() != null) {
			if (Config1.isPushArtist) {
				getActivity().getIntent();
				bundle = getArguments();
			} else {
				bundle = getArguments();
			}
		}
		if (bundle.containsKey("TYPE"))
			type = bundle.getString("TYPE");
		if (bundle.containsKey("containerSeeAll"))
			containerSeeAll = bundle.getString("containerSeeAll");
		if (bundle.containsKey("containerTitle"))
			containerTitle = bundle.getString("containerTitle");
		if (bundle.containsKey("artistid"))
			artistid = bundle.getString("artistid");
		if (bundle.containsKey("search"))
			search = bundle.getString("search");

		new TrackerData(getActivity()).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "See All");
		// The action mode stands in for the title bar; mActionModeCallbackFragment inflates the
		// title, back button and search button into it.
		actionBar.startActionMode(mActionModeCallbackFragment);

		// The drawer stays locked closed while this list is shown; onDestroy unlocks it.
		if (BaseFragmentActivity.mDrawerLayout != null)
			BaseFragmentActivity.mDrawerLayout
					.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);

		rel_ads = (RelativeLayout) view.findViewById(R.id.rel_ads);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		listFavourite = (RecyclerView) view.findViewById(R.id.recycler_view);
		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(
				getActivity());
		listFavourite.setLayoutManager(mLayoutManager);
		listFavourite.setItemAnimator(new DefaultItemAnimator());

		layoutParams.setMargins(0, 10, 0, 0);

		listFavourite.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView view, int newState) {
				super.onScrollStateChanged(view, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Each scroll event records the visible child count, the total item count and the
				// first visible position, then checks whether the end of the list is reached.
				currentVisibleItemCount = mLayoutManager.getChildCount();
				totalItemCount = mLayoutManager.getItemCount();
				currentFirstVisibleItem = mLayoutManager
						.findFirstVisibleItemPosition();

				isScrollCompleted();

			}
		});

		// Video gets its banner key here, before any request. The other types get theirs inside
		// GetHomeItem, and onResume uses whatever value is set when it runs.
		if (type.equalsIgnoreCase("video")) {
			BannerKey = "ARTIST_VIDEO";
		}

		// An empty list means a first display, so the cache is read and the server is queried. A
		// non-empty list means the view was rebuilt while this instance kept its rows (for example
		// after returning from another fragment); the adapter is then rebuilt without any request.
		if (getResult.size() == 0) {
			getResult = new ArrayList<>();
			if (search == null) {
				// The cache is used only outside search and is keyed by type plus artist id, e.g.
				// "video_12", or "album_" when artistid is empty.
				stored = new ReadWriteJsonFileUtils(getActivity())
						.readJsonFileData("SeeAll", type + "_" + artistid);
				JSONArray jsonArray = null;
				try {
					if (stored != null) {
						// If parsing fails partway, getResult keeps the elements read before the
						// bad one and the stack trace is printed.
						jsonArray = new JSONArray(stored);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							getResult.add(i, jsonObject);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The cache holds a stored first-page response of up to 31 items. Exactly 31 gives 30
			// rows plus isMoreSong true; 12 gives 12 rows and isMoreSong false.
			if (getResult.size() == 31) {
				getResult.remove(getResult.size() - 1);
				isMoreSong = true;
			} else {
				isMoreSong = false;
			}
			GetCacheData();

		} else if (getResult.size() > 0) {
			System.out.println("getResult in artist createview >>>>>>  "
					+ getResult);
			// Page size is 30, so e.g. 60 rows after two pages counts as "more may exist".
			isMoreSong = getResult.size() >= 30;
			if (type.equalsIgnoreCase("video")) {
				videolist = new CustomVideoList(getActivity(), getResult);
				listFavourite.setAdapter(videolist);
			} else {
				mixedcustomlist = new CustomList(getActivity(), getActivity(),
						mHandler, getResult, listFavourite);
				listFavourite.setAdapter(mixedcustomlist);
			}
		}

		return view;
	}

	@SuppressWarnings("deprecation")
	private void searchText(SearchView searchText, String text) {
		// CALL THE SEARCH FRAGMENT.
		if (!ValidationUtil.isNull(text)) {
			Bundle bundle = new Bundle();
			bundle.putString("Search_text", text);
			Fragment fragment = new SearchFragment();
			fragment.setArguments(bundle);
			changeFragment(fragment);
			InputMethodManager inputManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputManager != null) {
				View focus = getActivity().getCurrentFocus();
				if (focus != null) {
					IBinder binder = focus.getWindowToken();
					if (binder != null)
						inputManager.hideSoftInputFromWindow(binder,
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}

	}

	private void isScrollCompleted() {
		// End test: with first visible 25, 6 visible and total 30, 25 + 6 = 31 ≥ 30 triggers a
		// load, but only if another page exists and none is pending.
		if (((currentVisibleItemCount + currentFirstVisibleItem) >= totalItemCount)
				&& isMoreSong && !isLoading) {
			if (Network.HaveNetworkConnection(getActivity())) {
				// isLoading is set before the request so that further scroll events cannot fire
				// duplicates. Without a network only a toast is shown and start stays unchanged.
				isLoading = true;
				start = start + 30;
				isLoadMore = true;
				Toast.makeText(getActivity(), getString(R.string.loading_more),
						Toast.LENGTH_SHORT).show();
				GetHomeItem(false);
			} else {
				Toast.makeText(
						getActivity(),
						getString(R.string.no_network_title),
						Toast.LENGTH_SHORT).show();

			}

		}
	}

	public void GetCacheData() {

		// The thread's only work is to post to mHandler, so the runnable runs on the handler's
		// thread after its current work, such as onCreateView, finishes.
		Thread td = new Thread(new Runnable() {

			public void run() {
				if (mHandler != null) {
					mHandler.post(new Runnable() {

						public void run() {
							// Skips all work if the fragment was detached before the post ran.
							// When cached rows exist they are shown, and iscache is true so that
							// GetHomeItem stays silent on errors.
							if (getActivity() != null) {
								boolean iscache = false;
								if (getResult.size() > 0) {
									iscache = true;
									if (type.equalsIgnoreCase("video")) {
										videolist = new CustomVideoList(
												getActivity(), getResult);
										listFavourite.setAdapter(videolist);
									} else {
										mixedcustomlist = new CustomList(
												getActivity(), getActivity(),
												mHandler, getResult,
												listFavourite);
										listFavourite.setAdapter(mixedcustomlist);
									}
								}
								isLoading = false;
								isLoadMore = false;
								isProcessing = false;
								GetHomeItem(iscache);
							}
						}
					});
				}
			}
		});
		td.start();
	}

	public void GetHomeItem(final Boolean iscache) {
		// Only a first-page fetch touches the progress bar: it is hidden when cached rows already
		// show and visible otherwise.
		if (!isLoadMore) {
			if (getResult.size() > 0) {
				progressBar1.setVisibility(View.GONE);
			} else {
				progressBar1.setVisibility(View.VISIBLE);
			}
		}
		Map<String, String> postparams;
		String maintag;
		// Entity lists use request "205" with etype. Artist videos use "206" with extra media
		// parameters. A container uses "202" with id set to the type and new set to
		// containerSeeAll when containerTitle is set. Anything else falls back to an album list,
		// leaving BannerKey as it was.
		if (type.equalsIgnoreCase("album")) {
			postparams = CreateRequestClass.CreateMapRequest("205");
			postparams.put("etype", "album");
			BannerKey = "ALL_ALBUM";
			maintag = "album";
		} else if (type.equalsIgnoreCase("artist")) {
			postparams = CreateRequestClass.CreateMapRequest("205");
			postparams.put("etype", "artist");
			BannerKey = "ALL_ARTIST";
			maintag = "artist";
		} else if (type.equalsIgnoreCase("playlist")) {
			postparams = CreateRequestClass.CreateMapRequest("205");
			postparams.put("etype", "playlist");
			BannerKey = "ALL_PLAYLIST";
			maintag = "playlist";
		} else if (type.equalsIgnoreCase("genre")) {
			postparams = CreateRequestClass.CreateMapRequest("205");
			postparams.put("etype", "genre");
			BannerKey = "ALL_GENRE";
			maintag = "genre";
		} else if (type.equalsIgnoreCase("radio")) {
			postparams = CreateRequestClass.CreateMapRequest("205");
			postparams.put("etype", "radio");
			BannerKey = "ALL_RADIO";
			maintag = "radio";
		} else if (type.equalsIgnoreCase("video")) {
			postparams = CreateRequestClass.CreateMapRequest("206");
			postparams.put("etype", "video");
			postparams.put("artistid", artistid);
			postparams.put("utype", "rtsp");
			postparams.put("aformat", "m4a");
			postparams.put("quality", Config1.quality);
			BannerKey = "ARTIST_VIDEO";
			maintag = "video";
		} else if (!containerTitle.equals("")) {
			postparams = CreateRequestClass.CreateMapRequest("202");
			postparams.put("id", type);
			postparams.put("new", containerSeeAll);
			BannerKey = "" + containerTitle;
			maintag = "containerItemList";
		} else {
			postparams = CreateRequestClass.CreateMapRequest("205");
			postparams.put("etype", "album");
			maintag = "album";
		}
		if (search != null) {
			postparams.put("search", search);
		}
		postparams.put("iformat", "jpg");
		postparams.put("size", Config1.size);
		postparams.put("network", Config1.NetworkType);
		postparams.put("start", "" + start);
		// One more than the page size of 30, so the response itself shows whether another page
		// exists.
		postparams.put("limit", "31");
		String tag = maintag;
		// tag is the key of the JSON array read from the response: "allItemList" for the entity
		// types, the type string as given for track, "tracks" for video, and maintag otherwise
		// (e.g. "containerItemList").
		if (type.equalsIgnoreCase("album") || type.equalsIgnoreCase("artist")
				|| type.equalsIgnoreCase("playlist")
				|| type.equalsIgnoreCase("genre")
				|| type.equalsIgnoreCase("radio")) {
			tag = "allItemList";
		} else if (type.equalsIgnoreCase("track")) {
			tag = type;
		} else if (type.equalsIgnoreCase("video")) {
			tag = "tracks";
		} else {
			tag = maintag;
		}

		Context ctx = getActivity();

		// Search requests go to Config1.domain with isJsonRequest true; all others go to
		// Config1.GetUrl() with it false.
		if (search != null) {
			domain = Config1.domain;
			isJsonRequest = true;
		} else {
			domain = Config1.GetUrl();
			isJsonRequest = false;
		}

		final AlertBoxUtil box = new AlertBoxUtil();
		final String mainTagFinal = tag;
		 VolleyRequest.RequestJsonToServerWithUrl(ctx, domain, postparams,
				"AllAlbumFragment", isJsonRequest, new VolleyCallback() {

			@Override
			public void onSuccess(JSONObject result) {

				try {
					// code 0 means success. A missing key throws JSONException, which is handled
					// by the catch below.
					int code = result.getInt("code");
					// The response may arrive after the fragment is detached; it is then dropped.
					if (getActivity() != null) {
						if (code == 0) {
							JSONArray jsonArray = result.getJSONArray(mainTagFinal);
							if (jsonArray.length() > 0) {
								lastPos = (getResult.size() - currentVisibleItemCount) / 3 - 1;
								// First page only: outside search, if nothing was cached or the
								// cached text differs from this response, the rows are cleared and
								// the cache file is rewritten with the full array, including the
								// 31st item.
								if (start == 0) {
									lastPos = 0;
									String response2 = jsonArray.toString();
									if (search == null && (stored == null || !stored.equalsIgnoreCase(response2))) {
										getResult.clear();

										ReadWriteJsonFileUtils writeJsonFileUtils = new ReadWriteJsonFileUtils(getActivity());
										writeJsonFileUtils.createJsonFileData("SeeAll",
												(type + "_" + artistid),
												response2);
									}

								}

								int jsonlength = jsonArray.length();
								// A full 31-item page adds 30 rows and marks that more exist; a
								// shorter page adds all its items and ends paging.
								if (jsonlength == 31) {
									jsonlength = jsonlength - 1;
									isMoreSong = true;
								} else {
									isMoreSong = false;
								}
								// A response whose text equals the cached text was already shown
								// by GetCacheData, so nothing is appended. For example, 31 cached
								// items and the same 31 returned leave the list unchanged.
								if (stored == null || !stored.equalsIgnoreCase(jsonArray.toString())) {
									for (int i = 0; i < jsonlength; i++) {
										getResult.add(jsonArray.getJSONObject(i));
									}


									// The adapter is created once. Later pages reassign
									// songArraylist, which is the same list object, and call
									// notifyDataSetChanged.
									if (type.equalsIgnoreCase("video")) {
										if (videolist == null) {
											videolist = new CustomVideoList(getActivity(), getResult);

											videolist.songArraylist = getResult;
											listFavourite.setAdapter(videolist);
										} else {
											videolist.songArraylist = getResult;
											videolist.notifyDataSetChanged();
										}
									} else {
										if (mixedcustomlist == null) {
											mixedcustomlist = new CustomList(getActivity(), getActivity(), mHandler,
													getResult, listFavourite);
											listFavourite.setAdapter(mixedcustomlist);
										} else {
											mixedcustomlist.songArraylist = getResult;
											mixedcustomlist.notifyDataSetChanged();
										}
									}
								}
							} else {
								isMoreSong = false;
							}
								// The flags reset whether or not rows were added, which lets the
								// next scroll request a page.
								isLoading = false;
								if (!isLoadMore) {
									if(progressBar1!=null){
										progressBar1.setVisibility(View.GONE);
									}
								}
								isLoadMore = false;
								isProcessing = false;
						} else {
							// Errors are shown only when no cached rows were displayed. The
							// dialog's button closes the dialog and navigates back.
							if (!iscache) {
								if (getResult.size() > 0 && getResult.get(0).has("message")) {
									box.confirmationAlert(ctx, "", result.getString("message"), new View.OnClickListener() {

										public void onClick(View arg0) {
											box.release();
											getActivity().onBackPressed();
										}
									});
								} else {
									if (result.has("message"))
										box.confirmationAlert(ctx, "", result.getString("message"), new View.OnClickListener() {

											public void onClick(View arg0) {
												box.release();
												getActivity().onBackPressed();
											}
										});
									else
										Toast.makeText(ctx, result.getString("message"), Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				} catch (JSONException e) {
					// A malformed response is handled like an error code. When rows whose first
					// item has no "message" are already shown, only a toast appears and isLoadMore
					// is set.
					if (getActivity() != null) {
						if (!iscache) {
							if (getResult.size() > 0) {
								if (getResult.get(0).has("message")) {
									box.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg),
											new View.OnClickListener() {

											public void onClick(View arg0) {
												box.release();
												getActivity().onBackPressed();
											}
										});
								} else {
									isLoadMore = true;
									Toast.makeText(
											ctx,
											getResources().getString(
													R.string.unknownMsg),
											Toast.LENGTH_SHORT).show();

								}
							} else {
								box.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg),
										new View.OnClickListener() {

									public void onClick(View arg0) {
										box.release();
										getActivity().onBackPressed();
									}
								});
							}
						}
					}

				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(VolleyError err) {

				if (getActivity() != null) {
					// With iscache true the failure is silent. With no rows, Config1.showJsonError
					// reports it.
					if (!iscache) {
						progressBar1.setVisibility(View.GONE);
						if (getResult.size() == 0) {
							Config1.showJsonError(ctx, err, true);
						} else {
							// With rows on screen a failed page is not reported; isLoading and
							// start are reset, so scrolling retries the same page.
							isLoadMore = true;
							isLoading = false;
							start = start - 30;
						}
					}
				}
			}
		});
	}

	public void changeFragment(Fragment targetFragment) {
		// Config1.isSongback is set before the swap. The target replaces fragmentLeft and goes on
		// the back stack, so Back returns to this list.
		Config1.isSongback = true;
		FragmentManager utils = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = utils.beginTransaction();
		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.addToBackStack(null);
		transaction.commit();

	}

	/**
	 * Builds the title bar when the action mode starts. The title is chosen from TYPE, read again
	 * from the arguments, and falls back to containerTitle; with no match the text is left
	 * unchanged.
	 */
	public ActionMode.Callback mActionModeCallbackFragment = new ActionMode.Callback() {

		// Called when the action mode is created; startActionMode() was called
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Inflate a menu resource providing context menu items
			actionmode = mode;
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.fragment_menu, menu);
			RelativeLayout comLayout = (RelativeLayout) menu.findItem(
					R.id.action_title).getActionView();
			RelativeLayout titleLayout = (RelativeLayout) comLayout
					.findViewById(R.id.relativeLayout1);
			titleLayout.setVisibility(View.VISIBLE);
			Bundle bundle = getArguments();
			type = bundle.getString("TYPE");
			TextView tvActionTitle = (TextView) comLayout
					.findViewById(R.id.textView_nav_title);

			if (type.equalsIgnoreCase("album")) {
				tvActionTitle.setText(getResources()
						.getString(R.string.albums));
			} else if (type.equalsIgnoreCase("artist")) {
				tvActionTitle.setText(getResources().getString(
						R.string.artists));
			} else if (type.equalsIgnoreCase("playlist")) {
				tvActionTitle.setText(getResources().getString(
						R.string.playlists));
			} else if (type.equalsIgnoreCase("genre")) {
				tvActionTitle.setText(getResources().getString(
						R.string.genres));
			} else if (type.equalsIgnoreCase("radio")) {
				tvActionTitle.setText(getResources().getString(
						R.string.radio));
			} else if (type.equalsIgnoreCase("track")) {
				tvActionTitle.setText(getResources().getString(
						R.string.track));
			} else if (type.equalsIgnoreCase("crbt")) {
				tvActionTitle.setText(getResources().getString(
						R.string.crbt));
			} else if (type.equalsIgnoreCase("video")) {
				tvActionTitle.setText(getResources().getString(
						R.string.video));
			} else if (!containerTitle.equals("")) {
				tvActionTitle.setText(containerTitle);
			}

			ImageButton backbut = (ImageButton) comLayout
					.findViewById(R.id.but_back);

			backbut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getActivity() != null)
						getActivity().onBackPressed();
				}
			});
			ImageButton searchbut = (ImageButton) comLayout
					.findViewById(R.id.but_search);

			searchbut.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The mode is finished first, then SearchFragment opens through
					// Config1.changeFragment and the soft keyboard is forced up.
					mode.finish();
					SearchFragment fragment = new SearchFragment();
					Config1.changeFragment(getActivity(), fragment, true);
					InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.toggleSoftInput(
							InputMethodManager.SHOW_FORCED, 0);

				}
			});

			actionBar.setBackgroundDrawable(ContextCompat.getDrawable(
					getActivity(), R.drawable.header_red));
			return true;
		}

		// Called each time the action mode is shown. Always called after
		// onCreateActionMode, but
		// may be called multiple times if the mode is invalidated.
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the framework the menu was not changed.
			return false; // Return false if nothing is done
		}

		// Called when the user selects a contextual menu item
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// The search item is consumed without ending the mode; any other item finishes it.
			if (item.getItemId() == R.id.action_search) {
				return true;
			}
			mode.finish();
			return false;
		}

		// Called when the user exits the action mode
		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}

	};

	@Override
	public void onDestroy() {
		// Finishes the action mode and unlocks the drawer that onCreateView set up; exceptions
		// thrown here are swallowed.
		try {
			if (actionmode != null)
				actionmode.finish();
			if (BaseFragmentActivity.mDrawerLayout != null)
				BaseFragmentActivity.mDrawerLayout
						.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			super.onDestroy();
		} catch (NullPointerException e) {

		} catch (Exception e) {
			e.getMessage();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			getActivity().onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A banner is requested on every resume with the current BannerKey and placed in rel_ads.
		new AdsViewEngin(getActivity()).GetBanner(getActivity(),
				BannerKey, rel_ads);

		String goToArtistDetails = Config1.gotoArtist;
		// Config1.gotoArtist holds a pending artist as JSON text and is cleared before use, so it
		// is handled once. The name comes from "artist", or else "artistName". A missing key
		// throws, which the empty catch swallows.
		if (goToArtistDetails != null && goToArtistDetails.length() > 0) {
			try {
				JSONObject jsArtist = new JSONObject(Config1.gotoArtist);
				Config1.gotoArtist = "";
				String artist = "";
				String artistName;
				if (jsArtist.has("artist"))
					artist = jsArtist.getString("artist");
				else
					artist = jsArtist.getString("artistName");
				artistName = artist;
				String artistid = jsArtist.getString("artistid");
				boolean isFav = jsArtist.getBoolean("isFav");
				if (isFav) {
					isFav = false;
				}
				Config1.containerSeeAllListener(getActivity(), artistName,
						"2", artistName, "0", "0", "2", artistid, "0", "0",
						true, isFav, null);
			} catch (Exception e) {
			}
		}
	}
}
