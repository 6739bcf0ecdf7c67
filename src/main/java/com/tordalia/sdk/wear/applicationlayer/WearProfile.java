/*
 * Byte constants for the wearable protocol: command opcodes that go in the first frame byte, and
 * key and status values used inside frames. The same number recurs under different names, such as
 * 0x01 for CMD_IMAGE_UPDATE and KEY_UPDATE_REQUEST. A value therefore has meaning only at its
 * position in the frame.
 */
package com.tordalia.sdk.wear.applicationlayer;

public final class WearProfile {
    /**
     * Key values kept in their own class. The last response key does not follow its request (0x14
     * after 0x03).
     */
    public final static class DumpKey {
        public final static byte ASSERT_LOCATE_REQ = 0x01;
        public final static byte ASSERT_LOCATE_RSP = 0x02;
        public final static byte ASSERT_STACK_REQ = 0x03;
        public final static byte ASSERT_STACK_RSP = 0x14;
    }

    //Image update
    public static final byte CMD_IMAGE_UPDATE = 0x01;
    public static final byte KEY_UPDATE_REQUEST = 0x01;
    public static final byte KEY_UPDATE_RESPONSE = 0x02;

    //UPDATE_RESPONSE_TYPE
    public static final byte KEY_UPDATE_RESPONSE_OK = 0x00;
    public static final byte KEY_UPDATE_RESPONSE_ERR = 0x01;

    public static final byte UPDATE_RESPONSE_ERRCODE = 0x01;

    public static final byte CMD_SETTING = 0x02;

    // bond register
    public static final byte CMD_BOND_REG = 0x03;
    public static final byte CMD_NOTIFY = 0x04;
    public static final byte CMD_SPORTS_DATA = 0x05;
    public static final byte CMD_FACTORY_TEST = 0x06;
    public static final byte CMD_CTRL = 0x07;
    public static final byte CMD_DUMP_STACK = 0x08;
    public static final byte CMD_TEST_FLASH = 0x09;
    public static final byte CMD_LOG = 0x0A;
    public static final byte CMD_WEATHER_DATA = 0x0B;
    public static final byte CMD_NAV_INFO = 0x0C;
    public static final byte CMD_BIZ_BUS = 0x0D;
    public static final byte CMD_TCP = 0x0E;
    /**
     * The no-argument WearCommand constructor uses this value as its opcode.
     */
    public static final byte CMD_AI = 0x0F;
}
