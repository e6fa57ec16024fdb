/*
 * Gives the payment interface a single process-wide implementation that keeps no state of its own.
 * Every method forwards its arguments unchanged to the matching static method of PaySdk, so
 * behaviour, threading and error handling all come from that class. Callers reach the object
 * through getInstance.
 */
package com.letv.tvos.sdk.pay;

import android.app.Activity;
import android.content.Context;

import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.appmodule.pay.model.CoinParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.NoSkuParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.SkuParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.VipParamsModel;
import com.letv.tvos.paysdk.interfaces.OnLeGetProductInfoListener;
import com.letv.tvos.paysdk.interfaces.OnLePayListener;

public class LetvPaySdk implements LetvPayInerface {
   /**
    * Stays null until the first getInstance call creates the only instance.
    */
   private static LetvPaySdk mLetvPaySdk;

   private LetvPaySdk() {
   }

   /**
    * Synchronized so that two threads calling at once cannot both see null and build separate
    * instances; every later call returns the same object.
    */
   public static synchronized LetvPaySdk getInstance() {
      if(mLetvPaySdk == null) {
         mLetvPaySdk = new LetvPaySdk();
      }

      return mLetvPaySdk;
   }

   @Override
   public void init(Context mContext) {
      PaySdk.init(mContext);
   }

   @Override
   public void init(Context mContext, String appKey) {
      PaySdk.init(mContext, appKey);
   }

   @Override
   public void buyVip(Activity mActivity, VipParamsModel mVipParamsModel, OnLePayListener mOnLePayListener) {
      // All four purchase methods call PaySdk.pay. The overload that runs is chosen at compile
      // time by the declared type of the model: Vip, Coin, Sku or NoSku.
      PaySdk.pay(mActivity, mVipParamsModel, mOnLePayListener);
   }

   @Override
   public void buyLeCoin(Activity mActivity, CoinParamsModel mCoinParamsModel, OnLePayListener mOnLePayListener) {
      PaySdk.pay(mActivity, mCoinParamsModel, mOnLePayListener);
   }

   @Override
   public void paySku(Activity mActivity, SkuParamsModel mSkuParamsModel, OnLePayListener mOnLePayListener) {
      PaySdk.pay(mActivity, mSkuParamsModel, mOnLePayListener);
   }

   @Override
   public void payNoSku(Activity mActivity, NoSkuParamsModel mNoSkuParamsModel, OnLePayListener mOnLePayListener) {
      PaySdk.pay(mActivity, mNoSkuParamsModel, mOnLePayListener);
   }

   @Override
   public void rechargeLeCoin(Activity mActivity) {
      PaySdk.recharge(mActivity);
   }

   @Override
   public void getProductInfo(String mProductCode, String mProductType, String mMmsid, OnLeGetProductInfoListener mOnLeGetProductInfoListener) {
      PaySdk.getProductInfo(mProductCode, mProductType, mMmsid, mOnLeGetProductInfoListener);
   }

   @Override
   public void quitSdk() {
      PaySdk.quit();
   }

   @Override
   public void setDebug(boolean flag) {
      PaySdk.setDebug(flag);
   }
}
