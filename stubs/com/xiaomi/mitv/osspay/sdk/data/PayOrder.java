/*
 * Stand-in for Xiaomi TV's pay SDK order (com.xiaomi.mitv.osspay.sdk, the TV maker's SDK, not served):
 * a paid order as the pay service reports it.
 */
package com.xiaomi.mitv.osspay.sdk.data;

public class PayOrder {
}
