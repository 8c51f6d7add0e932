package com.sydetix.mziiki;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sydetix.mziiki.interfaces.LogoutCallback;
import com.sydetix.mziiki.logout.Logout;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.util.ProgressDialogClass;

/**
 * Asks for confirmation, then logs out through Logout.logout (request "5") and goes to the
 * landing page as a forced logout does.
 */
public class LogoutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);

        findViewById(R.id.logout_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "No" closes the screen without any request.
                finish();
            }
        });
        findViewById(R.id.logout_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection no request is sent and this screen stays open.
                if (!Network.HaveNetworkConnection(LogoutActivity.this)) {
                    Config1.noNetworkConnection(LogoutActivity.this, false);
                    return;
                }
                // Logout dismisses this dialog when the server answers.
                ProgressDialogClass.showProgressDialog(LogoutActivity.this, getString(R.string.Loading));
                // In the callback, userId "0" is the signed-out state, as isBlocked also treats
                // it; any other id only closes this screen.
                new Logout(LogoutActivity.this).logout(LogoutActivity.this, new LogoutCallback() {
                    @Override
                    public void onlogout() {
                        // The callback also runs when the server kept the session (code other than 174).
                        if (Config1.userId.equals("0")) new UserStatus(LogoutActivity.this).mainLandingPage(false, true);
                        else finish();
                    }
                });
            }
        });
    }
}
