/*
 * Parses a certification start or stop command from a BizBus key packet: the first byte of the key
 * data becomes the action, which BizBusClient compares with the two action constants to choose a
 * callback.
 */
package com.tordalia.sdk.wear.bizbus;

import androidx.annotation.NonNull;

import com.tordalia.sdk.wear.applicationlayer.ApplicationLayerKeyPacket;

public final class BizBusCertificateActionCommand extends ApplicationLayerKeyPacket {

    public static final byte ACTION_START_CERTIFICATION = 0x00;
    public static final byte ACTION_STOP_CERTIFICATION = 0x01;

    /**
     * @see #ACTION_START_CERTIFICATION
     * @see #ACTION_STOP_CERTIFICATION
     */
    public byte action;

    public BizBusCertificateActionCommand(byte key, byte[] keyData) {
        super(key, keyData);

        parseAction(keyData);
    }

    public static BizBusCertificateActionCommand fromKeyPacket(ApplicationLayerKeyPacket packet) {
        BizBusCertificateActionCommand command = new BizBusCertificateActionCommand(
                packet.getKey(), packet.getKeyData());

        command.parseAction(packet.getKeyData());
        return command;
    }

    public byte getAction() {
        return action;
    }

    /**
     * Null or empty key data leaves action unchanged, which for a new instance is 0x00 and so
     * reads as ACTION_START_CERTIFICATION; bytes after the first are ignored, e.g. {0x01, 0x7F}
     * gives 0x01.
     */
    public final void parseAction(byte[] keyData) {
        if (keyData == null || keyData.length <= 0) {
            return;
        }
        action = keyData[0];
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder("BizBusCertificateActionCommand {");

        builder.append(String.format("\n\taction=%02X", action));
        builder.append("\n}");
        return builder.toString();
    }
}
