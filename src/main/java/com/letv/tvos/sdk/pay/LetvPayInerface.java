/*
 * Declares the payment operations a TV app calls: SDK setup with an optional app key, four
 * purchase flows that each take an Activity, a parameter model and a pay listener, coin recharge,
 * product lookup, shutdown, and a debug switch. Results of the purchase and lookup calls come back
 * through the listeners passed in.
 */
package com.letv.tvos.sdk.pay;

import android.app.Activity;
import android.content.Context;

import com.letv.tvos.paysdk.appmodule.pay.model.CoinParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.NoSkuParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.SkuParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.VipParamsModel;
import com.letv.tvos.paysdk.interfaces.OnLeGetProductInfoListener;
import com.letv.tvos.paysdk.interfaces.OnLePayListener;

public interface LetvPayInerface {
   void init(Context context);

   void init(Context context, String appKey);

   void buyVip(Activity activity, VipParamsModel model, OnLePayListener listener);

   void buyLeCoin(Activity activity, CoinParamsModel model, OnLePayListener listener);

   void paySku(Activity activity, SkuParamsModel model, OnLePayListener listener);

   void payNoSku(Activity activity, NoSkuParamsModel model, OnLePayListener listener);

   void rechargeLeCoin(Activity activity);

   /**
    * Being void, this reports the product details only through the listener.
    */
   void getProductInfo(String productCode, String productType, String mmsid, OnLeGetProductInfoListener listener);

   void quitSdk();

   void setDebug(boolean debug);
}
