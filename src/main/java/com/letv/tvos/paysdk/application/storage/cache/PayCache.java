/*
 * Caches the tv class and, for each user, the last payment method as JSON in the same preferences
 * file that TvClazzStore uses. load() must run first: before it, getLastPayment returns null and
 * saveLastPayment does nothing.
 */
package com.letv.tvos.paysdk.application.storage.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.letv.tvos.paysdk.application.storage.prefs.TvClazzStore;
import com.letv.tvos.paysdk.appmodule.pay.model.PaymentModel;

/** 支付缓存：电视类型与每个用户上次使用的支付方式 */
public class PayCache {
    private static final String KEY_LAST_PAYMENT = "last_payment_";

    private static SharedPreferences prefs;
    /**
     * Snapshot taken in load(); a tv class saved later through TvClazzStore is not seen here until
     * load() runs again.
     */
    private static String tvClazz;

    public static void load(Context context) {
        TvClazzStore.init(context);
        prefs = context.getApplicationContext().getSharedPreferences(TvClazzStore.PREFS_NAME, Context.MODE_PRIVATE);
        tvClazz = TvClazzStore.getTvClazz();
    }

    public static String getTvClazz() {
        return tvClazz;
    }

    public static PaymentModel getLastPayment(String user) {
        // The key is the prefix followed by the user string, so each account id has its own entry.
        String json = prefs == null ? null : prefs.getString(KEY_LAST_PAYMENT + user, null);
        return json == null ? null : new Gson().fromJson(json, PaymentModel.class);
    }

    public static void saveLastPayment(String user, PaymentModel payment) {
        // A null payment is ignored; it does not clear an entry already stored.
        if (prefs != null && payment != null) {
            prefs.edit().putString(KEY_LAST_PAYMENT + user, new Gson().toJson(payment)).apply();
        }
    }
}
