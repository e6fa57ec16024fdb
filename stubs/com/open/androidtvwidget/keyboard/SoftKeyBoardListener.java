/*
 * Stand-in for Android-tv-widget's SoftKeyBoardListener (com.open.androidtvwidget, a source module not
 * served by Maven Central): what the on-screen keyboard reports: a pressed key, and the remote's
 * delete and back keys.
 */
package com.open.androidtvwidget.keyboard;

public interface SoftKeyBoardListener {

    void onCommitText(SoftKey softKey);

    void onDelete(SoftKey softKey);

    void onBack(SoftKey softKey);
}
