/*
 * Holds one user's numeric id, unique name and nickname in a value object that can be serialized
 * and copied.
 */
package com.soltetra.bussinesscenter;

import android.util.Log;

import java.io.Serializable;

public class UserItem implements Serializable, Cloneable {
    /**
     * Only name is set here, to an empty string, so userId starts at 0 and nickname starts as
     * null.
     */
    public UserItem() {
        name = "";
    }

    public UserItem(int id, String uniqueName, String nickname) {
        this.name = uniqueName;
        this.userId = id;
        this.nickname = nickname;
    }

    public void setUserId(int id) {
        this.userId = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickName) {
        this.nickname = nickName;
    }

    public int getUserId() {
        return this.userId;
    }


    /**
     * Makes a shallow copy with Object.clone, so the copy shares the original's String references;
     * if cloning throws, the exception is logged and null is returned.
     */
    @Override
    public UserItem clone() {
        UserItem item = null;

        try {
            item = (UserItem) super.clone();

        } catch (Exception e) {
            Log.i("useritem-clone", e.toString());
        }

        return item;
    }

    private int userId;
    private String name, nickname;
}
