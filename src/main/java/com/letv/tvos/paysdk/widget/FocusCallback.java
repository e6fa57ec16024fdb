package com.letv.tvos.paysdk.widget;

/** 焦点框移动的接收者（FocusViewOnDraw 只持有，不回调） */
interface FocusCallback {
}
