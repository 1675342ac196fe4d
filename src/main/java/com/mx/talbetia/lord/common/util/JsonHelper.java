/*
 * Converts between JSON text and plain Java collections using one shared Gson. fromJson parses the
 * text into a Gson tree and toObject walks it recursively, so nested objects and arrays become
 * nested maps and lists, which callers cast to the shape they expect.
 */
package com.mx.talbetia.lord.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.Map;

public class JsonHelper {
	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	/**
	 * Reads JSON text: objects become LinkedHashTreeMap, arrays ArrayList, null null and every
	 * other value its text as a String. Throws JsonParseException on text that is not JSON.
	 */
	public static Object fromJson(String json) {
		return toObject(JsonParser.parseString(json));
	}

	private static Object toObject(JsonElement element) {
		if (element.isJsonObject()) {
			LinkedHashTreeMap<String, Object> map = new LinkedHashTreeMap<String, Object>();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				map.put(entry.getKey(), toObject(entry.getValue()));
			}
			return map;
		}
		if (element.isJsonArray()) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (JsonElement item : element.getAsJsonArray()) {
				list.add(toObject(item));
			}
			return list;
		}
		// So {"code":1000} yields a map whose "code" is the string "1000", and true yields "true".
		return element.isJsonNull() ? null : element.getAsString();
	}
}
