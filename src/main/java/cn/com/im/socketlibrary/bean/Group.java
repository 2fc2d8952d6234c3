/*
 * A serializable group record with terse fields for id, name, info, type, related id and content,
 * creator id, members, update time, and delete and member flags. It also carries an optional
 * argument map, and it converts to and from JSON through JsonUtil. Members sit in one User list.
 * The normal and temp views filter that list by User type 0 and 1, and the membership checks
 * compare user ids against those views.
 */
package cn.com.im.socketlibrary.bean;

import cn.com.im.basetlibrary.json.JsonUtil;
import cn.com.im.basetlibrary.json.NoJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Group implements Serializable {

	@NoJson
	private static final long serialVersionUID = 7513689095930367726L;
	private String id = null;
	private String nm = null;
	private String gi = null;
	private int tp = 0;
	private String rd = null;
	private String rc = null;
	private String cd = null;
	private List<User> us = null;
	/**
	 * Stays -1 until setUpdateTime is called.
	 */
	private long ut = -1l;
	private int df = 0;
	private int mf = 1;
	private Map<String, Object> args = null;

	public Group() {
	}

	public Group(String id, String name) {
		this.id = id;
		this.nm = name;
	}

	public static Group getGroup(String json) {
		return JsonUtil.fromJson(json, Group.class);
	}

	/**
	 * Returns null when the member list is null or empty. Otherwise it returns a new list that may
	 * be empty. For example, members typed [0, 1, 0] give two users for type 0 and one for type 1.
	 */
	public List<User> geUsers(int type) {
		if (this.us != null && this.us.size() > 0) {
			List<User> findUsers = new ArrayList<User>();
			for (User u : this.us) {
				if (u.getType() == type) {
					findUsers.add(u);
				}
			}
			return findUsers;
		}
		return null;
	}

	public Map<String, Object> getArgs() {
		return args;
	}

	public String getCreateID() {
		return this.cd;
	}

	public int getDelFlag() {
		return df;
	}

	public String getGroupInfo() {
		return this.gi;
	}

	public String getID() {
		return this.id;
	}

	public int getMemberFlag() {
		return mf;
	}

	public String getName() {
		return this.nm;
	}

	public List<User> getNormalUsers() {
		return geUsers(0);
	}

	public String getRelateContent() {
		return this.rc;
	}

	public String getRelateID() {
		return this.rd;
	}

	public List<User> getTempUsers() {
		return geUsers(1);
	}

	public int getType() {
		return tp;
	}

	public long getUpdateTime() {
		return ut;
	}

	public List<User> getUsers() {
		return this.us;
	}

	public Object getValue(String name) {
		if (args == null)
			return null;
		return args.get(name);
	}

	/**
	 * Dereferences user, so the argument must not be null. The same holds for the temp-user
	 * overload.
	 */
	public boolean isGroupNormalUser(User user) {
		return isGroupNormalUser(user.getID());
	}

	/**
	 * A null view from getNormalUsers gives false. Each member's id is compared with equals, so
	 * members need non-null ids, and a null userID never matches.
	 */
	public boolean isGroupNormalUser(String userID) {
		List<User> members = getNormalUsers();
		if (members == null)
			return false;
		for (User user : members) {
			if (user.getID().equals(userID))
				return true;
		}
		return false;
	}

	public boolean isGroupTempUser(User user) {
		return isGroupTempUser(user.getID());
	}

	public boolean isGroupTempUser(String userID) {
		List<User> members = getTempUsers();
		if (members == null)
			return false;
		for (User user : members) {
			if (user.getID().equals(userID))
				return true;
		}
		return false;
	}

	/**
	 * Creates the argument map lazily on the first put. getValue returns null until then.
	 */
	public void putArg(String name, Object value) {
		if (this.args == null)
			this.args = new HashMap<String, Object>();
		args.put(name, value);
	}

	public void setArgs(Map<String, Object> args) {
		this.args = args;
	}

	public void setCreateID(String createID) {
		this.cd = createID;
	}

	public void setDelFlag(int delFlag) {
		this.df = delFlag;
	}

	public void setGroupInfo(String groupInfo) {
		this.gi = groupInfo;
	}

	public void setID(String id) {
		this.id = id;
	}

	public void setMemeberFlag(int flag) {
		this.mf = flag;
	}

	public void setName(String name) {
		this.nm = name;
	}

	public void setRelateContent(String relateContent) {
		this.rc = relateContent;
	}

	public void setRelateID(String relateID) {
		this.rd = relateID;
	}

	public void setType(int type) {
		this.tp = type;
	}

	public void setUpdateTime(long updateTime) {
		this.ut = updateTime;
	}

	public void setUsers(List<User> users) {
		this.us = users;
	}

	@Override
	public String toString() {
		// The JSON form of the group is its string form, so logging it serializes every member.
		return JsonUtil.toJson(this);
	}
}
