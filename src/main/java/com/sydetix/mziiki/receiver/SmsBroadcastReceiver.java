/*
 * Handles the SMS Retriever result broadcast. When the status is SUCCESS and a message is present,
 * it cuts a six-character code from the message and passes it to otpVerfy on
 * VerifyPasswordActivity.instance(). Any exception in this path is caught and dropped.
 */
package com.sydetix.mziiki.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.msdn.VerifyPasswordActivity;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    public static final String SMS_BUNDLE = "pdus";
    public String smsBody, address;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A null intent is ignored before getAction is read.
        if(intent ==null)
            return;
        try {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
            {
                Bundle bundle = intent.getExtras();
                Status status = (Status) bundle.get(SmsRetriever.EXTRA_STATUS);
                // Non-success codes, such as a retriever timeout, fall through without action.
                if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                    String message = (String) bundle.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    Log.d("Retriever", "Retrieved sms code");
                    if (message != null) {
                        //extract the OTP from the message
                        String onlyOtp = message.substring(Integer.parseInt(Config1.otpLength));
                        // Config1.otpLength is parsed as the start offset, and the code is the
                        // next six characters. With "4" and message "abcd123456 x", onlyOtp is
                        // "123456 x" and the code is "123456". A non-numeric offset or a message
                        // too short throws, which the catch absorbs.
                        String otpCodeSeprate = onlyOtp.substring(0, 6);
                        // If instance() or otpVerfy throws, the outer catch absorbs it as well.
                        VerifyPasswordActivity.instance().otpVerfy(otpCodeSeprate);
                    }
                }
            }
        } catch (Exception ignored) {}
    }
}
