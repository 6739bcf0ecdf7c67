/*
 * Settings command that sends the phone's Bluetooth address, with an ack requested and no
 * response.
 */
package com.tordalia.sdk.wear.applicationlayer.settings;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.bluetooth.utils.BluetoothHelper;

public final class SetPhoneMacAddressCommand extends SettingsCommand {
    public final String macAddress;

    public SetPhoneMacAddressCommand(String macAddress) {
        super(Key.PHONE_MAC_ADDRESS, true, false);
        this.macAddress = macAddress;
    }

    @Override
    public final byte[] getData() {
        // The address string is turned into the payload bytes by the library helper each time
        // getData runs.
        return BluetoothHelper.convertAddress(macAddress);
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SetPhoneMacAddressCommand{");
        sb.append(String.format("\n\tmacAddress=%s", macAddress));
        sb.append("\n}");
        return sb.toString();
    }
}
