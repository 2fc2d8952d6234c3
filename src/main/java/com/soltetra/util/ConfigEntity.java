package com.soltetra.util;

/**
 * AnyChat 服务器配置
 */
public class ConfigEntity {
    public String ip = "";
    public int port = 8906;
}
