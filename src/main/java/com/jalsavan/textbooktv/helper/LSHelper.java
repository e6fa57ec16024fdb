/*
 * Pays through the LeIntermodalSdk and relays its listener results as the pay.result broadcasts
 * heard by PayHelper's receiver, which begin must already have registered.
 */
package com.jalsavan.textbooktv.helper;

import android.content.Context;
import android.content.Intent;

import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;

public class LSHelper extends PayHelper {

    public LSHelper(Context context) {
        super(context);
    }

    /**
     * The SDK call takes order before channel, the reverse of this method's parameter order.
     */
    public void lsPay(String productId, String productName, String price, int channel, String order, String extra) {
        LeIntermodalSdk.getInstance().payCp(mContext, productId, productName, price
                , order, channel, extra, new OnLePayListener() {
            @Override
            public void onLePaySuccess() {
                Intent intent = new Intent();
                intent.setAction("pay.result.success");
                mContext.sendBroadcast(intent);
            }

            // The failure code and message are dropped; only a fail broadcast is sent, and this
            // listener has no cancel path.
            @Override
            public void onLePayFailure(int i, String s) {
                Intent intent = new Intent();
                intent.setAction("pay.result.fail");
                mContext.sendBroadcast(intent);
            }
        });
    }
}
