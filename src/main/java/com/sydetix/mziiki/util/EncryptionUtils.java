/*
 * Encrypts downloaded song files for offline storage, decrypts them for playback, and also
 * encrypts short strings and URLs. encryptOffline creates a fresh AES key and encrypts the song
 * with AES/CBC into a temporary file in the cache. It saves the Base64 key and IV for the song
 * through OfflineDownloadStatus, and copyFile then moves the result to songName.bts in the app
 * files directory. decrypt reads the key and IV stored under an rcode, writes the plaintext to a
 * temporary .mp3 in the cache, and returns its path. Both clear the cache directory first, and the
 * encryption key and cipher live in shared static fields.
 */
package com.sydetix.mziiki.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.sydetix.mziiki.OfflineDownloadStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class to encrypt and decrypt the songs stored on device
 */


public class EncryptionUtils {

    public static final String AES = "AES";
    public static String algorithm = "AES";

    /**
     * Shared by every encryptOffline call, and each call replaces both.
     */
    public static Cipher cipher;
    public static Key key;
    public static int keySize = 128;
    public static SecureRandom secureRandom = new SecureRandom();
    public static final String IV = "Mziiki";
    public static String transformation = "AES/CBC/PKCS5Padding";
    public SecretKey s_KEY;
    public static IvParameterSpec gloIV;
    public static final String UTF_8 = "UTF-8";
    public static final String DOWNLOAD_SONG_EXTENSION = ".bts";
    public static final String AES_ECB_PKCS5PADDING = "AES/ECB/PKCS5PADDING";

    /*encrypts the song with a new key, stores key and IV, and copies the result into the app files directory*/
    public static void encryptOffline(String songPath, Context context, String songName) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        String fileName = songPath.substring(songPath.lastIndexOf("/") + 1);
        Log.e("File Path", songPath + "");
        Log.e("File name", fileName + "");
        Log.e("Song name", songName + "");
        // Encryption goes ahead only when deleteTempFiles reports that the cache directory path
        // itself was deleted. Otherwise the method returns without writing or storing anything.
        if (deleteTempFiles(context.getCacheDir())) {
            File tempFile = File.createTempFile(songName, DOWNLOAD_SONG_EXTENSION, context.getCacheDir());
            FileInputStream fis = new FileInputStream(songPath);
            FileOutputStream fos = new FileOutputStream(tempFile);
            generateGloKey();
            cipher = Cipher.getInstance(transformation);
            // No IV is passed, so the CBC cipher generates a random one. It must be read back with
            // getIV and stored, because decrypt cannot recreate it.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            String secretKey = Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
            // The key and IV are stored as Base64 text under songName before any song bytes are
            // encrypted.
            OfflineDownloadStatus.updateSecretKeyIV(context, Base64.encodeToString(iv, Base64.DEFAULT), songName);
            OfflineDownloadStatus.updateSecretKeyDataOffline(context, secretKey, songName);
            CipherOutputStream out = new CipherOutputStream(fos, cipher);
            byte[] b = new byte[64];
            int len;
            while ((len = fis.read(b)) != -1) {
                out.write(b, 0, len);
            }
            out.flush();
            // close() makes the cipher write the final padded block. Without it the output file
            // would be missing its last block.
            out.close();
            fis.close();
            copyFile(tempFile, songPath, context, songName);
        }
    }

    //CBC
    public static IvParameterSpec generateIV() {
        byte[] seed = secureRandom.generateSeed(16);
        secureRandom.setSeed(seed);

        byte[] ivBytes = new byte[16];
        secureRandom.nextBytes(ivBytes);
        gloIV = new IvParameterSpec(ivBytes);
        return gloIV;
    }

    public static void generateGloKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
        keyGen.init(keySize);
        key = keyGen.generateKey();
    }

    /**
     * Copies in 128-byte chunks to songName + ".bts" in getFilesDir(), overwriting any file of
     * that name. It then deletes the source and clears the cache directory.
     */
    public static void copyFile(File fromFile, String songPath, Context appContext, String songName) throws IOException {
        byte[] buf = new byte[128];
        String fileName = songName + DOWNLOAD_SONG_EXTENSION;
        File toFile = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + fileName);
        FileInputStream from = new FileInputStream(fromFile);
        FileOutputStream to = new FileOutputStream(toFile);
        int len;
        while ((len = from.read(buf)) != -1) {
            to.write(buf, 0, len);
        }

        to.flush();
        to.close();
        from.close();
        fromFile.delete();
        deleteTempFiles(appContext.getCacheDir());
    }

    public static String decrypt(Context context, String fileEncrypted, String fileName, String rcode) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        File outputFile = null;
        if (deleteTempFiles(context.getCacheDir())) {
            outputFile = File.createTempFile(fileName, ".mp3", context.getCacheDir());
            String key = OfflineDownloadStatus.secretKeybyRcode(context, rcode);
            // A stored key equal to "-", ignoring case, makes the method return an empty string
            // before any file is read. The temp file created just before stays in the cache.
            if (key.equalsIgnoreCase("-")) return "";
            byte[] decodedKey = Base64.decode(key, Base64.DEFAULT);
            Key secretKey = new SecretKeySpec(decodedKey, AES);
            Cipher cipher = Cipher.getInstance(transformation);
            // The IV must be the one saved when the song was encrypted. In CBC a different IV
            // corrupts only the first 16-byte block of output.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(Base64.decode(OfflineDownloadStatus.secretKeyIVbyRcode(context, rcode), Base64.DEFAULT)));
            FileInputStream fis = new FileInputStream(fileEncrypted);
            FileOutputStream fos = new FileOutputStream(outputFile);
            CipherInputStream cins = new CipherInputStream(fis, cipher);
            byte[] b = new byte[256];
            int i;
            while ((i = cins.read(b)) != -1) {
                fos.write(b, 0, i);
            }
            fos.flush();
            fos.close();
            cins.close();
        }
        // Returns an empty string when the cache directory could not be deleted, otherwise the
        // absolute path of the decrypted .mp3.
        return outputFile == null ? "" : outputFile.getAbsolutePath();
    }

    /**
     * Deletes a directory's contents recursively and then the path itself. The result reflects
     * only that last delete, so failures on children are not reported.
     */
    public static boolean deleteTempFiles(File filePaths) {
        if (filePaths.isDirectory()) {
            File[] files = filePaths.listFiles();
            if (files != null)
                for (File file :
                        files) {
                    if (file.isDirectory()) {
                        deleteTempFiles(file);
                    } else file.delete();
                }
        }

        return filePaths.delete();
    }

    /**
     * Null or empty text is returned unchanged, and so is the input when a padding or block-size
     * error occurs. For example, 5 bytes of UTF-8 are padded to one 16-byte ECB block, which
     * Base64 without line wrapping turns into 24 characters.
     */
    public static String getEncryptedString(String text) {
        if (TextUtils.isEmpty(text))
            return text;

        try {
            byte[] bytesEncoded = getTextCipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytesEncoded, Base64.NO_WRAP);
        } catch (BadPaddingException badPaddingException) {
            badPaddingException.printStackTrace();
        } catch (IllegalBlockSizeException illegalBlockSizeException) {
            illegalBlockSizeException.printStackTrace();
        }
        return text;
    }

    /**
     * Decodes the Base64 text, decrypts it and builds a String with the platform default charset.
     * On a padding or block-size error it returns the input unchanged.
     */
    public static String getDecryptedString(String text) {
        if (TextUtils.isEmpty(text))
            return text;

        try {
            byte[] b = getTextCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(b);
        } catch (BadPaddingException badPaddingException) {
            badPaddingException.printStackTrace();
        } catch (IllegalBlockSizeException illegalBlockSizeException) {
            illegalBlockSizeException.printStackTrace();
        }
        return text;
    }

    /**
     * Returns null if the cipher cannot be created or initialised, because the checked exceptions
     * are only printed.
     */
    public static Cipher getCipher(int Mode) {
        Cipher c = null;
        SecretKeySpec key = new SecretKeySpec((IV + "Mzii").getBytes(), AES);
        try {
            c = Cipher.getInstance(AES);
            c.init(Mode, key);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return c;
    }

    @SuppressLint("GetInstance")
    public static Cipher getTextCipher(int Mode) {
        Cipher c = null;

        SecretKeySpec key = new SecretKeySpec("SAFARICOMBEATSKE".getBytes(), AES);
        try {
            c = Cipher.getInstance(AES_ECB_PKCS5PADDING);
            c.init(Mode, key);
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            noSuchAlgorithmException.printStackTrace();
        } catch (InvalidKeyException invalidKeyException) {
            invalidKeyException.printStackTrace();
        } catch (NoSuchPaddingException noSuchPaddingException) {
            noSuchPaddingException.printStackTrace();
        }
        return c;
    }

    /*Use this method to  get the encrypted url. */
    public static String getEncryptedUrl(String url) {
        try {
            // The encrypted Base64 text is Base64-encoded a second time and then URL-encoded. A
            // 24-character ciphertext string becomes 32 characters after the second pass, and
            // URLEncoder may lengthen it further by escaping '+', '/' and '='.
            url = URLEncoder.encode(Base64.encodeToString(getEncryptedString(url).getBytes(), Base64.NO_WRAP), UTF_8);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
        }
        return url;
    }

    /*Use this method to  get the decrypted url. */
    public static String getDecryptedUrl(String url) {
        try {
            // URL-decodes once and passes the result to getDecryptedString, which returns its
            // input unchanged if decryption fails.
            url = EncryptionUtils.getDecryptedString(URLDecoder.decode(url, UTF_8));
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
        }
        return url;
    }
}
