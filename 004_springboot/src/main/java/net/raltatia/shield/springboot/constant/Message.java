/*
 * Holds user-facing messages for missing login, permission and service name, named like the
 * matching result codes.
 */
package net.raltatia.shield.springboot.constant;

public class Message {

    public static final String RESULT_CODE_NOT_LOGIN     = "没有找到登录信息"; // 没有登录
    public static final String RESULT_CODE_NOT_PERMISSION     = "没有权限，请联系管理员开通"; // 没有权限
    public static final String RESULT_CODE_NO_SERVERNAME  = "服务名获取失败"; // 服务名获取失败


}
