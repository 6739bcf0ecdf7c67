/*
 * Runs an app-style session under Robolectric against a WristbandStandin device and prints what
 * happens. It first sets the device's answers, then initializes the WearManager singleton,
 * registers connection and data callbacks, connects and waits on a latch. It then calls bond,
 * login, time sync, user profile, the alarm list request, a battery read and a call notification
 * in that order, printing each result. It ends by printing every frame the device received and
 * tearing down the manager, its static instance and the device.
 */
package com.tordalia.sdk.wear;

import android.content.Context;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.applicationlayer.ApplicationLayer;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.alarm.AlarmData;
import com.tordalia.sdk.wear.applicationlayer.alarm.GetAlarmListEvent;
import com.tordalia.sdk.wear.callback.WearDataCallback;
import com.tordalia.sdk.wear.callback.WearManagerCallback;
import com.tordalia.sdk.wear.standin.WristbandStandin;
import com.tordalia.sdk.wear.utility.WearSdkConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The README's example, an app's part run under Robolectric with the wristband stand-in as the
 * device: mvn -q test -Dtest=WearExample
 */
@RunWith(RobolectricTestRunner.class)
public class WearExample {

    @Test
    public void run() throws Exception {
        // What the stand-in answers: bond and login succeed, and two alarms are set on the device.
        WristbandStandin device = new WristbandStandin();
        // A bond request (opcode 3, key 1) is answered with key 2 and status 0. A login request
        // (key 3) is answered with key 4 and status 0, which requestLogin counts as success.
        device.answer(3, 1, WearCommand.build((byte) 3, (byte) 2, new byte[]{0}));
        device.answer(3, 3, WearCommand.build((byte) 3, (byte) 4, new byte[]{0}));
        // Two five-byte alarm packets back to back make the ten-byte list that answers the alarm
        // list request (opcode 2, key 3) under key 4.
        byte[] alarms = new byte[10];
        System.arraycopy(new AlarmData(2026, 12, 17, 7, 30, 1, ApplicationLayer.REPETITION_ALL).getPacket(), 0, alarms, 0, 5);
        System.arraycopy(new AlarmData(2026, 12, 19, 9, 0, 2, ApplicationLayer.REPETITION_SAT).getPacket(), 0, alarms, 5, 5);
        device.answer(2, 3, WearCommand.build((byte) 2, (byte) 4, alarms));

        Context context = RuntimeEnvironment.getApplication();
        // initialize must run before getInstance, which returns the singleton that initialize
        // created.
        WearManager.initialize(context, new WearConfigure.Builder().build());
        WearManager wearManager = WearManager.getInstance();
        // The latches let the test wait for callbacks that run on other threads; each wait is
        // bounded at 10 seconds.
        CountDownLatch connected = new CountDownLatch(1);
        CountDownLatch battery = new CountDownLatch(1);
        wearManager.registerCallback(new WearManagerCallback() {
            @Override
            public void onConnectionStateChange(boolean isConnected) {
                System.out.println("onConnectionStateChange: " + isConnected);
                connected.countDown();
            }
        });
        wearManager.registerWearDataCallback(new WearDataCallback() {
            @Override
            public void onSettingCmdRequestAlarmList(GetAlarmListEvent event) {
                for (AlarmData alarm : event.getAlarms()) {
                    // Each run of whitespace in toString output becomes one space, so each alarm
                    // prints on a single line.
                    System.out.println("onSettingCmdRequestAlarmList: " + alarm.toString().replaceAll("\\s+", " "));
                }
            }

            @Override
            public void onBatteryLevelChanged(int batteryLevel, boolean charging) {
                System.out.println("onBatteryLevelChanged: " + batteryLevel + "%");
                battery.countDown();
            }
        });

        wearManager.connect(WristbandStandin.ADDRESS);
        // Blocks until the connection callback fires, or 10 seconds pass, before any command is
        // sent.
        connected.await(10, TimeUnit.SECONDS);
        System.out.println("requestBond: " + wearManager.requestBond("user-1"));
        System.out.println("requestLogin: " + wearManager.requestLogin("user-1"));
        System.out.println("setTimeSync: " + wearManager.setTimeSync());
        // SetUserProfile builds its payload from these stored settings, so they are written first.
        WearSdkConfigInfo.setGendar(context, ApplicationLayer.SEX_WOMAN);
        WearSdkConfigInfo.setAge(context, 28);
        WearSdkConfigInfo.setHeight(context, 165);
        WearSdkConfigInfo.setWeight(context, 55);
        System.out.println("SetUserProfile: " + wearManager.SetUserProfile());
        // This sends the alarm list request; the answer arrives through
        // onSettingCmdRequestAlarmList.
        System.out.println("setClocksSyncRequest: " + wearManager.setClocksSyncRequest());
        System.out.println("readBatteryLevel: " + wearManager.readBatteryLevel());
        // The battery level comes back through onBatteryLevelChanged, so the test waits for that
        // callback before going on.
        battery.await(10, TimeUnit.SECONDS);
        System.out.println("sendCallNotifyInfo: " + wearManager.sendCallNotifyInfo("+86 10086"));

        for (WristbandStandin.Received frame : device.received) {
            System.out.printf("device received: opcode=%02X key=%02X data=%s%n",
                    frame.opcode(), frame.key(), DataConverter.bytes2Hex(frame.data()));
        }
        wearManager.destroy();
        // Clearing the static instance lets a later initialize build a new manager instead of
        // keeping this destroyed one.
        WearManager.instance = null;
        device.close();
    }
}
