/*
 * Tests the weather, log, OTA, device control, factory, navigation, TCP, biz-bus and AI chat
 * features through WearManager and the public packet classes, against the connected
 * WristbandStandin device. Incoming features are driven by device.send frames and checked through
 * registered callbacks or the shared events map. Outgoing features are checked as the exact
 * payload recorded under each opcode and key. The last two tests run the file-based and realtime
 * voice senders, including what a restart does to a stream that is already running.
 */
package com.tordalia.sdk.wear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tordalia.sdk.wear.applicationlayer.ApplicationLayer;
import com.tordalia.sdk.wear.applicationlayer.ApplicationLayerCallback;
import com.tordalia.sdk.wear.applicationlayer.ApplicationLayerKeyPacket;
import com.tordalia.sdk.wear.applicationlayer.ApplicationLayerPacket;
import com.tordalia.sdk.wear.applicationlayer.ai.AiConstants;
import com.tordalia.sdk.wear.applicationlayer.ai.ChatRequestVoiceDataParameters;
import com.tordalia.sdk.wear.applicationlayer.ai.ChatResponseDataTransferBufferControl;
import com.tordalia.sdk.wear.applicationlayer.ai.ChatResponseTextDataPacket;
import com.tordalia.sdk.wear.applicationlayer.ai.ChatResponseVoiceDataCompletePacket;
import com.tordalia.sdk.wear.applicationlayer.ai.ChatResponseVoiceDataStartPacket;
import com.tordalia.sdk.wear.applicationlayer.ai.ChatResponseVoiceRealtimeSender;
import com.tordalia.sdk.wear.applicationlayer.ai.ChatResponseVoiceSender;
import com.tordalia.sdk.wear.applicationlayer.ai.ChatSpeechDetectionResultPacket;
import com.tordalia.sdk.wear.applicationlayer.ai.ReplayChatResponseData;
import com.tordalia.sdk.wear.applicationlayer.ai.WhisperResponse;
import com.tordalia.sdk.wear.applicationlayer.factory.FactorySensorDataResponsePacket;
import com.tordalia.sdk.wear.applicationlayer.log.LogResponsePacket;
import com.tordalia.sdk.wear.applicationlayer.tcp.ConnectNetworkResponse;
import com.tordalia.sdk.wear.applicationlayer.tcp.DisconnectNetworkResponse;
import com.tordalia.sdk.wear.applicationlayer.weather.JSonUtils;
import com.tordalia.sdk.wear.applicationlayer.weather.WeatherCurrentData;
import com.tordalia.sdk.wear.applicationlayer.weather.WeatherFutureDayData;
import com.tordalia.sdk.wear.applicationlayer.weather.WeatherFutureHourData;
import com.tordalia.sdk.wear.bizbus.BizBusProfile;
import com.tordalia.sdk.wear.bizbus.BizBusTxCommand;
import com.tordalia.sdk.wear.callback.WearAiCallback;
import com.tordalia.sdk.wear.callback.WearBizBusCallback;
import com.tordalia.sdk.wear.callback.WearLogCallback;
import com.tordalia.sdk.wear.callback.WearTcpCallback;
import com.tordalia.sdk.wear.navi.NaviInfoPacket;
import com.tordalia.sdk.wear.navi.NaviStatePacket;
import com.tordalia.sdk.wear.standin.WeatherServerStandin;
import com.tordalia.sdk.wear.standin.WristbandStandin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Weather, log, OTA, device control, navigation, TCP agent, biz bus and AI chat tests, through
 * WearManager and the public classes as an app uses them.
 */
public class WearMoreJobsTest extends WearTestBase {

    /**
     * Reads four bytes from offset as a big-endian int; masking each byte with 0xff stops sign
     * extension from spilling into the higher bits.
     */
    private static int int32(byte[] data, int offset) {
        return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16
                | (data[offset + 2] & 0xff) << 8 | (data[offset + 3] & 0xff);
    }

    @Test
    public void weather() throws Exception {
        WeatherServerStandin server = new WeatherServerStandin();
        StringBuilder hours = new StringBuilder();
        StringBuilder days = new StringBuilder();
        // Builds eight hourly entries an hour apart and seven daily entries a day apart, all
        // starting from time 1700000000.
        for (int i = 0; i < 8; i++) {
            hours.append(i == 0 ? "" : ",").append("{\"dt\":").append(1700000000 + i * 3600)
                    .append(",\"weather\":[{\"id\":500}],\"main\":{\"temp\":290.0}}");
            if (i < 7) {
                days.append(i == 0 ? "" : ",").append("{\"dt\":").append(1700000000 + i * 86400)
                        .append(",\"weather\":[{\"id\":600}],\"temp\":{\"max\":280.0,\"min\":270.0}}");
            }
        }
        WeatherCurrentData current = JSonUtils.getWeatherCurrentData(server.serve("/current",
                "{\"name\":\"Paris\",\"dt\":1700000000,\"weather\":[{\"id\":800}],\"main\":{\"temp\":300.0}}"));
        WeatherFutureHourData hourly = JSonUtils.getWeatherFutureHourData(server.serve("/hourly",
                "{\"city\":{\"name\":\"Paris\"},\"list\":[" + hours + "]}"));
        WeatherFutureDayData daily = JSonUtils.getWeatherFutureDayData(server.serve("/daily",
                "{\"city\":{\"name\":\"Paris\"},\"list\":[" + days + "]}"));
        // This body has no main object; the parsed result has a null city despite the name, and a
        // temperature of 0.0.
        WeatherCurrentData missing = JSonUtils.getWeatherCurrentData(server.serve("/missing",
                "{\"name\":\"Paris\",\"dt\":1700000000,\"weather\":[{\"id\":800}]}"));
        server.close();
        assertEquals("Paris", current.getCity());
        assertEquals(8, hourly.getWeatherFutureHourDetailedData().size());
        assertEquals(7, daily.getWeatherFutureDayDetailedData().size());
        assertNull(missing.getCity());
        assertEquals(0.0, missing.getTemp(), 0.0);

        // Date's deprecated constructor counts years from 1900 and uses local time; base is that
        // moment in seconds, and forecast times are sent relative to it.
        long base = new Date(100, 0, 1).getTime() / 1000L;
        assertTrue(wearManager.syncCurrentWeatherData("dev-1", current));
        assertTrue(wearManager.syncFutureWeatherData(System.currentTimeMillis() / 1000, "dev-1", hourly));
        assertTrue(wearManager.syncFuture7DayWeatherData(System.currentTimeMillis() / 1000, "dev-1", daily));
        // Current weather is 40 bytes: the device id from byte 1, the absolute time at offset 33,
        // weather id 800 = 0x0320 at 37-38, and 26 at 39. The 26 matches 300.0 minus 273.15,
        // truncated.
        byte[] now = received(11, 2);
        assertEquals(40, now.length);
        assertEquals("dev-1", new String(now, 1, 5));
        assertEquals(1700000000, int32(now, 33));
        assertArrayEquals(new byte[]{0x03, 0x20, 26}, new byte[]{now[37], now[38], now[39]});
        // Hourly data is 94 bytes of 7-byte entries starting at offset 38, and 38 + 8 * 7 = 94.
        // Each entry holds a 4-byte time relative to base, a 2-byte id (500 = 0x01F4) and one
        // temperature byte (290.0 gives 16).
        byte[] hour = received(11, 3);
        assertEquals(94, hour.length);
        assertEquals(1700000000 + 7 * 3600 - base, int32(hour, 38 + 7 * 7));
        assertArrayEquals(new byte[]{0x01, (byte) 0xF4, 16}, new byte[]{hour[42], hour[43], hour[44]});
        // Daily entries are 8 bytes starting at offset 38, and 38 + 7 * 8 = 94. Each holds the
        // time, a 2-byte id (600 = 0x0258), then the maximum and minimum as signed bytes: 6 and -3
        // for 280.0 and 270.0.
        byte[] day = received(11, 4);
        assertEquals(94, day.length);
        assertEquals(1700000000 + 6 * 86400 - base, int32(day, 38 + 6 * 8));
        assertArrayEquals(new byte[]{0x02, 0x58, 6, -3}, new byte[]{day[42], day[43], day[44], day[45]});
    }

    @Test
    public void deviceLog() {
        wearManager.registerWearLogCallback(new WearLogCallback() {
            @Override
            public void onLogCmdStart(long size) {
                events.put("logStart", size);
            }

            @Override
            public void onLogCmdRsp(LogResponsePacket packet) {
                events.put("logRsp", packet.getData());
            }

            @Override
            public void onLogCmdEnd() {
                events.put("logEnd", true);
            }
        });
        // Log enable sends its bytes under 10/1, close sends 10/2, and the sport-data log request
        // sends one type byte, 0x21, under 10/4.
        assertTrue(wearManager.SendLogEnableCommand(new byte[]{1, 2}));
        assertTrue(wearManager.SendLogCloseCommand());
        assertTrue(wearManager.SendLogRequestCommand(ApplicationLayer.DEBUG_LOG_TYPE_SPORT_DATA));
        assertArrayEquals(new byte[]{1, 2}, received(10, 1));
        received(10, 2);
        assertArrayEquals(new byte[]{0x21}, received(10, 4));

        // The start frame's bytes 1, 2, 0 read big-endian as 0x010200 = 66048. Key 3 carries log
        // data and key 6 ends the log.
        device.send(frame(10, 5, 1, 2, 0));
        device.send(frame(10, 3, 9, 8));
        device.send(frame(10, 6));
        await(() -> events.containsKey("logEnd"));
        assertEquals(66048L, events.get("logStart"));
        assertArrayEquals(new byte[]{9, 8}, (byte[]) events.get("logRsp"));
    }

    @Test
    public void otaModeAnswerReachesTheApplicationLayerCallback() {
        List<String> ota = new CopyOnWriteArrayList<>();
        // A separate ApplicationLayer with its own callback connects to the same device, and the
        // device's OTA answer reaches this callback as well.
        ApplicationLayer layer = new ApplicationLayer(RuntimeEnvironment.getApplication(),
                new WearConfigure.Builder().build(), new ApplicationLayerCallback() {
            @Override
            public void onConnectionStateChange(boolean connected) {
                ota.add("connected " + connected);
            }

            @Override
            public void onUpdateCmdRequestEnterOtaMode(byte cmd, byte cmdStatus) {
                ota.add(cmd + "/" + cmdStatus);
            }
        });
        layer.connect(WristbandStandin.ADDRESS);
        await(() -> ota.contains("connected true"));

        // The enter-OTA request goes out as 1/1 with no data; the reply under key 2 carries cmd 0
        // and status 1.
        device.answer(1, 1, frame(1, 2, 0, 1));
        assertTrue(wearManager.enterOtaMode());
        assertEquals(0, received(1, 1).length);
        await(() -> ota.contains("0/1"));
        // a short request is skipped and the next key record is still handled
        layer.transportLayer.callback.onDataReceive(packet(1, 2, new byte[]{5}, 2, new byte[]{1, 2}));
        // The injected packet's one-byte record is too short and is skipped, while the two-byte
        // record after it gives cmd 1 and status 2.
        assertEquals(List.of("connected true", "0/1", "1/2"), ota);
        layer.close();
    }

    /**
     * Builds one application packet with the given opcode and two key records, so a test can feed
     * the layer's receive path directly.
     */
    private static ApplicationLayerPacket packet(int opcode, int key, byte[] data, int key2, byte[] data2) {
        ArrayList<ApplicationLayerKeyPacket> keyPackets = new ArrayList<>();
        keyPackets.add(new ApplicationLayerKeyPacket((byte) key, data));
        keyPackets.add(new ApplicationLayerKeyPacket((byte) key2, data2));
        return new ApplicationLayerPacket((byte) opcode, 0, keyPackets);
    }

    @Test
    public void layerWithoutCallbackTakesBondAndSettingPackets() {
        // With a null callback, handling the bond, setting and short or empty records below must
        // not throw.
        ApplicationLayer layer = new ApplicationLayer(RuntimeEnvironment.getApplication(),
                new WearConfigure.Builder().build(), null);
        layer.transportLayer.callback.onDataReceive(packet(3, 2, new byte[]{0}, 4, new byte[]{0}));
        layer.transportLayer.callback.onDataReceive(packet(2, 41, new byte[]{1}, 4, new byte[0]));
        layer.transportLayer.callback.onDataReceive(packet(2, 39, new byte[]{1}, 44, new byte[]{1}));
        layer.close();
    }

    @Test
    public void deviceControlAndFactoryTest() {
        // Opcode 7 keys 1 and 2 from the device ask the phone to take a photo and to find the
        // phone.
        device.send(frame(7, 1));
        device.send(frame(7, 2));
        await(() -> events.containsKey("takePhoto") && events.containsKey("findPhone"));

        // The sensor reply holds three big-endian 16-bit values: 1, 2 and 0x0103 = 259.
        device.answer(6, 0x0D, frame(6, 14, 0, 1, 0, 2, 1, 3));
        assertTrue(wearManager.sendEnableFacTest());
        assertTrue(wearManager.SendEnableFacLed((byte) 1));
        assertTrue(wearManager.SendEnableFacVibrate());
        assertTrue(wearManager.SendEnableFacSensorDataRequest());
        assertTrue(wearManager.sendDisableFacTest());
        // Enabling the factory test sends 6/0x10 with no data; LED goes out as 6/5 with its byte,
        // vibrate as 6/6, the sensor request as 6/0x0D and disable as 6/0x11.
        assertEquals(0, received(6, 0x10).length);
        assertArrayEquals(new byte[]{1}, received(6, 5));
        received(6, 6);
        received(6, 0x0D);
        received(6, 0x11);
        await(() -> events.containsKey("sensor"));
        FactorySensorDataResponsePacket sensor = (FactorySensorDataResponsePacket) events.get("sensor");
        assertEquals(List.of(1, 2, 259), List.of(sensor.getX(), sensor.getY(), sensor.getZ()));
    }

    @Test
    public void navigation() {
        assertTrue(wearManager.sendWearCommand(new NaviInfoPacket(5, 1000, "A")));
        assertTrue(wearManager.sendWearCommand(new NaviStatePacket(NaviStatePacket.STATE_STARTED)));
        assertTrue(wearManager.sendWearCommand(new NaviStatePacket(NaviStatePacket.STATE_CANCELED)));
        // Navigation info is the first number as one byte, 1000 as big-endian 0x03E8, and then the
        // text.
        assertArrayEquals(new byte[]{5, 0x03, (byte) 0xE8, 'A'}, received(12, 1));
        List<WristbandStandin.Received> states = receivedAll(12, 2);
        // The started and canceled states go out under the same key as the values 1 and 3.
        assertEquals(List.of(1, 3), List.of((int) states.get(0).data()[0], (int) states.get(1).data()[0]));
    }

    @Test
    public void tcpAgent() {
        List<String> tcp = new CopyOnWriteArrayList<>();
        wearManager.registerWearTcpCallback(new WearTcpCallback() {
            @Override
            public void onConnectNetworkReported(String ipAddress, int port) {
                tcp.add("connect " + ipAddress + ":" + port);
            }

            @Override
            public void onDisconnectNetworkReported() {
                tcp.add("disconnect");
            }

            @Override
            public void onResolveDomainReported(String domain) {
                tcp.add("resolve " + domain);
            }

            @Override
            public void onDataReported(byte[] data) {
                tcp.add("data " + data.length);
            }

            @Override
            public void onDownloadNetDataReported(int count) {
                tcp.add("download " + count);
            }

            @Override
            public void onProtocolReported(int value) {
                tcp.add("protocol " + value);
            }

            @Override
            public void onSocketTypeReported(int type) {
                tcp.add("socket " + type);
            }
        });
        // The first connect frame has an address but no port and produces no callback, so eight
        // frames give seven entries; the second adds port 0x1F90 = 8080.
        device.send(frame(14, 1, 127, 0, 0, 1));
        device.send(frame(14, 1, 127, 0, 0, 1, 0x1F, 0x90));
        device.send(frame(14, 3));
        device.send(frame(14, 5, 'l', 'o', 'c', 'a', 'l'));
        device.send(frame(14, 0x0A, 1, 2, 3));
        // Key 0x0C with 1, 0 reads big-endian as 0x0100 = 256.
        device.send(frame(14, 0x0C, 1, 0));
        device.send(frame(14, 0x10, 6));
        device.send(frame(14, 0x11, 1));
        await(() -> tcp.size() == 7);
        assertEquals(List.of("connect 127.0.0.1:8080", "disconnect", "resolve local", "data 3",
                "download 256", "protocol 6", "socket 1"), tcp);

        assertTrue(wearManager.sendWearCommand(new ConnectNetworkResponse(0)));
        assertTrue(wearManager.sendWearCommand(new DisconnectNetworkResponse(DisconnectNetworkResponse.FAIL)));
        // The connect response sends 0, 0 and the failed disconnect response sends 0, 1.
        assertArrayEquals(new byte[]{0, 0}, received(14, 2));
        assertArrayEquals(new byte[]{0, 1}, received(14, 4));
    }

    @Test
    public void bizBusCertificate() {
        List<String> bizBus = new CopyOnWriteArrayList<>();
        wearManager.registerWearBizBusCallback(new WearBizBusCallback() {
            @Override
            public void onCertificateStarted() {
                bizBus.add("started");
            }

            @Override
            public void onCertificateDataReported(byte[] data) {
                bizBus.add("data " + data.length);
            }

            @Override
            public void onCertificateCompleted() {
                bizBus.add("completed");
            }
        });
        // Key 1 with 0 starts a certificate, key 2 carries its data, and key 1 with 1 completes
        // it.
        device.send(frame(13, 1, 0));
        device.send(frame(13, 2, 5, 6));
        device.send(frame(13, 1, 1));
        await(() -> bizBus.size() == 3);
        assertEquals(List.of("started", "data 2", "completed"), bizBus);

        assertTrue(wearManager.sendWearCommand(new BizBusTxCommand(new byte[]{1, 2, 3})));
        // Biz-bus data is written to the BIZ_BUS_RX_DATA characteristic under opcode 13, key 3.
        assertEquals(BizBusProfile.BIZ_BUS_RX_DATA, lastReceived().characteristic);
        assertArrayEquals(new byte[]{1, 2, 3}, received(13, 3));
    }

    @Test
    public void aiChat() {
        wearManager.registerWearAiCallback(new WearAiCallback() {
            @Override
            public void onStartVoice(ChatRequestVoiceDataParameters parameters) {
                events.put("aiStart", parameters);
            }

            @Override
            public void onVoiceDataReceived(byte[] voiceData) {
                events.put("aiVoice", voiceData);
            }

            @Override
            public void onStopVoice(boolean completed) {
                events.put("aiStop", completed);
            }

            @Override
            public void onReplayChatResponseData(ReplayChatResponseData data) {
                events.put("aiReplay", data);
            }

            @Override
            public void onCancelChatResponseData(byte statusCode) {
                events.put("aiCancel", statusCode);
            }

            @Override
            public void onChatResponseDataTransferBufferControl(ChatResponseDataTransferBufferControl control) {
                events.put("aiBuffer", control);
            }
        });
        // The start-voice parameters carry the sample rate 0x3E80 = 16000 in bytes 5-6, and a last
        // byte whose flags ask for both text and voice replies.
        device.send(frame(15, 1, 1, 7, 1, 0, 0, 0x3E, 0x80, 0x06));
        device.send(frame(15, 2, 1, 2, 3));
        device.send(frame(15, 3));
        // The replay data ends with the six stamp bytes 26, 12, 16, 20, 30, 0, which
        // formattedMessageTimeStamp prints as two digits each.
        device.send(frame(15, 9, 1, 7, 26, 12, 16, 20, 30, 0));
        device.send(frame(15, 0x0A, 7));
        // Buffer control 2, 4 reports frame number 4.
        device.send(frame(15, 0x0B, 2, 4));
        await(() -> events.containsKey("aiBuffer"));
        ChatRequestVoiceDataParameters parameters = (ChatRequestVoiceDataParameters) events.get("aiStart");
        assertEquals(16000, parameters.sampleRate);
        assertTrue(parameters.isNeedAiTextResponse() && parameters.isNeedAiVoiceResponse());
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) events.get("aiVoice"));
        assertEquals(false, events.get("aiStop"));
        assertEquals("261216203000", ((ReplayChatResponseData) events.get("aiReplay")).formattedMessageTimeStamp());
        assertEquals((byte) 7, events.get("aiCancel"));
        assertEquals(4, ((ChatResponseDataTransferBufferControl) events.get("aiBuffer")).getFrameNumber());

        byte[] stamp = {26, 12, 16, 20, 30, 0};
        assertTrue(wearManager.sendWearCommand(new WhisperResponse((byte) 7, WhisperResponse.FLAG_SINGLE, "hi".getBytes())));
        assertTrue(wearManager.sendWearCommand(new ChatResponseTextDataPacket((byte) 7, stamp, 0, "ok".getBytes())));
        assertTrue(wearManager.sendWearCommand(new ChatResponseVoiceDataStartPacket(AiConstants.CodecType.SBC, (byte) 7,
                stamp, 16000, AiConstants.SBC_BLOCKS16, AiConstants.SBC_MODE_MONO, AiConstants.SBC_ALLOCLOUDNESS,
                AiConstants.SBC_SUBBANDS8)));
        assertTrue(wearManager.sendWearCommand(new ChatResponseVoiceDataCompletePacket(true)));
        assertTrue(wearManager.sendWearCommand(new ChatSpeechDetectionResultPacket((byte) 7)));
        // Whisper replies are session byte 7, a flag byte (0 for a single packet) and the text;
        // text replies put the six-byte stamp and a flag byte before the text.
        assertArrayEquals(new byte[]{7, 0, 'h', 'i'}, received(15, 4));
        assertArrayEquals(new byte[]{7, 26, 12, 16, 20, 30, 0, 0, 'o', 'k'}, received(15, 5));
        // The voice-start payload is codec byte 1, session 7, the stamp, 16000 as four big-endian
        // bytes, and the four SBC settings 3, 0, 0, 1.
        assertArrayEquals(new byte[]{1, 7, 26, 12, 16, 20, 30, 0, 0, 0, 0x3E, (byte) 0x80, 3, 0, 0, 1},
                received(15, 6));
        assertArrayEquals(new byte[]{1}, received(15, 8));
        assertArrayEquals(new byte[]{7}, received(15, 0x0C));

        // the last packet of a multi-packet text carries the end flag, not the continue flag
        assertTrue(wearManager.sendWearCommand(new WhisperResponse((byte) 7, WhisperResponse.FLAG_MULTI_END, "!".getBytes())));
        assertTrue(wearManager.sendWearCommand(new ChatResponseTextDataPacket((byte) 7, stamp,
                ChatResponseTextDataPacket.FLAG_MULTI_END, "!".getBytes())));
        // The end flag shows as 3 in the flag position: byte 1 of the whisper reply and byte 7 of
        // the text reply.
        assertEquals(3, receivedAll(15, 4).get(1).data()[1]);
        assertEquals(3, receivedAll(15, 5).get(1).data()[7]);
    }

    @Test
    public void voiceSenderStreamsAFileInFramePackets() throws Exception {
        File file = File.createTempFile("voice", ".sbc");
        file.deleteOnExit();
        byte[] voice = new byte[300];
        for (int i = 0; i < voice.length; i++) {
            voice[i] = (byte) i;
        }
        Files.write(file.toPath(), voice);
        // The 300 file bytes go out as packets of session byte 7 followed by 120, 120 and 60 audio
        // bytes, giving lengths 121, 121 and 61. The last byte of the last packet is file byte
        // 299, and a key 8 packet holding 0 follows.
        new ChatResponseVoiceSender().start(wearManager, (byte) 7, 2, 5, 0, file);
        await(() -> !receivedAll(15, 8).isEmpty());
        List<WristbandStandin.Received> contents = receivedAll(15, 7);
        assertEquals(List.of(121, 121, 61), List.of(contents.get(0).data().length,
                contents.get(1).data().length, contents.get(2).data().length));
        assertEquals(7, contents.get(2).data()[0]);
        assertEquals((byte) 299, contents.get(2).data()[60]);
        assertArrayEquals(new byte[]{0}, received(15, 8));

        // a restart stops the stream before it: only the new one goes on and completes
        device.received.clear();
        ChatResponseVoiceSender sender = new ChatResponseVoiceSender();
        // The first stream is slow enough that only one packet is out when the restart comes. The
        // second stream, id 8, sends the whole file as five 61-byte packets. Only one key 8 packet
        // follows, so the stopped stream sends none.
        sender.start(wearManager, (byte) 7, 2, 3000, 0, file);
        await(() -> receivedAll(15, 7).size() == 1);
        sender.start(wearManager, (byte) 8, 1, 24, 0, file);
        await(() -> !receivedAll(15, 8).isEmpty());
        contents = receivedAll(15, 7);
        assertEquals(6, contents.size());
        for (WristbandStandin.Received content : contents.subList(1, 6)) {
            assertEquals(List.of(8, 61), List.of((int) content.data()[0], content.data().length));
        }
        assertEquals(1, receivedAll(15, 8).size());
    }

    @Test
    public void realtimeSenderSendsQueuedDataAndObeysBufferControl() {
        ChatResponseVoiceRealtimeSender sender = new ChatResponseVoiceRealtimeSender();
        sender.start(wearManager, (byte) 7, 1, 3000, 0);
        // room for two more frames on the device: the three packets go out without the 3 s pacing
        sender.bufferControl(ChatResponseDataTransferBufferControl.METHOD_INCREASE, 2);
        long start = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            sender.send(new byte[60]);
        }
        // stop ends the stream, and a key 8 packet follows once the queued data has gone out.
        sender.stop();
        await(() -> !receivedAll(15, 8).isEmpty());
        assertTrue(System.currentTimeMillis() - start < 3000);
        assertEquals(3, receivedAll(15, 7).size());

        // a restart ends the worker before it without a completion packet
        device.received.clear();
        // When start is called twice in a row, the first worker ends without sending, so the
        // device sees only the second worker's content packet and its key 8 packet.
        sender.start(wearManager, (byte) 7, 1, 24, 0);
        sender.start(wearManager, (byte) 8, 1, 24, 0);
        sender.send(new byte[60]);
        sender.stop();
        await(() -> receivedAll(15, 7).size() == 1 && !receivedAll(15, 8).isEmpty());
        List<Integer> keys = new ArrayList<>();
        for (WristbandStandin.Received frame : device.received) {
            keys.add((int) frame.key());
        }
        assertEquals(List.of(7, 8), keys);
    }
}
