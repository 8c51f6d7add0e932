/*
 * Loads the user's favourites from the server and appends their album, track, playlist and radio
 * codes to static lists in Config1. One call to GetFavoriteCount sends the common request fields
 * with event "230" plus fixed favourite, format and paging values through VolleyRequest. The
 * callback applies the result only when the response code is 0 and context is set, and a failed
 * request changes nothing.
 */
package com.sydetix.mziiki;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavCountApi {

    public Context context;


public FavCountApi(Context context) {
this.context=context;
    }


    /**
     * The paging values are fixed at start "0" and limit "1000", and no further page is requested
     * here.
     */
    public void GetFavoriteCount(){
    Map<String, String> map= CreateRequestClass.CreateMapRequest("230");

            map.put("favourite","1");
            map.put("aformat", "m4a");
            map.put("quality", Config1.quality);
            map.put("iformat", "jpg");
            map.put("size", Config1.size);
            map.put("network",Config1.NetworkType);
            map.put("limit","1000");
            map.put("start","0");

        VolleyRequest.RequestJsonToServer(context, map, "GetContainerItem",
                new VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {


                        try {
                            // Any code other than 0 leaves the lists untouched; a missing code key
                            // throws and ends the callback in the JSONException handler.
                            int code = response.getInt("code");
                            if (context != null) {
                                if (code == 0) {

                                    // All four arrays are read before any is copied, so if any key
                                    // is missing or not an array the JSONException path runs and
                                    // none of the lists gains entries.
                                    JSONArray getAlbumCodeArray=response.getJSONArray("albumCode");


                                    JSONArray getrcodeArray=response.getJSONArray("trackCode");

                                    JSONArray getplaylistid=response.getJSONArray("playList");

                                    JSONArray getstationArray=response.getJSONArray("radioCode");


                                    if(getAlbumCodeArray.length()>0){
                                        for(int k=0;k<getAlbumCodeArray.length();k++) {

                                            // getString converts each element to its string form,
                                            // so numeric codes are stored as text too.
                                            Config1.favAlbumIdArray.add(getAlbumCodeArray.getString(k));
                                        }
                                    }

                                    if(getrcodeArray.length()>0){
                                        for(int k=0;k<getrcodeArray.length();k++) {

                                            Config1.favRcodeArray.add(getrcodeArray.getString(k));
                                        }
                                    }
                                    if(getplaylistid.length()>0){
                                        for(int k=0;k<getplaylistid.length();k++) {
                                            Config1.favPlaylistIdArray.add(getplaylistid.getString(k));
                                        }
                                    }

                                    if(getstationArray.length()>0){
                                        for(int k=0;k<getstationArray.length();k++) {
                                            Config1.favRcodeArray.add(getstationArray.getString(k));
                                        }
                                    }

                                }}
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }catch (NullPointerException e){

                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }




                    }

                    // Errors are ignored, leaving the favourite lists as they were.
                    @Override
                    public void onFailure(VolleyError error) {


                    }
                });

    }
}
