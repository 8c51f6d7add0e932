/*
 * Writes song rows to a local table and controls the autoplay flag. Each list overload of
 * insertData walks its list from the last index to the first and passes each item, with the list's
 * size, to the single-object insertData. That method replaces the row with the same rcode, then,
 * unless called from a timer, calls commonApiData. When the list held exactly one song and the
 * device is online, commonApiData sets Config1.isAutoPlay and starts an AutoPlayApi fetch. Each
 * commonApiData call saves the flag to preferences.
 */
package com.sydetix.mziiki.autoplay;

import android.content.ContentValues;
import android.content.Context;

import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.DatabaseHelper;
import com.sydetix.mziiki.PlayerActivity;
import com.sydetix.mziiki.interfaces.AutoPlayCallback;
import com.sydetix.mziiki.network.Network;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonFunction {
    /**
     * Example: totalSongs 1 while online sets the flag to true and requests 30 tracks from offset
     * 0 for rcode. totalSongs 1 while offline leaves the flag as it was, and that value is still
     * saved. Any other count saves false.
     */
    public static void commonApiData(Context context, String rcode, int totalSongs, AutoPlayCallback callback) {
        if (totalSongs == 1) {
            if (Network.HaveNetworkConnection(context)) {
                Config1.isAutoPlay = true;
                AutoPlayApi autoPlayApi = new AutoPlayApi(context);
                try {
                    autoPlayApi.GetAutoPlaySong("0", "30", rcode, callback);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } else {
            Config1.isAutoPlay = false;
        }
        // commit() writes synchronously, so the "autoplaystatus" value is on disk before this
        // method returns.
        context.getSharedPreferences(
                "Setting", Context.MODE_PRIVATE).edit().putBoolean("autoplaystatus", Config1.isAutoPlay)
                .commit();
    }

    /**
     * Every list overload passes songsArr's length as totalSongs. So a one-item list from any
     * caller that is not a timer can start an autoplay fetch. Lists of two or more items only turn
     * the flag off.
     */
    public static void insertData(Context context, JSONArray songsArr, String tableName, final String status) {

        try {
            for (int i = songsArr.length() - 1; i >= 0; i--) {
                insertData(context, songsArr.getJSONObject(i), tableName, status, songsArr.length(),false, new AutoPlayCallback() {
                    @Override
                    public void onAutoPlay() {
                        PlayerActivity pa = new PlayerActivity();
                        pa.fetchData();
                        ((PlayerActivity) pa).notifyPagerdata();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Same as the overload above, except that isFromTimer is passed through. With true, no
     * commonApiData call is made, so the flag and preferences stay unchanged.
     */
    public static void insertData(Context context, JSONArray songsArr, String tableName, final String status, boolean isFromTimer) {

        try {
            for (int i = songsArr.length() - 1; i >= 0; i--) {
                insertData(context, songsArr.getJSONObject(i), tableName, status, songsArr.length(),isFromTimer, new AutoPlayCallback() {
                    @Override
                    public void onAutoPlay() {
                        PlayerActivity pa = new PlayerActivity();
                        pa.fetchData();
                        ((PlayerActivity) pa).notifyPagerdata();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertData(Context context, ArrayList<JSONObject> songsArr, String tableName, final String status, boolean isFromTimer) {
        try {
            for (int i = songsArr.size() - 1; i >= 0; i--) {
                insertData(context, songsArr.get(i), tableName, status, songsArr.size(),isFromTimer, new AutoPlayCallback() {
                    @Override
                    public void onAutoPlay() {
                        PlayerActivity pa = new PlayerActivity();
                        pa.fetchData();
                        ((PlayerActivity) pa).notifyPagerdata();
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertData(Context context, ArrayList<JSONObject> songsArr, String tableName, final String status) {
        try {
            for (int i = songsArr.size() - 1; i >= 0; i--) {
                insertData(context, songsArr.get(i), tableName, status, songsArr.size(),false, new AutoPlayCallback() {
                    @Override
                    public void onAutoPlay() {
                        PlayerActivity pa = new PlayerActivity();
                        pa.fetchData();
                        ((PlayerActivity) pa).notifyPagerdata();
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertData(Context context, String tableName, ArrayList<HashMap<String, String>> songsArr, String status) {
        try {
            for (int i = songsArr.size() - 1; i >= 0; i--) {
                insertData(context, new JSONObject(songsArr.get(i)), tableName, status, songsArr.size(),false, new AutoPlayCallback() {
                    @Override
                    public void onAutoPlay() {
                        PlayerActivity pa = new PlayerActivity();
                        pa.fetchData();
                        ((PlayerActivity) pa).notifyPagerdata();
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is cleared before any insert. A one-song list with isFromTimer false can still set
     * it back to true through commonApiData.
     */
    public static void insertData(Context context, String tableName, ArrayList<HashMap<String, String>> songsArr, final String status, boolean isFromTimer) {
        Config1.isAutoPlay = false;
        try {
            for (int i = songsArr.size() - 1; i >= 0; i--) {
                insertData(context, new JSONObject(songsArr.get(i)), tableName, status, songsArr.size(),isFromTimer, new AutoPlayCallback() {
                    @Override
                    public void onAutoPlay() {
                        PlayerActivity pa = new PlayerActivity();
                        pa.fetchData();
                        ((PlayerActivity) pa).notifyPagerdata();
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one song after deleting any row with the same rcode, which keeps one row per rcode
     * in the table. The database is opened here and closed before any autoplay call.
     */
    public static void insertData(Context context, JSONObject songObj, String tableName, String status, int totalSongs,boolean isfromtimer, AutoPlayCallback callback) {

        // All 13 keys must be present. getString throws on a missing key, which skips the insert
        // after the delete below has already run.
        String[] keyArray = {"title",
                "image", "albumtitle",
                "artist", "duration",
                "rcode", "stream", "filesize",
                "videoId",
                "artistid", "playCount",
                "favouriteCount", "shareCount"};

        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        databaseHelper.openDataBaseForWrite();
        ContentValues initialValues = new ContentValues();
        try {
            // Quotes in the server-provided rcode are doubled so they stay inside the SQL literal
            databaseHelper.exucuteQuery("Delete from '" + tableName + "' where rcode='"
                    + songObj.getString("rcode").replace("'", "''") + "'");
            for (int i = 0; i < keyArray.length; i++) {
                initialValues.put(keyArray[i], songObj.getString(keyArray[i]));
                if (keyArray[i].equals("image")) {
                    initialValues.put(keyArray[i], songObj.getString("image"));
                }
            }
            // The status column marks which group the row belongs to; the autoplay path uses "0".
            initialValues.put("status", status);

            databaseHelper.insertData(
                    tableName, initialValues);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }
        databaseHelper.close();
        if (!isfromtimer){
            try {
                // This reads rcode again. If the object has no rcode, the exception is swallowed
                // and no autoplay check runs.
                commonApiData(context, songObj.getString("rcode"), totalSongs, callback);
            } catch (JSONException e) {
                e.getMessage();
            }
        }

    }

    /**
     * Always reads the "Player" table and then empties it. The tableName and status arguments are
     * not used, so the caller must write the returned rows back or they are lost.
     */
    public static ArrayList<HashMap<String, String>>  retriveAndInsertData(Context context, String tableName, final String status) {
        DatabaseHelper databaseHelper;
        databaseHelper = new DatabaseHelper(context);
        databaseHelper.openDataBaseForWrite();
        ArrayList<HashMap<String, String>> playerSongArr = databaseHelper.fetchPlayerData("Player");
        databaseHelper.deletePlayerData("Player");
        databaseHelper.close();
        return playerSongArr;

    }

}
