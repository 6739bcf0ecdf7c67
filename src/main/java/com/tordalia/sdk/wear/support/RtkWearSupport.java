/*
 * Holds the SMS alert method as a non-final static that defaults to SMS_ALARM_METHOD_SMS_BROADCAST
 * (1) and can be reassigned at runtime.
 */
package com.tordalia.sdk.wear.support;

public final class RtkWearSupport {

    /**
     * 短信提醒, 通过通知栏接收
     */
    public static final int SMS_ALARM_METHOD_SMS_NOTIFICATION = 2;

    /**
     * 短信提醒, 通过SMS广播接收
     */
    public static final int SMS_ALARM_METHOD_SMS_BROADCAST = 1;

    /**
     * 当前使用的短信提醒方式
     */
    public static int SMS_ALARM_METHOD = RtkWearSupport.SMS_ALARM_METHOD_SMS_BROADCAST;
}
