// Stand-in for the BluetoothGattClientImpl class of the com.realsil.sdk.core library, which no registry serves.
package com.realsil.sdk.core.bluetooth.connection.le;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.logger.ZLogger;

import java.util.LinkedList;
import java.util.UUID;

/**
 * A GATT client on Android's BluetoothGatt. It discovers services once connected, runs one GATT
 * operation at a time (Android refuses a second while one is pending), and hands each result to
 * the process* hooks and link events to the BluetoothGattClientCallback.
 */
public class BluetoothGattClientImpl {
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * One queued GATT operation; false when Android refused to start it.
     */
    public interface Operation {
        boolean run(BluetoothGatt gatt);
    }

    public final Context context;
    public final BluetoothGattClientCallback clientCallback;
    public volatile BluetoothGatt bluetoothGatt;
    public final LinkedList<Operation> operations = new LinkedList<>();
    public boolean operating = false;

    public BluetoothGattClientImpl(Context context, BluetoothGattClientCallback callback) {
        this.context = context;
        this.clientCallback = callback;
    }

    public boolean connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null) {
            ZLogger.w("no adapter or address");
            return false;
        }
        close();
        bluetoothGatt = adapter.getRemoteDevice(address).connectGatt(context, false, gattCallback);
        return bluetoothGatt != null;
    }

    public void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    public void close() {
        synchronized (operations) {
            operations.clear();
            operating = false;
        }
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /**
     * Enables or disables notifications locally and writes the CCCD of the characteristic.
     */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        if (bluetoothGatt == null || characteristic == null
                || !bluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            return false;
        }
        byte[] value = enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        return enqueue(gatt -> {
            descriptor.setValue(value);
            return gatt.writeDescriptor(descriptor);
        });
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data, boolean withResponse) {
        if (characteristic == null) {
            return false;
        }
        return enqueue(gatt -> {
            characteristic.setWriteType(withResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            characteristic.setValue(data);
            if (gatt.writeCharacteristic(characteristic)) {
                return true;
            }
            processCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_FAILURE);
            return false;
        });
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            return false;
        }
        return enqueue(gatt -> gatt.readCharacteristic(characteristic));
    }

    /**
     * Queues the operation and starts it at once when no other is pending.
     */
    public boolean enqueue(Operation operation) {
        if (bluetoothGatt == null) {
            return false;
        }
        synchronized (operations) {
            operations.add(operation);
            if (operating) {
                return true;
            }
            operating = true;
        }
        runNextOperation();
        return true;
    }

    public void runNextOperation() {
        while (true) {
            Operation operation;
            BluetoothGatt gatt = bluetoothGatt;
            synchronized (operations) {
                operation = operations.poll();
                if (operation == null || gatt == null) {
                    operating = false;
                    return;
                }
            }
            if (operation.run(gatt)) {
                return;
            }
            ZLogger.w("GATT operation refused");
        }
    }

    public void processCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, @NonNull byte[] subData) {
    }

    public void processCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, @NonNull byte[] value, int status) {
    }

    public void processDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }

    public void processCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            ZLogger.d(true, "onConnectionStateChange: status=" + status + ", newState=" + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // connectGatt may not have returned yet: later operations use the gatt given here.
                bluetoothGatt = gatt;
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized (operations) {
                    operations.clear();
                    operating = false;
                }
            }
            if (clientCallback != null) {
                clientCallback.onConnectionStateChange(gatt, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (clientCallback != null) {
                clientCallback.onServicesDiscovered(gatt, status);
            }
        }

        @Override
        public void onCharacteristicChanged(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic, @NonNull byte[] value) {
            processCharacteristicChanged(gatt, characteristic, value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            processCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicRead(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic, @NonNull byte[] value, int status) {
            processCharacteristicRead(gatt, characteristic, value, status);
            runNextOperation();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            processCharacteristicWrite(gatt, characteristic, status);
            runNextOperation();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            processDescriptorWrite(gatt, descriptor, status);
            runNextOperation();
        }
    };
}
