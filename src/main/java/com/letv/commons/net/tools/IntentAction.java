/*
 * Action strings for the package installer's install-success and install-failed intents.
 */
package com.letv.commons.net.tools;

public interface IntentAction {
    String INSTALL_SUCCESS = "com.android.packageinstaller.action.APP_INSTALL_SUCCESS"; 
    String INSTALL_FAILED = "com.android.packageinstaller.action.APP_INSTALL_FAILED"; 
}
