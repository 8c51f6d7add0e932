/*
 * Builds one page of the player carousel: a square artwork image and a song title for one position
 * in the current play list, scaled by the factor it was created with. newInstance stores the
 * position and scale as fragment arguments, and onCreateView reads them back. It then reloads the
 * whole list from DatabaseHelper, choosing the offline, radio or player table from the Config1
 * flags. It also writes Config1.notificationCoverImagePath and Config1.isBitmap for the chosen
 * song, so the last page to be built decides those shared values. Tapping the image moves
 * PlayerActivity's pager to this position and starts that song.
 */
package com.sydetix.mziiki.carousel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.DatabaseHelper;
import com.sydetix.mziiki.PlayerActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.UserStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ItemFragment extends Fragment {

    public int postion;
    public ArrayList<HashMap<String, String>> songsList;

    /**
     * The arguments survive the fragment being recreated, so onCreateView reads position and scale
     * from them rather than from fields.
     */
    public static Fragment newInstance(Context context, int pos, float scale) {
        Bundle b = new Bundle();
        b.putInt("position", pos);
        b.putFloat("scale", scale);
        return Fragment.instantiate(context, ItemFragment.class.getName(), b);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container there is nothing to attach to, so no view is built and
        // nothing is read from the database.
        if (container == null) {
            return null;
        }
        postion = getArguments().getInt("position");
        float scale = getArguments().getFloat("scale");

        songsList = new ArrayList<>();
        DatabaseHelper dbhelper = new DatabaseHelper(getActivity());
        dbhelper.openDataBaseForRead();

        if (Config1.isOffline) {
            // Without an active subscription only the "0" offline subset is fetched; with one,
            // "All" is fetched.
            if (!(UserStatus.isSubscriptionActive())) {
                songsList = dbhelper.fetchOfflineData("Offline_new", "0");
            } else {
                songsList = dbhelper.fetchOfflineData("Offline_new", "All");
            }
        } else {
            if (Config1.isRadio && !Config1.isNormalPlayPress) {
                songsList = dbhelper.fetchPlayerData("Radio");
                // When radio mode finds no rows, the "isRadio" flag is cleared both in the
                // "Setting" preferences and in Config1, and the normal player list is used
                // instead.
                if (songsList.size() == 0) {
                    getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putBoolean("isRadio", false).commit();
                    Config1.isRadio = false;
                    songsList = dbhelper.fetchPlayerData("Player");
                }

            } else {
                songsList = dbhelper.fetchPlayerData("Player");
            }

        }
        dbhelper.close();
        int width;

        // Image side is img_height divided by 1.8 on denser screens, else by 2.58; for example 900
        // gives 500 or 348 after truncation.
        if (Config1.ppi > 1) {
            width = (int) ((Config1.img_height) / (1.8));
        } else {
            width = (int) ((Config1.img_height) / (2.58));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_image, container, false);

        CarouselLinearLayout root = (CarouselLinearLayout) linearLayout.findViewById(R.id.root_container);
        ImageView pagerImg = (ImageView) linearLayout.findViewById(R.id.pagerImg);
        pagerImg.setLayoutParams(layoutParams);
        TextView songTitle = (TextView) linearLayout.findViewById(R.id.textView_songname1);
        try {
            // An empty or null list leaves the layout's own title and image; a position past the
            // list end throws inside this try and is only printed.
            if (songsList != null && songsList.size() > 0) {
                String title = songsList.get(postion).get("title");
                String imagePath = songsList.get(postion).get("image");
                songTitle.setText(title);
                // A cover previously saved as "<rcode>.jpg" in internal files is preferred over
                // downloading the remote image URL.
                String notificationCoverImagePath = getActivity().getFilesDir().getAbsolutePath() + File.separator + songsList.get(postion).get("rcode") + ".jpg";
                File file = new File(notificationCoverImagePath);
                // Default artwork shows first, so a slow or failed remote load still leaves a
                // placeholder.
                pagerImg.setImageResource(R.drawable.default_artwork);

                if (file.exists()) {
                    Config1.notificationCoverImagePath = notificationCoverImagePath;
                    Config1.isBitmap = true;
                    Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                    pagerImg.setImageBitmap(bmp);

                } else {
                    Config1.isBitmap = false;
                    Config1.notificationCoverImagePath = imagePath;
                    // The shared ImageLoader is initialised through Config1 before displayImage is
                    // called on it.
                    Config1.IntializeImageLoaderInstance(getActivity());
                    ImageLoader.getInstance().displayImage(imagePath, pagerImg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        pagerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PlayerActivity.pager.setCurrentItem(postion);
                PlayerActivity.playSong(postion, getActivity());
            }
        });


        root.setScaleBoth(scale);
        return linearLayout;

    }
}
