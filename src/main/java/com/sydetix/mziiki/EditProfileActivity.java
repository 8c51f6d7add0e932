/*
 * Fills the name and e-mail fields from the values held in Config1 and sends the edited values to
 * the profile update when Save is pressed. Save checks the input first and only calls the update
 * when the name is present and any e-mail given is well formed. The back button and the lifecycle
 * callbacks hand their work to Config1.
 */
package com.sydetix.mziiki;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.sydetix.mziiki.msdn.Signin_upApi;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;
import com.sydetix.mziiki.util.ValidationUtil;

/**
 * Edits the name and e-mail address through the profile update (Signin_upApi.updateApi, request
 * "208"), which saves the returned user info and routes on by user status.
 */
public class EditProfileActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        ActionBar actionBar = getSupportActionBar();
        // The custom bar view is inflated with no parent and gets its padding from Config1 before
        // it is set on the action bar.
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        Config1.actionBarPPadding(this, v);
        actionBar.setCustomView(v);
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));
        ((TextView) findViewById(R.id.textView_nav_title)).setText(getString(R.string.edit_profile));
        // Goes through onBackPressed so the Config1 back transition runs here as it does for the
        // hardware back key.
        findViewById(R.id.but_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final EditText editName = findViewById(R.id.profile_name);
        final EditText editEmail = findViewById(R.id.profile_email);
        editName.setText(Config1.userName);
        // "_" and Facebook placeholder addresses stand for no e-mail address.
        if (!Config1.emaiId.equals("_") && !Config1.emaiId.contains("facebook.com")) editEmail.setText(Config1.emaiId);

        findViewById(R.id.profile_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so surrounding spaces never reach the checks or the
                // request.
                String name = editName.getText().toString().trim(), email = editEmail.getText().toString().trim();
                AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                // The name is required, while the e-mail is optional and is only checked for
                // format when it is not empty.
                if (ValidationUtil.isNull(name)) {
                    alertBoxUtil.messageAlert(EditProfileActivity.this, "", getString(R.string.profile_name_empty));
                } else if (!ValidationUtil.isNull(email) && !ValidationUtil.isEmail(email)) {
                    alertBoxUtil.messageAlert(EditProfileActivity.this, "", getString(R.string.wrong_email_message));
                } else {
                    ProgressDialogClass.showProgressDialog(EditProfileActivity.this, getString(R.string.Loading));
                    // An empty e-mail field sends the stored Config1.emaiId instead, so the
                    // request still carries the previous address, including "_" or a Facebook
                    // placeholder.
                    new Signin_upApi(EditProfileActivity.this).updateApi(EditProfileActivity.this, Signin_upApi.viaemail, Config1.number,
                            ValidationUtil.isNull(email) ? Config1.emaiId : email, name, Config1.userImage, false, true, "0", "0");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Config1.backActivityTrasaction runs after the default back handling has run.
        Config1.backActivityTrasaction(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The Config1 start hook runs after the framework's onStart.
        new Config1().onStartCustome(this);
    }

    @Override
    public void onPause() {
        // The Config1 hooks for pause and stop run before the framework's callbacks.
        new Config1().onPauseCustome(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        new Config1().onStopCustome(this);
        super.onStop();
    }
}
