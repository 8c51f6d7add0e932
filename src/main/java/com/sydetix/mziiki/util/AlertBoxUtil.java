/*
 * Shows custom in-app dialogs of three kinds: a message with one button that closes it, a
 * confirmation with one button handled by the caller, and a decision with a positive and a
 * negative button. The public entry points do nothing when the context is null. Otherwise they
 * pick the alert type and button labels and pass them to one of three builders, which differ only
 * in layout and cancelability. Each builder stores its new dialog in the shared dialog field and
 * replaces any earlier reference, and release() dismisses whatever that field holds.
 */
package com.sydetix.mziiki.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sydetix.mziiki.R;

public class AlertBoxUtil {

    /**
     * Holds only the dialog built most recently. An earlier dialog that is still showing can no
     * longer be reached through it, so release() cannot close it.
     */
    public Dialog dialog;
    /**
     * These finals are set from constants, which makes them constant expressions. That lets them
     * serve as switch case labels even though they are instance fields.
     */
    public final int MESSAGE_ALERT = 1;
    public final int CONFIRM_ALERT = 2;
    public final int DECISION_ALERT = 3;

    public AlertBoxUtil() {
    }

    /**
     * This alert will be used to get indication.
     *
     * @param context
     * @param alertTitle   Dialog title visible or be hidden incase of empty.
     * @param alertMessage contains what is the message to be shown.
     */
    public void messageAlert(Context context, String alertTitle, String alertMessage) {
        // Passes a single label, so btnTitle has length 1 and index length - 1 in the message case
        // selects that label.
        if (context != null) showAlertDialog(MESSAGE_ALERT, context, alertTitle, alertMessage, null, null, context.getString(R.string.ok_caps));
    }

    /**
     * This alert will be used to get simple confirmation from user.
     *
     * @param context
     * @param alertTitle   Dialog title visible or be hidden incase of empty.
     * @param alertMessage contains what is the message to be shown.
     * @param onClick      Click event for OK button.
     */
    public void confirmationAlert(Context context, String alertTitle, String alertMessage, View.OnClickListener onClick) {
        // The OK button only runs onClick. Nothing in this class dismisses the dialog on that
        // click, so the listener can call release() to close it.
        if (context != null) showAlertDialog(CONFIRM_ALERT, context, alertTitle, alertMessage, onClick, null, context.getString(R.string.ok_caps));
    }


    /**
     * Works like confirmationAlert, but the builder calls setCancelable(false), so the back key
     * cannot close the dialog either.
     */
    public void confirmationAlertAlwaysVisible(Context context, String alertTitle, String alertMessage, View.OnClickListener onClick) {
        if (context != null)
            showAlertDialogALWAYS_VISIBLE(CONFIRM_ALERT, context, alertTitle, alertMessage, onClick, null, context.getString(R.string.ok_caps));
    }

    /**
     * This alert will be used to get Decision from user.
     *
     * @param context
     * @param alertTitle    Dialog title visible or be hidden incase of empty.
     * @param alertMessage  contains what is the message to be shown.
     * @param btnPosTitle   Button titles: the first for the positive button, the last for the negative button.
     * @param onPositiveBtn Click event for postive button.
     * @param onNegativeBtn Click event for negative button.
     */
    public void decisionAlert(Context context, String alertTitle, String alertMessage, View.OnClickListener onPositiveBtn, View.OnClickListener onNegativeBtn, String... btnPosTitle) {
        // Labels come from btnPosTitle: index 0 for the positive button and the last index for the
        // negative one. A single label therefore appears on both buttons, and an empty array
        // throws ArrayIndexOutOfBoundsException while the dialog is being built.
        if (context != null) showAlertDialog(DECISION_ALERT, context, alertTitle, alertMessage, onPositiveBtn, onNegativeBtn, btnPosTitle);
    }

    public void release() {
        // Does nothing if no alert has been built yet.
        if (dialog != null) dialog.dismiss();
    }

    public void showAlertDialog(final int alertType, final Context context, String alertTitle, String alertMessage, View.OnClickListener positiveBtnListener, View.OnClickListener negativeBtnListener, final String... btnTitle) {
        // A null title falls back to the app name. An empty title is kept and later hides the
        // title view, and a null message becomes empty text.
        if (alertTitle == null) {
            alertTitle = context.getResources().getString(R.string.app_name);
        }
        if (alertMessage == null) {
            alertMessage = "";
        }

        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been added. The transparent background removes the default dialog frame, so
        // only the layout's views are drawn.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.custom_alert_popup);

        TextView textView_title = (TextView) dialog.findViewById(R.id.textView_title);
        textView_title.setText(alertTitle);
        if (alertTitle.equals("")) {
            textView_title.setVisibility(View.GONE);
        }
        ((TextView) dialog.findViewById(R.id.textView_message)).setText(alertMessage);

        // Any alertType other than the three constants leaves the buttons as the layout defines
        // them, with no listeners attached.
        switch (alertType) {
            case MESSAGE_ALERT:
                Button button_positive_msgAlert = ((Button) dialog.findViewById(R.id.button_positive));
                button_positive_msgAlert.setText(btnTitle[btnTitle.length - 1]);
                button_positive_msgAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses through the field, not through a captured local. A click
                        // closes whatever dialog the field holds at that moment, which is this one
                        // unless another alert has been built since.
                        dialog.dismiss();
                    }
                });
                break;
            case CONFIRM_ALERT:
                final Button button_positive_confirmAlert = ((Button) dialog.findViewById(R.id.button_positive));
                button_positive_confirmAlert.setText(btnTitle[0]);
                button_positive_confirmAlert.setOnClickListener(positiveBtnListener);
                break;
            case DECISION_ALERT:
                Button button_positive_decisionAlert = ((Button) dialog.findViewById(R.id.button_positive));
                button_positive_decisionAlert.setText(btnTitle[0]);
                button_positive_decisionAlert.setOnClickListener(positiveBtnListener);
                Button button_negative_decisionAlert = ((Button) dialog.findViewById(R.id.button_negative));
                // Only decision alerts make the negative button visible.
                button_negative_decisionAlert.setVisibility(View.VISIBLE);
                button_negative_decisionAlert.setText(btnTitle[btnTitle.length - 1]);
                button_negative_decisionAlert.setOnClickListener(negativeBtnListener);
                break;
        }

        // Exceptions from show(), such as an invalid window token when the Activity is finishing,
        // are swallowed, so the dialog is built but never appears.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Repeats the first showAlertDialog step for step and adds setCancelable(false), which blocks
     * the back key. Outside touches are already blocked in both.
     */
    public void showAlertDialogALWAYS_VISIBLE(final int alertType, final Context context, String alertTitle, String alertMessage, View.OnClickListener positiveBtnListener, View.OnClickListener negativeBtnListener, final String... btnTitle) {
        if (alertTitle == null) {
            alertTitle = context.getResources().getString(R.string.app_name);
        }
        if (alertMessage == null) {
            alertMessage = "";
        }

        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.custom_alert_popup);

        TextView textView_title = (TextView) dialog.findViewById(R.id.textView_title);
        textView_title.setText(alertTitle);
        if (alertTitle.equals("")) {
            textView_title.setVisibility(View.GONE);
        }
        ((TextView) dialog.findViewById(R.id.textView_message)).setText(alertMessage);


        switch (alertType) {
            case MESSAGE_ALERT:
                Button button_positive_msgAlert = ((Button) dialog.findViewById(R.id.button_positive));
                button_positive_msgAlert.setText(btnTitle[btnTitle.length - 1]);
                button_positive_msgAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case CONFIRM_ALERT:
                final Button button_positive_confirmAlert = ((Button) dialog.findViewById(R.id.button_positive));
                button_positive_confirmAlert.setText(btnTitle[0]);
                button_positive_confirmAlert.setOnClickListener(positiveBtnListener);
                break;
            case DECISION_ALERT:
                Button button_positive_decisionAlert = ((Button) dialog.findViewById(R.id.button_positive));
                button_positive_decisionAlert.setText(btnTitle[0]);
                button_positive_decisionAlert.setOnClickListener(positiveBtnListener);
                Button button_negative_decisionAlert = ((Button) dialog.findViewById(R.id.button_negative));
                button_negative_decisionAlert.setVisibility(View.VISIBLE);
                button_negative_decisionAlert.setText(btnTitle[btnTitle.length - 1]);
                button_negative_decisionAlert.setOnClickListener(negativeBtnListener);
                break;
        }

        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    public void decisionAlert(Context context, String alertTitle, String alertMessage, View.OnClickListener onPositiveBtn, View.OnClickListener onNegativeBtn, boolean ttscancelable, String... btnPosTitle) {
        // The boolean argument selects the overload that builds the dialog from
        // custom_alert_popup1 instead of custom_alert_popup.
        if (context != null) showAlertDialog(DECISION_ALERT, context, alertTitle, alertMessage, onPositiveBtn, onNegativeBtn, ttscancelable, btnPosTitle);
    }

    /**
     * Follows the same steps as the first showAlertDialog but uses the custom_alert_popup1 layout.
     * The ids it looks up must exist in that layout, or findViewById returns null and the next
     * call throws.
     */
    public void showAlertDialog(final int alertType, final Context context, String alertTitle, String alertMessage, View.OnClickListener positiveBtnListener, View.OnClickListener negativeBtnListener, boolean ttsVisible, final String... btnTitle) {
        if (alertTitle == null) {
            alertTitle = context.getResources().getString(R.string.app_name);
        }
        if (alertMessage == null) {
            alertMessage = "";
        }

        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.custom_alert_popup1);

        TextView textView_title = (TextView) dialog.findViewById(R.id.textView_title);
        textView_title.setText(alertTitle);
        if (alertTitle.equals("")) {
            textView_title.setVisibility(View.GONE);
        }
        ((TextView) dialog.findViewById(R.id.textView_message)).setText(alertMessage);

        switch (alertType) {
            case MESSAGE_ALERT:
                Button button_positive_msgAlert = ((Button) dialog.findViewById(R.id.button_positive));
                button_positive_msgAlert.setText(btnTitle[btnTitle.length - 1]);
                button_positive_msgAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case CONFIRM_ALERT:
                final Button button_positive_confirmAlert = ((Button) dialog.findViewById(R.id.button_positive));
                button_positive_confirmAlert.setText(btnTitle[0]);
                button_positive_confirmAlert.setOnClickListener(positiveBtnListener);
                break;
            case DECISION_ALERT:
                Button button_positive_decisionAlert = ((Button) dialog.findViewById(R.id.button_positive));
                button_positive_decisionAlert.setText(btnTitle[0]);
                button_positive_decisionAlert.setOnClickListener(positiveBtnListener);
                Button button_negative_decisionAlert = ((Button) dialog.findViewById(R.id.button_negative));
                button_negative_decisionAlert.setVisibility(View.VISIBLE);
                button_negative_decisionAlert.setText(btnTitle[btnTitle.length - 1]);
                button_negative_decisionAlert.setOnClickListener(negativeBtnListener);
                break;
        }

        try {
            dialog.show();
        } catch (Exception e) {
        }
    }
}
