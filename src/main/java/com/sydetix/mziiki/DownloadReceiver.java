/*
 * Opens the system downloads screen in a new task for every broadcast it receives; a missing class
 * or any exception from starting the screen, such as no activity to show it, is caught and
 * ignored.
 */
package com.sydetix.mziiki;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadReceiver extends BroadcastReceiver {

@Override
public void onReceive(Context context, Intent intent) {


    try {
        Intent openDownloads = new Intent();
        openDownloads.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        openDownloads.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openDownloads);
    }catch (NoClassDefFoundError e){

    }catch (Exception e){

    }






}    
}
