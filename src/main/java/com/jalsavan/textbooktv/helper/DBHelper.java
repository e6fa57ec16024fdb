/*
 * Hands a pay request to DBHelperActivity by starting it with the product, price, channel, order
 * and extra values as string extras.
 */
package com.jalsavan.textbooktv.helper;

import android.content.Context;
import android.content.Intent;

import com.jalsavan.textbooktv.activity.DBHelperActivity;

public class DBHelper extends PayHelper {

    public DBHelper(Context context) {
        super(context);
    }

    /**
     * Nothing is checked or converted here and this class sends no result broadcast itself; null
     * arguments simply become null extras.
     */
    public void dbPay(String productId, String productName, String price, String productDesc, String channel, String
            order, String extra) {
        Intent mIntent = new Intent(mContext, DBHelperActivity.class);
        mIntent.putExtra("PID", productId);
        mIntent.putExtra("Pname", productName);
        mIntent.putExtra("Pprice", price);
        mIntent.putExtra("Pdesc", productDesc);
        mIntent.putExtra("Pchannel", channel);
        mIntent.putExtra("order", order);
        mIntent.putExtra("extra", extra);
        mContext.startActivity(mIntent);
    }
}
