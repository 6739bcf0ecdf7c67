/*
 * Provides the TCP-profile command base, whose constructors fix the profile to WearProfile.CMD_TCP
 * and pass the key, flags or data on to WearCommand. It also holds the key bytes shared by the
 * incoming-packet parser and the reply packets. The reply classes in this package extend
 * WearCommand directly but still take their keys from Key.
 */
package com.tordalia.sdk.wear.applicationlayer.tcp;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

/**
 * Base for outgoing TCP commands.
 */
public class TcpCommand extends WearCommand {

    public TcpCommand(byte key) {
        super(WearProfile.CMD_TCP, key);
    }

    public TcpCommand(byte key, boolean needAck, boolean needResponse) {
        super(WearProfile.CMD_TCP, key, needAck, needResponse);
    }

    public TcpCommand(byte key, byte[] data) {
        super(WearProfile.CMD_TCP, key, data);
    }

    /**
     * TcpClient decodes incoming packets with keys 0x01, 0x03, 0x05, 0x0A, 0x0C, 0x10 and 0x11.
     * The remaining keys label the packets this side builds. Every value must stay unique, since
     * TcpClient switches on them.
     */
    public static final class Key {
        public final static byte CONNECT_NETWORK = (byte) 0x01;

        /**
         * Return the connection-result
         */
        public final static byte CONNECT_NETWORK_RESPONSE = (byte) 0x02;
        public final static byte DISCONNECT_NETWORK = (byte) 0x03;

        /**
         * Return the disconnect-result
         */
        public final static byte DISCONNECT_NETWORK_RESPONSE = (byte) 0x04;
        public final static byte RESOLVE_DOMAIN = (byte) 0x05;

        /**
         * Return the resolve-domain-result
         */
        public final static byte RESOLVE_DOMAIN_RESPONSE = (byte) 0x06;

        /**
         * Open/close the TCP agent
         */
        public final static byte SWITCH_TCP_AGENT = (byte) 0x07;

        public final static byte SEND_NET_DATA = (byte) 0x0A;
        public final static byte SEND_NET_DATA_AVAILABLE = (byte) 0x0B;
        public final static byte DOWNLOAD_NET_DATA = (byte) 0x0C;
        /**
         * Return the download-data-result
         */
        public final static byte DOWNLOAD_NET_DATA_RESPONSE = (byte) 0x0D;

        public final static byte SET_PROTOCOL = (byte) 0x10;
        public static final byte SET_SOCKET_TYPE = (byte) 0x11;
    }
}
