/*
 * Downloads up to 20 keyboard items from the server, stores each in the "keyboard" table and
 * preloads its two images for the keyboard overlay. GetDataFromServer inserts each item through
 * insertData with both image flags at "0", then starts two image loads whose callbacks set
 * imageStatus and shareImageStatus to "1". After either flag is set, if the table holds more than
 * 20 rows, one row with both images loaded is deleted, which keeps the table near 20 entries.
 * Server failures and parse errors are ignored.
 */
package com.sydetix.mziiki;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyboardData {
    public Context mContext;

    public KeyboardData(Context context) {
        mContext = context;
    }

    public void GetDataFromServer() {
        // Request code "90" asks for small jpg images, starting at item 0 with a limit of 20.
        Map<String, String> data_map = CreateRequestClass.CreateMapRequest("90");
        data_map.put("size", "s");
        data_map.put("network", Config1.NetworkType);
        data_map.put("iformat", "jpg");
        data_map.put("start", "0");
        data_map.put("limit", "20");

        VolleyRequest.RequestJsonToServer(mContext, data_map, "GetDataFromServer", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The progress dialog is dismissed only on success; onFailure leaves it showing.
                ProgressDialogClass.dismissProgressDialog();
                try {
                    int code = response.getInt("code");
                    // Only code 0 stores anything; any other code leaves the table unchanged.
                    if (code == 0) {
                        Config1.IntializeImageLoaderInstance(mContext);
                        final ImageLoader imageLoader = ImageLoader.getInstance();
                        JSONArray songArray = response.getJSONArray("items");

                        for (int i = 0; i < songArray.length(); i++) {

                            // A JSONException from any item ends the whole loop, so the items
                            // after it are not stored while earlier ones stay.
                            final JSONObject item = songArray.getJSONObject(i);

                            final JSONObject images = item.getJSONObject("images");
                            final String resourceImageUrl = item.getString("resourceImageUrl");
                            final String shareImageUrl = images.getString("l");

                            // The large image URL from images.l is stored as shareImageUrl, the
                            // image the overlay later downloads for sharing.
                            item.put("shareImageUrl", shareImageUrl);

                            insertData(mContext, item, "keyboard");

                            imageLoader.loadImage(resourceImageUrl, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // Each callback opens its own connection because insertData
                                    // has already closed the one it used.
                                    DatabaseHelper db = new DatabaseHelper(mContext);
                                    db.openDataBaseForWrite();
                                    try {
                                        // sqlEscapeString quotes the id, so an id containing
                                        // quotes still forms a valid literal.
                                        db.exucuteQuery("UPDATE keyboard SET imageStatus='1' WHERE resourceId=" + DatabaseUtils.sqlEscapeString(item.getString("resourceId")));

                                        // At most one row is removed per callback, and the LIMIT 1
                                        // subquery can pick any row with both images loaded,
                                        // including the one just marked.
                                        if (db.getCountfetchOfKeyboardTable() > 20) {
                                            db.exucuteQuery("DELETE FROM keyboard WHERE resourceId IN (SELECT resourceId FROM keyboard where imageStatus= '1' AND shareImageStatus='1' LIMIT 1)");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    db.close();
                                }
                            });

                            imageLoader.loadImage(shareImageUrl, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    DatabaseHelper db = new DatabaseHelper(mContext);
                                    db.openDataBaseForWrite();
                                    try {
                                        db.exucuteQuery("UPDATE keyboard SET shareImageStatus='1' WHERE resourceId=" + DatabaseUtils.sqlEscapeString(item.getString("resourceId")));

                                        if (db.getCountfetchOfKeyboardTable() > 20) {
                                            db.exucuteQuery("DELETE FROM keyboard WHERE resourceId IN (SELECT resourceId FROM keyboard where imageStatus= '1' AND shareImageStatus='1' LIMIT 1)");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    db.close();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }

    /**
     * Copies the seven listed fields as strings and sets both image flags to "0"; a missing field
     * throws JSONException and false is returned, otherwise the result of db.insertData is
     * returned.
     */
    public boolean insertData(Context context, JSONObject jsonobj, String tableName) {
        boolean isInserted = false;

        try {
            DatabaseHelper db = new DatabaseHelper(context);
            db.openDataBaseForWrite();
            ContentValues args = new ContentValues();

            String[] tags = {"resourceId", "itemTypeId", "resourceTitle", "resourceDescription", "resourceImageUrl", "shareMessage", "shareImageUrl"};

            for (int i = 0; i < tags.length; i++) {
                args.put(tags[i], jsonobj.getString(tags[i]));
            }

            args.put("imageStatus", "0");
            args.put("shareImageStatus", "0");

            isInserted = db.insertData(tableName, args);

            db.close();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInserted;
    }

}
