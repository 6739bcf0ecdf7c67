/*
 * Checks the byte rules of the transport CRC and of the sport, heart-rate and alarm packets using
 * plain arrays, with no connection. Each parse test feeds the shared four-byte header plus item
 * bytes into a fresh packet object and reads the fields back. It then shows parseData returning
 * false for input shorter than the header, or whose item bytes are not a whole number of items.
 * The alarm test packs an AlarmData into five bytes and parses them back.
 */
package com.tordalia.sdk.wear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tordalia.sdk.wear.applicationlayer.ApplicationLayer;
import com.tordalia.sdk.wear.applicationlayer.alarm.AlarmData;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerHrpPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerSportPacket;
import com.tordalia.sdk.wear.transportlayer.Utils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/**
 * Rules the transport and the sport, heart-rate and alarm packets rest on; no device needed.
 */
public class PacketRulesTest {
    // 2024-03-15: year 24 and month 3 packed into bytes 0-1, byte 3 the item count
    private static final byte[] HEADER_ONE_ITEM = {0x30, 0x6F, 0x00, 0x01};

    @Test
    public void crc16IsArc() {
        // The nine ASCII digits are the usual check string for CRC-16/ARC, whose check value is
        // 0xBB3D; a different polynomial, initial value or bit reflection would change the result.
        byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
        assertEquals(0xBB3D, Utils.bd_crc16(check, check.length));
        // With zero length no byte is folded in, so the result is the initial value, which is 0
        // for this variant.
        assertEquals(0, Utils.bd_crc16(new byte[0], 0));
    }

    @Test
    public void sportPacketParsesItemsAndRefusesBadLength() {
        ApplicationLayerSportPacket packet = new ApplicationLayerSportPacket();
        // The header bytes 0x30 0x6F read as a 7-bit year, a 4-bit month and a 5-bit day: 0011000
        // = 24, 0011 = 3, 01111 = 15. The eight item bytes are offset 40, mode 1, then three
        // big-endian 16-bit fields: 0x012C = 300 steps, 0x0064 = 100 and 0x8000.
        assertTrue(packet.parseData(concat(HEADER_ONE_ITEM,
                new byte[]{40, 1, 0x01, 0x2C, 0x00, 0x64, (byte) 0x80, 0x00})));
        assertEquals(24, packet.getYear());
        assertEquals(3, packet.getMonth());
        assertEquals(15, packet.getDay());
        assertEquals(40, packet.getSportItems().get(0).getOffset());
        assertEquals(1, packet.getSportItems().get(0).getMode());
        assertEquals(300, packet.getSportItems().get(0).getStepCount());
        assertEquals(100, packet.getSportItems().get(0).getCalory());
        // 0x8000 = 32768 only matches if the high byte is read unsigned; a sign-extended read
        // would give a negative distance.
        assertEquals(0x8000, packet.getSportItems().get(0).getDistance());

        // Two bytes cannot hold the four-byte header.
        assertFalse(new ApplicationLayerSportPacket().parseData(new byte[]{0x30, 0x6F}));
        // Seven item bytes are one short of a whole eight-byte sport item, so the length check
        // refuses them.
        assertFalse(new ApplicationLayerSportPacket().parseData(concat(HEADER_ONE_ITEM, new byte[7])));
    }

    @Test
    public void hrpPacketParsesItemsAndRefusesBadLength() {
        ApplicationLayerHrpPacket packet = new ApplicationLayerHrpPacket();
        // Heart-rate items are three bytes: a big-endian 16-bit minute count, 0x021C = 540, then
        // one unsigned value, 0xB4 = 180 rather than -76.
        assertTrue(packet.parseData(concat(HEADER_ONE_ITEM, new byte[]{0x02, 0x1C, (byte) 0xB4})));
        assertEquals(540, packet.getHrpItems().get(0).getMinutes());
        assertEquals(180, packet.getHrpItems().get(0).getValue());

        // Three bytes fall short of the four-byte header.
        assertFalse(new ApplicationLayerHrpPacket().parseData(new byte[3]));
        // Four item bytes are not a multiple of the three-byte item size.
        assertFalse(new ApplicationLayerHrpPacket().parseData(concat(HEADER_ONE_ITEM, new byte[4])));
    }

    @Test
    public void alarmPacksFortyBitsAndParsesBack() {
        // The fields run year minus 2000 (6 bits), month (4), day (5), hour (5), minute (6), id
        // (3), repetition mask (7) and 4 zero bits, which fills exactly 40 bits, or five bytes.
        AlarmData alarm = new AlarmData(2024, 3, 15, 7, 30, 5,
                (byte) (ApplicationLayer.REPETITION_MON | ApplicationLayer.REPETITION_FRI));
        byte[] packet = alarm.getPacket();
        // 011000 0011 01111 00111 011110 101 0010001 0000
        assertArrayEquals(new byte[]{0x60, (byte) 0xDE, 0x77, (byte) 0xA9, 0x10}, packet);

        AlarmData parsed = new AlarmData();
        assertTrue(parsed.parseData(packet));
        // Equal toString output shows that the parse recovers every field that toString prints for
        // the original alarm.
        assertEquals(alarm.toString(), parsed.toString());
        // Four bytes are one short of the five-byte alarm, so parsing fails.
        assertFalse(new AlarmData().parseData(new byte[4]));
    }

    /**
     * Returns a new array holding a and then b; the tests use it to put the shared header in front
     * of item bytes.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
