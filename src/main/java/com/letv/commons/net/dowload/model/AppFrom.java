/*
 * Two origins an app entry can be tagged with: gamecenter or desktop.
 */
package com.letv.commons.net.dowload.model;

public enum AppFrom {
	gamecenter,
	desktop
}
