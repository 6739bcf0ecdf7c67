// Stand-in for the BluetoothGattClientCallback class of the com.realsil.sdk.core library, which no registry serves.
package com.realsil.sdk.core.bluetooth.connection.le;

import android.bluetooth.BluetoothGatt;

/**
 * Link events of a BluetoothGattClientImpl; each method does nothing by default.
 */
public abstract class BluetoothGattClientCallback {

    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
    }

    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
    }
}
