package cn.com.pelrara.publicinspect.lib.im;

import java.util.Map;

public class ResultInfo {

    private boolean success = false;
    public Map<String, Object> data = new CaseInsensitiveMap<>();

    public ResultInfo(boolean success, String message) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * 获取返回值
     */
    public Object getValue(String key) {
        return data.get(key);
    }


}
