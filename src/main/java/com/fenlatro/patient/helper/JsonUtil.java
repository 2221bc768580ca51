package com.fenlatro.patient.helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 树的取值: 缺少或为 null 的字段得到 "" / 0
 */
public class JsonUtil {

    public static String getString(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int getInt(JsonObject o, String key) {
        try {
            return Integer.parseInt(getString(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static List<JsonObject> fromJson(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                if (e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }
}
