/*
 * Runs one check, off the main thread, of whether a QR code has been confirmed by posting its key
 * and the app credentials through CreateQrCodeTask.postForResult. The result reaches the callback
 * on the main thread. An AsyncTask runs only once, so each poll needs a new task.
 */
package com.quadatec.accountauthsdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quadatec.accountauthsdk.transport.AuthParams;

import org.json.JSONObject;

/*
 * Asks the SSO server whether the QR code has been scanned and confirmed: then it carries an auth code.
 */
public class CheckQrImageTask extends AsyncTask<Void, Void, String> {

    public interface CheckQrImageCallback {
        void onCheckResult(boolean success, String code);
    }

    private final AuthParams params = new AuthParams();
    private final CheckQrImageCallback callback;

    public CheckQrImageTask(Context context, String key, String appId, String appSecret, CheckQrImageCallback callback) {
        params.put("key", key);
        params.put("client_id", appId);
        params.put("client_secret", appSecret);
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        JSONObject result = CreateQrCodeTask.postForResult("/oauthopen/qrcode/check", params);
        // A failed request, a status other than 1, or a result without a code all yield an empty
        // string here.
        return result == null ? "" : result.optString("code");
    }

    @Override
    protected void onPostExecute(String code) {
        if (callback != null) {
            // Success means only that the returned code is non-empty.
            callback.onCheckResult(!TextUtils.isEmpty(code), code);
        }
    }
}
