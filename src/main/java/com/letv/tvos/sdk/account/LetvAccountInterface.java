package com.letv.tvos.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.letv.tvos.sdk.account.model.AccountInfo;
import com.letv.tvos.sdk.account.model.VipState;

/**
 * Account-side contract. LetvSdk exposes these same operations plus payment, which this interface
 * does not cover.
 */
public interface LetvAccountInterface {

	/**
	 * 是否debug模式
	 * @param debug
	 */
	public void setDebug(boolean debug);

	/**
	 * 初始化
	 * @param application
	 */
	public void init(Context application);

	/**
	 * 检查用户是否登录
	 * @return true 已登录，false 未登录
	 */
	public boolean checkIsLogin();

	/**
	 * 登录
	 * @param activity
	 */
	public boolean login(Activity activity, LoginCallBackListener loginListener);

	/**
	 * 退出登录
	 */
	public void logout();

	/**
	 * 获取登录成功后的用户信息
	 * @return userId, token, extra
	 */
	public AccountInfo getAccountInfo();

	/**
	 * 检查是不是会员
	 * @param userId
	 * @param token
	 */
	public void isVip(String userId, String token, CallBackListener<VipState> isVipListener);
	
	/**
	 * 开机广告/退出广告
	 * @param activity
	 * @param backCallBackListener
	 * @param adType
	 */
	public void enterPicAd(Activity activity, BackCallBackListener backCallBackListener, PicAdType adType);

	/**
	 * activity返回值
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
