package com.belnevia.base.utils;

import com.google.gson.Gson;

public class GsonUtil {

    public static Gson gson = new Gson();

    public static String convertJsonString(Object object) {
        return gson.toJson(object);
    }
}
