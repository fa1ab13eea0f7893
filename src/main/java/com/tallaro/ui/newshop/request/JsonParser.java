/*
 * Maps JSON onto a bean by reflection. A new instance comes from the no-argument constructor, and
 * each declared field reads the JSON key of the same name. String and int fields are set directly,
 * List fields are filled element by element using their generic type, and any other type is parsed
 * as a nested object. A problem with one field is logged and leaves that field null, 0 or
 * unchanged rather than stopping the parse.
 */
package com.tallaro.ui.newshop.request;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * Fills the given list in place and always returns null. Entries that are not JSON objects are
	 * logged and skipped.
	 */
	public static Object parseJsonArray(List<Object> list,
			Class<?> c, JSONArray json) {

		for (int i = 0; i < json.length(); i++) {
			try {
				JSONObject jsonObject = json.getJSONObject(i);
				Object object = parseJsonObject(c, jsonObject);
				if (object != null) {
					list.add(object);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static Object parseJsonObject(Class<?> c, String jsonString) {

		JSONObject json = null;
		try {
			json = new JSONObject(jsonString);
			return parseJsonObject(c, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Object parseJsonObject(Class<?> c, JSONObject json) {

		Field[] f = c.getDeclaredFields();
		Object bean = null;
		try {
			// Without a usable no-argument constructor, bean stays null, every set below fails and
			// the method returns null.
			bean = c.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (Field field : f) {
			String name = field.getName();
			Field f1 = null;
			try {
				f1 = c.getDeclaredField(name);
			} catch (Exception e) {
				e.printStackTrace();
			}

			f1.setAccessible(true);

			String type = f1.getType().getName();

			if (type.contains("java.lang.String")) {

				try {
					f1.set(bean, json.get(name));
				} catch (Exception e) {
					try {
						f1.set(bean, null);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			} else if (type.equals("int")
					|| type.contains("java.lang.Integer")) {

				// json.get gives an Integer only for a whole number such as 5. A quoted "5", 5.5
				// or a missing key makes set throw, so the field becomes 0.
				try {
					f1.set(bean, json.get(name));
				} catch (Exception e) {
					try {
						f1.set(bean, 0);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			} else if (type.contains("java.util.List")
					|| type.contains("java.util.ArrayList")) {

				Type fc = f1.getGenericType(); // 关键的地方，如果是List类型，得到其Generic的类型

				// A raw List has no element type to parse into, so the field is left unset.
				if (fc == null || fc instanceof ParameterizedType == false) {
					continue;
				}
				ParameterizedType pt = (ParameterizedType) fc;
				Class<?> genericClazz = (Class<?>) pt.getActualTypeArguments()[0]; // 得到泛型里的class类型对象。

				List<Object> list = new ArrayList<Object>();
				try {
					parseJsonArray(list, genericClazz,
							json.getJSONArray(name));
					f1.set(bean, list);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						f1.set(bean, null);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}

			} else {
				// Primitive types other than int, such as long or boolean, fail at Class.forName
				// and keep their default value.
				try {
					f1.set(bean,
							parseJsonObject(Class.forName(type),
									json.getJSONObject(name)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bean;
	}

}
