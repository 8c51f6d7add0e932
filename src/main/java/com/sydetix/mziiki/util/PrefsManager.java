/*
 * Persists user settings and login details in the private "Setting" SharedPreferences file. Single
 * keys go through storevalue and getSavedValue, while saveLoggedIn writes the whole profile in one
 * edit and also copies it into Config1's static fields. saveLoggedOut overwrites the same keys
 * with default values in the stored file only and leaves Config1 untouched.
 */
package com.sydetix.mziiki.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydetix.mziiki.Config1;

/**
 * Keeping user Perference Manager.
 */

public class PrefsManager {
    public SharedPreferences mPreferences;
    public Context mContext;
    /**
     * Every instance opens this one file, so two PrefsManager objects read and write the same
     * values.
     */
    public static final String PREFS_NAME = "Setting";

    public PrefsManager(Context mContext){
        this.mContext = mContext;
        mPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void storevalue(String key, String value){
        SharedPreferences.Editor editor = this.mPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is on disk by the time storevalue returns.
        editor.commit();
    }

    public String getSavedValue(String key){
        // A key that was never stored yields "NA" rather than null, so callers must check for that
        // string.
        return mPreferences.getString(key, "NA");
    }

    public void saveLoggedIn(String emailId,String permanentPassword, String userId, String promoCode, String userName, String Usergender, String image
            , String getusernumber, String subscriptionType, int usersignup, int usersigupfb, int usersignupgp, int usersignupmob) {
        SharedPreferences.Editor editor = this.mPreferences.edit();
        editor.putString("EmailId", emailId);
        // The stored password is removed rather than written; the password given here is kept only
        // in Config1.
        editor.remove("Password");
        editor.putString("UserId", userId);
        editor.putString("PromoCode", promoCode);
        editor.putString("UserName", userName);
        editor.putString("Gender", Usergender);
        editor.putString("UserImage", image);
        editor.putString("Number", getusernumber);
        editor.putString("subscriptionUserType", subscriptionType);
        editor.putInt("userSignUpViaemail", usersignup);
        editor.putInt("userSignUpViafacebook", usersigupfb);
        editor.putInt("userSignUpViagoogle", usersignupgp);
        editor.putInt("userSignUpViamobileNumber", usersignupmob);
        // apply returns before the disk write, but the in-memory preferences are already updated,
        // so getSavedValue sees the new values at once.
        editor.apply();
        Config1.permanentPassword = permanentPassword;
        Config1.emaiId = emailId;
        Config1.number = getusernumber;
        Config1.userId = userId;
        Config1.promoCode = promoCode;
        Config1.userName = userName;
        Config1.userGender = Usergender;
        Config1.userImage = image;
        Config1.subscriptionUserType = subscriptionType;
        // Runs after the string fields are assigned but before the four sign-up values are copied
        // into Config1.
        Config1.setCustomeDimensionValue();
        Config1.userSignUpViaemail = usersignup;
        Config1.userSignUpViafacebook = usersigupfb;
        Config1.userSignUpViagoogle = usersignupgp;
        Config1.userSignUpViamobileNumber = usersignupmob;
    }

    public void saveLoggedOut() {
        SharedPreferences.Editor editor = this.mPreferences.edit();
        editor.putString("EmailId", "");
        editor.putString("Password", "");
        // Logged-out defaults are "0" for UserId, "1" for Gender and subscriptionUserType, and 0
        // for each sign-up flag.
        editor.putString("UserId", "0");
        editor.putString("PromoCode", "");
        editor.putString("UserName", "");
        editor.putString("Gender", "1");
        editor.putString("UserImage", "");
        editor.putString("Number", "");
        editor.putString("subscriptionUserType", "1");
        // These two login flags are written only here in this class, never by saveLoggedIn.
        editor.putBoolean("isFBLogin", false);
        editor.putBoolean("isGPlusLogin", false);
        editor.putInt("userSignUpViaemail", 0);
        editor.putInt("userSignUpViafacebook", 0);
        editor.putInt("userSignUpViagoogle", 0);
        editor.putInt("userSignUpViamobileNumber", 0);
        editor.commit();
    }

}
