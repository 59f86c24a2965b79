package ru.quasatec.api.common.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses JSON text into plain Java values: objects become Map<String, Object> (in document order),
 * arrays Object[], strings String, numbers Double, booleans Boolean, null null.
 */
public final class JSON {
    private JSON() {
    }

    public static Object parse(String json) {
        return toJava(JsonParser.parseString(json));
    }

    private static Object toJava(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            JsonArray array = (JsonArray) element;
            Object[] items = new Object[array.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = toJava(array.get(i));
            }
            return items;
        }
        JsonPrimitive primitive = (JsonPrimitive) element;
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            return primitive.getAsDouble();
        }
        return primitive.getAsString();
    }
}
