package com.sydetix.mziiki.util;

import android.util.Patterns;

import com.sydetix.mziiki.Config1;

/**
 * Checks on text typed into forms.
 */
public class ValidationUtil {

    /**
     * True when the text is null, empty or only blanks.
     */
    public static boolean isNull(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmail(String text) {
        // Trimmed before matching, so blanks around the address still pass.
        return !isNull(text) && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    /**
     * A local number of Config1.MobileLength digits, optionally after one leading 0 (the login
     * field allows one character more).
     */
    public static boolean isValidMobile(String text) {
        // With MobileLength "9", both "0712345678" and "712345678" pass, and "07ab" fails.
        return !isNull(text) && text.trim().matches("0?\\d{" + Integer.parseInt(Config1.MobileLength) + "}");
    }

    /**
     * A password of at least Config1.pwdLength characters.
     */
    public static boolean isValidLength(String text) {
        // Not trimmed, so blanks count toward the length.
        return text != null && text.length() >= Config1.pwdLength;
    }
}
