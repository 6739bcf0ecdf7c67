package com.tordalia.sdk.wear.applicationlayer.bond;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

public class BondCommand extends WearCommand {

    /**
     * Request and response codes come in pairs, e.g. BOND_REQ 0x01 and BOND_RSP 0x02.
     */
    public static final class Key {

        /**
         * bond request
         */
        public static final byte BOND_REQ = 0x01;

        /**
         * bond response
         */
        public static final byte BOND_RSP = 0x02;

        /**
         * login request
         */
        public static final byte LOGIN_REQ = 0x03;

        /**
         * sign in response
         */
        public static final byte LOGIN_RSP = 0x04;

        /**
         * Unbond key
         */
        public static final byte UNBOND = 0x05;

        /**
         * Sup Bond Key
         */
        public static final byte SUP_BOND_KEY = 0x06;

        /**
         * Sup Bond Key Response
         */
        public static final byte SUP_BOND_KEY_RSP = 0x07;
    }

    /**
     * Shared instance whose payload is one zero byte.
     */
    public static BondCommand UNBOND = new BondCommand(BondCommand.Key.UNBOND, new byte[1]);

    /**
     * 构造函数
     *
     * @param key        指令码
     * @param needAck    是否需要回复ACK
     * @param needResponse 是否需要等待回复
     */
    public BondCommand(byte key, boolean needAck, boolean needResponse) {
        // Every bond command is built with group 3, whichever key is given.
        super(WearProfile.CMD_BOND_REG, key, needAck, needResponse);
    }

    public BondCommand(byte key, byte[] data) {
        super(WearProfile.CMD_BOND_REG, key, data);
    }
}
