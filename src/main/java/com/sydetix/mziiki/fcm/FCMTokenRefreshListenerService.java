package com.sydetix.mziiki.fcm;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The messaging service the SDK starts: it shows pushes (FCMPushReceiverService) and passes each
 * new token to in-process receivers by local broadcast.
 */
public class FCMTokenRefreshListenerService extends FCMPushReceiverService {

    public static final String REGISTRATION_SUCCESS = "RegistrationSuccess";
    public static final String REGISTRATION_ERROR = "RegistrationError";

    @Override
    public void onNewToken(String token) {
        Log.d("Token", "Refreshed token");

        Intent registrationComplete;

        // Invoked when a new token for this device is generated.


        try {



            Log.w("FCMRegIntentService", "token received");

            // Receivers listen for the REGISTRATION_SUCCESS action and read the token from the
            // "token" extra.
            registrationComplete = new Intent(REGISTRATION_SUCCESS);
            registrationComplete.putExtra("token", token);
        } catch (Exception e) {
            // The error intent has no token extra.
            Log.w("GCMRegIntentService", "Registration error");
            registrationComplete = new Intent(REGISTRATION_ERROR);
        }
        // Notify UI that registration has completed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

    }
}
