/*
 * Serializable holder that wraps a CoinOrderParameter in one public field.
 */
package com.letv.tvos.intermodal.pay.model;

import com.letv.tvos.intermodal.pay.http.parameter2.CoinOrderParameter;

import java.io.Serializable;

public class IntentParam implements Serializable {
    /**
     * A fixed id keeps Java serialization from rejecting streams after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -3323588151081528624L;
    public CoinOrderParameter mCoinOrderParameter;
}
