package com.tallaro.tools;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON 与 Map、Bean 之间的转换。Map 中的叶子值都是字符串，对象为 Map，数组为 List。
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    @SuppressWarnings("unchecked")
    public static <V> HashMap<String, V> parseJsonToMap(String json) {
        HashMap<String, V> map = new HashMap<String, V>();
        if (json == null || json.trim().length() == 0) {
            return map;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonObject()) {
                return (HashMap<String, V>) toMap(element.getAsJsonObject());
            }
        } catch (Exception e) {
            LogUtil.e("JSON解析失败: " + json);
        }
        return map;
    }

    private static HashMap<String, Object> toMap(JsonObject object) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), toValue(entry.getValue()));
        }
        return map;
    }

    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            return toMap(element.getAsJsonObject());
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            List<Object> list = new ArrayList<Object>();
            for (JsonElement item : array) {
                list.add(toValue(item));
            }
            return list;
        }
        return element.getAsString();
    }

    public static String parseMapToJson(Map<String, ?> map) {
        return GSON.toJson(map);
    }

    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.e("JSON转换失败: " + e.getMessage());
            return null;
        }
    }
}
