/*
 * Ties the equalizer to the service lifecycle. Creation initializes EqualizerApi with 0 and loads
 * the settings stored under "profile". Destruction saves them under the same key and then destroys
 * the API. The database adapter is closed after each of these steps, and any exception is ignored.
 */
package com.sydetix.mziiki.equalizer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sydetix.mziiki.DatabaseHelper;
import com.sydetix.mziiki.equalizer.model.EQAdapter;
import com.sydetix.mziiki.equalizer.model.EqualizerApi;

public class EqualizerService extends Service {


    public EqualizerService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();


        try {
            EqualizerApi.init(0);
            new EQAdapter(this).loadSettings("profile");
            DatabaseHelper.getInstance(this).getAdapter().close();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        try {


            new EQAdapter(this).saveSettings("profile");
            DatabaseHelper.getInstance(this).getAdapter().close();
            EqualizerApi.destroy();
        } catch (Exception e) {

        }
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        new EQAdapter(this);
        DatabaseHelper.getInstance(this).getAdapter().close();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }






}
