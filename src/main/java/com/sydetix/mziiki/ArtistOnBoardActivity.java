/*
 * Hosts the artist onboarding page from Config1.artistOnBoardUrl in a WebView and connects it to
 * Android services. Downloads the page starts go to DownloadManager. File inputs open a system
 * content picker whose result returns through onActivityResult to the stored mUploadMessage
 * callback. On Marshmallow and later both paths check the storage permission first, and the
 * request code tells onRequestPermissionsResult whether to resume the download held in url1 or the
 * pending file pick. Web permission requests are granted only to pages on the onboarding URL's
 * host and scheme, and CustomWebViewClient shows a progress dialog while a page loads.
 */
package com.sydetix.mziiki;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sydetix.mziiki.util.ProgressDialogClass;

public class ArtistOnBoardActivity extends Activity {
    /**
     * Request code for the download path; url1 holds the URL to resume.
     */
    public static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Request code for the file-chooser path; mUploadMessage holds the callback to answer.
     */
    public static final int REQUEST_READ_STORAGE = 113;
    /**
     * Download URL kept while the permission prompt is open, read back in
     * onRequestPermissionsResult.
     */
    public String url1;
    /**
     * True from the first onPageStarted until onPageFinished, so further starts within one load do
     * not open a second progress dialog.
     */
    public boolean isShow = false;

    /**
     * The file name is guessed from the URL alone because null disposition and MIME type are
     * passed; the file lands in the public Downloads folder with a notification on completion.
     */
    public void downloadFile(String strUrl) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(strUrl));
        String nameOfFile = URLUtil.guessFileName(strUrl, null, null);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nameOfFile);
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        dm.enqueue(request);
        Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
    }


    /**
     * Callback from the page's file input; it receives the picked URI, an empty array or null.
     */
    public ValueCallback<Uri[]> mUploadMessage;
    /**
     * Request code that onActivityResult matches to the chooser started for the page.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            try {
                // With no pending callback no page is waiting, so the result is dropped.
                if (null == mUploadMessage) return;
                // A cancelled pick with no data answers with an empty array so the page's input is
                // released.
                if (null == intent && resultCode != RESULT_OK) mUploadMessage.onReceiveValue(new Uri[]{});
                else {
                    Uri result = intent.getData();
                    mUploadMessage.onReceiveValue(new Uri[]{result});
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Config1.backActivityTrasaction(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants constants = new Constants(ArtistOnBoardActivity.this);
        constants.setOrientation();
        setContentView(R.layout.activity_policy);
        // Config1.setInformation runs only while OCID or myVersion is still empty.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }
        WebView myWebView = (WebView) findViewById(R.id.webView1);

        myWebView.setWebViewClient(new CustomWebViewClient());
        myWebView.loadUrl(Config1.artistOnBoardUrl);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Local file access stays on, while pages loaded from file URLs may not read other file
        // URLs.
        myWebView.getSettings().setAllowFileAccess(true);
        myWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        myWebView.getSettings().setBuiltInZoomControls(true);

        myWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimeType,
                                        long contentLength) {
                // Saved so the permission callback can start the same download once the user
                // answers.
                url1 = url;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Marshmallow or higher
                    boolean hasPermission = (ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

                    if (!hasPermission) {
                        // Asks for write and read storage under REQUEST_WRITE_STORAGE; the
                        // download waits for that result.
                        ActivityCompat.requestPermissions(ArtistOnBoardActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_WRITE_STORAGE);
                    } else {
                        downloadFile(url);
                    }
                } else {
                    downloadFile(url);
                }


            }
        });


        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (isOnBoardOrigin(request.getOrigin())) {
                    // Grants every resource asked for, but only to an origin isOnBoardOrigin
                    // accepts; other origins get WebChromeClient's default handling.
                    request.grant(request.getResources());
                } else {
                    super.onPermissionRequest(request);
                }
            }


            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Marshmallow or higher
                    boolean hasPermission = (ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

                    if (!hasPermission) {
                        // Stored before the prompt so the grant branch in
                        // onRequestPermissionsResult can open the picker and the result can later
                        // answer this callback.
                        mUploadMessage = filePathCallback;
                        ActivityCompat.requestPermissions(ArtistOnBoardActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_READ_STORAGE);
                    } else {
                        mUploadMessage = filePathCallback;
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("*/*");
                        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
                    }
                } else {
                    mUploadMessage = filePathCallback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
                }
                // Returning true tells WebView the chooser is handled here and the callback will
                // be answered.
                return true;
            }


        });
    }


    /**
     * Matches the host case-insensitively and the scheme; port and path play no part. A null
     * origin, host or configured URL gives false.
     */
    private static boolean isOnBoardOrigin(Uri origin) {
        if (origin == null || origin.getHost() == null || Config1.artistOnBoardUrl == null) {
            return false;
        }
        Uri base = Uri.parse(Config1.artistOnBoardUrl);
        return origin.getHost().equalsIgnoreCase(base.getHost())
                && origin.getScheme() != null
                && origin.getScheme().equalsIgnoreCase(base.getScheme());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Below Android 10 the download starts only when the storage permission was granted.
            case REQUEST_WRITE_STORAGE: {
                // On Android 10 and later the download starts whatever the user chose.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || (grantResults.length > 0) && (grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED)) {
                    downloadFile(url1);
                }
                return;
            }
            case REQUEST_READ_STORAGE: {
                if ((grantResults.length > 0) && (grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED)) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
                } else {
                    // Answers the pending callback with null and clears it, so the page is not
                    // left waiting and a later pick starts fresh.
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;

                    Toast.makeText(getApplicationContext(), "The app was not allowed to Receive File. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();

                }
                return;
            }

        }
    }


    public class CustomWebViewClient extends WebViewClient {

        private CustomWebViewClient() {
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            if (!isFinishing()) {
                ProgressDialogClass.dismissProgressDialog();
            }

            // Reset even while finishing, so the next onPageStarted can show the dialog again.
            isShow = false;


        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Shown once per load; repeated starts before onPageFinished only keep isShow true.
            if (!isShow) {
                if (!isFinishing())
                    ProgressDialogClass.showProgressDialog(ArtistOnBoardActivity.this, getResources().getString(R.string.Loading));
            }
            isShow = true;


        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Web links load in this same WebView; returning false for other schemes leaves them
            // to WebView's own handling.
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                view.loadUrl(url);
                return true;
            }
            return false;
        }


    }


}
