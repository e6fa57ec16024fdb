/*
 * States an app entry can be in across download and install, plus pause and waiting.
 */
package com.letv.commons.net.dowload.model;

public enum AppStateType {
	prepared,
	start,
	downloading,
	download_succ,
	download_fail,
	installing,
	install_succ,
	install_fail,
	pause,
	waiting
}
