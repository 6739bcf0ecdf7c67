/*
 * Decodes incoming TCP-profile key packets and hands each result to a single registered
 * WearTcpCallback. processKeyPacket switches on the packet key, parses any fixed fields from the
 * key data, and calls the matching callback method. Packets with keys it does not handle are
 * logged and dropped. When no callback is registered, packets are still parsed but their results
 * are discarded.
 */
package com.tordalia.sdk.wear.applicationlayer.tcp;

import com.realsil.sdk.core.logger.ZLogger;
import com.tordalia.sdk.wear.applicationlayer.ApplicationLayerKeyPacket;
import com.tordalia.sdk.wear.applicationlayer.WearClient;
import com.tordalia.sdk.wear.callback.WearTcpCallback;

import java.util.Locale;

public final class TcpClient extends WearClient {

    public WearTcpCallback callback;

    /**
     * Replaces any earlier callback; passing null stops delivery, while parsing goes on as before.
     */
    public void registerCallback(WearTcpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void processKeyPacket(ApplicationLayerKeyPacket keyPacket) {
        switch (keyPacket.getKey()) {
            case TcpCommand.Key.CONNECT_NETWORK: {
                if (keyPacket.getKeyDataLength() >= 6) {
                    String ip = String.format(Locale.US, "%d.%d.%d.%d",
                            keyPacket.getKeyData()[0] & 0xFF,
                            keyPacket.getKeyData()[1] & 0xFF,
                            keyPacket.getKeyData()[2] & 0xFF,
                            keyPacket.getKeyData()[3] & 0xFF);
                    // Masking after the shift removes sign extension, so a high byte of 0x90
                    // contributes 0x9000 rather than a negative value.
                    int tcpPort = (keyPacket.getKeyData()[4] << 8) & 0xFF00
                            | (keyPacket.getKeyData()[5] & 0xFF);
                    if (callback != null) {
                        callback.onConnectNetworkReported(ip, tcpPort);
                    }
                } else {
                    ZLogger.w("invalid ip address");
                }
                break;
            }
            case TcpCommand.Key.DISCONNECT_NETWORK: {
                if (callback != null) {
                    callback.onDisconnectNetworkReported();
                }
                break;
            }
            case TcpCommand.Key.RESOLVE_DOMAIN: {
                // Decoded with the platform default charset; empty key data gives an empty name.
                String name = new String(keyPacket.getKeyData());
                if (callback != null) {
                    callback.onResolveDomainReported(name);
                }
                break;
            }
            case TcpCommand.Key.SEND_NET_DATA: {
                if (callback != null) {
                    callback.onDataReported(keyPacket.getKeyData());
                }
                break;
            }
            case TcpCommand.Key.DOWNLOAD_NET_DATA: {
                // The length is big-endian, so 01 00 gives 256. Packets shorter than two bytes are
                // dropped without a log line, unlike the other length checks here.
                if (keyPacket.getKeyDataLength() >= 2) {
                    int length = ((keyPacket.getKeyData()[0] << 8) & 0xFF00)
                            | (keyPacket.getKeyData()[1] & 0xFF);
                    if (callback != null) {
                        callback.onDownloadNetDataReported(length);
                    }
                }
                break;
            }
            case TcpCommand.Key.SET_PROTOCOL: {
                if (keyPacket.getKeyDataLength() >= 1) {
                    // The byte is not masked, so values of 0x80 and above reach the callback as
                    // negative ints; 0xFF becomes -1. The same holds for the socket type below.
                    int protocol = keyPacket.getKeyData()[0];
                    if (callback != null) {
                        callback.onProtocolReported(protocol);
                    }
                } else {
                    ZLogger.w("invalid protocol");
                }
                break;
            }
            case TcpCommand.Key.SET_SOCKET_TYPE: {
                if (keyPacket.getKeyDataLength() >= 1) {
                    int socketType = keyPacket.getKeyData()[0];
                    if (callback != null) {
                        callback.onSocketTypeReported(socketType);
                    }
                } else {
                    ZLogger.w("invalid socket type");
                }
                break;
            }
            default:
                ZLogger.w("onDataReceive, unknown key id: " + keyPacket.getKey());
                break;
        }
    }
}
