/*
 * Downloads one song per start request into the app's private files directory as songId.mp3, then
 * starts the next queued song. onStartCommand posts each start intent to a single HandlerThread,
 * so requests run one after another. ServiceHandler copies the extras into shared fields with
 * readExtras, runs downloadFile, then calls stopSelf with that start's id. downloadFile checks
 * free space against the content length and streams the body while reporting progress through
 * NotificationHelper, stopping early if Config1.isDownloadCancelled is set. The result is written
 * back through OfflineDownloadStatus, Config1's lists, a broadcast and a notification, and most
 * outcomes then start the first row that has status "2".
 */
package com.sydetix.mziiki;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.util.EncryptionUtils;
import com.sydetix.mziiki.util.ProgressDialogClass;
import com.tapstream.sdk.Event;
import com.tapstream.sdk.Tapstream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDownlaodService extends Service {
    /**
     * Fetched in onCreate and fetched again in showNotification before each post.
     */
    public NotificationManager mNM;
    public Looper mServiceLooper;
    /**
     * Bound to the worker looper, so handleMessage runs off the main thread.
     */
    public ServiceHandler mServiceHandler;
    public Handler mHandler = new Handler();
    /**
     * Song JSON taken from the "SongData" extra. readExtras adds downloadUrl and subCriptionFlag
     * to it, and a successful download adds filesize.
     */
    public JSONObject selectedHashmap;
    /**
     * Per-start values that readExtras overwrites. adapter and downloadUrl are set only when their
     * extras are present, so otherwise they keep the previous start's values.
     */
    public String songId,songName,downloadUrl,withAd,subCriptionFlag,adapter="";
    public String ImageUrl;
    /**
     * Static flag set true in onCreate and false in onDestroy, so other code can tell whether an
     * instance is alive.
     */
    public static boolean serviceState;
    /**
     * Replaced on every start whose JSON has rcode, title and image. It is cleared before each
     * result notification and on destroy.
     */
    public NotificationHelper mNotificationHelper;
    /**
     * Handles one queued start message at a time on the worker looper.
     */
    public final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            // Extras must be read before downloadFile, because downloadFile works only from the
            // fields readExtras sets.
            readExtras((Intent) msg.obj);
            downloadFile();
            // stopSelf(startId) stops the service only if no newer start has arrived, so queued
            // starts still run.
            stopSelf(msg.arg1);
        }
    }
    /**
     * Runs with the fields readExtras stored for this message's start.
     */
    public void downloadFile(){
        // A null URL skips the download entirely. A URL left over from an earlier start is reused
        // when the new intent has no "Url".
        if (downloadUrl != null) {
            downloadFile(ImageUrl, downloadUrl, songId, withAd);
        }
    }
    @Override
        public void onCreate() {
        // Set before the worker exists, so the flag is already true while onCreate is still
        // running.
        serviceState=true;
            mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            HandlerThread thread = new HandlerThread("ServiceStartArguments", 1);
            thread.start();
            mServiceLooper = thread.getLooper();
            mServiceHandler = new ServiceHandler(mServiceLooper);
        }
    @Override
    public void onDestroy() {
        Log.d("SERVICE-DESTROY","DESTORY");
        serviceState=false;
        // Rows still pending are moved to failed through OfflineDownloadStatus, and the in-process
        // rcode list is emptied, so the UI does not show downloads that died with the service.
        OfflineDownloadStatus.setFailStatus(getApplicationContext());
        Config1.offlineProcessRcodeArray.clear();
        if(mNotificationHelper!=null){
            mNotificationHelper.clearNotification();
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no interface.
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("SERVICE-ONCOMMAND", "onStartCommand");
        // The start's extras go with its message and are read on the worker just before its own
        // download, so a start arriving during another song's download leaves that song's fields.
        if (intent != null) {
            mServiceHandler.sendMessage(mServiceHandler.obtainMessage(0, startId, 0, intent));
        }
        // After a kill the system may restart the service with a null intent, and the null check
        // above ignores that case.
        return START_STICKY;
    }

    /**
     * Bundle.getString returns null for absent keys, so WithAd and subCriptionFlag become null
     * when not supplied. A JSONException in the first block skips the rest of that block, but the
     * second block still runs against whatever selectedHashmap holds.
     */
    public void readExtras(Intent intent) {
        if (intent != null) {
            Bundle bundlee = intent.getExtras();
            if (bundlee != null){
                try {
                    if(bundlee.containsKey("SongData")) {
                        // Malformed JSON throws here and leaves the previous selectedHashmap in
                        // place.
                        selectedHashmap = new JSONObject(bundlee.getString("SongData"));
                    }
                    if(intent.hasExtra("adapter")) {
                        adapter     = bundlee.getString("adapter");
                    }

                    if(bundlee.containsKey("Url")) {
                        downloadUrl = bundlee.getString("Url");
                    }
                    withAd = bundlee.getString("WithAd");
                    subCriptionFlag = bundlee.getString("subCriptionFlag");
                    // JSONObject.put with a null value removes the key rather than storing null.
                    selectedHashmap.put("downloadUrl", downloadUrl);
                    selectedHashmap.put("subCriptionFlag" , subCriptionFlag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {

                    // rcode, title and image are all required. getString throws if any is missing,
                    // and then no new notification helper is made for this start.
                    songId = selectedHashmap.getString("rcode");
                    songName = selectedHashmap.getString("title");
                    ImageUrl = selectedHashmap.getString("image");
                    mNotificationHelper = new NotificationHelper(getApplicationContext(),songName);
                    mNotificationHelper.createNotification(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Copies the image at ImageUrl into private storage as songid.jpg in 2048-byte chunks.
     * MODE_PRIVATE overwrites any earlier copy. Any failure is only printed, and no file is
     * reported back.
     */
    public void saveImage(String ImageUrl,String songid){
        String filename = songid + ".jpg";
        try {
            InputStream is = new URL(ImageUrl).openStream();
            FileOutputStream outputStream = null;
            outputStream = openFileOutput(filename, Context.MODE_PRIVATE);
            byte[] b = new byte[2048];
            int length;
            while ((length = is.read(b)) != -1) {
                outputStream.write(b, 0, length);
            }
            is.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Clears the progress notification first, so mNotificationHelper must already be set. On the
     * main path the result is posted under the fixed id 10001, and songId is parsed as the id only
     * on the old-API branch. Any exception on the main path falls through to the reflection-based
     * fallback.
     */
    public void showNotification(String resaon, String title, String songId) {
       mNotificationHelper.clearNotification();
      try {
            // Builder path for every API level above 10.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                Intent myIntent = new Intent();
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(
                        getBaseContext(), 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder ncomp = new NotificationCompat.Builder(this, "notify_002")
                        .setSmallIcon(R.drawable.notification_top)
                        .setTicker(resaon)
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent)
                        .setContentTitle(title)
                        .setContentText(resaon);
                // A sound is added only when Network reports a connection.
                if (Network.HaveNetworkConnection(this))
                    ncomp.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Channels exist only from API 26. Creating the same channel id again does not add
                // a second channel.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    String channelId = "notify_002";
                    CharSequence name = "OfflineDownloadService";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
                    mNM.createNotificationChannel(notificationChannel);
                }
                // Because the id is fixed, each new result replaces the previous result
                // notification.
                mNM.notify(10001, ncomp.build());
            } else {
                Notification notification = new Notification(
                        R.drawable.notification_top, title,
                        System.currentTimeMillis());
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                Intent _Intent = new Intent();
                _Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(
                        getBaseContext(), 0, _Intent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // A non-numeric songId makes parseInt throw, and the outer catch then runs the
                // fallback.
                mNM.notify(Integer.parseInt(songId), notification);
            }
        } catch (Exception e) {
            // Attaches title, text and intent through setLatestEventInfo looked up by reflection.
            // If that method is absent, getMethod throws and the inner catch drops the
            // notification silently.
            try {
                Notification.Builder builder = new Notification.Builder(this)
                        .setSmallIcon(R.drawable.notification_top)
                        .setContentTitle(title)
                        .setWhen(System.currentTimeMillis());
                Notification notification = builder.build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                Intent _Intent = new Intent();
                _Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(
                        getBaseContext(), 0, _Intent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Method deprecatedMethod = notification.getClass().getMethod(
                        "setLatestEventInfo", Context.class,
                        CharSequence.class, CharSequence.class,
                        PendingIntent.class);
                deprecatedMethod.invoke(notification, this, title, resaon,
                        contentIntent);
                mNM.notify(Integer.parseInt(songId), notification);
            } catch (Exception ex) {}
        }
    }
    /**
     * Encrypts the finished file through EncryptionUtils, then reports the track to the server.
     * Encryption errors are swallowed or logged, and the report is sent either way.
     */
    private void updateSuccessOffline(String FilePath, final String songId) {
        Context context = getApplicationContext();
        try { EncryptionUtils.encryptOffline(FilePath, context, songId);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException exception) {
        } catch (Exception exception) { Log.e("error", "" + exception.toString()); }
        Map<String, String> params;
        // The request map comes from CreateRequestClass, and this method adds only trackid.
        params = CreateRequestClass.CreateMapRequest("59");
        params.put("trackid", songId);
        VolleyRequest.RequestJsonToServer(context, params, "updateSuccessOffline", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                ProgressDialogClass.dismissProgressDialog();
                try { JSONObject status = resultJson;
                    int code = status.getInt("code");
                    // Only a response code of 0 sets Config1.is_offline_status_update. Parse
                    // errors and network failures leave it unchanged.
                    if(code ==0){
                        Config1.is_offline_status_update = true;
                    }
                } catch (JSONException exception) {}
            }
            @Override
            public void onFailure(VolleyError error) {
                return;
            }
        });
    }
    /**
     * imageUrl, url and songId name the files and the request. The database row, the Config1 lists
     * and the server report use the field this.songId, and the no-argument downloadFile passes
     * that same value.
     */
    public void downloadFile( String imageUrl,  String url, String songId,String withAd) {
        String filename = songId + ".mp3";
        long  fileSize;
        final String filePath = getApplicationContext().getFilesDir().getAbsolutePath()
                + File.separator + filename;
        File f = new File(filePath);
        // A file already on disk is treated as a finished download. The row is marked "1", and the
        // image, encryption, server report and queue steps run without any network fetch.
        if(f.exists()){
            Config1.offlineRcodeArray.add(this.songId);
            Config1.offlineProcessRcodeArray.remove(this.songId);
            OfflineDownloadStatus.updateTableStatus(this,"1",this.songId);
            Config1.offlne_rcode = "";
            Config1.sendBrodcast(adapter,getApplicationContext());
            saveImage(imageUrl,songId);
            updateSuccessOffline(filePath, this.songId);
            Calendar c = Calendar.getInstance();
            // Notification id from minute times second, e.g. 12:34:56 gives 34*56 = 1904, so it
            // falls between 0 and 3481. Only the old-API branch of showNotification uses it.
            int val = c.get(Calendar.MINUTE) * c.get(Calendar.SECOND);
            String songid = "" + val;
            showNotification(getResources().getString(R.string.saved_offline), songName, songid);
            Event evt = new Event(AdjustKeys.savedOffline, false);
            Tapstream.getInstance().fireEvent(evt);
            // Only the first queued row is started. That new start comes back through
            // onStartCommand and runs after this message finishes.
            ArrayList<HashMap<String, String>> data_fetch = OfflineDownloadStatus.fetchRowbyStatus(getApplicationContext(),"2");
            if (data_fetch.size() > 0) {
                OfflineDownloadStatus offline_status = new OfflineDownloadStatus(getApplicationContext());
                offline_status.startServiceforQueuedSong(data_fetch, adapter, withAd,subCriptionFlag);
            } else {
                mNotificationHelper.clearNotification();
                Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_complete), Toast.LENGTH_SHORT);
                toast.show();
            }
        }else {
            String fullPath = getApplicationContext().getFilesDir().getAbsolutePath();
            StatFs stat = new StatFs(fullPath);
            // Multiplying as doubles avoids int overflow, e.g. 12,800 blocks of 4096 bytes gives
            // 52,428,800.
            double available = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
            // Converts bytes to megabytes, e.g. 52,428,800 bytes gives 50.0, for
            // comparison with mb below.
            available = available / (1024.0 * 1024.0);
            HttpURLConnection connection = null;
            FileOutputStream fos = null;
            try {
                URL u = new URL(url);
                connection = (HttpURLConnection) u.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                // Connect timeout of 5 seconds.
                connection.setConnectTimeout(5000);
                connection.connect();
                // Whole megabytes by integer division, e.g. 7,340,032 bytes gives 7. An unknown
                // length of -1 gives 0, so the space check then fails only when no space is free.
                int mb = connection.getContentLength() / (1024 * 1024);
                fileSize = connection.getContentLength();
                // With 6.5 MB free and mb = 7 this branch aborts. It marks the row "0", does not
                // start the next queued song, and returns.
                if (available <= mb) {
                    showNotification(getResources().getString(R.string.no_memory), getResources().getString(R.string.memory_issue), "0");
                    Log.d("FILE-DELETE", filename);
                    Config1.offlineProcessRcodeArray.remove(this.songId);
                    Config1.offlne_rcode = "";
                    OfflineDownloadStatus.updateTableStatus(this, "0", this.songId);
                    Config1.sendBrodcast(adapter,getApplicationContext());
                    connection.disconnect();
                    return;
                } else {
                    fos = openFileOutput(filename, Context.MODE_PRIVATE);
                    try {
                        InputStream is = connection.getInputStream();
                        int totalSize = connection.getContentLength();
                        int progress = 0;
                        int downloaded = 0;
                        byte[] buffer = new byte[1024];
                        int bufferLength = 0; // used to store a temporary size of the buffer
                        // Reads in 1024-byte chunks until end of stream.
                        while ((bufferLength = is.read(buffer)) > 0) {
                            // The cancel flag is shared through Config1 and checked before each
                            // chunk. Breaking leaves a partial file that the branches below
                            // handle.
                            if (Config1.isDownloadCancelled) {
                                mNotificationHelper.clearNotification();
                                break;
                            } else{
                                fos.write(buffer, 0, bufferLength);
                                downloaded += bufferLength;
                                // Percentage from chunk counts, e.g. 512,000 of 10,240,000 bytes
                                // is 512000/102400 = 5. A content length under 100 or unknown
                                // gives 0, so no progress is pushed for such downloads.
                                int progress1 = totalSize >= 100 ? downloaded / (totalSize / 100) : 0;
                                // A progress update is pushed only when the whole percent changes
                                // and is non-zero, so there are at most 100 updates.
                                if (progress1 != 0)
                                    if (progress1 != progress) {
                                        Log.v("FILE-download", "download" + progress1);
                                        mNotificationHelper.progressUpdate(progress1);
                                        progress = progress1;
                                    }
                            }
                            }
                        connection.disconnect();
                        fos.close();
                        mNotificationHelper.clearNotification();
                        File fileSizeCheck = new File(filePath);
                        // Size in kilobytes by integer division, so a file under 1024 bytes counts
                        // as empty and is treated as a failed download.
                        String filedyte = String.valueOf(fileSizeCheck.length() / 1024);
                        int initial_file_size = Integer.parseInt(filedyte);
                        // Failure: the row is marked "0", the file deleted, the user notified, and
                        // the next queued song started.
                        if (initial_file_size == 0) {
                            Config1.offlineProcessRcodeArray.remove(this.songId);
                            OfflineDownloadStatus.updateTableStatus(this, "0", this.songId);
                            Config1.isDownloadCancelled = false;
                            Config1.offlne_rcode = "";
                            f.delete();
                            Config1.sendBrodcast(adapter,getApplicationContext());
                            showNotification(this.getResources().getString(R.string.please_try_again),
                                    getResources().getString(R.string.download_failed), "10001");
                            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_failed),
                                    Toast.LENGTH_LONG);
                            toast.show();
                            ArrayList<HashMap<String, String>> data_fetch = OfflineDownloadStatus.fetchRowbyStatus(getApplicationContext(),"2");
                            if (data_fetch.size() > 0) {
                                OfflineDownloadStatus offline_status = new OfflineDownloadStatus(getApplicationContext());
                                offline_status.startServiceforQueuedSong(data_fetch, adapter, withAd, subCriptionFlag);
                            } else {
                                mNotificationHelper.clearNotification();
                            }
                            return;
                        } else {
                            // Cancelled with some data written: the flag is reset, the next queued
                            // song starts with withAd "0", and the partial file is deleted. This
                            // song's row and Config1 lists are not touched here.
                            if (Config1.isDownloadCancelled) {
                                if (f.exists()) {
                                    Config1.isDownloadCancelled = false;
                                    Config1.offlne_rcode = "";
                                    ArrayList<HashMap<String, String>> data_fetch = OfflineDownloadStatus.fetchRowbyStatus(getApplicationContext(),"2");
                                    if (data_fetch.size() > 0) {
                                        OfflineDownloadStatus offline_status = new OfflineDownloadStatus(getApplicationContext());
                                        offline_status.startServiceforQueuedSong(data_fetch, adapter, "0", subCriptionFlag);
                                    }
                                }
                                f.delete();
                                return;
                            } else {
                                // Success: recorded first, then notification, analytics event,
                                // cover image, encryption with a server report, and the queue
                                // step.
                                if (f.exists()) {
                                    Config1.offlineRcodeArray.add(this.songId);
                                    Config1.offlineProcessRcodeArray.remove(this.songId);
                                    // filesize stores the raw content length, which is -1 when the
                                    // server sent none.
                                    selectedHashmap.put("filesize",fileSize );
                                    //update 1 for downloaded
                                    OfflineDownloadStatus.updateTableStatus(this,"1",this.songId);
                                    Config1.sendBrodcast(adapter,getApplicationContext());
                                    Calendar c = Calendar.getInstance();
                                    int val = c.get(Calendar.MINUTE) * c.get(Calendar.SECOND);
                                    String songid = "" + val;
                                    showNotification(getResources().getString(R.string.saved_offline), songName, songid);
                                    Event evt = new Event(AdjustKeys.savedOffline, false);
                                    Tapstream.getInstance().fireEvent(evt);
                                    Config1.offlne_rcode = "";
                                    saveImage(imageUrl,songId);
                                    updateSuccessOffline(filePath,this.songId);
                                    ArrayList<HashMap<String, String>> data_fetch = OfflineDownloadStatus.fetchRowbyStatus(getApplicationContext(),"2");
                                    if (data_fetch.size() > 0) {
                                        OfflineDownloadStatus offline_status = new OfflineDownloadStatus(getApplicationContext());
                                        offline_status.startServiceforQueuedSong(data_fetch, adapter, withAd, subCriptionFlag);
                                    } else {
                                        mNotificationHelper.clearNotification();
                                        Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_complete), Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                    return;
                                }else{
                                    Config1.isDownloadCancelled = false;
                                    Config1.offlineProcessRcodeArray.remove(this.songId);
                                    Config1.offlne_rcode = "";
                                    OfflineDownloadStatus.updateTableStatus(this,"0",this.songId);
                                    Config1.sendBrodcast(adapter,getApplicationContext());
                                    showNotification(this.getResources().getString(R.string.please_try_again),
                                            getResources().getString(R.string.download_failed), "10001");
                                    Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_failed),
                                            Toast.LENGTH_LONG);
                                    toast.show();
                                    ArrayList<HashMap<String, String>> data_fetch = OfflineDownloadStatus.fetchRowbyStatus(getApplicationContext(),"2");
                                    if (data_fetch.size() > 0) {
                                        OfflineDownloadStatus offline_status = new OfflineDownloadStatus(getApplicationContext());
                                        offline_status.startServiceforQueuedSong(data_fetch, adapter, withAd, subCriptionFlag);
                                    } else {
                                        mNotificationHelper.clearNotification();
                                    }
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Stream or file errors during transfer: the row is marked "0", the
                        // partial file deleted, a network error shown, and the next queued song
                        // started.
                        Config1.offlineProcessRcodeArray.remove(this.songId);
                        Config1.isDownloadCancelled=false;
                        Config1.offlne_rcode="";
                        OfflineDownloadStatus.updateTableStatus(this,"0",this.songId);
                        Config1.sendBrodcast(adapter,getApplicationContext());
                        if (connection != null)
                            connection.disconnect();
                        // close sits in its own try because the stream may already be closed.
                        try {fos.close();} catch (Exception ex) {}
                        if(f.exists())
                            f.delete();
                        mNotificationHelper.clearNotification();
                        showNotification(this.getResources().getString(R.string.please_try_again),
                                getResources().getString(R.string.network_error), "10001");

                        ArrayList<HashMap<String, String>> data_fetch = OfflineDownloadStatus.fetchRowbyStatus(getApplicationContext(),"2");
                        if (data_fetch.size() > 0) {
                            OfflineDownloadStatus offline_status = new OfflineDownloadStatus(getApplicationContext());
                            offline_status.startServiceforQueuedSong(data_fetch, adapter, withAd, subCriptionFlag);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                // Errors before the transfer, such as a bad URL, a failed connect or a failed
                // open. fos may still be null, and the NullPointerException from close is
                // swallowed by the empty catch.
                Config1.offlineProcessRcodeArray.remove(this.songId);
                Config1.isDownloadCancelled=false;
                Config1.offlne_rcode="";
                OfflineDownloadStatus.updateTableStatus(this,"0",this.songId);
                Config1.sendBrodcast(adapter,getApplicationContext());
                if (connection != null)
                    connection.disconnect();
                try {fos.close();} catch (Exception ex) {}
                if(f.exists())
                    f.delete();
                mNotificationHelper.clearNotification();
                showNotification(this.getResources().getString(R.string.please_try_again),
                        getResources().getString(R.string.network_error), "10001");
                ArrayList<HashMap<String, String>> data_fetch = OfflineDownloadStatus.fetchRowbyStatus(getApplicationContext(),"2");
                if (data_fetch.size() > 0) {
                    OfflineDownloadStatus offline_status = new OfflineDownloadStatus(getApplicationContext());
                    offline_status.startServiceforQueuedSong(data_fetch, adapter, withAd, subCriptionFlag);
                }
            }
        }
    }


}
