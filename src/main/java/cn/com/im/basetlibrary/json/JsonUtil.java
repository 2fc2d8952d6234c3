/*
 * Converts objects to and from JSON with Gson. Each call builds a fresh Gson with
 * MyExclusionStrategy, so fields marked @NoJson are skipped in both directions. Any exception is
 * printed and the method returns null instead of throwing.
 */
package cn.com.im.basetlibrary.json;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {

	public static String toJson(Object bean) {
		String json = null;
		try {
			GsonBuilder builder = new GsonBuilder();
			builder.setExclusionStrategies(new MyExclusionStrategy());
			json = builder.create().toJson(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * T is inferred from the caller's assignment and is not checked here, so a mismatch between
	 * cls and T fails at the caller.
	 */
	public static <T> T fromJson(String json, Type cls) {
		T t = null;
		try {
			GsonBuilder builder = new GsonBuilder();
			builder.setExclusionStrategies(new MyExclusionStrategy());
			t = builder.create().fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return t;
	}

	/**
	 * cls must describe the whole list, for example new TypeToken<List<Foo>>(){}.getType().
	 */
	public static <T> List<T> fromJsonList(String json, Type cls) {
		try {
			GsonBuilder builder = new GsonBuilder();
			builder.setExclusionStrategies(new MyExclusionStrategy());
			return builder.create().fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
