/*
 * Builds the parameter sets sent with server requests, reading device, app, user and campaign
 * details from static Config1 fields at the moment of each call. The common set comes either as a
 * JSONObject or as a mutable HashMap with the same keys, so callers can add their own entries. Two
 * further maps carry the fields for the OCID lookup and install requests, with fixed event and API
 * version values.
 */
package com.sydetix.mziiki;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateRequestClass {
    /**
     * getEvt must not be null, since equals is called on it; an empty string leaves evt out. A
     * null Config1 value removes its key from the JSON, while the map builders store it with a
     * null value. A JSONException is printed and the object built so far is returned.
     */
    public static JSONObject CreateJSonRequest(String getEvt){
        JSONObject initData = new JSONObject();
        try {
            initData.put("src", "1");
            initData.put("ocid", Config1.OCID);
            initData.put("udevid", Config1.userdevid);
            initData.put("os", Config1.OS_NAME);
            initData.put("osv", Config1.myVersion);
            initData.put("model", Config1.myDeviceModel);
            initData.put("devid", Config1.myDeviceId);
            initData.put("appv", Config1.AppVersion);
            initData.put("devpin", Config1.RId);
            initData.put("userid", Config1.userId);
            if (!getEvt.equals("")) {
                initData.put("evt", getEvt);
            }
            initData.put("usertype", Config1.subscriptionUserType);
            initData.put("lang",Config1.languageCode);
            initData.put("utm_compaignId",Config1.utm_compaignId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return initData;
    }

    /**
     * Same keys and evt rule as CreateJSonRequest, returned as a new HashMap per call so each
     * caller may add request-specific entries without affecting others.
     */
    public static Map<String,String>CreateMapRequest(String getEvt) {
        Map<String,String>mapRequest;

        mapRequest = new HashMap<String, String>();
        mapRequest.put("src", "1");
        mapRequest.put("ocid", Config1.OCID);
        mapRequest.put("udevid", Config1.userdevid);
        mapRequest.put("os", Config1.OS_NAME);
        mapRequest.put("osv", Config1.myVersion);
        mapRequest.put("model", Config1.myDeviceModel);
        mapRequest.put("devid", Config1.myDeviceId);
        mapRequest.put("appv", Config1.AppVersion);
        mapRequest.put("devpin", Config1.RId);
        mapRequest.put("userid", Config1.userId);
        if (!getEvt.equals("")) {
            mapRequest.put("evt", getEvt);
        }
        mapRequest.put("usertype", Config1.subscriptionUserType);
        mapRequest.put("lang",Config1.languageCode);
        mapRequest.put("utm_compaignId",Config1.utm_compaignId);
        return mapRequest;
    }

    /**
     * Fixes evt to "2" and apiversion to "2", takes the app version from the caller rather than
     * Config1.AppVersion, and adds the country code, etype and referral value; it has no ocid or
     * udevid keys.
     */
    public static Map<String,String>CreateMapGetOcidRequest(String getCountryId,String getEtype,String Appversion){
        Map<String, String> mapOcid;
        mapOcid = new HashMap<String, String>();
        mapOcid.put("ccode", getCountryId);
        mapOcid.put("src", "1");
        mapOcid.put("evt", "2");
        mapOcid.put("os", Config1.OS_NAME);
        mapOcid.put("osv", Config1.myVersion);
        mapOcid.put("model", Config1.myDeviceModel);
        mapOcid.put("appv", Appversion);
        mapOcid.put("devid", Config1.myDeviceId);
        mapOcid.put("devpin", Config1.RId);
        mapOcid.put("etype", getEtype);
        mapOcid.put("apiversion", "2");
        mapOcid.put("referral",Config1.RefferedValue);
        mapOcid.put("lang",Config1.languageCode);
        mapOcid.put("usertype",Config1.subscriptionUserType);
        mapOcid.put("userid", Config1.userId);
        mapOcid.put("utm_compaignId",Config1.utm_compaignId);
        return  mapOcid;
    }

    /**
     * Fixes evt to "95" and apiversion to "1" and adds country code, promo code and etype; like
     * the OCID map it omits ocid and udevid.
     */
    public static Map<String,String>CreateMapGetInstallingRequest(String getCountyr,String getPromoCode,String getEtype){
        Map<String, String> mapInstallingRequest;
        mapInstallingRequest = new HashMap<String, String>();
        mapInstallingRequest.put("lang",Config1.languageCode);
        mapInstallingRequest.put("ccode", getCountyr); // Country Id
        mapInstallingRequest.put("src", "1");
        mapInstallingRequest.put("os", Config1.OS_NAME);
        mapInstallingRequest.put("osv", Config1.myVersion);
        mapInstallingRequest.put("evt", "95");
        mapInstallingRequest.put("model", Config1.myDeviceModel);
        mapInstallingRequest.put("devid", Config1.myDeviceId);
        mapInstallingRequest.put("promocode", getPromoCode);
        mapInstallingRequest.put("appv", Config1.AppVersion);
        mapInstallingRequest.put("apiversion", "1");
        mapInstallingRequest.put("devpin", Config1.RId);
        mapInstallingRequest.put("etype", getEtype);
        mapInstallingRequest.put("userid",Config1.userId);
        mapInstallingRequest.put("usertype",Config1.subscriptionUserType);
        mapInstallingRequest.put("utm_compaignId",Config1.utm_compaignId);
        return mapInstallingRequest;
    }
}
