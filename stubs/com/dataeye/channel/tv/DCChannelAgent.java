/*
 * Stand-in for com.dataeye.channel.tv.DCChannelAgent, the DataEye TV analytics SDK's page tracking (the
 * DataEye service cannot be had). It records the pages it is told about, in order, as "resume <class>" and
 * "pause <class>".
 */
package com.dataeye.channel.tv;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DCChannelAgent {
    private static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    public static void onResume(Context context) {
        sent.add("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        sent.add("pause " + context.getClass().getName());
    }

    /** The page events sent so far, oldest first. */
    public static List<String> sent() {
        return new ArrayList<String>(sent);
    }
}
