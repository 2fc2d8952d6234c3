package com.soltetra.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读取 AnyChat 服务器配置(首选项 AnyChatConfig)
 */
public class ConfigService {
    public static ConfigEntity loadConfig(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AnyChatConfig", Context.MODE_PRIVATE);
        ConfigEntity config = new ConfigEntity();
        config.ip = preferences.getString("ip", config.ip);
        config.port = preferences.getInt("port", config.port);
        return config;
    }
}
