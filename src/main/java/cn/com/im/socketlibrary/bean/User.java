/*
 * A serializable user with an id, a name and an integer type. toString produces its JSON form
 * through JsonUtil.
 */
package cn.com.im.socketlibrary.bean;

import cn.com.im.basetlibrary.json.JsonUtil;
import cn.com.im.basetlibrary.json.NoJson;

import java.io.Serializable;

public class User implements Serializable {

	@NoJson
	private static final long serialVersionUID = 7075572665126284083L;
	private String id = null;
	private String nm = null;
	/**
	 * Defaults to 0. Group treats type 0 members as normal users and type 1 members as temporary
	 * users.
	 */
	private int type = 0;

	public User() {

	}

	public User(String id, String name) {
		this.id = id;
		this.nm = name;
	}

	public User(String id, String name, int type) {
		this.id = id;
		this.nm = name;
		this.type = type;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return nm;
	}

	public int getType() {
		return type;
	}

	public void setID(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.nm = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return JsonUtil.toJson(this);
	}
}
