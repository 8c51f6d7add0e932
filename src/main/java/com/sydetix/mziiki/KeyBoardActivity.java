/*
 * Shows the locally stored keyboard items as a set of image tiles and, on a tap, shares the chosen
 * item to the app named by Config1.shareAppPackage. onCreate loads every row of the "keyboard"
 * table into keyBoardResult, registers the close broadcast and builds the tiles through
 * addArtistView, whose image views carry their list index as a tag. A tap runs ShareAction, which
 * closes the overlay, builds a link message with playListMsg, hands it to sendMessae for the
 * asynchronous image download and share intent, and records the share with HitShare.
 * Config1.iskeyBoadOpen is true from onCreate until onDestroy.
 */
package com.sydetix.mziiki;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.tracking.TrackerData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Overlay that lists stored keyboard items in rows of two and shares the tapped one through the
 * app in Config1.shareAppPackage. It closes itself on an outside tap, on pause, after a share and
 * when the "com.sydetix.mziiki.Main" broadcast arrives.
 */
public class KeyBoardActivity extends Activity {

    /**
     * Rows read from the "keyboard" table in onCreate; each map is read by the keys resourceId,
     * itemTypeId, resourceTitle, resourceImageUrl, shareMessage and shareImageUrl, and tile tags
     * are indexes into this list.
     */
    public ArrayList<HashMap<String, String>> keyBoardResult = new ArrayList<HashMap<String, String>>();
    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
     */
    public MyBroadcastReceiver myBroadcastReceiver;
    public LinearLayout scrl_layout;
    /**
     * Shared loader for the tile images and, in sendMessae, for the share image.
     */
    public ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Constants(this).setOrientation();

        setContentView(R.layout.activity_key_board);

        myBroadcastReceiver = new MyBroadcastReceiver();
        DatabaseHelper db = new DatabaseHelper(this);
        // The data is read once here, so items stored later do not appear until the activity is
        // created again.
        db.openDataBaseForRead();
        keyBoardResult = db.fetchKeyBoardData("keyboard");
        db.close();

        // Any broadcast with this action and the default category finishes the overlay through
        // MyBroadcastReceiver.
        IntentFilter filter = new IntentFilter("com.sydetix.mziiki.Main");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(myBroadcastReceiver, filter);

        // Set here and cleared in onDestroy, so other code can tell that the overlay is showing.
        Config1.iskeyBoadOpen = true;

        RelativeLayout main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        // The outer layout acts as the backdrop: a tap anywhere outside the inner panel closes the
        // overlay.
        main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardActivity.this.finish();
            }
        });

        RelativeLayout main_layout1 = (RelativeLayout) findViewById(R.id.main_layout1);
        // An empty listener still makes the inner panel clickable, so taps on it are consumed
        // there and do not reach the backdrop listener that finishes.
        main_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        scrl_layout = (LinearLayout) findViewById(R.id.scrl_layout);

        Button disable = (Button) findViewById(R.id.button_disable);
        disable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the settings screen opens; the overlay then finishes.
                Config1.isPush = true;
                Intent intent = new Intent(KeyBoardActivity.this, ViralitySettingsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        Button shuffle = (Button) findViewById(R.id.button_visit_mziiki);
        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish only schedules the close, so the splash screen can still be started from
                // this context afterwards.
                finish();
                Intent intent = new Intent(KeyBoardActivity.this, SplashActivity.class);
                startActivity(intent);
            }
        });
        Config1.IntializeImageLoaderInstance(KeyBoardActivity.this);
        imageLoader = ImageLoader.getInstance();
        // Tile width is a quarter of the screen width after a 20 px margin, e.g. a 1080 px width
        // gives (1080 - 20) / 4 = 265.
        int h = (Config1.getWidth(KeyBoardActivity.this) - 20) / 4;

        addArtistView(h);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate; the receiver stays registered for the whole life
        // of the activity.
        unregisterReceiver(myBroadcastReceiver);
        Config1.iskeyBoadOpen = false;

        // Stopping and then starting ChatHeadService restarts it each time the overlay closes.
        Intent intent = new Intent(getApplication(), ChatHeadService.class);
        stopService(intent);

        Intent intent1 = new Intent(getApplication(), ChatHeadService.class);
        startService(intent1);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on pause means the overlay never stays behind another screen, including the
        // app opened by a share.
        finish();
    }

    @SuppressLint("NewApi")
    public void addArtistView(int h) {

        // The row count is the item count halved and rounded up, e.g. 5 items give 2 + 1 = 3 rows.
        int size = 0;
        size = keyBoardResult.size() / 2;

        if (keyBoardResult.size() % 2 == 1) {
            size++;
        }

        int k = 0;

        // For an odd count k shifts every index down by one, so the top pair still ends at the
        // last item and index -1 falls in the bottom row.
        if (keyBoardResult.size() % 2 == 1) {
            k = 1;

        }

        // Rows are added from the last pair down; with an odd count the final row shows a single item.
        for (int i = size - 1; i >= 0; i--) {
            View v = getLayoutInflater().inflate(R.layout.row_key_board, null);
            v.setLayoutParams(new LinearLayout.LayoutParams(h, LinearLayout.LayoutParams.WRAP_CONTENT));
            final ImageView imageViewArtist1 = (ImageView) v.findViewById(R.id.imageView_Artist1);

            final ImageView imageViewArtist2 = (ImageView) v.findViewById(R.id.imageView_Artist2);

            TextView textViewArtistName1 = (TextView) v.findViewById(R.id.textview_Artist_name1);
            TextView textViewArtistName2 = (TextView) v.findViewById(R.id.textview_Artist_name2);

            // Trace for 5 items (k = 1): i = 2 gives 4 and 3, i = 1 gives 2 and 1, i = 0 gives 0
            // and -1; for 4 items (k = 0) the pairs are 3 and 2, then 1 and 0.
            int id1 = (i * 2 + 1 - k);
            int id2 = (i * 2 - k);

            textViewArtistName1.setText(keyBoardResult.get(id1).get("resourceTitle"));
            // The list index stored as the tag is what ShareAction parses to find the item.
            imageViewArtist1.setTag(id1);

            imageLoader.loadImage(keyBoardResult.get(id1).get("resourceImageUrl"), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Tiles show a square crop with corner radius 120 once the image arrives.
                    imageViewArtist1.setImageBitmap(roundCornerImage(loadedImage, 120));
                }
            });

            // A negative id2 only occurs in the bottom row of an odd count; its slot is hidden
            // with INVISIBLE rather than GONE, so it still takes up its space.
            if (id2 >= 0) {
                textViewArtistName2.setText(keyBoardResult.get(id2).get("resourceTitle"));
                imageViewArtist2.setTag(id2);
                imageLoader.loadImage(keyBoardResult.get(id2).get("resourceImageUrl"), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        imageViewArtist2.setImageBitmap(roundCornerImage(loadedImage, 120));
                    }
                });

                imageViewArtist2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShareAction(imageViewArtist2);
                    }
                });
            } else {
                textViewArtistName2.setVisibility(View.INVISIBLE);
                imageViewArtist2.setVisibility(View.INVISIBLE);
            }

            imageViewArtist1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareAction(imageViewArtist1);
                }
            });

                scrl_layout.addView(v);
        }
    }

    private void ShareAction(ImageView imageViewArtist1) {
        // Finishing first closes the overlay; the share itself carries on asynchronously in
        // sendMessae.
        finish();

        // The tag is the Integer set in addArtistView, read back through its string form.
        int tag = Integer.parseInt(imageViewArtist1.getTag().toString());

        int resourcesTypenumber = Integer.parseInt(keyBoardResult.get(tag).get("itemTypeId"));

        String defualtmsg = keyBoardResult.get(tag).get("shareMessage");

        // Default type: every itemTypeId without its own case (0, 3, 5 to 9, 11 and any other
        // number) is shared as a playlist, while e.g. 1 gives album and 12 gives radio.
        String resourcesType = "playlist";

        switch (resourcesTypenumber) {
            case 0:
                break;
            case 1:
                resourcesType = "album";
                break;
            case 2:
                resourcesType = "artist";
                break;
            case 3:
                break;
            case 4:
                resourcesType = "genre";
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                resourcesType = "track";
                break;
            case 11:
                break;
            case 12:
                resourcesType = "radio";
                break;
            default:
                break;

        }
        String id = keyBoardResult.get(tag).get("resourceId");
        String resourceTitle = keyBoardResult.get(tag).get("resourceTitle");
        String url = keyBoardResult.get(tag).get("shareImageUrl");

        String mimeType = "Messenger";

        // Only the exact package com.whatsapp gets the WhatsAPP campaign name; every other package
        // is tagged Messenger.
        if (Config1.shareAppPackage.equals("com.whatsapp")) {
            mimeType = "WhatsAPP";
        }


        // shareMessage is used as a format string with the title as its argument, e.g. "Listen to
        // %s " with title "Top Hits" gives "Listen to Top Hits ", and the link follows directly
        // after it.
        sendMessae(url, playListMsg(resourcesType, resourceTitle, id, String.format(defualtmsg, resourceTitle), mimeType));

        // Tracking runs at once, whether or not the image download or the share intent later
        // succeeds.
        HitShare(mimeType, id, resourcesType, resourceTitle);

    }

    public void sendMessae(String shareImageUrl, final String msg) {

        try {

            // When a loader already exists it is initialised again and fetched anew before use.
            if (imageLoader != null) {
                Config1.IntializeImageLoaderInstance(KeyBoardActivity.this);
                imageLoader = ImageLoader.getInstance();
            }

            // With a null share URL nothing is shared and no text is copied.
            if (shareImageUrl != null) {
                // loadImage fetches the image in the background and runs the rest in its callback.
                imageLoader.loadImage(shareImageUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap b) {
                        // Any exception in this callback, such as one from a null bitmap, silently
                        // stops the rest of the share.
                        try {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            // JPEG at quality 100; the bytes go to one fixed file name, so each
                            // share overwrites the previous image.
                            b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            File mediaStorageDir = null;
                            // Uses the app's external Downloads/Mziiki folder when external
                            // storage is mounted, otherwise the internal cache directory.
                            if (Environment.getExternalStorageState().equals(
                                    Environment.MEDIA_MOUNTED)) {
                                mediaStorageDir = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Mziiki");

                            } else {
                                mediaStorageDir = getCacheDir();

                            }

                            if (!mediaStorageDir.exists())
                                mediaStorageDir.mkdirs();

                            File direct = new File(mediaStorageDir.getAbsolutePath() + File.separator + "mziiki_share_file.jpg");

                            try {
                                direct.createNewFile();
                                FileOutputStream fo = new FileOutputStream(direct);
                                fo.write(bytes.toByteArray());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                            if (Config1.shareAppPackage.contains("whatsapp")) {
                                Intent share = new Intent();
                                share.setAction(Intent.ACTION_SEND);
                                share.putExtra(Intent.EXTRA_TEXT, msg);
                                share.setType("text/plain");
                                // The second setType replaces text/plain, so the intent is an
                                // image share that carries the message as extra text.
                                share.setType("image/jpeg");
                                // The file is exposed as a FileProvider content URI with authority
                                // package name + ".fileprovider", and the read-permission flag
                                // lets the target app open it.
                                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(KeyBoardActivity.this,
                                        getPackageName() + ".fileprovider", direct));
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                share.setPackage(Config1.shareAppPackage);
                                startActivity(share);
                            } else if (Config1.shareAppPackage.contains("facebook")) {

                                // Facebook packages get a text-only share with no image; packages
                                // matching neither branch get no intent, only the clipboard copy
                                // below.
                                Intent share1 = new Intent();
                                share1.setAction(Intent.ACTION_SEND);
                                share1.putExtra(Intent.EXTRA_TEXT, msg);
                                share1.setType("text/plain");
                                share1.setPackage(Config1.shareAppPackage);
                                startActivity(share1);
                            }

                            // The message is also copied to the clipboard with a toast, whatever
                            // the target package.
                            CopyText(msg, getResources().getString(R.string.copy_keyboard_msg));
                        } catch (Exception e) {

                        }
                    }
                });
            }

        } catch (Exception e) {

        }
    }


    /**
     * Builds a chooser limited to apps whose package or activity name contains shareApplication;
     * the first match becomes the main intent and the rest are added as initial intents, and when
     * none match, remove(0) throws and the exception is only logged.
     */
    public void share(String shareApplication, String url, String msg) {
        try {

            List<Intent> targetedShareIntents = new ArrayList<Intent>();

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo resolveInfo : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("image/jpeg");

                    String name = resolveInfo.activityInfo.packageName.toLowerCase();
                    String nameSpace = resolveInfo.activityInfo.name.toLowerCase();

                    if (name.contains(shareApplication) || nameSpace.contains(shareApplication)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Sample Photo");
                        targetedShare.putExtra(Intent.EXTRA_TEXT, msg);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, url);
                        targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);

                    }
                }
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + shareApplication + " " + e.getMessage());
        }
    }

    public String playListMsg(String resourcesType, String name, String id, String str, String mimeType) {
        // Spaces in the title become hyphens, e.g. "Top Hits" becomes "Top-Hits", and the link
        // path is type/title/id with the campaign set to mimeType.
        String title = name.replace(" ", "-");
        return str + "https://www.music-share.example/app-share/" + resourcesType + "/" + title + "/" + id + "?utm_source=mziiki-app-android&utm_medium=share-virality&utm_campaign=" + mimeType;
    }

    /**
     * Crops to a square from the top-left corner using the shorter side, e.g. 300 x 200 becomes
     * 200 x 200, then rounds its corners with radius R.
     */
    public Bitmap roundCornerImage(Bitmap source, float R) {

        int width = source.getWidth();
        int height = source.getHeight();
        if (width > height) {
            width = height;
        } else {
            if (height > width) {
                height = width;
            }
        }
        Bitmap myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(myBitmap);
        myCanvas.drawARGB(0, 0, 0, 0);
        Paint myPaint = new Paint();
        myPaint.setAntiAlias(true);
        myPaint.setColor(Color.BLACK);
        Rect bounds = new Rect(0, 0, width, height);
        RectF rectF = new RectF(bounds);
        // The black rounded rectangle is a mask: with SRC_IN the source is drawn only where the
        // mask is opaque, leaving the corners transparent.
        myCanvas.drawRoundRect(rectF, R, R, myPaint);
        myPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        myCanvas.drawBitmap(source, bounds, bounds, myPaint);
        return myBitmap;
    }

    private void HitShare(String etype, String resourceid, String resourcetype, String artistName) {

        TrackerData trackerEngine = new TrackerData(KeyBoardActivity.this);
        // Analytics event whose label is "id -- title" and whose value is -1.
        trackerEngine.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Share Virality", etype, resourceid + " -- " + artistName, -1L);

        // Server request with code "102"; both callbacks are empty, so the result is ignored and a
        // failed hit is not retried.
        Map<String, String> data_map = CreateRequestClass.CreateMapRequest("102");
        data_map.put("etype", etype);
        data_map.put("resourceid", resourceid);
        data_map.put("resourcetype", resourcetype);

        VolleyRequest.RequestJsonToServer(KeyBoardActivity.this, data_map, "HitShare", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });

    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            KeyBoardActivity.this.finish();
        }
    }

    /**
     * Copies text under a fixed clip label and shows message as a long toast.
     */
    public void CopyText(String text, String message) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("mziiki_keyboard_copy", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();

    }

    public String TrackUrl(String id, String name, String text, String mimeType) {
        // Base64.DEFAULT ends its output with a line break, which trim removes.
        String base64 = Base64.encodeToString(id.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).trim();

        String res = "";

        // The link format depends on Config1.Share_Link: one containing "share_song" gets tracking
        // parameters and rcode appended, one containing "parameter" has that word replaced by the
        // encoded title, id and tracking parameters, and any other gives an empty suffix, so only
        // text is returned.
        if (Config1.Share_Link.contains("share_song")) {
            res = String.format(Config1.Share_Link + "utm_source=mziiki-app-android&utm_medium=share-virality&utm_campaign=%s&rcode=%s", mimeType, base64);
        } else if (Config1.Share_Link.contains("parameter")) {

            // Spaces become hyphens before URL encoding, so the encoded title never shows "+" for
            // a space.
            String name1 = name.replace(" ", "-");
            try {
                name1 = URLEncoder.encode(name1, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            res = String.format(Config1.Share_Link.replace("parameter", "%s/%s?utm_source=mziiki-app-android&utm_medium=share-virality&utm_campaign=%s"), name1, id, mimeType, base64);
        }
        return text + res;
    }

}
