/*
 * Returns a drawable of the QR image. When the file named by the cache key already exists in the
 * app's cache directory, that file is reused; otherwise the url is streamed into it first.
 * Downloading and decoding run in doInBackground. The callback runs on the main thread and gets
 * the url back only when a drawable was produced.
 */
package com.quadatec.accountauthsdk.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.letv.app.util.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sdk.letv.log.SdkLog;

/*
 * Loads the QR code image: from the cache folder, else downloaded into it.
 */
public class LoadQrImageTask extends AsyncTask<Void, Void, Drawable> {

    public interface LoadQrImageCallback {
        void onImageLoaded(String spec, Drawable drawable);
    }

    private final File file;
    private final String url;
    private final LoadQrImageCallback callback;

    public LoadQrImageTask(Context context, String cacheKey, String url, LoadQrImageCallback callback) {
        // The cache key is used directly as a file name inside the cache directory, so it must not
        // contain path separators.
        this.file = new File(context.getCacheDir(), cacheKey);
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected Drawable doInBackground(Void... voids) {
        // An existing file is decoded as is, with no fresh download.
        if (!file.exists()) {
            HttpURLConnection connection = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                in = connection.getInputStream();
                out = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                // Copies 4096-byte chunks until read stops returning a positive count, which at
                // end of stream is -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                SdkLog.logInfo("load qrcode image failed: " + e);
                // Removing the partial file keeps the next run from decoding it as a cached image.
                file.delete();
                return null;
            } finally {
                IoUtil.closeQuietly(in);
                IoUtil.closeQuietly(out);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        // createFromPath returns null when the file cannot be decoded as an image.
        return Drawable.createFromPath(file.getPath());
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        if (callback != null) {
            // A null spec tells the callback that the load failed.
            callback.onImageLoaded(drawable == null ? null : url, drawable);
        }
    }
}
