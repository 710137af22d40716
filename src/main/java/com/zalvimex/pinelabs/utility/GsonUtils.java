package com.zalvimex.pinelabs.utility;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * This class is used for parsing of JSON object. We used GSON Library for converting json to string
 * and vice-versa.
 */
public final class GsonUtils {

    /**
     * To parse a data into json.
     *
     * @param object
     * @return
     */
    public static String fromJsonToString(Object object) {
        // A new Gson instance per call keeps no shared state between calls.
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * To parse a string object into json object
     *
     * @param jsonString
     * @param classType
     * @param <T>
     * @return
     */
    public static <T> T fromStringToJson(String jsonString, Type classType) {

        T modelObject;
        Gson gson = new Gson();
        try {
            // Any parse failure, malformed text or a type mismatch, returns null instead of
            // throwing, so callers must check for null.
            modelObject = gson.fromJson(jsonString, classType);
        } catch (Exception e) {
            return null;
        }
        return modelObject;
    }

}
