/*
 * Builds a titled, auto-scrolling banner carousel from one container JSON object and wires taps on
 * it to navigation or playback. getCustomView inflates the row, fills a ViewPager through the
 * inner adapter from "containerItemList", and shows or hides the title, see-all arrow and page
 * indicator. A Timer posts a page-advance Runnable to the Handler every 3 seconds while the row is
 * attached to a window. The fields hold the latest container's values and are read later by the
 * listeners, the Runnable and the adapter, so a second getCustomView call on the same instance
 * changes what the earlier listeners see. Tapping a banner page calls Config1.homeClickListener
 * and, by item type, starts a playlist through playlistsPlay or an artist song list through
 * SongPlay.
 */
package com.sydetix.mziiki.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.CirclePageIndicator;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.PlayerActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SongPlay;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.autoplay.CommonFunction;
import com.sydetix.mziiki.network.Network;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The carousel shown on screen is the layout returned by getCustomView; this object holds that
 * layout's state and listeners.
 */
public class BannerView extends View {

    public Context _context;
    public SharedPreferences prefs;
    /**
     * Items of the current container, read by the pager adapter, the auto-advance Runnable and the
     * touch listener to wrap currentPage at the item count.
     */
    public JSONArray cdata;

    /**
     * Container metadata copied from the JSON in getCustomView and read by the click listeners
     * when they fire. parentContainerId is only overwritten when the key is present, so it keeps
     * its previous value, "0" at first.
     */
    public String parentContainerId = "0", containerId = "", resourceIdd = "", containerTitle = "", containerSeeAll = "",
            itemTypeId = "", containerItemListTypeId = "";
    public int poss;
    public ViewPager mPager;
    /**
     * Index of the next page to show, not the page on screen: the Runnable shows currentPage, then
     * increments it, and resets it to 0 once it equals the item count. With 3 items the pages run
     * 0, 1, 2, then 3 wraps to 0.
     */
    public int currentPage = 0;
    /**
     * Display density, used to scale the 50-unit tap threshold to pixels. It is static, so every
     * instance shares the value the latest constructor wrote.
     */
    public static float ppi;
    /**
     * True while a finger is down or moving on the banner, cleared on release.
     */
    public boolean isFeaturedBannerTouch = false;
    public boolean newpage = false;
    /**
     * X position in pixels of the last ACTION_DOWN, compared with the ACTION_UP position to tell a
     * tap from a swipe.
     */
    public int event_down = 0;
    public Bundle bundle;
    /**
     * Bound to the Looper of the thread that constructs the view; the Timer thread posts through
     * it so that setCurrentItem runs on that thread instead of the Timer thread.
     */
    public final Handler handler = new Handler();
    /**
     * At most one live timer. startBannerTimer cancels the old one first, and cancelBannerTimer
     * nulls the field so the next start creates a fresh Timer, because a cancelled Timer cannot be
     * scheduled again.
     */
    private Timer bannerTimer;
    /**
     * _context must stay usable for the lifetime of this object, since later casts to
     * FragmentActivity and AppCompatActivity rely on it.
     */
    public BannerView(Context context) {
        super(context);
        _context = context;
        prefs = _context.getSharedPreferences("Setting",
                Context.MODE_PRIVATE);
        ppi = getResources().getDisplayMetrics().density;
    }

    /**
     * Replaces whatever is in fragmentLeft. The cast throws ClassCastException unless _context is
     * a FragmentActivity, and Config1.isback is set whether or not the back stack was used.
     */
    public void changeFragment(Fragment targetFragment, Boolean isAddBackStack) {

        FragmentTransaction transaction = ((FragmentActivity) _context)
                .getSupportFragmentManager().beginTransaction();
        if (isAddBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.fragmentLeft, targetFragment);
        transaction.commit();
        Config1.isback = true;
    }

    /**
     * Any exception after the pager lookup is swallowed, leaving the row partly configured; the
     * touch listener below is still attached because it sits outside the try.
     */
    public View getCustomView(int pos, JSONObject object, String containerIds , final boolean isFav, String resourceIdd,final Bundle bundle) {

        containerId = containerIds;
        this.resourceIdd = resourceIdd;
        this.bundle = bundle;
        // The row is inflated without a parent, so its root layout attributes are not turned into
        // LayoutParams here; the caller that adds the row supplies them.
        View view = LayoutInflater.from(_context).inflate(R.layout.row_banner_view, null, false);

        final RelativeLayout rel_labelview = (RelativeLayout) view.findViewById(R.id.rel_labelview);
        final TextView txt_lebel = (TextView) view.findViewById(R.id.txt_lebel);
        final ImageView arrow =  (ImageView) view.findViewById(R.id.arrow);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        try {

            containerTitle = object.getString("containerTitle");
            containerItemListTypeId = object.getString("containerItemListTypeId");
            if (object.has("parentContainerId")) {
                parentContainerId = object.getString("parentContainerId");
            }
            // getJSONArray throws when "containerItemList" is missing or is not an array, which
            // skips the adapter, header and timer setup below.
            cdata = object.getJSONArray("containerItemList");
            Log.d("cdata---->", "" + cdata);
            CustomPagerAdapter1 customPagerAdapter = new CustomPagerAdapter1(
                    _context , cdata);
            mPager.setAdapter(customPagerAdapter);
            mPager.setAnimationCacheEnabled(true);
            CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            indicator.setViewPager(mPager);
            indicator.setSnap(true);
            // The dot indicator is shown only for two or more pages; a single banner has nothing
            // to page through.
            if (cdata.length() > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

            containerSeeAll = object.getString("containerSeeAll");

            itemTypeId = object.getString("itemTypeId");
            // An empty title hides the label and zeroes its padding so it takes no room.
            if (!containerTitle.equalsIgnoreCase("")) {
                txt_lebel.setText(containerTitle);
            } else {
                txt_lebel.setPadding(0, 0, 0, 0);
                txt_lebel.setVisibility(View.GONE);
            }
             // The see-all arrow appears only for the values "1" and "2"; any other value,
             // including a missing or unknown one, hides it.
             if (containerSeeAll.equalsIgnoreCase("1")
                     || containerSeeAll.equalsIgnoreCase("2")) {
                 arrow.setVisibility(View.VISIBLE);
             }
             else
             {
                arrow.setVisibility(View.GONE);
             }

            // The whole header is hidden only for the combination see-all "0" with an empty title.
            if (containerSeeAll.equalsIgnoreCase("0") && containerTitle.equalsIgnoreCase(""))
                rel_labelview.setVisibility(View.GONE);

            // Arrow visibility acts as the gate, so the header click works only for see-all "1" or
            // "2". The listener reads the instance fields when it fires, not the values they held
            // when it was attached.
            rel_labelview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (arrow.getVisibility() == View.VISIBLE) {

                        Config1.containerSeeAllListener(_context, containerTitle, containerSeeAll,
                                containerItemListTypeId, containerId, "0", itemTypeId, "0", parentContainerId, "0", true, isFav,BannerView.this.bundle);
                    }

                }
            });

            // Runs on the Handler's thread; it wraps before showing, so currentPage is always a
            // valid page index when passed to setCurrentItem.
            final Runnable Update = new Runnable() {
                public void run() {
                    if (currentPage == cdata.length()) {
                        currentPage = 0;
                    }
                    mPager.setCurrentItem(currentPage++, true);
                }
            };

            // Auto-advance the banner every 3 seconds
            startBannerTimer(Update);
            // Stops the timer when the row leaves the window, for example when it scrolls out of a
            // recycled list, and restarts it when the row returns. Restarting does not reset
            // currentPage, so the carousel resumes from where it stopped.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    startBannerTimer(Update);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    cancelBannerTimer();
                }
            });

        } catch (Exception e) {
            e.getMessage();
        }
        // Returning false lets the ViewPager still receive every event, so swipes keep working
        // while this listener only tracks position and handles taps.
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                try {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        event_down = (int) event.getX();
                        isFeaturedBannerTouch = true;
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        isFeaturedBannerTouch = true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Every release advances currentPage by one, tap or swipe, and a tap then
                        // shows that index and advances once more. With 3 items and currentPage 1,
                        // the release makes it 2, a tap shows page 2 and leaves 3, and the next
                        // check wraps it to 0.
                        isFeaturedBannerTouch = false;
                        if (currentPage == cdata.length()) {
                            currentPage = 0;
                        }
                        currentPage++;
                        // Taps change the page only when a network connection is reported; without
                        // one, the release still advances currentPage.
                        if (Network.HaveNetworkConnection(_context)) {
                            int i = (int) event.getX();
                            // Positive means the finger moved left. With ppi 2.0 the threshold is
                            // 100 px, so a release within 99 px either side of the down point
                            // counts as a tap.
                            int distance = event_down - i;
                            // A short tap rather than a swipe moves to the next page
                            newpage = (distance < 50 * ppi) && (-50 * ppi < distance);
                            if (newpage) {
                                if (currentPage == cdata.length()) {
                                    currentPage = 0;
                                }
                                mPager.setCurrentItem(currentPage++, true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        return view;
    }

    /**
     * The first advance comes after 100 ms, then every 3000 ms. TimerTask.run executes on the
     * Timer's own background thread, which is why it only posts update to the Handler.
     */
    private void startBannerTimer(final Runnable update) {
        cancelBannerTimer();
        bannerTimer = new Timer();
        bannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 100, 3000);
    }

    /**
     * Safe to call repeatedly; it does nothing when no timer is running.
     */
    private void cancelBannerTimer() {
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
    }


    /**
     * Requests the first page of a playlist's tracks, stores them under "Player", and plays index
     * 0 through the PlayerActivity fragment in fragmentRight. _context must be an
     * AppCompatActivity for the callback's cast to succeed.
     */
    public void playlistsPlay(String resourceId) {

        Map<String, String> params = CreateRequestClass.CreateMapRequest(
                "25");

        params.put("playlistid", resourceId);
        params.put("size", Config1.size);
        params.put("network", Config1.NetworkType);
        params.put("iformat", "jpg");
        params.put("utype", "rtsp");

        params.put("aformat", "m4a");

        params.put("quality", Config1.quality);

        // Requests the first 10 tracks, starting at 0; only that first page is queued for
        // playback.
        params.put("start", 0+ "");
        params.put("limit", "10");

        new ArrayList<>();
        VolleyRequest.RequestJsonToServer(_context, params, "SongListFragment", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject response) {

                // Responses that arrive after the activity has begun finishing are dropped without
                // touching fragments.
                if (((AppCompatActivity) _context).isFinishing() == false) {
                    try {
                        int code = response.getInt("code");
                        // Any non-zero code, a failed request or an exception in this block ends
                        // without feedback to the user.
                        if (code == 0) {

                            JSONArray songList = response.getJSONArray("tracks");
                            // The tracks are stored before the player fragment is asked to add and
                            // play them.
                            CommonFunction.insertData(_context, songList, "Player", "0");
                            if (((FragmentActivity) _context)
                                    .getSupportFragmentManager() != null) {
                                PlayerActivity playerActivity = (PlayerActivity) ((FragmentActivity) _context)
                                        .getSupportFragmentManager()
                                        .findFragmentById(
                                                R.id.fragmentRight);
                                // Without a PlayerActivity in fragmentRight, nothing plays and no
                                // toast appears, although the tracks were already stored.
                                if (playerActivity != null) {
                                    Config1.isNormalPlayPress = true;
                                    playerActivity.addSong();
                                    playerActivity.playSong(0);
                                    Toast.makeText(_context, R.string.playing, Toast.LENGTH_LONG).show();


                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }


    /**
     * Pages the container's items, one page per JSON object. The image URL comes from the
     * adapter's own array, while the type and click data come from the outer cdata field;
     * getCustomView passes that same array in.
     */
    public class CustomPagerAdapter1 extends PagerAdapter {
        public Context mContext;
        public LayoutInflater inflater;
        public JSONArray images = new JSONArray();

        public CustomPagerAdapter1(Context context, JSONArray image) {
            mContext = context;
            images = image;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The shared ImageLoader is initialised here, before instantiateItem calls
            // getInstance.
            Config1.IntializeImageLoaderInstance(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast assumes the page returned by instantiateItem, the inflated item root, is a
            // RelativeLayout; any other root type throws ClassCastException here.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public int getCount() {
            return images.length();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = inflater.inflate(R.layout.item_banner_image,
                    container, false);
            final ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
            try {
                // Banner size comes from global Config1 values rather than from the layout.
                imageView.getLayoutParams().height = Config1.height__banner;
                imageView.getLayoutParams().width = Config1.width_banner;

                ImageLoader.getInstance().displayImage(images.getJSONObject(position).getString("resourceImageUrl"),
                        imageView);


                final String itemTypeIddd = cdata.getJSONObject(position)
                        .getString("itemTypeId");
                final ImageView play_icon = (ImageView) itemView.findViewById(R.id.play_icon);
                final TextView txttitle = (TextView) itemView.findViewById(R.id.txttitle);
                final TextView txtdesc = (TextView) itemView.findViewById(R.id.txtdesc);
                // Type "3" (a playlist) shows a play icon; title and description are hidden for
                // every type.
                if (itemTypeIddd.equalsIgnoreCase("3")) {
                    play_icon.setVisibility(View.VISIBLE);
                    txttitle.setVisibility(View.GONE);
                    txtdesc.setVisibility(View.GONE);
                }
                else{

                    play_icon.setVisibility(View.GONE);
                    txttitle.setVisibility(View.GONE);
                    txtdesc.setVisibility(View.GONE);

                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            final String resourceId = cdata.getJSONObject(position).getString("resourceId");
                            String itemTypeId = cdata.getJSONObject(position).getString("itemTypeId");
                            String screenType = cdata.getJSONObject(position).getString("screenType");
                            String menuItemTypeId = Config1.getMenuItemTypeId(itemTypeId);
                            // Navigation is skipped when the item's resourceId equals the
                            // resourceIdd given to getCustomView, but the playback branches below
                            // still run.
                            if(!resourceId.equals(resourceIdd))
                            {
                                Config1.homeClickListener(_context, containerTitle, screenType, containerId, "0",
                                        containerItemListTypeId, cdata, position, itemTypeId, menuItemTypeId, parentContainerId,
                                        "0", true, null , bundle);
                            }
                            // Type "3" starts the playlist, and type "2" loads the artist's songs
                            // only when a network connection is reported; other types only
                            // navigate.
                            if (itemTypeId.equals("3")) {
                                playlistsPlay(resourceId);
                            } else if(itemTypeId.equalsIgnoreCase("2"))
                            {
                                if (Network.HaveNetworkConnection(_context)) {
                                   new SongPlay().GetSongList(_context, resourceId,"artistid",
                                            "17", false, false);
                                }
                            }

                        } catch (JSONException e) {
                            e.getMessage();
                        } catch (Exception e) {
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
            // The page must be added before it is returned so the ViewPager can lay it out.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

}
