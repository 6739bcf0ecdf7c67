package com.tordalia.sdk.wear;

import static org.junit.Assert.fail;

import com.tordalia.sdk.wear.callback.WearManagerCallback;
import com.tordalia.sdk.wear.standin.WristbandStandin;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Each test starts as an app does: WearManager initialized and connected to the wristband stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WearTestBase {
    protected WristbandStandin device;
    protected WearManager wearManager;
    protected final List<Boolean> connectionStates = new CopyOnWriteArrayList<>();
    protected final List<Integer> errors = new CopyOnWriteArrayList<>();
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

    @Before
    public void connect() {
        device = new WristbandStandin();
        WearManager.initialize(RuntimeEnvironment.getApplication(), new WearConfigure.Builder().build());
        wearManager = WearManager.getInstance();
        wearManager.registerCallback(managerCallback);
        wearManager.connect(WristbandStandin.ADDRESS);
        await(wearManager::isConnected);
    }

    @After
    public void destroy() {
        wearManager.destroy();
        WearManager.instance = null;
        device.close();
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected WristbandStandin.Received lastReceived() {
        return device.received.get(device.received.size() - 1);
    }
}
