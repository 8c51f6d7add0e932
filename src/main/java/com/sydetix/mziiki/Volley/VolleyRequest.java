/*
 * Static helpers that build Volley requests, queue them on the VolleySingleton queue and report
 * back through a VolleyCallback. The form-style calls send the params map as URL-encoded fields of
 * a StringRequest, while the raw-JSON path posts the map as a JSON object body. Every success path
 * runs the reply through getJsonObj, which unwraps the top-level "root" object or substitutes
 * getErrorJson(), so a malformed reply still reaches onSuccess and onFailure only receives Volley
 * errors such as timeouts or error status codes. Each request carries the caller's tag and has
 * response caching turned off.
 */
package com.sydetix.mziiki.Volley;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRequest {

    /**
     * Posts params as form fields to Config1.GetUrl() and hands the unwrapped result to the
     * callback. No retry policy is set, so Volley's default applies, and setShouldCache(false)
     * below keeps the response out of the cache.
     */
    public static void RequestJsonToCache(final Context context, final Map<String, String> params, String tag
            , final VolleyCallback callback) {
        // Reads the cached entry for this URL, if any; get() returns null when there is none. The
        // decoded text is never used.
        Cache.Entry entry = VolleySingleton.getInstance(context).getRequestQueue().getCache().get(Config1.GetUrl());
        String data = entry != null ? new String(entry.data) : null;


        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config1.GetUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = getJsonObj(response);
                callback.onSuccess(jsonObject);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                callback.onFailure(error);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Volley encodes getParams() into the POST body; this header labels that body as
                // form data.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                // A null or empty map makes Volley send no body.
                return params;
            }
        };

        stringRequest.setTag(tag);
        stringRequest.setShouldCache(false);
        VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Same form POST to Config1.GetUrl(), but with an explicit retry policy; any exception while
     * building or queueing is caught and dropped, and then neither callback runs.
     */
    public static void RequestJsonToServer(final Context context, final Map<String, String> params, String tag
            , final VolleyCallback callback) {


        try {
            VolleySingleton.getInstance(context).getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config1.GetUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = getJsonObj(response);
                    callback.onSuccess(jsonObject);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    callback.onFailure(error);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

                @Override
                public Map<String, String> getParams() {
                    return params;
                }
            };
            // 15000 ms initial timeout, one retry, backoff multiplier 1.0: Volley adds timeout ×
            // multiplier on a retry, so the retry waits 15000 + 15000 = 30000 ms before the error
            // reaches onFailure.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
            stringRequest.setTag(tag);
            stringRequest.setShouldCache(false);
            VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(stringRequest);
        } catch (Exception w) {
        }
    }

    /**
     * Posts to an explicit URL; useRawJson chooses between a form-encoded StringRequest and
     * delegating to the JSON-body variant.
     */
    public static void RequestJsonToServerWithUrl(final Context context,
                                                  String urlname,
                                                  final Map<String, String> params, String tag
            , final boolean useRawJson
            , final VolleyCallback callback) {
        if (!useRawJson) {
            try {
                VolleySingleton.getInstance(context).getRequestQueue();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, urlname, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = getJsonObj(response);
                        callback.onSuccess(jsonObject);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        callback.onFailure(error);
                    }
                }) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        return headers;
                    }

                    @Override
                    public Map<String, String> getParams() {
                        return params;
                    }
                };
                stringRequest.setTag(tag);
                stringRequest.setShouldCache(false);
                VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(stringRequest);
            } catch (Exception w) {
            }
        } else {
            // Each map entry becomes a string-valued JSON field, e.g. an entry id=7 posts the body
            // {"id":"7"}.
            JSONObject jsonObject = new JSONObject(params);
            RequestJsonToServerWithUrlForJsonRequest(context, urlname, jsonObject, tag, callback);
        }
    }

    /**
     * Sends json_params as the request body through a JsonObjectRequest, which sets the JSON
     * content type itself, so no header or params overrides are needed here.
     */
    public static void RequestJsonToServerWithUrlForJsonRequest(final Context context,
                                                                String urlname,
                                                                JSONObject json_params, String tag
            , final VolleyCallback callback) {

        VolleySingleton.getInstance(context).getRequestQueue();
        try {
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, urlname, json_params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Volley has already parsed the reply; it is serialised again so the
                            // same "root" unwrapping applies as for string replies. A reply that
                            // is not a JSON object fails parsing inside Volley and reaches
                            // onFailure instead.
                            JSONObject jsonObject = getJsonObj(response.toString());
                            callback.onSuccess(jsonObject);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    callback.onFailure(error);
                }
            });
            stringRequest.setTag(tag);
            stringRequest.setShouldCache(false);
            VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(stringRequest);
        } catch (Exception w) {
            // Unlike the other helpers, a build failure here is printed rather than dropped
            // silently.
            w.printStackTrace();
        }
    }

    /**
     * GET to an explicit URL with no form fields; any query must already be part of urlname.
     */
    public static void RequestJsonToServerWithUrlGetRequest(final Context context
            , String urlname
            , String tag
            , final VolleyCallback callback) {

        try {
            VolleySingleton.getInstance(context).getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, urlname, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = getJsonObj(response);
                    callback.onSuccess(jsonObject);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    callback.onFailure(error);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

                @Override
                public Map<String, String> getParams() {
                    // No form fields are supplied for this request.
                    return null;
                }
            };
            stringRequest.setTag(tag);
            stringRequest.setShouldCache(false);
            VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(stringRequest);
        } catch (Exception w) {
        }
    }

    /**
     * Parses the reply and returns its "root" object, e.g. {"root":{"status":"ok"}} yields
     * {"status":"ok"}. A null or malformed body, a missing "root" key or a "root" that is not an
     * object all throw and fall through to getErrorJson(), so the result is never null.
     */
    public static JSONObject getJsonObj(String jsonStr) {
        JSONObject inputObj = new JSONObject();
        try {
            inputObj = new JSONObject(jsonStr);
            inputObj = inputObj.getJSONObject("root");
        } catch (NullPointerException e) {

            inputObj = getErrorJson();

        } catch (JSONException e) {

            inputObj = getErrorJson();

        } catch (Exception e) {
            inputObj = getErrorJson();

        }

        return inputObj;
    }

    /**
     * Builds the fallback reply with code "505" and a message from the localized string resource
     * when Config1.resources is set, otherwise from the built-in English text. A failing put is
     * ignored, so the object can lack the message.
     */
    public static JSONObject getErrorJson() {

        JSONObject inputObj = new JSONObject();
        try {
            inputObj.put("code", "505");
            if (Config1.resources != null) {
                inputObj.put("message", Config1.resources.getString(R.string.api_common_error_msg));
            } else {
                inputObj.put("message", "There seems to be some problem while processing your request. Please try after some time.");
            }

        } catch (Exception e) {
        }
        return inputObj;
    }


}
