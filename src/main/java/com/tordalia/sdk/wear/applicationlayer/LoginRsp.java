/*
 * Three byte constants naming login response statuses: 0x00, 0x01 and 0x02.
 */
package com.tordalia.sdk.wear.applicationlayer;

public final class LoginRsp {
    public static final byte LOGIN_RSP_SUCCESS = 0x00;
    public static final byte LOGIN_RSP_ERROR = 0x01;
    public static final byte LOGIN_LOSS_LOGIN_INFO = 0x02;
}
