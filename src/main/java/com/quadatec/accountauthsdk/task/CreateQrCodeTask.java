/*
 * Requests a new sign-in QR code in the background and hands its key and image url to the callback
 * on the main thread. Its static postForResult is the shared POST helper that CheckQrImageTask
 * also uses. Every failure is reduced to a null result, which the callback sees as success false.
 */
package com.quadatec.accountauthsdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.letv.http.core.bean.CacheRecord;
import com.letv.net.request.HttpRequester;
import com.quadatec.accountauthsdk.config.ServerUrls;
import com.quadatec.accountauthsdk.transport.AuthEndpointRequest;
import com.quadatec.accountauthsdk.transport.AuthParams;

import org.json.JSONObject;

import sdk.letv.log.SdkLog;

/*
 * Asks the SSO server for a sign-in QR code: its key and the url of its image.
 */
public class CreateQrCodeTask extends AsyncTask<Void, Void, JSONObject> {

    public interface CreateQrCodeCallback {
        void onQrCodeCreated(boolean success, String key, String url);
    }

    private final AuthParams params = new AuthParams();
    private final CreateQrCodeCallback callback;

    public CreateQrCodeTask(Context context, String appId, String appSecret, CreateQrCodeCallback callback) {
        params.put("client_id", appId);
        params.put("client_secret", appSecret);
        this.callback = callback;
    }

    /** POSTs to the SSO server; the "result" of a reply with status 1, else null. */
    static JSONObject postForResult(String path, AuthParams params) {
        // requestOnce returns the reply directly rather than through a callback, so this helper
        // must run off the main thread, as both tasks do in doInBackground; the reply body is
        // parsed from the record's etag field.
        CacheRecord record = new HttpRequester().requestOnce(
                new AuthEndpointRequest(ServerUrls.getBaseUrl(), path, params, 8193), null, null, 0, null);
        // A null record, an unparsable body or any other exception is logged and becomes null, so
        // callers see it exactly like a reply whose status is not 1.
        try {
            JSONObject json = new JSONObject(record.etag);
            return json.optInt("status") == 1 ? json.optJSONObject("result") : null;
        } catch (Exception e) {
            SdkLog.logInfo(path + " failed: " + e);
            return null;
        }
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return postForResult("/oauthopen/qrcode", params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (callback != null) {
            // On failure the callback still runs, with success false and both strings empty; a
            // success can still carry an empty key or url if the result lacks that field.
            callback.onQrCodeCreated(result != null, result == null ? "" : result.optString("key"),
                    result == null ? "" : result.optString("url"));
        }
    }
}
