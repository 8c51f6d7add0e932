/*
 * Fetches a batch of tracks from the server for a given track and merges them into the local
 * "Player" table. GetAutoPlaySong sends the request, and a reply whose code is 0 goes to
 * addSongArray before the caller's callback runs. addSongArray takes all current "Player" rows out
 * of the table, adds the new tracks after them, and writes the combined list back through
 * CommonFunction.
 */
package com.sydetix.mziiki.autoplay;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.interfaces.AutoPlayCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoPlayApi {
    public Context context;

    public AutoPlayApi(Context context) {
        this.context = context;
    }

    /**
     * start and limit are passed through as paging values, for example "0" and "30" from
     * CommonFunction.commonApiData. Any exception thrown while handling the reply is swallowed, so
     * the callback runs only when the code is 0 and nothing before it throws. A network failure
     * does nothing at all.
     */
    public void GetAutoPlaySong(String start, String limit, String trackId, final AutoPlayCallback callback) {

        Map<String, String> params = CreateRequestClass.CreateMapRequest("217");
        params.put("etype", "track");
        params.put("trackid", trackId);
        params.put("network", Config1.NetworkType);
        params.put("iformat", "jpg");
        params.put("size", Config1.size);
        params.put("utype", "rtsp");
        params.put("aformat", "m4a");
        params.put("quality", Config1.quality);
        params.put("start", start);
        params.put("limit", limit);
        VolleyRequest.RequestJsonToServer(context, params, "PlayerActivity", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (result.getInt("code") == 0) {
                        addSongArray(result);
                        if (callback != null) {
                            callback.onAutoPlay();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(VolleyError err) {

            }
        });
    }

    public void addSongArray(JSONObject result) {
        try {
            JSONArray arr1 = new JSONArray();
            // The tracks are read first: a reply without them throws here, before the "Player"
            // rows are read and deleted.
            JSONArray tracksArr = result.getJSONArray("tracks");
            // This both reads and deletes the "Player" rows, so from here on arr1 holds the only
            // copy of the old queue until it is written back.
            ArrayList<HashMap<String, String>> playerSongArr = CommonFunction.retriveAndInsertData(context, "Player", "0");
            for (int i = 0; i < playerSongArr.size(); i++) {
                JSONObject obj = new JSONObject(playerSongArr.get(i));
                arr1.put(obj);
            }
            for (int i = 0; i < tracksArr.length(); i++) {
                arr1.put(tracksArr.get(i));
            }
            // isFromTimer is true, so the row inserts do not call commonApiData and do not start
            // another fetch. Rows are written from the last index to the first, and each insert
            // first deletes rows with the same rcode. If an old row and a new track share an
            // rcode, the earlier one in arr1 (the old row) is the one kept.
            CommonFunction.insertData(context, arr1, "Player", "0", true);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }
}
