/*
 * The single entry point of the SDK: one process-wide instance whose methods forward to a
 * LetvSdkImple. Before delegating, the payment and membership calls check login, then build
 * parameter models from the stored AccountInfo. Each model gets ssoUid as a string, the access
 * token and, when extra exists, the nickname. When logged out, paySku and buyVip report failure
 * code 11 and isVip calls onFailed, while payNoSku still goes ahead with a model that has no user
 * or token.
 */
package com.letv.tvos.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.letv.tvos.paysdk.appmodule.pay.model.NoSkuParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.SkuParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.VipParamsModel;
import com.letv.tvos.paysdk.interfaces.OnLePayListener;
import com.letv.tvos.sdk.account.BackCallBackListener;
import com.letv.tvos.sdk.account.CallBackListener;
import com.letv.tvos.sdk.account.LoginCallBackListener;
import com.letv.tvos.sdk.account.PicAdType;
import com.letv.tvos.sdk.account.model.AccountInfo;
import com.letv.tvos.sdk.account.model.VipState;

public class LetvSdk {
	/**
	 * Created eagerly when the class loads. getLetvSDk always returns this same instance, and the
	 * private constructor prevents any other.
	 */
	private static final LetvSdk mLetvSdk = new LetvSdk();
	/**
	 * Each public method either forwards to this delegate or returns a failure without calling it.
	 */
	private LetvSdkImple mLetvSdkImple = new LetvSdkImple();
	
	private LetvSdk() {}

	public static LetvSdk getLetvSDk() {
		return mLetvSdk;
	}

	/**
	 * @描述：判断是否已经登录
	 * @return boolean true : 已经登录, false 未登录
	 */
	public boolean checkIsLogin() {
		return mLetvSdkImple.checkIsLogin();
	}

	/**
	 * @描述：登录，获取userId与token信息
	 * @param activity
	 */
	public boolean login(Activity activity, LoginCallBackListener loginListener) {
		return mLetvSdkImple.login(activity, loginListener);
	}

	/**
	 * @描述：退出登录
	 */
	public void logout() {
		mLetvSdkImple.logout();
	}
	/**
	 * @描述：退出SDK
	 */
	public void quit() {
		mLetvSdkImple.quitSdk();
	}

	/**
	 * @描述：获取当前登录用户信息
	 * @return AccountInfo userId, token, extra
	 */
	public AccountInfo getAccountInfo() {
		return mLetvSdkImple.getAccountInfo();
	}

	/**
	 * @描述：Sku支付
	 * @param activity
	 * @param bssId 商品编号
	 * @param quantity 购买数量
	 * @param customCallbackParams 自定义回调参数
	 * @param payListener 支付回调
	 */
	public void paySku(Activity activity, String bssId, int quantity, String customCallbackParams, OnLePayListener payListener) {
		// If logged in but getAccountInfo returns null, nothing is called and the listener never
		// hears back.
		if (checkIsLogin()) {
			AccountInfo accountInfo = getAccountInfo();
			if (accountInfo != null) {
				String userId = String.valueOf(accountInfo.ssoUid);
				String token = accountInfo.access_token;
				SkuParamsModel params = new SkuParamsModel(userId, token, bssId);
				if (accountInfo.extra != null) {
					params.setNickName(accountInfo.extra.nickname);
				}
				params.setQuantity(quantity);
				params.setCustomCallbackParams(customCallbackParams);
				mLetvSdkImple.paySku(activity, params, payListener);
			}
		} else {
			if (payListener != null) {
				// Code 11 with a null first argument is the not-logged-in result. It is skipped
				// when no listener is given.
				payListener.onPayFailure(null, 11);
			}
		}
	}

	/**
	 * @描述：NoSku支付
	 * @param activity
	 * @param productId 商品编号
	 * @param productName 商品名称
	 * @param productPrice 商品价格
	 * @param quantity 购买数量
	 * @param customCallbackParams 自定义回调参数
	 * @param payListener 支付回调
	 */
	public void payNoSku(Activity activity, OnLePayListener payListener, String productId, String productName, String productPrice, int quantity,
						 String customCallbackParams) {
		// Unlike paySku, this asks the delegate's account manager directly rather than going
		// through checkIsLogin.
		if (mLetvSdkImple.getAccountManager().isLoggedIn()) { // 登录状态
			AccountInfo accountInfo = getAccountInfo();
			if (accountInfo != null) {
				String userId = String.valueOf(accountInfo.ssoUid);
				String token = accountInfo.access_token;
				// nickname is null when extra is absent. It is set on the model either way.
				String nickName = accountInfo.extra == null ? null : accountInfo.extra.nickname;
				NoSkuParamsModel params = new NoSkuParamsModel(userId, token, productId, productName, productPrice);
				params.setNickName(nickName);
				params.setQuantity(quantity);
				params.setCustomCallbackParams(customCallbackParams);

				mLetvSdkImple.payNoSku(activity, params, payListener);
			}
		} else { // 未登录
			// Without login the model carries no user id or token, and the purchase is still sent
			// rather than rejected.
			NoSkuParamsModel params = new NoSkuParamsModel(productId, productName, productPrice);
			params.setQuantity(quantity);
			params.setCustomCallbackParams(customCallbackParams);

			mLetvSdkImple.payNoSku(activity, params, payListener);
		}
	}

	/**
	 * @描述：SDK初始化
	 * @param application
	 */
	public void init(Context application) {
		mLetvSdkImple.init(application);
	}

	/**
	 * @描述：SDK初始化
	 * @param context
	 * @param bizId 商户号
	 */
	public void init(Context context, String bizId) {
		mLetvSdkImple.init(context, bizId);
	}

	/**
	 * @描述：SDK初始化
	 * @param context
	 * @param isDebug
	 */
	public void init(Context context, boolean isDebug) {
		// The boolean overloads go to initDebug, the others to init.
		mLetvSdkImple.initDebug(context, isDebug);
	}

	/**
	 * @描述：SDK初始化
	 * @param context
	 * @param isDebug
	 * @param bizId 商户号
	 */
	public void init(Context context, boolean isDebug, String bizId) {
		mLetvSdkImple.initDebug(context, isDebug, bizId);
	}

	/**
	 * @描述：设置debug
	 * @param isDebug
	 */
	public void setDebug(boolean isDebug) {
		mLetvSdkImple.setDebug(isDebug);
	}

	/**
	 * @param activity
	 * @param backCallBackListener
	 * @param picAdType
	 * @描述：开机广告/退出广告
	 */
	public void enterPicAd(Activity activity, BackCallBackListener backCallBackListener, PicAdType picAdType) {
		mLetvSdkImple.enterPicAd(activity, backCallBackListener, picAdType);
	}

	/**
	 * @描述：获取用户当前的是否是会员
	 * @param isVipListener
	 */
	public void isVip(CallBackListener<VipState> isVipListener) {
		if (checkIsLogin()) {
			AccountInfo accountInfo = getAccountInfo();
			if (accountInfo != null) {
				String userId = String.valueOf(accountInfo.ssoUid);
				String token = accountInfo.access_token;
				mLetvSdkImple.isVip(userId, token, isVipListener);
			}
		} else {
			// Unlike paySku, the listener is used here without a null check, so it must not be
			// null when logged out.
			isVipListener.onFailed(11, "您尚未登录，请先登录！");
		}
	}

	/**
	 * @描述：获取用户当前的是否是会员
	 * @param userId
	 * @param token
	 * @param isVipListener
	 */
	public void isVip(String userId, String token, CallBackListener<VipState> isVipListener) {
		// Skips the login check and uses the caller's credentials as given.
		mLetvSdkImple.isVip(userId, token, isVipListener);
	}

	public void buyVip(Activity activity, OnLePayListener payListener) {
		if (checkIsLogin()) {
			AccountInfo accountInfo = getAccountInfo();
			// params stays null when account info or its extra is missing, and the delegate is
			// still called with null.
			VipParamsModel params = null;
			if (accountInfo != null && accountInfo.extra != null) {
				String userId = String.valueOf(accountInfo.ssoUid);
				String token = accountInfo.access_token;
				String nickName = accountInfo.extra.nickname;
	
				params = new VipParamsModel(userId, token, nickName);
			}
			mLetvSdkImple.buyVip(activity, params, payListener);
		} else {
			// Code 11 as in paySku, but payListener is not null-checked here.
			payListener.onPayFailure(null, 11);
		}
	}

	public void rechargeLeCoin(Activity activity) {
		mLetvSdkImple.rechargeLeCoin(activity);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mLetvSdkImple.onActivityResult(requestCode, resultCode, data);
    }
}
