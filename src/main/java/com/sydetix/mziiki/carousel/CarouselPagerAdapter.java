/*
 * Pager adapter that makes one ItemFragment per song in songsList and resizes the carousel view of
 * the page being scrolled. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged
 * rebuilds every page, so changes to the shared songsList show up. While the user scrolls, the
 * adapter finds the current page's root view by fragment tag and sets it to full size.
 */
package com.sydetix.mziiki.carousel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sydetix.mziiki.PlayerActivity;
import com.sydetix.mziiki.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CarouselPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    public static final float BIG_SCALE = 1.1f;
    public static final float SMALL_SCALE = 0.7f;
    /**
     * 1.1f - 0.7f, about 0.4, the size gap between the large and small page scales.
     */
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;

    public FragmentManager fragmentManager;
    public static float scale;
    public PlayerActivity context;
    public ArrayList<HashMap<String, String>> songsList;

    public CarouselPagerAdapter(PlayerActivity context, FragmentManager fm, ArrayList<HashMap<String, String>> songsList) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.songsList = songsList;
    }

    private String getFragmentTag(int position) {
        // Example: a pager with id 42 at position 3 gives "android:switcher:42:3". This relies on
        // PlayerActivity.pager being set before any lookup.
        return "android:switcher:" + PlayerActivity.pager.getId() + ":" + position;
    }

    /**
     * If no fragment has the tag for position, the view of position 0 is used instead. If that is
     * missing too, the null dereference throws to the caller, where onPageScrolled catches it.
     */
    private CarouselLinearLayout getRootView(int position) {
        if (fragmentManager != null&&fragmentManager.findFragmentByTag(getFragmentTag(position)) != null) {
            return (CarouselLinearLayout) fragmentManager.findFragmentByTag(getFragmentTag(position))
                    .getView().findViewById(R.id.root_container);
        } else {
            // Fall back to the first page's view
            return (CarouselLinearLayout) fragmentManager.findFragmentByTag(getFragmentTag(0))
                    .getView().findViewById(R.id.root_container);
        }

    }


    @Override
    public int getCount() {
        return songsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The static scale is reset on each call, so every new page starts at BIG_SCALE.
        scale = BIG_SCALE;
        return ItemFragment.newInstance(context.getActivity(),
                position, scale);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            // The current page is always set to BIG_SCALE, whatever the offset. A missing fragment
            // or view causes an exception that is caught here and logged, not passed on.
            if (positionOffset >= 0f && positionOffset <= 1f) {
                CarouselLinearLayout cur = getRootView(position);
                cur.setScaleBoth(BIG_SCALE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
