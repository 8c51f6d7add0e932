package com.sydetix.mziiki.util;

/**
 * Public key for in-app purchase verification
 */

public interface AppConstants {

    /**
     * Read as a Base64 string. Interface fields are implicitly public, static and final.
     */
    public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
}
