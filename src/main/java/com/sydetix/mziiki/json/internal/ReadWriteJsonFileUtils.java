package com.sydetix.mziiki.json.internal;

import android.content.Context;

import com.sydetix.mziiki.Config1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class ReadWriteJsonFileUtils {

    public Context context;

    public ReadWriteJsonFileUtils(Context context) {
        this.context = context;
    }

    /**
     * Writes json data to a cache file in the app data directory
     */
    public void createJsonFileData(String folderType, String fileName, String mziikidata) {
        // With caching disabled the method returns without touching the file system.
        if (Config1.isDataCacheEnabled) {
            try {
                String sdCardPath = context.getApplicationInfo().dataDir + "/mziiki/" + folderType + File.separator;
                File sdcardDir = new File(sdCardPath);
                // mkdirs creates the mziiki parent and the folder-type directory together on first
                // write; its result is not checked, so a failed creation only shows up as an
                // IOException from the FileWriter below.
                if (!sdcardDir.exists()) {
                    sdcardDir.mkdirs();
                }
                // FileWriter truncates an existing file of the same name, so each call replaces
                // the cached content. Example: folder "home" and file "a.json" go to
                // dataDir/mziiki/home/a.json.
                FileWriter fw = new FileWriter(sdcardDir.getAbsolutePath() + "/" + fileName);
                fw.write(mziikidata);
                fw.flush();
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
        }
    }

    /**
     * delete cached json data from the app data directory
     */
    public void deleteFile() {
        // Each folder type directory is emptied of its files before it is deleted, since
        // File.delete does not remove a directory that still holds files.
        String sdCardPath = context.getApplicationInfo().dataDir + "/mziiki/";
        File file = new File(sdCardPath);
        File[] files = file.listFiles();
        // listFiles gives null when the mziiki directory does not exist yet, meaning nothing has
        // been cached.
        if (files == null) {
            return;
        }
        for (File cache : files) {
            File[] children = cache.listFiles();
            // children is null for a plain file at the top level, which cache.delete then removes
            // directly.
            if (children != null) {
                for (File child : children) {
                    child.delete();
                }
            }
            cache.delete();
        }
    }

    /**
     * Reads cached json data by folder type and file name
     */
    public String readJsonFileData(String fileType, String filename) {
        if (Config1.isDataCacheEnabled) {
            try {
                String jsonData = null;
                String sdCardPath = context.getApplicationInfo().dataDir + "/mziiki/" + fileType + "/" + filename;
                File f = new File(sdCardPath);
                // A missing file returns null, the same value as a read error or disabled caching.
                if (!f.exists()) {
                    return null;
                }
                FileInputStream is = new FileInputStream(f);
                // The whole file is read into one buffer sized from available() and decoded with
                // the platform default charset.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                jsonData = new String(buffer);
                return jsonData;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * delete file
     */
    public void deleteFile(String filetype, String filename) {
        // This removes a single cached file whether or not caching is enabled.
        String sdCardPath = context.getApplicationInfo().dataDir + "/mziiki/" + filetype + "/" + filename;
        File file = new File(sdCardPath);
        if (file.exists()) {
            file.delete();
        }
    }

}
