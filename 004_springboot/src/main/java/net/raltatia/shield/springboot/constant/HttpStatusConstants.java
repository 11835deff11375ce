/*
 * Defines string result codes for success, failure, missing login, missing permission and missing
 * service name.
 */
package net.raltatia.shield.springboot.constant;

public class HttpStatusConstants {


    // response code
    public static final String RESULT_CODE_SUCCESS = "200"; // 成功
    public static final String RESULT_CODE_FAILURE = "500"; // 失败

    /**
     * The codes are strings, so compare them with equals rather than as numbers.
     */
    public static final String RESULT_CODE_NOT_LOGIN     = "401"; // 没有登录，找不到登陆信息
    public static final String RESULT_CODE_NOT_PERMISSION     = "402"; // 没有权限
    public static final String RESULT_CODE_NO_SERVERNAME  = "403"; // 没有发现服务名



}
