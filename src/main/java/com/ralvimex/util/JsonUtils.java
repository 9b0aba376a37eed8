/*
 * Wraps fastjson parsing and serialization so that null input, or any exception, yields null
 * instead of throwing; the exception's stack trace is printed. Callers must therefore handle a
 * null result for both missing and malformed data.
 */
package com.ralvimex.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public final class JsonUtils {

	/**
	 * 将字符串解析成JSONObject
	 */
	public static JSONObject parseJsonObject(String data) {
		JSONObject json = null;
		try {
			if (data != null) {
				json = JSON.parseObject(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public static <T> T parseObject(String data, Class<T> clazz) {
		T obj = null;
		try {
			if (data != null) {
				obj = JSON.parseObject(data, clazz);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static String toJson(Object data) {
		String jsonString = null;
		try {
			if (data != null) {
				jsonString = JSON.toJSONString(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * 将 json字符串 解析成 List
	 */
	public static <T> List<T> parseList(String data, Class<T> clazz) {
		List<T> list = null;
		try {
			if (data != null) {
				// An empty JSON array gives an empty list, while null or unparsable input gives
				// null.
				list = JSON.parseArray(data, clazz);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
