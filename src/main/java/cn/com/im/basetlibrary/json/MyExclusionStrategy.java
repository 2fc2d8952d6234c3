package cn.com.im.basetlibrary.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class MyExclusionStrategy implements ExclusionStrategy {
	private Class<?> targetClass = null;

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return clazz == this.targetClass;
	}

	// fields marked with @NoJson are left out of the JSON
	@Override
	public boolean shouldSkipField(FieldAttributes attributes) {
		return attributes.getAnnotation(NoJson.class) != null;
	}
}
