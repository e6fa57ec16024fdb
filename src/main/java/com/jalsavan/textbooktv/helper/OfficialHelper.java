/*
 * Routes payment to the app's common pay screen through JumpUtils rather than a vendor SDK.
 */
package com.jalsavan.textbooktv.helper;

import android.app.Activity;
import android.content.Context;

import com.jalsavan.textbooktv.utlis.JumpUtils;

public class OfficialHelper extends PayHelper {

    public OfficialHelper(Context context) {
        super(context);
    }

    /**
     * mContext must be an Activity; any other Context makes this cast throw ClassCastException.
     */
    public void pay(String productId, String productName, String price, boolean isVip) {
        JumpUtils.gotoCommonPay((Activity) mContext, productId, productName, price, isVip);
    }
}
