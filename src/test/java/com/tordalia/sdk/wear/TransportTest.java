/*
 * Drives frames through WearManager and the real transport and application layers against a
 * WristbandStandin device, using the wearManager, device, errors and await members of
 * WearTestBase. One test sends and receives payloads longer than one write and checks that they
 * arrive whole. Another shows a device error ack turning a send into false with error 3. The last
 * shows the phone acking each incoming frame under its sequence id, and marking a bad-CRC frame as
 * an error without delivering it.
 */
package com.tordalia.sdk.wear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.tcp.TcpCommand;
import com.tordalia.sdk.wear.callback.WearTcpCallback;
import com.tordalia.sdk.wear.transportlayer.TransportLayerPacket;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The transport and the connection, through WearManager and the real layers against the stand-in.
 */
public class TransportTest extends WearTestBase {

    @Test
    public void framesLongerThanOneWriteArriveWhole() {
        byte[] data = new byte[50];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        // Fifty bytes are more than one write holds, so the payload must be split and joined again
        // for the device to record the same key and data.
        assertTrue(wearManager.sendWearCommand(WearCommand.build((byte) 2, (byte) 0x7F, data)));
        assertEquals(0x7F, lastReceived().key());
        assertArrayEquals(data, lastReceived().data());

        List<byte[]> reported = new CopyOnWriteArrayList<>();
        wearManager.registerWearTcpCallback(new WearTcpCallback() {
            @Override
            public void onDataReported(byte[] bytes) {
                reported.add(bytes);
            }
        });
        // In the other direction, the device pushes the same 50 bytes as a TCP net-data frame, and
        // the callback must get them whole in a single call.
        device.send(WearCommand.build((byte) 14, TcpCommand.Key.SEND_NET_DATA, data));
        await(() -> reported.size() == 1);
        assertArrayEquals(data, reported.get(0));
    }

    @Test
    public void sendReportsTheDevicesAckOrErrorAck() {
        WearCommand command = WearCommand.build((byte) 2, (byte) 0x7F, new byte[]{1});
        // Only the next frame gets an error ack, so repeating the same command afterwards
        // succeeds.
        device.errorAckNext(1);
        assertFalse(wearManager.sendWearCommand(command));
        // A send the device refuses is reported to the error callbacks as code 3.
        assertEquals(List.of(3), errors);
        assertTrue(wearManager.sendWearCommand(command));
    }

    @Test
    public void deviceFramesAreAckedWithTheirSequenceIdAndBadCrcIsRefused() throws Exception {
        List<byte[]> reported = new CopyOnWriteArrayList<>();
        wearManager.registerWearTcpCallback(new WearTcpCallback() {
            @Override
            public void onDataReported(byte[] bytes) {
                reported.add(bytes);
            }
        });
        byte[] frame = TransportLayerPacket.buildDataPacket(
                WearCommand.build((byte) 14, TcpCommand.Key.SEND_NET_DATA, new byte[]{9}).encode(), 0x0102, 0, true).encode();
        // Flipping one bit in byte 5 leaves the header readable but breaks the CRC, so the phone
        // must answer with an error ack that carries the frame's sequence id 0x0102.
        frame[5] ^= 0x01;
        device.sendRaw(device.notify, frame);
        await(() -> device.acks.size() == 1);
        assertTrue(device.acks.get(0).header.error);
        assertEquals(0x0102, device.acks.get(0).getSequenceId());

        // A valid frame is acked without error under the id that send returned, and only its
        // payload {7} reaches the callback; the corrupted frame was dropped.
        int id = device.send(WearCommand.build((byte) 14, TcpCommand.Key.SEND_NET_DATA, new byte[]{7}));
        await(() -> device.acks.size() == 2);
        assertFalse(device.acks.get(1).header.error);
        assertEquals(id, device.acks.get(1).getSequenceId());
        assertEquals(1, reported.size());
        assertArrayEquals(new byte[]{7}, reported.get(0));
    }
}
