/*
 * Shows a screen of subscription plans fetched from the server, with one list of plan rows and one
 * list of benefit lines, and sends a chosen plan on to the next screen. onCreate reads an optional
 * subscriptionTypeId extra and calls initItems, which sets up the action bar and plan list, shows
 * a progress dialog and calls hitApi. On a reply with code 0, hitApi keeps the parsed model and
 * the raw JSON and calls setUI to fill both lists; any other code shows a dialog whose dismissal
 * leaves the screen. A tap on a row reaches onClick(View, int, int), which opens one of two
 * activities depending on whether that plan has payment methods.
 */
package com.sydetix.mziiki;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.adapter.BenefitsAdapter;
import com.sydetix.mziiki.adapter.PlanAdapter;
import com.sydetix.mziiki.interfaces.ItemClickListener;
import com.sydetix.mziiki.model.ResponsePaymentPlanModel;
import com.sydetix.mziiki.model.ResponseSubscriptionPackageModel;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.ProgressDialogClass;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class SubscriptionPackActivity extends AppCompatActivity implements View.OnClickListener, ItemClickListener {

    public TextView heading1, heading2;
    /**
     * Raw JSON text of the last code-0 GetPlans reply, forwarded unchanged to the payment screen;
     * stays null until such a reply arrives.
     */
    public String apiResponse;
    public RecyclerView recyclerView;
    /**
     * Plan rows shown by adapter; starts empty in initItems and is replaced by the model's package
     * list in setUI, so row positions from the adapter index into it.
     */
    public ArrayList<ResponseSubscriptionPackageModel> list;
    public LinearLayoutManager layoutManager;
    public PlanAdapter adapter;


    public BenefitsAdapter benefitAdapter;
    public RecyclerView benefitRecyclerView;
    public RelativeLayout llRoot;
    /**
     * Parsed GetPlans reply, set on every success callback before the code is checked and read
     * again by setUI and the row-click handler.
     */
    public ResponsePaymentPlanModel model;
    /**
     * Stays empty when the launching intent has no subscriptionTypeId extra; passed on to the
     * payment screen.
     */
    public String subscriptionTypeId = "";

    /**
     * Builds the custom red action bar, wires the No Thanks view to onClick, attaches an empty
     * PlanAdapter to the plan list and starts the plan request. The progress dialog shown here is
     * closed by either callback of hitApi. Any exception, such as a view id missing from the
     * layout, is only logged, and the screen stays as far as it got.
     */
    private void initItems() {
        try {
            ActionBar actionBar = getSupportActionBar();
            ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_subscription, null);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            Config1.actionBarPPadding(this, actionBarLayout);
            actionBar.setCustomView(actionBarLayout);
            actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));


            final TextView textViewPremium = (TextView) findViewById(R.id.txtTryPremium);
            final TextView button_cancel = (TextView) findViewById(R.id.txtNoThanks);
            ImageButton imageButton = (ImageButton) findViewById(R.id.but_back);
            heading1 = (TextView) findViewById(R.id.txt_heading1);
            heading2 = (TextView) findViewById(R.id.txt_heading2);
            // The shared action bar's back arrow is hidden here, so the screen is left through No
            // Thanks or the system back key.
            imageButton.setVisibility(View.GONE);

            button_cancel.setOnClickListener(this);
            list = new ArrayList<>();
            llRoot = (RelativeLayout) findViewById(R.id.llRoot);
            ProgressDialogClass.showProgressDialog(this, getResources().getString(R.string.please_wait));
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView = (RecyclerView) findViewById(R.id.list);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PlanAdapter(this, list);
            recyclerView.setAdapter(adapter);
            // Registers this activity as the ItemClickListener, so row taps reach onClick(View,
            // int, int).
            adapter.setListener(this);

            hitApi();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "" + e.toString());
        }
    }

    /**
     * Splits strValues wherever a delimiter character occurs and returns the trimmed pieces in
     * order. With a one-character delimiter, tokens equal to it are dropped, so a run of
     * delimiters gives no empty entries: "A%%B %C" with "%" gives A, B, C. A piece made only of
     * spaces is trimmed to an empty string and still kept.
     */
    public ArrayList<String> convertBenefits(String strValues, String delimiter) {
        ArrayList<String> listValues = new ArrayList<String>();
        StringTokenizer stringTokens = new StringTokenizer(strValues, delimiter, true); // If "true" is added as 3rd Parameter, then it returns the separator also in the tokens.
        boolean delimiterFound = false;
        while (stringTokens.hasMoreTokens()) {
            String token = stringTokens.nextToken();
            if (!token.equalsIgnoreCase(delimiter)) {
                listValues.add(token.trim());
            }
            if (delimiter.equals(token)) {
                if (delimiterFound) {
                    delimiterFound = false;
                } else {
                    delimiterFound = true;
                }
            }
        }
        return listValues;
    }

    public void hitApi() {
        final Context ctx = this;
        VolleyRequest.RequestJsonToServer(this, CreateRequestClass.CreateMapRequest("74"), "GetPlans", new VolleyCallback() {
            @Override
            public void onFailure(VolleyError error) {
                // Does nothing once the activity is finishing; otherwise closes the progress
                // dialog, shows the error and closes the screen.
                if (!isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(ctx, error, true);
                    finish();
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    ProgressDialogClass.dismissProgressDialog();
                    Gson gson = new Gson();
                    // The whole reply is parsed before code is read, so model is replaced even by
                    // an error reply.
                    model = gson.fromJson(response.toString(), ResponsePaymentPlanModel.class);
                    int code = response.getInt("code");
                    String message = response.getString("message");
                    // Code 0 is success; the UI is only touched if the activity is not finishing,
                    // since the reply can arrive after the user has left.
                    if (code == 0) {
                        if (!isFinishing()) {
                            apiResponse = response.toString();
                            llRoot.setVisibility(View.VISIBLE);
                            heading1.setVisibility(View.VISIBLE);
                            heading2.setVisibility(View.VISIBLE);
                            setUI();
                        }
                    } else {
                        // For any other code the plan list is emptied, so the row-click guard
                        // ignores later taps, and the server message is shown in a dialog that
                        // leaves the screen.
                        if(list.size() > 0) {
                            list.clear();
                        }
                        showAlertDialog(SubscriptionPackActivity.this, "", message);
                    }
                } catch (Exception ex) {
                    // Parse failures, such as a missing code or message key, are only printed; the
                    // progress dialog was already closed at the top of the try.
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * When Config1.isPushSubscription is set, the flag is cleared and BaseFragmentActivity is
     * started in a fresh task carrying this intent's extras. Otherwise new users get the default
     * back behaviour and all other users just finish this screen.
     */
    @Override
    public void onBackPressed() {
        if (Config1.isPushSubscription) {
            Config1.isPushSubscription = false;
            Intent intent = new Intent(this, BaseFragmentActivity.class);
            intent.putExtras(getIntent());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            if (UserStatus.isUserStatusNewUser()) {
                super.onBackPressed();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtNoThanks:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView; asking after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_subscription_pack);
        new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Subscription Pack");
        FlurryAgent.logEvent("Subscription Pack", true);
        if (getIntent().hasExtra("subscriptionTypeId"))
            subscriptionTypeId = getIntent().getStringExtra("subscriptionTypeId");
        // Runs after setContentView because initItems looks up views by id.
        initItems();
    }

    /**
     * Runs only after a code-0 reply has set model. The parsed packages replace list and go to the
     * adapter, then the benefits text is rebuilt into rows: each run of CR and LF becomes one "%"
     * and the text is split on "%", so "Ad free\r\nOffline\n" gives Ad free and Offline. A "%"
     * already in the text also splits it.
     */
    public void setUI() {
        list = model.getSubscriptionPackage();
        adapter.notify(list);
        adapter.notifyDataSetChanged();
        // A second layout manager is needed because one LinearLayoutManager can be attached to
        // only one RecyclerView.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        Log.e("benefits:", "" + model.getSubscriptionBenefits().getBenefits());
        ArrayList<String> benefitList= convertBenefits(model.getSubscriptionBenefits().getBenefits().replaceAll("[\r\n]+", "%"), "%");
        benefitAdapter = new BenefitsAdapter(SubscriptionPackActivity.this, benefitList);
        benefitRecyclerView = (RecyclerView) findViewById(R.id.listBenefiits);
        benefitRecyclerView.setLayoutManager(layoutManager1);
        benefitRecyclerView.setAdapter(benefitAdapter);

    }

    /**
     * Shows a custom alert; a null title falls back to the app name, and an empty title, as hitApi
     * passes, hides the title view. Touches outside do not close it, and both the OK button and
     * the dismiss listener call onBackPressed, so the screen is left once the dialog closes.
     */
    public void showAlertDialog(final Context context, String title, String message) {

        if (title == null)
            title = context.getResources().getString(R.string.app_name);

        if (message == null)
            message = "";

        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window background, only the custom layout's own background is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alert_popup);

        TextView textView_title = (TextView) dialog.findViewById(R.id.textView_title);
        textView_title.setText(title);
        if (title.equals("")) {
            textView_title.setVisibility(View.GONE);
        }
        TextView textView_message = (TextView) dialog.findViewById(R.id.textView_message);
        textView_message.setText(message);

        Button button_positive = (Button) dialog.findViewById(R.id.button_positive);
        button_positive.setText(R.string.ok_caps);
        button_positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                onBackPressed();
            }
        });
        dialog.show();
    }

    /**
     * Handles a tap on a plan row. position indexes list and the model's package list, which setUI
     * makes the same list, and paymOptionPosition is passed on as ModeOfPayment. Taps are ignored
     * while list is empty.
     */
    @Override
    public void onClick(View view, int position, int paymOptionPosition) {
        if (list.size() > 0) {
            new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix + " Package Name",
                    Config1.OCID + " " + list.get(position).getPackageName() + " " + list.get(position).getPriceInfo(), "", -1L);

            String str = String.valueOf(list.get(position).getPackageId());

            // A plan with at least one payment method goes to PaymentModeActivity with its details
            // and the raw reply; any other plan goes to SubscriptionActivity with
            // subscriptionTypeId fixed to "1".
            if(model.getSubscriptionPackage().get(position).getPaymentMethodList().size()>0) {
                Intent intent = new Intent(this, PaymentModeActivity.class);
                intent.putExtra("PriceInfo", list.get(position).getPriceInfo());
                intent.putExtra("PackageName", list.get(position).getPackageName());
                intent.putExtra("packid", str);
                intent.putExtra("ModeOfPayment", paymOptionPosition);
                intent.putExtra("apiResponse", apiResponse);
                intent.putExtra("download_option", "premium");
                intent.putExtra("inAppProductId", list.get(position).getInAppProductId());
                intent.putExtra("subscriptionTypeId", subscriptionTypeId);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, SubscriptionActivity.class);
                intent.putExtra("download_option", "premium");
                intent.putExtra("UserId", Config1.userId);
                intent.putExtra("subscriptionTypeId", "1");
                startActivity(intent);
            }

            Config1.pushActivityTrasaction(this);
        }
    }
}
