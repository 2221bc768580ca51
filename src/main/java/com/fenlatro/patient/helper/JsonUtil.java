package com.fenlatro.patient.helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads values out of Gson trees. A missing key or a JSON null reads as "" (String) or 0 (int).
 */
public class JsonUtil {

    public static String getString(JsonObject json, String key) {
        JsonElement e = json == null ? null : json.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        // an object or an array is returned as its JSON text
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int getInt(JsonObject json, String key) {
        JsonElement e = json == null ? null : json.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** The objects of a JSON array (other elements are skipped); an empty list for null. */
    public static List<JsonObject> fromJson(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                if (e != null && e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** Parses JSON text into a Gson tree, so that it is sent as JSON and not as a string. */
    public static JsonElement toJson(String json) {
        return new JsonParser().parse(json);
    }
}
