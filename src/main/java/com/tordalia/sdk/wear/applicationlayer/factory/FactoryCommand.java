/*
 * Base for factory-test commands: every constructor passes WearProfile.CMD_FACTORY_TEST to
 * WearCommand together with a key from Key, and may add ACK and response flags or a payload. Key
 * holds the request, response and control codes. Two shared instances cover sensor reads and motor
 * control, while subclasses such as LedControlCommand override getData to build their payload.
 */
package com.tordalia.sdk.wear.applicationlayer.factory;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

public class FactoryCommand  extends WearCommand {

    /**
     * 工厂模式指令
     */
    public static final class Key {

        /**
         * Echo request and its response; CHAR, READ_SN, READ_TEST_FLAG and SENSOR_DATA_REQ each
         * pair with the next code up as well.
         */
        public static final byte ECHO_REQ = 0x01;

        public static final byte ECHO_RSP = 0x02;

        /**
         * 字符串输出
         */
        public static final byte CHAR_REQ = 0x03;

        /**
         * Response to CHAR_REQ.
         */
        public static final byte CHAR_RSP = 0x04;

        /**
         * LED控制
         */
        public static final byte LED = 0x05;

        /**
         * 电机控制
         */
        public static final byte MOTO = 0x06;

        /**
         * 写序列
         */
        public static final byte WRITE_SN = 0x07;

        /**
         * 读序列号
         */
        public static final byte READ_SN = 0x08;

        /**
         * 序列号回应
         */
        public static final byte SN_RSP = 0x09;

        /**
         * 写测试标志
         */
        public static final byte WRITE_TEST_FLAG = 0x0A;

        /**
         * 读测试标志
         */
        public static final byte READ_TEST_FLAG = 0x0B;

        /**
         * 测试标志回复
         */
        public static final byte FLAG_RSP = 0x0C;

        /**
         * 读取传感器数据
         */
        public static final byte SENSOR_DATA_REQ = 0x0D;

        /**
         * 传感器数据返回
         */
        public static final byte SENSOR_DATA_RSP = 0x0E;

        /**
         * 最高密码
         */
        public static final byte ENTER_SPUER_KEY = 0x10;

        /**
         * 退出超级密码模式
         */
        public static final byte LEAVE_SPUER_KEY = 0x11;

        /**
         * 按钮测试
         */
        public static final byte BUTTON_TEST = 0x21;



        /**
         * 电机控制，失效
         */
        public static final byte MOTO_OLD = 0x31;

        /**
         * LED控制，失效
         */
        public static final byte LED_OLD = 0x32;
    }

    /**
     * Shared instances that request an ACK but no response and set no payload here.
     */
    public static FactoryCommand SENSOR_DATA_REQ = new FactoryCommand(Key.SENSOR_DATA_REQ, true, false);

    /**
     * 电机控制
     */
    public static FactoryCommand MOTO = new FactoryCommand(Key.MOTO, true, false);

    /**
     * 构造函数
     * @param key 指令码
     */
    public FactoryCommand(byte key) {
        // Sets only the category and the key, so the ACK and response flags are left to
        // WearCommand.
        super(WearProfile.CMD_FACTORY_TEST, key);
    }

    /**
     * 构造函数
     * @param key 指令码
     * @param needAck 是否需要回复ACK
     * @param needResponse 是否需要等待回复
     */
    public FactoryCommand(byte key, boolean needAck, boolean needResponse){
        // This is the form the shared instances and the LED and test-mode subclasses use, each
        // asking for an ACK and not waiting for a response.
        super(WearProfile.CMD_FACTORY_TEST, key, needAck, needResponse);
    }

    public FactoryCommand(byte key, byte[] data) {
        // Hands the payload to WearCommand directly, instead of building it in a getData override.
        super(WearProfile.CMD_FACTORY_TEST, key, data);
    }
}
