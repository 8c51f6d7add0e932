package com.sydetix.mziiki;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.interfaces.SearchCallback;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search requests of SearchFragment. Like the search see-all screens they go to Config1.domain as
 * a JSON body: "204" searches, "207" lists trending searches, "209" logs a clicked result.
 */
public class SearchApi {

    public Context context;

    public SearchApi(Context context) {
        this.context = context;
    }

    /**
     * The rows of "searchResult" as SearchAdapter shows them: headers ({itemTitle}), items and
     * see-all rows ({itemSeeAll, itemListTypeId}).
     */
    public void searchContent(Context ctx, String query, SearchCallback callback) {
        Map<String, String> map = CreateRequestClass.CreateMapRequest("204");
        map.put("search", query);
        map.put("iformat", "jpg");
        map.put("size", Config1.size);
        map.put("network", Config1.NetworkType);
        request(ctx, map, "searchResult", callback);
    }

    /**
     * Trending searches as {searchTerm} rows.
     */
    public void GetTrendingData(Context ctx, SearchCallback callback) {
        request(ctx, CreateRequestClass.CreateMapRequest("207"), "trending", callback);
    }

    /**
     * Logs a clicked result; the reply is not read.
     */
    public void saveSearchesData(Context ctx, String itemTitle, String itemType) {
        Map<String, String> map = CreateRequestClass.CreateMapRequest("209");
        map.put("search", itemTitle);
        map.put("itemType", itemType);
        VolleyRequest.RequestJsonToServerWithUrl(ctx, Config1.domain, map, "SaveSearch", true, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    /**
     * Hands the reply code and the rows of its array "key" to the callback; a reply that is not
     * code 0 is handed over as the only row (its code and message).
     */
    public void request(Context ctx, Map<String, String> map, final String key, final SearchCallback callback) {
        VolleyRequest.RequestJsonToServerWithUrl(ctx, Config1.domain, map, key, true, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                ArrayList<JSONObject> rows = new ArrayList<JSONObject>();
                int code = result.optInt("code", 505);
                JSONArray array = result.optJSONArray(key);
                for (int i = 0; code == 0 && array != null && i < array.length(); i++) {
                    rows.add(array.optJSONObject(i));
                }
                if (code != 0) rows.add(result);
                callback.onSearch(code, rows);
            }

            @Override
            public void onFailure(VolleyError error) {
                callback.onFailure(error);
            }
        });
    }
}
