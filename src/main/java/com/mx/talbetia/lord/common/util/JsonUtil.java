/*
 * Wraps one shared Gson for writing and typed reading. parse builds an untyped tree whose leaves
 * are all Strings, which callers read by key.
 */
package com.mx.talbetia.lord.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import model.AddressMap;

/**
 * JSON in and out (Gson).
 */
public class JsonUtil {
	/**
	 * HTML escaping is off, so characters such as < and = are written as they are in request JSON.
	 */
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public static String toJson(Object o) {
		return GSON.toJson(o);
	}

	public static <T> T fromJson(String json, TypeToken<T> type) {
		return GSON.fromJson(json, type.getType());
	}

	/**
	 * Parses to a tree: object -> AddressMap<String,Object>, array -> ArrayList<Object>, every
	 * scalar -> String (whole numbers without ".0"), null -> "".
	 */
	public static Object parse(String json) {
		return convert(JsonParser.parseString(json));
	}

	private static Object convert(JsonElement e) {
		if (e.isJsonObject()) {
			AddressMap<String, Object> map = new AddressMap<String, Object>();
			for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
				map.put(entry.getKey(), convert(entry.getValue()));
			}
			return map;
		}
		if (e.isJsonArray()) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (JsonElement item : e.getAsJsonArray()) {
				list.add(convert(item));
			}
			return list;
		}
		if (e.isJsonNull()) {
			return "";
		}
		if (e.getAsJsonPrimitive().isNumber()) {
			BigDecimal n = e.getAsBigDecimal();
			// Zero, or any value without a fractional part, prints as an integer: 5.0 gives "5"
			// and 1e2 gives "100". Zero is tested separately so that 0.00 also gives "0". Other
			// values print in plain form, so 2.50 gives "2.50".
			return n.signum() == 0 || n.stripTrailingZeros().scale() <= 0 ? n.toBigInteger().toString() : n.toPlainString();
		}
		// Booleans come out as "true" or "false".
		return e.getAsString();
	}
}
