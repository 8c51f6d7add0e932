/*
 * Subscription alert that shows a title, a message and a button label from the launching intent.
 * The "alertAction" extra decides what the button does: "0" opens the subscription pack screen,
 * "1" opens the account screen when online, and "2" just closes. Creating the popup also stops the
 * current service when no subscription is active. immediateBilling sends a billing request for
 * Config1.number. For result codes 248 or 100001 it shows the server's message in a confirmation
 * alert whose button closes the popup.
 */
package com.sydetix.mziiki.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.Constants;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.MyAccountActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.StopCurrentService;
import com.sydetix.mziiki.SubscriptionPackActivity;
import com.sydetix.mziiki.UserStatus;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.util.AlertBoxUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionPopup extends FragmentActivity {
    /**
     * Forwarded to the subscription pack screen only when true; it is read from the
     * "issuccessPlaydirect" extra if that extra is present.
     */
    public boolean issuccessPlaydirect = false;
    public void immediateBilling() {

        Map<String, String> params = CreateRequestClass.CreateMapRequest("218");
        params.put("msisdn", Config1.number);

       // Inside the anonymous callback this refers to the callback, so the activity is kept in ctx
       // for the alert's context.
       final SubscriptionPopup ctx = this;
        VolleyRequest.RequestJsonToServer(this, params, "immediateBilling", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {


                try {

                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // Only these two codes raise the alert; any other code is ignored, and a reply
                    // missing code or message is caught and dropped.
                    if(code==248||code==100001)
                    {
                        final AlertBoxUtil alertBoxUtil=new AlertBoxUtil();
                        alertBoxUtil.confirmationAlert((Context) ctx, "", message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the popup first, then releases the alert helper.
                                finish();
                                alertBoxUtil.release();
                            }
                        });
                    }

                } catch (JSONException e) {

                    e.getMessage();
                }catch (Exception e){
                    e.getMessage();
                }

            }

            // A failed request leaves the popup as it is, with no message.
            @Override
            public void onFailure(VolleyError volleyError) {

            }
        });


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Constants constants=new Constants(this);
        constants.setOrientation();

        setContentView(R.layout.popup_subscription);

        final Bundle bundle = getIntent().getExtras();

        // Extras must be present and title non-null, or the length check below throws.
        final String title = bundle.getString("title");
        final String msg = bundle.getString("msg");
        bundle.getString("alertType");
        String buttonTxt = bundle.getString("button");
        final String alertAction = bundle.getString("alertAction");

        // Config1.getPrfes runs only for a non-empty title.
        if(title.length() > 0)
            Config1.getPrfes(this);

        if (getIntent().hasExtra("issuccessPlaydirect")) {
            issuccessPlaydirect = getIntent().getExtras().getBoolean("issuccessPlaydirect");
        }

        final RelativeLayout mainrel = (RelativeLayout) findViewById(R.id.mainrel);
        TextView txtTitle = (TextView) findViewById(R.id.txt_header);
        TextView txtMsg = (TextView) findViewById(R.id.txt_header_child);
        Button btnOk = (Button) findViewById(R.id.btn);

        txtTitle.setText(title);
        txtMsg.setText(msg);
        btnOk.setText(buttonTxt);

        // Stopping the service happens at creation, before any button is pressed.
        if (!UserStatus.isSubscriptionActive()){
            new StopCurrentService(this).serviceStop();
        }

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // alertAction must be non-null or this throws on click; a value other than "0",
                // "1" or "2" leaves the popup open.
                if (alertAction.equals("0")) {

                    Intent it = new Intent(SubscriptionPopup.this, SubscriptionPackActivity.class);

                    it.putExtra("download_option", "premium");
                    it.putExtra("UserId", Config1.userId);
                    it.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);

                    if(issuccessPlaydirect){
                        it.putExtra("issuccessPlaydirect", issuccessPlaydirect);
                    }

                    startActivity(it);

                    Config1.pushActivityTrasaction(SubscriptionPopup.this);

                    finish();

                } else if (alertAction.equals("1"))

                {

                    // Offline, only a toast is shown and the popup stays open.
                    if (Network.HaveNetworkConnection(SubscriptionPopup.this)) {

                        startActivity(new Intent(SubscriptionPopup.this, MyAccountActivity.class));

                        finish();

                        Config1.pushActivityTrasaction(SubscriptionPopup.this);

                    } else {

                        Toast.makeText(SubscriptionPopup.this, "" + getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                    }
                }
                else if(alertAction.equals("2")){
                    finish();
                }
            }
        });

        ImageView imgClose = (ImageView) findViewById(R.id.close_popup);

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the content before finishing, so it disappears at once.
                if (mainrel.getVisibility() == View.VISIBLE) {
                    mainrel.setVisibility(View.GONE);
                }
                finish();
            }
        });

    }
}
