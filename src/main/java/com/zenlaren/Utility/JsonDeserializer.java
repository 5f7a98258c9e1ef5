/*
 * Gson's toString gives compact JSON, with no line breaks or indentation.
 */
package com.zenlaren.Utility;

import com.google.gson.JsonObject;

/**
 * Turns the bet JSON that the betting screens build into the text that ApiConfig posts.
 */
public class JsonDeserializer {

    public static String serializeJson(JsonObject jsonObject) {
        return jsonObject.toString();
    }
}
