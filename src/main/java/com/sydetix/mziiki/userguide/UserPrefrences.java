/*
 * Returns true the first time a tag is checked and false after that. A missing key reads as true,
 * and each call commits false under that tag in the private "UserGuide" preferences.
 */
package com.sydetix.mziiki.userguide;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefrences {
    public static boolean userGuidePrefs(Context context, String tag) {
        SharedPreferences sp = context.getSharedPreferences("UserGuide", Context.MODE_PRIVATE);
        boolean flag = false;

        if (sp.getBoolean(tag, true)) {
            flag = true;
            sp.edit().putBoolean(tag, false).commit();
        } else {
            sp.edit().putBoolean(tag, false).commit();
            flag = false;
        }

        return flag;
    }

}
