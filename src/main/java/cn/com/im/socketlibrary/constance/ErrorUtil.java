package cn.com.im.socketlibrary.constance;

/**
 * 连接关闭状态码的说明
 */
public class ErrorUtil {

    public static String getErrorMessage(int code) {
        switch (code) {
            case 0:
                return "连接已断开";
            case -1:
                return "连接失败或连接已关闭";
            case -2:
                return "心跳超时";
            case 1:
                return "未登录";
            case 2:
                return "服务端结束连接";
            case 3:
                return "发送消息异常";
            default:
                return "未知错误:" + code;
        }
    }
}
