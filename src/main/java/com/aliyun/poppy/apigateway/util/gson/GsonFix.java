/*
 * Builds a Gson instance and patches it by reflection so that DateTypeAdapter.FACTORY sits at the
 * front of Gson's internal type adapter factory list, ahead of the built-in factories. createGson
 * makes a default Gson and hands it to fixGson. fixGson does the reflective work inside a
 * privileged block. It reports success as true, or logs the exception and returns false, leaving
 * the Gson unpatched but still usable.
 */
package com.aliyun.poppy.apigateway.util.gson;

import com.aliyun.poppy.apigateway.log.LoggerFactory;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.List;

public class GsonFix {
    
    public static Gson createGson(){
        Gson gson = new Gson();
        fixGson(gson);
        return gson;
    }

    public static boolean fixGson(final Gson gson) {
        try {
            return AccessController.doPrivileged(new PrivilegedExceptionAction<Boolean>() {
                @Override
                public Boolean run() throws Exception {
                    Field factories = gson.getClass().getDeclaredField("factories");
                    factories.setAccessible(true);
                    Object goo = factories.get(gson);
                    // The object in the factories field is a wrapper; the backing list is read
                    // from a field named list on the wrapper's superclass.
                    Class<?> free = goo.getClass().getSuperclass();
                    Field builderFactories = free.getDeclaredField("list");
                    builderFactories.setAccessible(true);
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) builderFactories.get(goo);
                    // Index 0 makes this factory the first one Gson asks for each type, so it
                    // takes precedence over the built-in date handling.
                    list.add(0, DateTypeAdapter.FACTORY);
                    return true;
                }
            }).booleanValue();
        } catch (Exception e) {
            LoggerFactory.getILogger().e(e.getMessage(), e);
            return false;
        }
    }
}
