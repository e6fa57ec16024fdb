/*
 * Pins SignUtil.sign to a known digest for two parameters, so a change to the sort order, the
 * joining or the key's place breaks it.
 */
package com.letv.tvos.intermodal.pay.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SignUtilTest {

    @Test
    public void signsParametersSortedByNameWithTheKeyLast() {
        // HashMap does not keep insertion order, and orderId goes in first, so the digest only
        // matches if sign sorts the names itself.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "42");
        params.put("amount", "100");
        // md5("amount=100&orderId=42&key=secret")
        assertEquals("17cba4cc6c6b0b191f87757061321f11", SignUtil.sign(params, "secret"));
    }
}
