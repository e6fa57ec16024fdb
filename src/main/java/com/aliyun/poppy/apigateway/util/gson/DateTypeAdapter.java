package com.aliyun.poppy.apigateway.util.gson;

import com.google.gson.TypeAdapterFactory;

/**
 * java.util.Date的适配器，GsonFix将其放在最前
 */
public final class DateTypeAdapter {
    public static final TypeAdapterFactory FACTORY = com.google.gson.internal.bind.DateTypeAdapter.FACTORY;

    private DateTypeAdapter() {
    }
}
