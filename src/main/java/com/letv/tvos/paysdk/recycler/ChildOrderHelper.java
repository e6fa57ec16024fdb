/*
 * Changes the order in which a parent draws its children so that one chosen child is drawn last
 * and the rest keep their relative order. reorderChild stores that child and invalidates the
 * parent, and getChildDrawingIndex maps each drawing slot to a child index.
 */
package com.letv.tvos.paysdk.recycler;

import android.view.View;
import android.view.ViewGroup;

/** 让获得焦点（被置前）的子 View 最后绘制，其余子 View 顺序不变 */
class ChildOrderHelper {
    private ViewGroup parent;
    private View frontChild;

    ChildOrderHelper(ViewGroup parent) {
        this.parent = parent;
    }

    void reorderChild(ViewGroup parent, View child) {
        frontChild = child;
        parent.invalidate();
    }

    /**
     * The front child is looked up again on every call, so if it is removed from the parent,
     * indexOfChild gives -1 and the plain order comes back.
     */
    int getChildDrawingIndex(int totalChildren, int index) {
        int front = frontChild == null ? -1 : parent.indexOfChild(frontChild);
        if (front < 0) {
            return index;
        }
        if (index == totalChildren - 1) {
            return front;
        }
        // With 4 children and the front child at index 1, slots 0, 1, 2 and 3 draw children 0, 2,
        // 3 and 1.
        return index < front ? index : index + 1;
    }
}
