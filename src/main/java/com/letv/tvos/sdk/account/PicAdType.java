/*
 * Chooses which picture ad enterPicAd shows: app start or exit.
 */
package com.letv.tvos.sdk.account;

public enum PicAdType {
	startApp, exitApp
	
}
