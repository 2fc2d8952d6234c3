package cn.com.im.basetlibrary.json;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {

	public static String toJson(Object bean) {
		String json = null;
		try {
			GsonBuilder builder = new GsonBuilder();
			builder.a(new MyExclusionStrategy());
			json = builder.a().a(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	public static <T> T fromJson(String json, Type cls) {
		T t = null;
		try {
			GsonBuilder builder = new GsonBuilder();
			builder.a(new MyExclusionStrategy());
			t = builder.a().a(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return t;
	}

	public static <T> List<T> fromJsonList(String json, Type cls) {
		try {
			GsonBuilder builder = new GsonBuilder();
			builder.a(new MyExclusionStrategy());
			List<T> modelList = (List) builder.a().a(json, cls);
			return modelList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
