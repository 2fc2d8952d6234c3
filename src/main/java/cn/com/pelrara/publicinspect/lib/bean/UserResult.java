package cn.com.pelrara.publicinspect.lib.bean;

import com.google.gson.annotations.SerializedName;

public class UserResult {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
