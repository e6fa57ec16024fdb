/*
 * Order request for a caller that supplies its own order id. The caller gives either a quantity,
 * so the sign is computed, or, in the deprecated form, a ready-made sign.
 */
package com.letv.tvos.intermodal.pay.http.parameter2;

import com.letv.coresdk.http.impl.LetvBaseParameter;

public class CpCreateOrderParameter extends CommonCreateOrderParameter {

	private static final long serialVersionUID = 3834540408700058014L;

	public CpCreateOrderParameter(String productId, String productName, String productPrice, String orderId, int number) {
		setProductId(productId);
		setProductName(productName);
		setProductPrice(productPrice);
		setOrderId(orderId);
		setNumber(number);
	}

	/**
	 * 已过时的方式
	 * @param productId
	 * @param productName
	 * @param productPrice
	 * @param orderId
	 * @param sign
	 */
	@Deprecated
	public CpCreateOrderParameter(String productId, String productName, String productPrice, String orderId, String sign) {
		// combineParams reuses the given sign as long as it is non-empty. number stays 0 here, so
		// one unit is sent as skuCnt or quantity.
		setProductId(productId);
		setProductName(productName);
		setProductPrice(productPrice);
		setOrderId(orderId);
		setSign(sign);
	}

	/**
	 * Both overrides only widen access from protected to public.
	 */
	@Override
	public LetvBaseParameter combineCoinParams() {
		return super.combineCoinParams();
	}

	@Override
	public LetvBaseParameter combineParams() {
		return super.combineParams();
	}
}
