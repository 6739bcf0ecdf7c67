/*
 * Holds a GattLayer reference; updateServices returns false for any BluetoothGatt, and enableCccd
 * always returns true.
 */
package com.tordalia.sdk.wear;

import android.bluetooth.BluetoothGatt;

import com.tordalia.sdk.wear.gattlayer.GattLayer;

public class WearGattService {

    public GattLayer gattLayer;

    public boolean updateServices(BluetoothGatt bluetoothGatt) {
        return false;
    }

    public boolean enableCccd() {
        return true;
    }
}
