package com.fenlatro.patient.helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JsonUtilTest {

    @Test
    public void missingOrNullKeysReadAsEmptyOrZero() {
        JsonObject json = new JsonParser().parse(
                "{\"n\":null,\"s\":\"abc\",\"num\":\"12\",\"i\":7,\"o\":{\"a\":1}}").getAsJsonObject();
        assertEquals("", JsonUtil.getString(json, "missing"));
        assertEquals("", JsonUtil.getString(json, "n"));
        assertEquals("", JsonUtil.getString(null, "s"));
        assertEquals("7", JsonUtil.getString(json, "i"));
        assertEquals("{\"a\":1}", JsonUtil.getString(json, "o"));
        assertEquals(0, JsonUtil.getInt(json, "missing"));
        assertEquals(0, JsonUtil.getInt(json, "n"));
        assertEquals(0, JsonUtil.getInt(json, "s"));
        assertEquals(0, JsonUtil.getInt(json, "o"));
        assertEquals(12, JsonUtil.getInt(json, "num"));
        assertEquals(7, JsonUtil.getInt(json, "i"));
    }

    @Test
    public void fromJsonKeepsTheObjects() {
        JsonArray array = new JsonParser().parse("[{\"a\":1},2,null,{\"b\":2}]").getAsJsonArray();
        assertEquals(2, JsonUtil.fromJson(array).size());
        assertEquals(1, JsonUtil.getInt(JsonUtil.fromJson(array).get(0), "a"));
        assertTrue(JsonUtil.fromJson(null).isEmpty());
    }
}
