/*
 * Wraps a string-keyed map so it can be converted to and from JSON through JsonUtil. getMap
 * returns the held instance itself.
 */
package cn.com.im.socketlibrary.bean;

import cn.com.im.basetlibrary.json.JsonUtil;

import java.util.HashMap;

public class MapContainer {

	private HashMap<String,Object> map = null;

	public MapContainer(HashMap<String,Object> map) {
		this.map = map;
	}
	
	public static MapContainer getMapContainer(String json){
		return JsonUtil.fromJson(json, MapContainer.class);
	}

	public HashMap<String,Object> getMap() {
		return map;
	}

	@Override
	public String toString() {
		return JsonUtil.toJson(this);
	}
}
