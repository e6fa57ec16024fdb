/*
 * Callback with no arguments, so the receiver must read the new text itself.
 */
package com.letv.tvos.paysdk.widget;

/** 密码框内容变化 */
public interface TextChangeListener {
    void onTextChanged();
}
