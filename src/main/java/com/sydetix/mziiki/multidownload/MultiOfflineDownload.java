/*
 * Turns a user's request to keep one song offline into a server check, a local database row and a
 * start of the download service, driven by a per-song status string read from the offline table.
 * multipleOfflineDownload is the entry point: it looks up the song's stored status and either asks
 * the server via GetOfflineDownloadStatus, re-queues, reports or deletes the row.
 * GetOfflineDownloadStatus sends the request and, when the server allows it, inserts the row and
 * starts OfflineDownlaodService. GetOfflineDownloadStatusAll runs the same request but passes the
 * prepared song object to a Multi callback. Config1.offlineProcessRcodeArray is shared across all
 * paths: a non-empty list makes new requests queue instead of starting at once.
 */
package com.sydetix.mziiki.multidownload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.OfflineDownlaodService;
import com.sydetix.mziiki.OfflineDownloadStatus;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.UserStatus;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.interfaces.Multi;
import com.sydetix.mziiki.interfaces.MultiDownloadCallback;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.refferral.FreeOfflineFeatureFragmentActivity;
import com.sydetix.mziiki.serviceDialog;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from the activity, so one instance can serve several songs; every download state
 * lives in Config1 and the offline table.
 */
public class MultiOfflineDownload {

    /**
     * Supplies the fragment manager for the transactions built here and the context for the
     * landing-page redirect.
     */
    public FragmentActivity currentActivity;

    public MultiOfflineDownload(FragmentActivity currentActivity)
    {
        this.currentActivity=currentActivity;
    }
    /**
     * Asks the server whether songId may be downloaded, then acts on the response code. isqueue
     * picks the queue path (row stored with status "2", no service start) or the immediate path
     * (row stored with status "3", service started). isAlreadyInserted skips the insert when the
     * row already exists. mFragmentTransaction is never committed here; it only decides which
     * screen transition is used when the server refuses.
     */
    public void GetOfflineDownloadStatus(final Context mContext, final String songId, final JSONObject songHashMap, final String adapter, final FragmentTransaction mFragmentTransaction, final Boolean isqueue, final Boolean isAlreadyInserted, String isProgressShow) {
        // A null isProgressShow means show the dialog; any non-null value, even an empty string,
        // suppresses it.
        if (isProgressShow == null) {
            if (isqueue) {
                ProgressDialogClass.showProgressDialog(mContext, mContext.getString(R.string.queue));
            } else {
                ProgressDialogClass.showProgressDialog(mContext, mContext.getString(R.string.Loading));
            }
        }

        // Every request is built from CreateMapRequest with the fixed code "58", plus the track
        // id, the count of offline entries and the chosen download quality.
        Map<String, String> mParams = CreateRequestClass.CreateMapRequest("58");
        mParams.put("trackid", songId);
        // Sends the current size of offlineRcodeArray as a string, so five stored entries give
        // limit "5".
        mParams.put("limit", "" + Config1.offlineRcodeArray.size());
        mParams.put("dwldquality", String.valueOf(Config1.downloadquality));

        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        // Runs asynchronously, so the caller returns before either callback, and everything below
        // happens later on the callback.
        VolleyRequest.RequestJsonToServer(mContext, mParams, "GetOfflineDownloadStatus", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject mResponse) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    int code = mResponse.getInt("code");

                    if (code == 0) {
                        // The song is marked as in progress before any JSON field is read.
                        Config1.offlineProcessRcodeArray.add(songId);
                        String url = mResponse.getString("url");
                        String withAd = mResponse.getString("withAd");
                        String subCriptionFlag = "0";
                        // Either flag is enough to mark the download as subscribed ("1");
                        // otherwise it stays "0".
                        if (UserStatus.isSubscriptionActive() || UserStatus.isUserStatusActivate()) {
                            subCriptionFlag = "1";
                        }
                        JSONObject mObject = new JSONObject();
                        // A song map with resourceId is replaced by the server's track data. The
                        // loop keeps only the last element of "tracks", and an empty array leaves
                        // mObject as a new empty object.
                        if (songHashMap.has("resourceId")) {
                            JSONArray mJsonArray = mResponse.getJSONArray("tracks");
                            // Each pass overwrites mObject, so with three tracks only the track at
                            // index 2 gets the flag and URL.
                            for (int j = 0; j < mJsonArray.length(); j++) {
                                mObject = mJsonArray.getJSONObject(j);

                            }
                            mObject.put("subCriptionFlag", subCriptionFlag);
                            mObject.put("downloadUrl", url);
                        } else {

                            // Writes straight into the caller's JSONObject, so the caller sees the
                            // added flag and URL afterwards.
                            songHashMap.put("subCriptionFlag", subCriptionFlag);
                            songHashMap.put("downloadUrl", url);
                        }

                        // When the row already exists, its status was set by the caller, so only
                        // the broadcast and service start below still apply.
                        if (!isAlreadyInserted) {

                            // Queued rows get status "2"; rows that start now get status "3" and a
                            // "saving offline" toast.
                            if (isqueue) {
                                if (songHashMap.has("resourceId")) {
                                    Config1.insertDataOffline(mContext, mObject, "Offline_new", "1", withAd, "2");

                                } else
                                    Config1.insertDataOffline(mContext, songHashMap, "Offline_new", "1", withAd, "2");
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.saving_offline), Toast.LENGTH_SHORT).show();
                                if (songHashMap.has("resourceId"))
                                    Config1.insertDataOffline(mContext, mObject, "Offline_new", "1", withAd, "3");
                                else
                                    Config1.insertDataOffline(mContext, songHashMap, "Offline_new", "1", withAd, "3");
                            }
                        }
                        // Lets the list for this adapter redraw its download state before the
                        // service is started.
                        Config1.sendBrodcast(adapter, mContext);
                        // Queued songs stop here; their row waits with status "2" and no service
                        // is started for them.
                        if (!isqueue) {


                            Intent intent = new Intent(mContext, OfflineDownlaodService.class);
                            if (songHashMap.has("resourceId"))
                                intent.putExtra("SongData", mObject.toString());
                            else
                                intent.putExtra("SongData", songHashMap.toString());
                            intent.putExtra("adapter", adapter);
                            intent.putExtra("Url", url);
                            intent.putExtra("WithAd", withAd);
                            intent.putExtra("subCriptionFlag", subCriptionFlag);
                            // If the service cannot be started, the song is taken out of the
                            // in-progress list, its row is set back to "0" and the list is
                            // refreshed, so a later tap takes the "0" path of
                            // multipleOfflineDownload.
                            try {
                                mContext.startService(intent);
                            } catch (RuntimeException e) {
                                Config1.offlineProcessRcodeArray.remove(songId);
                                OfflineDownloadStatus.updateTableStatus(mContext, "0", songId);
                                Config1.sendBrodcast(adapter, mContext);
                            }
                        }
                    } else if (code >= 211 && code <= 220) {
                        // Codes 211 to 220 refuse the download. 212 shows the server's message in
                        // a dialog activity; FLAG_ACTIVITY_NEW_TASK lets this work from a
                        // non-activity context.
                        if (code == 212) {
                            Intent intent = new Intent(mContext, serviceDialog.class);
                            intent.putExtra("Msg", mResponse.getString("message"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (adapter.equals("fullplayer") || adapter.equals("player") || adapter.equals("recomendlist")) {
                            // An OCID of "210" sends the user to the subscription page; any other
                            // value opens the free offline feature screen.
                            if (Config1.OCID.equals("210")) {
                                Config1.subscriptionPage(mContext);
                            } else {
                                Intent mIntent = new Intent(mContext, FreeOfflineFeatureFragmentActivity.class);
                                mContext.startActivity(mIntent);
                            }
                            // The cast requires mContext to be an Activity on this path, which is
                            // taken for the player and recommendation adapters.
                            Config1.pushActivityTrasaction((Activity) mContext);

                        } else if (mFragmentTransaction != null) {
                            // Only the free-feature branch applies the activity transition here;
                            // the subscription branch leaves it to subscriptionPage.
                            if (Config1.OCID.equals("210")) {
                                Config1.subscriptionPage(mContext);
                            } else {
                                mContext.startActivity(new Intent(mContext, FreeOfflineFeatureFragmentActivity.class));
                                Config1.pushActivityTrasaction((Activity) mContext);
                            }


                        } else {
                            if (Config1.OCID.equals("210")) {
                                Config1.subscriptionPage(mContext);
                            } else
                                mContext.startActivity(new Intent(mContext, FreeOfflineFeatureFragmentActivity.class));

                        }
                    } else {
                        // Any other non-zero code shows the server's message. No NEW_TASK flag is
                        // set, so mContext must be able to start activities directly.
                        Intent mIntent = new Intent(mContext, serviceDialog.class);
                        mIntent.putExtra("Msg", mResponse.getString("message"));
                        mContext.startActivity(mIntent);
                    }
                } catch (JSONException e) {
                    // A missing or mistyped field in the response shows a generic message; the OK
                    // handler only releases the alert.
                    alertBoxUtil.confirmationAlert(mContext, "", mContext.getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertBoxUtil.release();
                        }
                    });
                    Config1.sendBrodcast(adapter, mContext);
                }
            }

            @Override
            public void onFailure(VolleyError mError) {
                ProgressDialogClass.dismissProgressDialog();
                // The id is removed even though it was only added on success, so removing an
                // absent id is harmless for this list.
                Config1.offlineProcessRcodeArray.remove(songId);
                Config1.showJsonError(mContext, mError, false);
                Config1.sendBrodcast(adapter, mContext);
            }
        });

    }

    /**
     * Same server request and code-0 preparation as GetOfflineDownloadStatus, but nothing is
     * inserted or started. The song object, withAd, URL and flag are handed to
     * mCallback.onMultiDownload1. Non-zero codes and JSON errors end silently, without a broadcast
     * or message.
     */
    public  void GetOfflineDownloadStatusAll(final Context mContext, final String songId, final JSONObject songHashMap, final String adapter, final FragmentTransaction mFragmentTransaction, final Boolean isqueue, final Boolean isAlreadyInserted, String isPogressShow, final Multi mCallback) {
        // isPogressShow must not be null, since length() is called on it; an empty string hides
        // the dialog, which is the reverse of GetOfflineDownloadStatus.
        if (isPogressShow.length() > 0) {
            if (isqueue) {
                ProgressDialogClass.showProgressDialog(mContext, mContext.getString(R.string.queue));
            } else {
                ProgressDialogClass.showProgressDialog(mContext, mContext.getString(R.string.Loading));
            }
        }

        Map<String, String> mParams = CreateRequestClass.CreateMapRequest("58");
        mParams.put("trackid", songId);
        mParams.put("limit", "" + Config1.offlineRcodeArray.size());
        mParams.put("dwldquality", String.valueOf(Config1.downloadquality));

        new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(mContext, mParams, "GetOfflineDownloadStatus", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject mResponse) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    int code = mResponse.getInt("code");

                    if (code == 0) {

                        Config1.offlineProcessRcodeArray.add(songId);
                        String url = mResponse.getString("url");
                        String withAd = mResponse.getString("withAd");
                        String subCriptionFlag = "0";
                        // Unlike the single-song path, only an active subscription sets the flag;
                        // an active user status alone leaves it "0".
                        if (UserStatus.isSubscriptionActive()) {
                            subCriptionFlag = "1";
                        }
                        JSONObject mObject = new JSONObject();
                        if (songHashMap.has("resourceId")) {
                            JSONArray mJsonArray = mResponse.getJSONArray("tracks");
                            for (int j = 0; j < mJsonArray.length(); j++) {
                                mObject = mJsonArray.getJSONObject(j);

                            }
                            mObject.put("subCriptionFlag", subCriptionFlag);
                            mObject.put("downloadUrl", url);
                            // Gets the last track object from the response, with the flag and URL
                            // already added.
                            mCallback.onMultiDownload1(mObject, withAd, url, subCriptionFlag);

                        } else {

                            songHashMap.put("subCriptionFlag", subCriptionFlag);
                            songHashMap.put("downloadUrl", url);
                            // Gets the caller's own map, changed in place.
                            mCallback.onMultiDownload1(songHashMap, withAd, url, subCriptionFlag);
                        }

                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(VolleyError mError) {
                ProgressDialogClass.dismissProgressDialog();
                // Failures only clear the in-progress entry; no error is shown and no list is
                // refreshed.
                Config1.offlineProcessRcodeArray.remove(songId);
            }
        });


    }
    /**
     * Puts mFragment in R.id.fragmentLeft. With isBack true the old fragment can be restored with
     * Back; otherwise it is simply replaced.
     */
    public  void changeFragment(Fragment mFragment, Boolean isBack) {
        FragmentTransaction mFragmentTransaction = currentActivity.getSupportFragmentManager().beginTransaction();
        if (isBack)
            mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.replace(R.id.fragmentLeft, mFragment);
        mFragmentTransaction.commit();
        // Set after commit on every call, whether or not the transaction was added to the back
        // stack.
        Config1.isback = true;

    }

    /**
     * Handles a tap on a song's download control by branching on the stored status: "" asks the
     * server, "0" re-queues or restarts, "1" reports the song as saved, "2" drops a queued song
     * and "3" cancels an active one. pos, mList and mHandler are not read. currentBuffer is the id
     * sent to the server, while the table lookups use the rcode taken from songHashMap.
     */
    public void multipleOfflineDownload(final Context mContext, int pos, final ListView mList, final Handler mHandler, String currentBuffer, final JSONObject songHashMap, final String adapter, final String isProgressShow,final MultiDownloadCallback multiCallback) {
        // A userId of "0" goes to the landing page and nothing is downloaded.
        if (Config1.userId.equals("0"))
            (new UserStatus(currentActivity)).mainLandingPage(false, false);
        else
            try {
                // "rcode" is preferred over "resourceId" when both keys are present.
                String mRcode = "";
                if (songHashMap.has("rcode"))
                    mRcode = songHashMap.getString("rcode");
                else if (songHashMap.has("resourceId"))
                    mRcode = songHashMap.getString("resourceId");
                String status = OfflineDownloadStatus.downloadStatusbyRcode(mContext, mRcode);
                if (status.equals("")) {
                    if (Network.HaveNetworkConnection(mContext)) {
                        FragmentTransaction mFragmentTransaction = null;
                        // Any entry already in progress makes this song queue (isqueue true)
                        // instead of starting. For example, with one song downloading, a new song
                        // is stored with status "2" and no service start.
                        if (Config1.offlineProcessRcodeArray.size() != 0) {
                            mFragmentTransaction = currentActivity.getSupportFragmentManager().beginTransaction();
                            GetOfflineDownloadStatus(mContext, currentBuffer, songHashMap, adapter, mFragmentTransaction, true, false, isProgressShow);
                        } else {
                            mFragmentTransaction = currentActivity.getSupportFragmentManager().beginTransaction();
                            GetOfflineDownloadStatus(mContext, currentBuffer, songHashMap, adapter, mFragmentTransaction, false, false, isProgressShow);
                        }
                    } else {
                        AlertBoxUtil mAlertBoxUtil = new AlertBoxUtil();

                        mAlertBoxUtil.messageAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message));

                    }
                } else if (status.equals("0")) {
                    // Another song is in progress, so the row is set to "2" and marked in progress
                    // without a server call.
                    if (Config1.offlineProcessRcodeArray.size() != 0) {
                        OfflineDownloadStatus.updateTableStatus(mContext, "2", mRcode);
                        Config1.offlineProcessRcodeArray.add(mRcode);
                        Config1.sendBrodcast(adapter, mContext);
                    } else {
                        // Status "3" is written only when the request goes out; offline the row
                        // stays paused.
                        if (Network.HaveNetworkConnection(mContext)) {
                            OfflineDownloadStatus.updateTableStatus(mContext, "3", mRcode);
                            FragmentTransaction mFragmentTransaction = null;
                            mFragmentTransaction = currentActivity.getSupportFragmentManager().beginTransaction();
                            // isAlreadyInserted is true because the row exists and was just set to
                            // "3"; the response then only starts the service.
                            GetOfflineDownloadStatus(mContext, currentBuffer, songHashMap, adapter, mFragmentTransaction, false, true, isProgressShow);
                        } else {
                            AlertBoxUtil mAlertBoxUtil = new AlertBoxUtil();

                            mAlertBoxUtil.messageAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message));

                        }
                    }
                } else if (status.equals("1")) {
                    // The callback runs only for songs already saved, so a batch caller can move
                    // to the next song.
                    Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.OFFLINE_SONG_EXIST), Toast.LENGTH_SHORT).show();
                    if(multiCallback!=null)
                        multiCallback.onMultiDownload();

                } else if (status.equals("2")) {


                    // Tapping a queued song removes it from the in-progress list and deletes its
                    // row.
                    Config1.offlineProcessRcodeArray.remove(mRcode);
                    Config1.deleteRcodeFromTable(mContext, "Offline_new", mRcode);
                    Config1.sendBrodcast(adapter, mContext);

                } else if (status.equals("3")) {
                    Config1.offlineProcessRcodeArray.remove(mRcode);

                    // The global cancel flag is set before the row is deleted.
                    Config1.isDownloadCancelled = true;
                    Config1.deleteRcodeFromTable(mContext, "Offline_new", mRcode);
                    Config1.sendBrodcast(adapter, mContext);
                    Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                String msg = e.getMessage();
            } catch (Exception e) {
                String msg = e.getMessage();
            }
    }
}
