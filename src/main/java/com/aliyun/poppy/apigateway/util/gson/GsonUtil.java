/*
 * Holds one shared, date-patched Gson and wraps it in static helpers. The toJson variants catch
 * any exception, log its message and return an empty string. The fromJson variants let parse
 * errors reach the caller.
 */
package com.aliyun.poppy.apigateway.util.gson;

import com.aliyun.poppy.apigateway.log.LoggerFactory;
import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;

import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Type;

public class GsonUtil {
    /**
     * Built once when the class loads; all helpers share this instance, including the date factory
     * inserted by GsonFix.
     */
    public static final Gson gson = GsonFix.createGson();

    /**
     * 将对象转换为json格式
     * 
     * @param object
     * @return String
     */
    public static String toJson(Object object) {
        try {
            return gson.toJson(object);
        } catch(Exception e) {
            LoggerFactory.getILogger().e(e.getMessage());
            // An empty string here means serialization failed, not an empty object.
            return "";
        }
    }

    /**
     * 将Gson反转回对象
     * 
     * @param json
     * @param classOfT
     * @return Object
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        // No try/catch, unlike toJson, so malformed JSON throws to the caller.
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader reader, Class<T> classOfT) {
        return gson.fromJson(reader, classOfT);
    }

    public static String toJson(Object obj, Type type, boolean setPrettyPrinting) {
        try {
            // 先行进行Type的处理
            if (type == null && obj != null) {
                // Uses the runtime class when no type is given, so subclass fields are written; a
                // null obj with a null type is passed through unchanged.
                type = obj.getClass();
            }

            // 进行toJson格式化
            if (setPrettyPrinting) {
                StringWriter writer = new StringWriter();
                JsonWriter jsonWriter = new JsonWriter(writer);
                // Four-space indentation; writing to the JsonWriter is what makes the output
                // multi-line.
                jsonWriter.setIndent("    ");
                gson.toJson(obj, type, jsonWriter);
                return writer.toString();
            } else {
                return gson.toJson(obj, type);
            }
        } catch(Exception e) {
            LoggerFactory.getILogger().e(e.getMessage());
            return "";
        }
    }
}
