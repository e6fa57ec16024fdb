/*
 * Stand-in for com.dataeye.channel.tv.DCEvent, the DataEye TV analytics SDK's custom events (the DataEye
 * service cannot be had). It records every event it is sent, in order, as "eventId" or "eventId {k=v, ...}".
 */
package com.dataeye.channel.tv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DCEvent {
    private static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(String eventId) {
        sent.add(eventId);
    }

    public static void onEvent(String eventId, Map<String, String> values) {
        sent.add(eventId + " " + new TreeMap<String, String>(values));
    }

    /** The events sent so far, oldest first. */
    public static List<String> sent() {
        return new ArrayList<String>(sent);
    }
}
