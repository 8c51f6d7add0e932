package com.sydetix.mziiki.fcm;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FCMTokenRefreshListenerServiceTest {

    @Test
    public void newTokenIsHandedOnByLocalBroadcast() {
        FCMTokenRefreshListenerService service =
                Robolectric.setupService(FCMTokenRefreshListenerService.class);
        List<String> tokens = new ArrayList<>();
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tokens.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter(FCMTokenRefreshListenerService.REGISTRATION_SUCCESS));

        service.onNewToken("device-token-1");
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("device-token-1"), tokens);
    }
}
