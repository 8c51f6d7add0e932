/*
 * Builds the parameter map for request "210" from the profile fields, the stored Config1.number as
 * "msisdn", and fixed "op" and "opid" values of "0". VolleyRequest sends it under the tag
 * "LinkFacebookApi". A progress dialog stays up from the call until a reply arrives. On success
 * the raw JSON goes to the callback unread; on failure the error is shown and the callback is not
 * called.
 */
package com.sydetix.mziiki;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.interfaces.LinkFacebookCallback;
import com.sydetix.mziiki.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONObject;

/**
 * Links a Facebook account to the signed-in user through request "210" (via 2). The reply goes
 * to the callback, code 205 meaning linked; a network error is shown here.
 */
public class LinkFacebookApi {

    public Context mContext;

    public LinkFacebookApi(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * mContext must be able to show a dialog, since the progress dialog opens on it. userTypeId is
     * sent as "gender", and via is sent as its decimal string, so 2 becomes "2".
     */
    public void GetLinkFacebookApi(String email, String userName, String userTypeId, String pictureUrl, int via, final LinkFacebookCallback callback) {
        ProgressDialogClass.showProgressDialog(mContext, mContext.getString(R.string.Loading));
        Map<String, String> params = CreateRequestClass.CreateMapRequest("210");
        params.put("msisdn", Config1.number);
        params.put("email", email);
        params.put("uname", userName);
        params.put("gender", userTypeId);
        params.put("image", pictureUrl);
        params.put("via", "" + via);
        params.put("op", "0");
        params.put("opid", "0");
        VolleyRequest.RequestJsonToServer(mContext, params, "LinkFacebookApi", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ProgressDialogClass.dismissProgressDialog();
                callback.onLinkFacebookSuccess(response);
            }

            @Override
            public void onFailure(VolleyError error) {
                ProgressDialogClass.dismissProgressDialog();
                // The callback is not called here, so the caller hears nothing of a failed
                // request.
                Config1.showJsonError(mContext, error, false);
            }
        });
    }
}
