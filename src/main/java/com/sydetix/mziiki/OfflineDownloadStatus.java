/*
 * Wraps the "Offline_new" table of the offline-song database and starts queued downloads. Each
 * static helper opens its own DatabaseHelper, runs one read or update keyed by rcode or status,
 * and closes it before returning, so no connection is held between calls. Statuses are kept as
 * strings. startServiceforQueuedSong takes the first row of a list, marks it "3", records it in
 * Config1.offlineProcessRcodeArray, broadcasts, and starts OfflineDownlaodService with the extras
 * that service reads. Without a network it marks that row "0" and moves on to the next queued row.
 */
package com.sydetix.mziiki;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.sydetix.mziiki.network.Network;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class OfflineDownloadStatus{
    /**
     * Used by startServiceforQueuedSong for database access, the network check and startService.
     */
    public Context mActivity;
    public OfflineDownloadStatus(Context activity){
        this.mActivity=activity;
    }
    /*
    get offline download rows from db for status 2
     */
    public  static ArrayList<HashMap<String, String>> GetOfflineRCodeByDownloadStatus(Context activity){
        DatabaseHelper myDbHelper= new DatabaseHelper(activity);
        myDbHelper.openDataBaseForRead();
        // Reads through fetchOfflineData, while fetchRowbyStatus uses fetchOfflineDatawithLimit.
        ArrayList<HashMap<String, String>> data_fetch=myDbHelper.fetchOfflineData("Offline_new","2");
        myDbHelper.close();
       return data_fetch;
   }
    /*
    get status by between download =1 /failed =0 /queued =2/processing/3
     */
    public  static String downloadStatusbyRcode(Context activity, String rcode){
        DatabaseHelper myDbHelper= new DatabaseHelper(activity);
        myDbHelper.openDataBaseForRead();
        String offlineStatus;
        offlineStatus=myDbHelper.fetchStatusByRcode("Offline_new",rcode);
        myDbHelper.close();
        return offlineStatus;
    }
    /*
    get all the list of rcode from offline db with respect to status
     */
    public  static ArrayList<HashMap<String, String>> fetchRowbyStatus(Context activity, String status){
        ArrayList<HashMap<String,String>> resultRow;
        DatabaseHelper myDbHelper= new DatabaseHelper(activity);
        myDbHelper.openDataBaseForRead();
        // The download service calls this with "2" to find the next queued song.
        resultRow = myDbHelper.fetchOfflineDatawithLimit("Offline_new" ,status);
        myDbHelper.close();
        return resultRow;
    }
    /*
    get secret key from db by rcode
     */
    public  static String secretKeybyRcode(Context activity, String rcode){
        DatabaseHelper myDbHelper= new DatabaseHelper(activity);
        myDbHelper.openDataBaseForRead();
        String secretKey=myDbHelper.fetchSecretKeyBYRcode("Offline_new",rcode);
        myDbHelper.close();
        return secretKey;
    }
    /*
    get secret key IV from db by rcode
     */
    public  static String secretKeyIVbyRcode(Context activity, String rcode){
        DatabaseHelper myDbHelper= new DatabaseHelper(activity);
        myDbHelper.openDataBaseForRead();
        // stringForQuery returns the first column of the first row and throws SQLiteDoneException
        // when no row matches. The query is limited to rows of the current Config1.userId.
        String iv=DatabaseUtils.stringForQuery(myDbHelper.myDataBase, "Select secretKeyIV from Offline_new where rcode=? And userid =?", new String[]{rcode, Config1.userId});
        myDbHelper.close();
        return iv;
    }
    /*
   Update table downloadstatus base on rcode and status
     */
    public static void updateTableStatus(Context activity,String status, String rcode){
        DatabaseHelper myDbHelper= new DatabaseHelper(activity);
        myDbHelper.openDataBaseForWrite();
        // Writes the given status into the downloadStatus column of the row with this rcode.
        myDbHelper.updatetable("Offline_new","downloadStatus",status,rcode);
        myDbHelper.close();
    }
    /*
    Update table downloadstatus to 0/failed base on status
     */
    public static void setFailStatus(Context activity){
        DatabaseHelper myDbHelper= new DatabaseHelper(activity);
        myDbHelper.openDataBaseForWrite();
        myDbHelper.updateAllRecordBaseOnStatus();
        myDbHelper.close();
    }
    /*
    update Offline secretkey base on rcode in db
     */
    public static void  updateSecretKeyDataOffline(Context activity,String rcode,String secretKey){
        DatabaseHelper myDbHelper= new DatabaseHelper(activity);
        myDbHelper.openDataBaseForWrite();
        // The same update helper as below, differing only in the column written: secretKey here,
        // secretKeyIV there.
        myDbHelper.updatetableSecretKey("Offline_new","secretKey",rcode,secretKey);
        myDbHelper.close();
    }
    /*
        update seceret key IV base on rcode in db
    */
    public static void  updateSecretKeyIV(Context activity,String rcode,String intinaizationVector){
        DatabaseHelper myDbHelper= new DatabaseHelper(activity);
        myDbHelper.openDataBaseForWrite();
        myDbHelper.updatetableSecretKey("Offline_new","secretKeyIV",rcode,intinaizationVector);
        myDbHelper.close();
    }
    /*
    start service for download the remaing rcode in db which status is queued.
     */
    public void startServiceforQueuedSong(ArrayList<HashMap<String, String>> data_fetch, String adapter, String withAd, String subCriptionFlag){
        // An empty list does nothing.
        if(data_fetch.size()>0) {
            try {
                // The row map becomes JSON for the "SongData" extra. A row without rcode or
                // downloadUrl throws JSONException, which the empty outer catch swallows, so
                // nothing starts.
                JSONObject jsonObject = new JSONObject(data_fetch.get(0));
                String rcode = jsonObject.getString("rcode");
                if (Network.HaveNetworkConnection(mActivity)) {
                    String url = jsonObject.getString("downloadUrl");
                    // The row is marked "3" and listed as in process before the service starts.
                    // The contains check keeps the rcode from being listed twice.
                    updateTableStatus(mActivity, "3", rcode);
                    if(!Config1.offlineProcessRcodeArray.contains(rcode))
                        Config1.offlineProcessRcodeArray.add(rcode);
                    Config1.sendBrodcast(adapter,mActivity);
                    Intent offline_intent = new Intent(mActivity, OfflineDownlaodService.class);
                    offline_intent.putExtra("SongData", jsonObject.toString());
                    offline_intent.putExtra("adapter", adapter);
                    offline_intent.putExtra("Url", url);
                    offline_intent.putExtra("WithAd", withAd);
                    offline_intent.putExtra("subCriptionFlag", subCriptionFlag);
                    offline_intent.putExtra("dataExitInDb", true);
                    try {
                        // startService can throw, e.g. IllegalStateException when the app is in
                        // the background on newer Android. The row is then rolled back to "0".
                        mActivity.startService(offline_intent);
                    } catch (RuntimeException e) {
                        Config1.offlineProcessRcodeArray.remove(rcode);
                        updateTableStatus(mActivity, "0", rcode);
                        Config1.sendBrodcast(adapter,mActivity);
                    }
                } else {
                   // Without a network this row leaves queued status before the recursive call, so
                   // the next fetch of "2" moves on to another row.
                   Config1.offlineProcessRcodeArray.remove(rcode);
                    updateTableStatus(mActivity, "0", rcode);
                    Config1.sendBrodcast(adapter,mActivity);
                    ArrayList<HashMap<String, String>> data_fetch1 = OfflineDownloadStatus.fetchRowbyStatus(mActivity,"2");
                    if (data_fetch1.size() > 0) {
                        OfflineDownloadStatus offline_status = new OfflineDownloadStatus(mActivity);
                        offline_status.startServiceforQueuedSong(data_fetch1, adapter, withAd, subCriptionFlag);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
