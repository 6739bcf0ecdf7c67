/*
 * Three integer error codes: no login response after connecting, a bond failure, and a failed
 * command send.
 */
package com.tordalia.sdk.wear;

public final class WearErrorCodes {
    /**
     * 连接成功后, 未收到login的响应
     */
    public static final int ERROR_CODE_NO_LOGIN_RESPONSE_COME = 1;
    /**
     * 绑定出错
     */
    public static final int ERROR_CODE_BOND_ERROR = 2;
    /**
     * 命令发送出错
     */
    public static final int ERROR_CODE_COMMAND_SEND_ERROR = 3;
}
