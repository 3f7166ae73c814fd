/*
 * Streams a URL's response body into a local file in 8 KB chunks over HttpURLConnection, blocking
 * the calling thread until it is done.
 */
package com.privozo.nirikhyanaadmin;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves the body of a GET request into a file. Meant for background threads; failures are logged
 * and leave whatever was written so far.
 */
public class FileDownloader {

    private static final String TAG = "FileDownloader";

    public static void downloadFile(String fileUrl, File target) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            connection.setRequestMethod("GET");
            // Both streams close here, before the connection is disconnected in finally.
            // FileOutputStream truncates a target that already exists.
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the stream; only the count read is written, so a
                // short last chunk is copied exactly.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            // An HTTP error status makes getInputStream throw, so it lands here too, before the
            // target is opened.
            Log.e(TAG, "Download of " + fileUrl + " to " + target + " failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
