/*
 * Thin wrappers that build a new Gson on each call; parse turns malformed JSON into null instead
 * of throwing, so callers must check for null.
 */
package com.jalnera.door.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonUtils {

    /**
     * Null for text that is not such JSON.
     */
    public static <T> T parse(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
