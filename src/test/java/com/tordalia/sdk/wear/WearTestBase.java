package com.tordalia.sdk.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.alarm.GetAlarmListEvent;
import com.tordalia.sdk.wear.applicationlayer.factory.FactorySensorDataResponsePacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerHrpPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerSleepPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerSportPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerTodaySumSportPacket;
import com.tordalia.sdk.wear.callback.WearDataCallback;
import com.tordalia.sdk.wear.callback.WearManagerCallback;
import com.tordalia.sdk.wear.standin.WristbandStandin;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Each test starts as an app does: WearManager initialized and connected to the wristband stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WearTestBase {
    protected WristbandStandin device;
    protected WearManager wearManager;
    /**
     * Copy-on-write lists let the test thread iterate while a callback appends, without a
     * ConcurrentModificationException.
     */
    protected final List<Boolean> connectionStates = new CopyOnWriteArrayList<>();
    protected final List<Integer> errors = new CopyOnWriteArrayList<>();
    /**
     * Connection changes are appended in arrival order, so a test can check a whole sequence such
     * as [true, false].
     */
    protected final WearManagerCallback managerCallback = new WearManagerCallback() {
        @Override
        public void onConnectionStateChange(boolean connected) {
            connectionStates.add(connected);
        }

        @Override
        public void onError(int errorCode) {
            errors.add(errorCode);
        }
    };

    /**
     * The last value each WearDataCallback event carried, by event name.
     */
    protected final Map<String, Object> events = new ConcurrentHashMap<>();
    /**
     * Each event overwrites its key, so only the latest value survives. Events with no payload
     * store true. Two-value events are joined into one string with a slash.
     */
    protected final WearDataCallback dataCallback = new WearDataCallback() {
        @Override
        public void onSettingCmdRequestAlarmList(GetAlarmListEvent event) {
            // ConcurrentHashMap refuses null values, so a null event, packet or name makes the
            // callback throw a NullPointerException.
            events.put("alarmList", event);
        }

        @Override
        public void onSettingCmdRequestNotifySwitch(byte notifySwitch) {
            events.put("notifySwitch", notifySwitch);
        }

        @Override
        public void onSettingCmdRequestLongSit(byte longSit) {
            events.put("longSit", longSit);
        }

        @Override
        public void onTurnOverWristSettingReceive(boolean enabled) {
            events.put("turnOverWrist", enabled);
        }

        @Override
        public void onTakePhotoRsp() {
            events.put("takePhoto", true);
        }

        @Override
        public void onFindPhone() {
            events.put("findPhone", true);
        }

        @Override
        public void onFACCmdSensorData(FactorySensorDataResponsePacket packet) {
            events.put("sensor", packet);
        }

        @Override
        public void onSportDataCmdDeviceCancelSingleHrpRead() {
            events.put("hrpCancel", true);
        }

        @Override
        public void onSportDataCmdHrpData(ApplicationLayerHrpPacket packet) {
            events.put("hrp", packet);
        }

        @Override
        public void onSportDataCmdHrpContinueParamRsp(boolean success, int period) {
            // A successful reply with a period of 30 is stored as "true/30".
            events.put("hrpParam", success + "/" + period);
        }

        @Override
        public void onNameReceive(String name) {
            events.put("name", name);
        }

        @Override
        public void onSportDataCmdSportData(ApplicationLayerSportPacket packet) {
            events.put("sport", packet);
        }

        @Override
        public void onBatteryLevelChanged(int batteryLevel, boolean charging) {
            // Battery level 80 while charging is stored as "80/true".
            events.put("battery", batteryLevel + "/" + charging);
        }

        @Override
        public void onSportDataCmdSleepData(ApplicationLayerSleepPacket packet) {
            events.put("sleep", packet);
        }

        @Override
        public void onSportDataCmdHistorySyncBegin() {
            events.put("syncBegin", true);
        }

        @Override
        public void onSportDataCmdHistorySyncEnd(ApplicationLayerTodaySumSportPacket packet) {
            events.put("syncEnd", packet);
        }

        @Override
        public void onLinkLossAlertLevelChanged(byte linkLoseLevel) {
            events.put("linkLoss", linkLoseLevel);
        }
    };

    @Before
    public void connect() {
        device = new WristbandStandin();
        // A default configuration is used, since the builder is given no options.
        WearManager.initialize(RuntimeEnvironment.getApplication(), new WearConfigure.Builder().build());
        wearManager = WearManager.getInstance();
        wearManager.registerCallback(managerCallback);
        wearManager.registerWearDataCallback(dataCallback);
        wearManager.connect(WristbandStandin.ADDRESS);
        // the wristband link, and the battery, immediate-alert and link-loss clients of their own
        await(() -> wearManager.isConnected() && device.discovered.size() == 4);
    }

    @After
    public void destroy() {
        wearManager.destroy();
        // Clears the static field holding the manager, so the next test's initialize and
        // getInstance do not reach this test's destroyed instance through it.
        WearManager.instance = null;
        device.close();
    }

    public static void await(BooleanSupplier condition) {
        // The 10 s deadline is fixed when the call starts. The condition is checked before any
        // sleep, so one that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop and the test.
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, because a BooleanSupplier-based helper has
                // no checked exception to declare.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The call's result, run on another thread; fails if it has not returned within 10 s.
     */
    public static boolean within10s(Callable<Boolean> call) throws Exception {
        // An exception thrown by the call reaches the caller wrapped in an ExecutionException, and
        // a timeout as a TimeoutException. Either one fails the test through the throws clause.
        FutureTask<Boolean> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get(10, TimeUnit.SECONDS);
    }

    /**
     * A device frame of one key record, built with the SDK's own WearCommand.
     */
    public static WearCommand frame(int opcode, int key, int... data) {
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The cast keeps only the low 8 bits, so tests can write unsigned values: 0xFF becomes
            // -1 and 0x100 becomes 0.
            bytes[i] = (byte) data[i];
        }
        // Opcode and key are truncated to a byte the same way.
        return WearCommand.build((byte) opcode, (byte) key, bytes);
    }

    /**
     * The frames the device received with this opcode and key, in order.
     */
    protected List<WristbandStandin.Received> receivedAll(int opcode, int key) {
        List<WristbandStandin.Received> frames = new ArrayList<>();
        for (WristbandStandin.Received frame : device.received) {
            if (frame.opcode() == opcode && frame.key() == key) {
                frames.add(frame);
            }
        }
        return frames;
    }

    /**
     * The data of the one frame the device received with this opcode and key.
     */
    protected byte[] received(int opcode, int key) {
        List<WristbandStandin.Received> frames = receivedAll(opcode, key);
        // Fails both when no frame matched and when several did, for example a setting sent twice.
        assertEquals(1, frames.size());
        return frames.get(0).data();
    }

    protected WristbandStandin.Received lastReceived() {
        // With nothing received, the index is -1 and the get fails.
        return device.received.get(device.received.size() - 1);
    }
}
