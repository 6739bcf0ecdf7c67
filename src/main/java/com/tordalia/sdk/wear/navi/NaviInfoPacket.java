/*
 * Builds a navigation info payload under CMD_NAV_INFO, with the byte 1 given to WearCommand
 * setting it apart from NaviStatePacket's 2 under the same command. The payload is a fixed
 * three-byte header of icon type and remaining distance, followed by the next road name in UTF-8.
 */
package com.tordalia.sdk.wear.navi;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.WearProfile;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class NaviInfoPacket extends WearCommand {

    /**
     * icon type
     */
    public final int iconType;

    /**
     * 当前step的retain distance
     */
    public final int curStepRetainDistance;

    /**
     * 下一段道路名称(next step路名)
     */
    public final String nextRoadName;


    public NaviInfoPacket(int type, int distance, String roadName) {
        super(WearProfile.CMD_NAV_INFO, (byte) 1);
        this.iconType = type;
        this.curStepRetainDistance = distance;
        this.nextRoadName = roadName;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("NaviInfoPacket {");
        builder.append(String.format(Locale.US, "\n\ticonType=%d", iconType));
        builder.append(String.format(Locale.US, "\n\tcurStepRetainDistance=%d", curStepRetainDistance));
        builder.append(String.format("\n\tnextRoadName=%s", nextRoadName));
        // Builds the payload again on each call, so the logged bytes always match the current
        // fields.
        builder.append(String.format("\n\tpayload=%s", DataConverter.bytes2Hex(getData())));
        builder.append("\n}");

        return builder.toString();
    }

    @Override
    public final byte[] getData() {
        // 1 byte icon type + 2 bytes distance
        int dataLength = 3;
        // A null or empty name adds nothing, so the payload is then exactly 3 bytes; a name such
        // as "Main" adds 4 bytes for 7 in all.
        byte[] nextRoadNameBytes = null;
        if (!TextUtils.isEmpty(nextRoadName)) {
            nextRoadNameBytes = nextRoadName.getBytes(StandardCharsets.UTF_8);
        }
        if (nextRoadNameBytes != null) {
            dataLength += nextRoadNameBytes.length;
        }

        final byte[] dataBytes = new byte[dataLength];
        // Only the low 8 bits of the icon type are kept.
        dataBytes[0] = (byte) (iconType & 0xff);
        // Distance is written big-endian in two bytes and only its low 16 bits survive, e.g. 1000
        // (0x03E8) gives 0x03, 0xE8, while 70000 wraps to 4464.
        dataBytes[1] = (byte) ((curStepRetainDistance >> 8) & 0xff);
        dataBytes[2] = (byte) ((curStepRetainDistance & 0xff));
        // The length exceeds 3 only when name bytes exist, so nextRoadNameBytes is non-null inside
        // this branch.
        if (dataLength > 3) {
            System.arraycopy(nextRoadNameBytes, 0, dataBytes, 3, dataLength - 3);
        }
        return dataBytes;
    }
}
