/*
 * Holds a request's result receiver through a weak reference, so holding it never keeps the
 * receiver alive, and get returns null once the receiver is collected.
 */
package com.letv.tvos.statistics.application.holder;

import java.lang.ref.WeakReference;

/** 弱引用持有请求结果的接收者，页面销毁后不再回调 */
public final class ResultHolder<T> {
	private WeakReference<T> reference;

	public ResultHolder(T target) {
		this.reference = new WeakReference<T>(target);
	}

	public final T get() {
		return reference.get();
	}
}
