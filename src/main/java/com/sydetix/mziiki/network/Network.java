/*
 * Wraps ConnectivityManager's active-network lookup in activeNetwork(), which returns null when
 * there is no service or no active network. HaveNetworkConnection is true only for a connected
 * network. isConnectedFast adds a check on the mobile subtype.
 */
package com.sydetix.mziiki.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connectivity checks on the active network.
 */
public class Network {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Guards against a null service, so both public checks simply get false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean HaveNetworkConnection(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * True on a connected network other than a 2G mobile one (GPRS, EDGE, CDMA, 1xRTT, iDEN or an
     * unknown mobile type).
     */
    public static boolean isConnectedFast(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Wi-Fi and the other non-mobile types count as fast without any subtype check.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        // For example, LTE reaches the default branch and gives true, while EDGE returns false.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }
}
