package com.sydetix.mziiki.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog of the app. A new one replaces the one showing; it is shown only over a
 * live Activity, since a dialog needs an Activity window. Dismissing when nothing shows does
 * nothing.
 */
public class ProgressDialogClass {

    public static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String message) {
        // Dismiss first, so a refused show still leaves no old dialog on screen.
        dismissProgressDialog();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Back cannot close it, so every show needs a later dismiss.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        ProgressDialog dialog = progressDialog;
        // Cleared before dismissing, so a throwing dismiss cannot leave a stale reference.
        progressDialog = null;
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // its Activity's window is already gone
        }
    }
}
