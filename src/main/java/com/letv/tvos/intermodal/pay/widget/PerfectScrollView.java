/*
 * Scroll view that scrolls down by 200 before the normal focus handling when focus moves to a view
 * whose parent is the last child of its first child layout. It takes that first child to be a
 * ViewGroup.
 */
package com.letv.tvos.intermodal.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.letv.core.pxscaleview.ScaleScrollView;

public class PerfectScrollView extends ScaleScrollView {

    public PerfectScrollView(Context context) {
        super(context);
    }


    public PerfectScrollView(Context context, AttributeSet attrs ) {
        super(context, attrs);
    }


    public PerfectScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public void requestChildFocus(View child, View focused) {
        System.out.println("===focused===>"+focused);
        ViewGroup p1 = (ViewGroup) getChildAt(0);//第一层Linearlayout
        int pCount = p1.getChildCount();//第一层Linearlayout子布局个数
        int p3Count = p1.indexOfChild((View) focused.getParent());
        // Other positions, including a parent that is not a direct child (index -1), get only the
        // default focus scrolling.
        if(p3Count == pCount-1){
            smoothScrollBy(0, 200);
            System.out.println("==autoloop==");
        }
        super.requestChildFocus(child, focused);
    }
}
