/*
 * Exercises WearManager as an app would, against a WristbandStandin device that WearTestBase
 * connects. Each test sets any answers the device should give with device.answer(opcode, key,
 * frames...) and calls a WearManager method. It then checks the payload the device recorded
 * through received(opcode, key), and the results that callbacks put into the shared events, errors
 * and connectionStates collections. The tests cover callback registration and disconnect, bond and
 * login outcomes, timeouts and error acks, settings, sport and sleep sync, heart rate, phone
 * notifications, the device name, and the battery and alert services.
 */
package com.tordalia.sdk.wear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.tordalia.sdk.wear.applicationlayer.ApplicationLayer;
import com.tordalia.sdk.wear.applicationlayer.alarm.AlarmData;
import com.tordalia.sdk.wear.applicationlayer.alarm.GetAlarmListEvent;
import com.tordalia.sdk.wear.applicationlayer.alarm.SetAlarmsCommand;
import com.tordalia.sdk.wear.applicationlayer.hrp.HrpContinuousMeasurementSetCommand;
import com.tordalia.sdk.wear.applicationlayer.hrp.HrpSingleReqCommand;
import com.tordalia.sdk.wear.applicationlayer.notification.NotificationCommand;
import com.tordalia.sdk.wear.applicationlayer.settings.SettingsCommand;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerHrpPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerSleepPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerSportPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerTodaySumSportPacket;
import com.tordalia.sdk.wear.callback.WearManagerCallback;
import com.tordalia.sdk.wear.callback.WearTelecomCallback;
import com.tordalia.sdk.wear.standin.WristbandStandin;
import com.tordalia.sdk.wear.utility.WearSdkConfigInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connection, bond and login, settings, sport and sleep, heart rate, notification, device name and
 * standard service tests, through WearManager as an app calls it.
 */
public class WearJobsTest extends WearTestBase {

    @Test
    public void setUpAndCallbackRegistration() {
        // A second initialize keeps the existing singleton rather than replacing it.
        WearManager.initialize(RuntimeEnvironment.getApplication());
        assertSame(wearManager, WearManager.getInstance());

        List<Boolean> second = new CopyOnWriteArrayList<>();
        WearManagerCallback other = new WearManagerCallback() {
            @Override
            public void onConnectionStateChange(boolean connected) {
                second.add(connected);
            }
        };
        wearManager.registerCallback(other);
        // Registering the same callback twice must not deliver events twice; the single false in
        // second relies on this.
        wearManager.registerCallback(other);
        // The base callback is removed before the disconnect, so connectionStates keeps only the
        // true from connecting.
        wearManager.unRegisterCallback(managerCallback);
        assertFalse(wearManager.isCallbackRegistered(managerCallback));

        assertTrue(wearManager.isConnected());
        wearManager.disconnect();
        await(() -> !second.isEmpty());
        assertFalse(wearManager.isConnected());
        assertEquals(List.of(false), second);
        assertEquals(List.of(true), connectionStates);
        // destroy drops every registered callback, including ones added after setup.
        wearManager.destroy();
        assertFalse(wearManager.isCallbackRegistered(other));
    }

    @Test
    public void bondAndLogin() throws Exception {
        // A bond reply with status 0 under key 2 makes requestBond report success.
        device.answer(3, 1, frame(3, 2, 0));
        assertTrue(wearManager.requestBond("user-1"));
        byte[] bondKey = received(3, 1);
        // The bond key is a fixed 32 bytes that starts with the user id in UTF-8; the remaining
        // bytes are not checked.
        assertEquals(32, bondKey.length);
        assertEquals("user-1", new String(bondKey, 0, 6, StandardCharsets.UTF_8));

        // Each pair holds the login reply status and the expected result: status 0 and 2 succeed,
        // and status 1 fails.
        int[][] statusAndResult = {{0, 1}, {2, 1}, {1, 0}};
        for (int[] pair : statusAndResult) {
            device.answer(3, 3, frame(3, 4, pair[0]));
            assertEquals(pair[1] == 1, wearManager.requestLogin("user-1"));
        }
        // A login refused by its status is a result, not an error, so no error callback fires.
        assertTrue(errors.isEmpty());

        // a request the device refuses holds back no later command
        device.answers.clear();
        // With the answers cleared and the next frame error-acked, requestBond fails. within10s
        // then checks that a later command finishes within 10 seconds rather than waiting on the
        // failed one.
        device.errorAckNext(1);
        assertFalse(wearManager.requestBond("user-1"));
        assertTrue(within10s(wearManager::setTimeSync));
    }

    @Test
    public void loginWithoutAnswerReportsError1() throws Exception {
        // No answer is set for the login request, so the wait for a reply runs out, the call
        // returns false, and error 1 is reported.
        assertFalse(wearManager.requestLogin("user-1"));
        assertTrue(wearManager.hasError());
        assertEquals(List.of(1), errors);
        // the next command is not held back by the missing answer
        assertTrue(within10s(wearManager::setTimeSync));
    }

    @Test
    public void removeBondUnbondsAndDisconnects() {
        // Unbinding sends opcode 3, key 5 with a single 0 byte, and the manager then drops the
        // connection.
        assertTrue(wearManager.sendRemoveBondCommand());
        assertArrayEquals(new byte[]{0}, received(3, 5));
        assertFalse(wearManager.isConnected());
    }

    @Test
    public void settingsSent() {
        Calendar now = Calendar.getInstance();
        assertTrue(wearManager.setTimeSync());
        // The time payload packs year minus 2000 into the top 6 bits of byte 0, the month across
        // the low 2 bits of byte 0 and the top 2 bits of byte 1, and the day into bits 1-5 of byte
        // 1. For 24, 3 and 15 this gives 0x60 0xDE.
        byte[] time = received(2, 1);
        assertEquals(now.get(Calendar.YEAR) - 2000, (time[0] & 0xff) >> 2);
        assertEquals(now.get(Calendar.MONTH) + 1, ((time[0] & 0x03) << 2) | ((time[1] & 0xff) >> 6));
        assertEquals(now.get(Calendar.DAY_OF_MONTH), (time[1] >> 1) & 0x1f);

        WearSdkConfigInfo.setGendar(RuntimeEnvironment.getApplication(), ApplicationLayer.SEX_MAN);
        WearSdkConfigInfo.setAge(RuntimeEnvironment.getApplication(), 30);
        WearSdkConfigInfo.setHeight(RuntimeEnvironment.getApplication(), 175);
        WearSdkConfigInfo.setWeight(RuntimeEnvironment.getApplication(), 70);
        WearSdkConfigInfo.setTotalStep(RuntimeEnvironment.getApplication(), 10000);
        assertTrue(wearManager.SetUserProfile());
        // Profile bytes for a man aged 30, 175 cm and 70 kg: 0x9E has the top bit set and 30 in
        // its low 7 bits, 0xAF is 175, and 70 sits in the top 10 bits of 0x1180.
        assertArrayEquals(new byte[]{(byte) 0x9E, (byte) 0xAF, 0x11, (byte) 0x80}, received(2, 0x10));
        assertTrue(wearManager.SetTargetStep());
        // The step target goes out as 4 big-endian bytes: 10000 = 0x00002710.
        assertArrayEquals(new byte[]{0, 0, 0x27, 0x10}, received(2, 5));

        assertTrue(wearManager.setPhoneOS());
        assertTrue(wearManager.SetPhoneMacAddress());
        assertTrue(wearManager.SetNotifyMode((byte) 1));
        assertTrue(wearManager.SetTurnOverWrist(true));
        assertTrue(wearManager.setSettingsLostMode((byte) 1));
        assertTrue(wearManager.SetDataSync(true));
        assertTrue(wearManager.SendCameraControlCommand(true));
        // SetAlarmsCommand holding one alarm must send exactly that alarm's five-byte packet under
        // opcode 2, key 2.
        SetAlarmsCommand alarms = new SetAlarmsCommand();
        AlarmData alarm = new AlarmData(2024, 3, 15, 7, 30, 1, ApplicationLayer.REPETITION_ALL);
        alarms.add(alarm);
        assertTrue(wearManager.sendWearCommand(alarms));

        // Each setting lands under its own opcode and key: phone OS 2/0x23, notify mode 2/0x25,
        // turn-over-wrist 2/0x2A, lost mode 2/0x20, data sync 5/6, and camera control 7/0x11,
        // where true is sent as 0.
        assertArrayEquals(new byte[]{2}, received(2, 0x23));
        // Only the fact that the MAC address was sent is checked, not its payload.
        received(2, 0x40);
        assertArrayEquals(new byte[]{1}, received(2, 0x25));
        assertArrayEquals(new byte[]{1}, received(2, 0x2A));
        assertArrayEquals(new byte[]{1}, received(2, 0x20));
        assertArrayEquals(new byte[]{1}, received(5, 6));
        assertArrayEquals(new byte[]{0}, received(7, 0x11));
        assertArrayEquals(alarm.getPacket(), received(2, 2));
    }

    @Test
    public void settingsAsked() {
        byte[] first = new AlarmData(2024, 3, 15, 7, 30, 1, ApplicationLayer.REPETITION_MON).getPacket();
        byte[] second = new AlarmData(2024, 3, 16, 8, 0, 2, ApplicationLayer.REPETITION_NULL).getPacket();
        byte[] list = new byte[10];
        System.arraycopy(first, 0, list, 0, 5);
        System.arraycopy(second, 0, list, 5, 5);
        // Each reply uses the request key plus one. The alarm list request 2/3 is answered under
        // key 4 with two packed alarms, 0x26 is answered by 39, 0x2B by 44, and 0x28 by 41.
        device.answer(2, 3, com.tordalia.sdk.wear.applicationlayer.WearCommand.build((byte) 2, (byte) 4, list));
        device.answer(2, 0x26, frame(2, 39, 1));
        device.answer(2, 0x2B, frame(2, 44, 1));
        device.answer(2, 0x28, frame(2, 41, 0x09));

        // The alarm list event is read without waiting once setClocksSyncRequest returns. The
        // second alarm's id of 2 shows that the ten bytes were split into two five-byte alarms.
        assertTrue(wearManager.setClocksSyncRequest());
        GetAlarmListEvent alarms = (GetAlarmListEvent) events.get("alarmList");
        assertEquals(2, alarms.getAlarms().size());
        assertEquals(2, alarms.getAlarms().get(1).id);
        assertTrue(wearManager.RequestSendLongsitRequestSync());
        // The long-sit reply arrives asynchronously, so the test waits before reading it.
        await(() -> events.containsKey("longSit"));
        assertEquals((byte) 1, events.get("longSit"));
        assertTrue(wearManager.SendTurnOverWristRequest());
        assertEquals(true, events.get("turnOverWrist"));
        // A settings request can also go through sendWearCommandWithResponse; here the notify
        // switch reply yields its 0x09 byte.
        assertTrue(wearManager.sendWearCommandWithResponse(SettingsCommand.NOTIFY_SWITCH_REQ));
        assertEquals((byte) 0x09, events.get("notifySwitch"));
    }

    @Test
    public void sportAndSleepSync() {
        // One data request is answered by a whole sync: key 7 starts it, key 2 carries a sport
        // item ending in distance 0x00C8 = 200, and key 3 a sleep item whose first bytes give
        // 0x01E0 = 480 minutes. Key 4 has no data. Key 8 holds a leading byte and then three
        // 4-byte big-endian totals: 0x2710 = 10000, 0x100 = 256 and 0x1F40 = 8000.
        device.answer(5, 1,
                frame(5, 7),
                frame(5, 2, 0x30, 0x6F, 0, 1, 40, 1, 0x01, 0x2C, 0, 0x64, 0, 0xC8),
                frame(5, 3, 0x30, 0x6F, 0, 1, 0x01, 0xE0, 0, 2),
                frame(5, 4),
                frame(5, 8, 1, 0, 0, 0x27, 0x10, 0, 0, 1, 0, 0, 0, 0x1F, 0x40));
        assertTrue(wearManager.sendDataRequest());

        assertEquals(true, events.get("syncBegin"));
        ApplicationLayerSportPacket sport = (ApplicationLayerSportPacket) events.get("sport");
        assertEquals(300, sport.getSportItems().get(0).getStepCount());
        assertEquals(200, sport.getSportItems().get(0).getDistance());
        ApplicationLayerSleepPacket sleep = (ApplicationLayerSleepPacket) events.get("sleep");
        assertEquals(480, sleep.getSleepItems().get(0).getMinutes());
        assertEquals(ApplicationLayer.SLEEP_MODE_START_DEEP_SLEEP, sleep.getSleepItems().get(0).getMode());
        ApplicationLayerTodaySumSportPacket sum = (ApplicationLayerTodaySumSportPacket) events.get("syncEnd");
        assertEquals(10000, sum.getTotalStep());
        assertEquals(256, sum.getTotalCalory());
        assertEquals(8000, sum.getTotalDistance());
    }

    @Test
    public void heartRate() {
        assertTrue(wearManager.sendWearCommand(new HrpSingleReqCommand(true)));
        // A single measurement request sends 1 for true under 5/13.
        assertArrayEquals(new byte[]{1}, received(5, 13));
        assertTrue(wearManager.sendWearCommand(new HrpContinuousMeasurementSetCommand(true, 10)));
        // Continuous measurement sends the on flag and then the 10 as two bytes under 5/14.
        assertArrayEquals(new byte[]{1, 10}, received(5, 14));

        // The parameter reply 1, 10 is reported as true/10, and the enabled state is also stored
        // in preferences.
        device.answer(5, 0x11, frame(5, 18, 1, 10));
        assertTrue(wearManager.SendContinueHrpParamRequest());
        await(() -> events.containsKey("hrpParam"));
        assertEquals("true/10", events.get("hrpParam"));
        SharedPreferences preferences = WearSdkConfigInfo.getPreferences(RuntimeEnvironment.getApplication());
        assertTrue(preferences.getBoolean(WearSdkConfigInfo.KEY_CONTINUE_HRP_CONTROL, false));

        // The device pushes a heart-rate packet whose one item is minute 0x021C = 540 with value
        // 72, and then key 16 cancels; the test waits for the cancel before reading the packet
        // event.
        device.send(frame(5, 15, 0x30, 0x6F, 0, 1, 0x02, 0x1C, 72));
        device.send(frame(5, 16));
        await(() -> events.containsKey("hrpCancel"));
        assertEquals(72, ((ApplicationLayerHrpPacket) events.get("hrp")).getHrpItems().get(0).getValue());
    }

    @Test
    public void phoneNotifications() {
        assertTrue(wearManager.sendCallNotifyInfo("10086"));
        // The number is sent as its raw bytes.
        assertArrayEquals("10086".getBytes(), received(4, 1));
        assertTrue(wearManager.sendCallAcceptNotifyInfo());
        assertTrue(wearManager.sendCallRejectNotifyInfo());
        assertTrue(wearManager.sendOtherNotifyInfo(NotificationCommand.NotificationSource.QQ, "hi"));
        // Other notifications begin with one source byte, 1 for QQ here, followed by the text.
        assertArrayEquals(new byte[]{1, 'h', 'i'}, received(4, 4));
        int count = device.received.size();
        // An empty number is refused before anything is sent, so the device's received count does
        // not change.
        assertFalse(wearManager.sendCallNotifyInfo(""));
        assertEquals(count, device.received.size());
        // Accept and reject go out under 4/2 and 4/3; their payloads are not checked.
        received(4, 2);
        received(4, 3);

        List<String> telecom = new CopyOnWriteArrayList<>();
        wearManager.registerWearTelecomCallback(new WearTelecomCallback() {
            @Override
            public void onEndCallReceived() {
                telecom.add("end");
            }

            @Override
            public void onBatteryChargeStatusReceive(byte status) {
                telecom.add("charge " + status);
            }

            @Override
            public void onAcceptRingCallReceived() {
                telecom.add("accept");
            }
        });
        // Device keys 5, 6 and 7 map to end call, charge status with its byte, and accept, and the
        // callbacks fire in the order the frames were sent.
        device.send(frame(4, 5));
        device.send(frame(4, 6, 1));
        device.send(frame(4, 7));
        await(() -> telecom.size() == 3);
        assertEquals(List.of("end", "charge 1", "accept"), telecom);
    }

    @Test
    public void deviceName() {
        // The new name is written to the device. getDeviceName then reads it back, reports it as
        // an event and stores it in preferences under the device address.
        wearManager.setDeviceName("Band 2");
        assertTrue(wearManager.getDeviceName());
        await(() -> events.containsKey("name"));
        assertEquals("Band 2", events.get("name"));
        assertEquals("Band 2", device.name.getStringValue(0));
        assertEquals("Band 2", WearSdkConfigInfo.getPreferences(RuntimeEnvironment.getApplication())
                .getString(WristbandStandin.ADDRESS, null));
    }

    @Test
    public void standardServices() {
        // -1 means no level has been read yet.
        assertEquals(-1, wearManager.getBatteryLevel());
        assertTrue(wearManager.readBatteryLevel());
        await(() -> events.containsKey("battery"));
        assertEquals("80/false", events.get("battery"));
        assertEquals(80, wearManager.getBatteryLevel());
        assertTrue(wearManager.enableBatteryNotification(true));
        // Notifications only reach the phone once its subscription is on the device, so the test
        // waits for one subscriber before notifying.
        await(() -> device.subscribers.getOrDefault(device.batteryLevel, List.of()).size() == 1);
        device.notify(device.batteryLevel, new byte[]{100});
        await(() -> "100/true".equals(events.get("battery")));
        assertEquals(100, wearManager.getBatteryLevel());

        // Enabling the link-loss alert writes level 2 to the device and sets the stored
        // lost-control switch; reading the level back reports 2.
        assertTrue(wearManager.enableLinkLossAlert(true));
        assertTrue(wearManager.readLinkLossLevel());
        await(() -> events.containsKey("linkLoss"));
        assertEquals((byte) 2, events.get("linkLoss"));
        assertArrayEquals(new byte[]{2}, device.linkLossAlertLevel.getValue());
        assertTrue(WearSdkConfigInfo.getPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(WearSdkConfigInfo.KEY_CONTROL_SWITCH_LOST, false));

        // The immediate alert is written asynchronously, so the test polls until the device holds
        // level 2.
        assertTrue(wearManager.enableImmediateAlert(true));
        await(() -> device.immediateAlertLevel.getValue()[0] == 2);
        assertNotNull(device.immediateAlertLevel.getValue());
    }
}
