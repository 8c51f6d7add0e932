/*
 * Builds one ViewPager page per map in the list, filling a message, its text color, a background
 * image and a foreground image from keys suffixed with the page's position. The layout is chosen
 * from the first map's "TextPosition" entry on every instantiation, so all pages share the layout
 * set by map 0. Images load through the shared ImageLoader singleton, which the constructor
 * initializes through Config1 before any page is built. Each page view is added to the container
 * and also returned as its own key, so isViewFromObject compares identity and destroyItem removes
 * that same view.
 */
package com.sydetix.mziiki.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MSDNPagerAdapter extends PagerAdapter {

    public Context mContext;
    public LayoutInflater inflater;
    public ArrayList<HashMap<String, Object>> data;
    /**
     * Holds only the most recently inflated page; each instantiateItem call overwrites it before
     * adding and returning it.
     */
    public View itemView;
    /**
     * Starts as "3" but is replaced from map 0 on the first instantiateItem call; "1" and "2" pick
     * their own layouts and any other value falls back to item_login_image3.
     */
    public String template = "3";

    public MSDNPagerAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
        mContext = context;
        this.data = data;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Must run before instantiateItem, because pages call
        // ImageLoader.getInstance().displayImage.
        Config1.IntializeImageLoaderInstance(mContext);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Reads index 0 rather than position; a map 0 without a "TextPosition" entry makes
        // toString throw here, outside the try block below.
        this.template = data.get(0).get("TextPosition").toString();
        if (template != null && template.length() > 0 && template.equals("1")) {
            itemView = inflater.inflate(R.layout.item_login_image1, container,
                    false);
        } else if (template != null && template.length() > 0 && template.equals("2")) {
            itemView = inflater.inflate(R.layout.item_login_image2, container,
                    false);
        } else if (template != null && template.length() > 0 && template.equals("3")) {
            itemView = inflater.inflate(R.layout.item_login_image3, container,
                    false);
        } else {
            itemView = inflater.inflate(R.layout.item_login_image3, container,
                    false);
        }

        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
        TextView textView_msg = (TextView) itemView
                .findViewById(R.id.textView_msg);
        ImageView img_background = (ImageView) itemView
                .findViewById(R.id.img_background);

        String txtColor, txtMsg, imageUrl;
        try {
            // Keys carry the position as a suffix, so page 2 reads "ScreenTextColor_2",
            // "ScreenText_2", "BackgroundImage_2" and "ScreenImage_2" from the map at index 2.
            txtColor = data.get(position).get("ScreenTextColor_" + position)
                    .toString();
            txtMsg = data.get(position).get("ScreenText_" + position)
                    .toString();
            if (txtMsg.length() > 0) {
                textView_msg.setText(txtMsg);
            }

            // The color is applied only when Config1.colorValidator accepts the string, so
            // Color.parseColor is never reached with a rejected value.
            if (txtColor.length() > 0 && Config1.colorValidator(txtColor)) {
                textView_msg.setTextColor(Color.parseColor(txtColor));
            }

            imageUrl = data.get(position).get("BackgroundImage_" + position)
                    .toString();
            // Only strings that URLUtil.isValidUrl accepts are loaded; otherwise the layout's own
            // background stays.
            if (imageUrl.length() > 0 && URLUtil.isValidUrl(imageUrl)) {
                ImageLoader.getInstance().displayImage(imageUrl,
                        img_background);
            }

            imageUrl = data.get(position).get("ScreenImage_" + position)
                    .toString();
            if (imageUrl != null && imageUrl.length() > 0 && URLUtil.isValidUrl(imageUrl)) {
                ImageLoader.getInstance().displayImage(imageUrl, imageView);
            } else if (imageUrl != null && imageUrl.length() > 0 && position >= 0 && position < 3) {
                // Not a URL: the value is treated as a drawable resource id
                try {
                    // A non-numeric value makes parseInt throw, which is only logged, leaving the
                    // image unchanged.
                    int drawableResourceId = Integer.parseInt(imageUrl);
                    imageView.setImageResource(drawableResourceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            // A missing key makes get return null and toString throw, skipping every later field
            // of this page, yet the page is still added below.
            e.printStackTrace();
        }

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects each page layout's root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);

    }
}
