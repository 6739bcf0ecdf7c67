/*
 * Holds the four UUIDs a wearable link uses: the GATT service and its write, name and notification
 * characteristics. The Builder starts from the wristband profile's UUIDs, lets callers replace any
 * of them through chained setters, and build() copies the current values into a new instance whose
 * fields are final. The isMatch methods let callers test a characteristic's UUID against the
 * configured ones, and toString lists all four for logging.
 */
package com.tordalia.sdk.wear;

import androidx.annotation.NonNull;

import com.tordalia.sdk.wear.wristband.WristbandProfile;

import java.util.UUID;

public final class WearConfigure {
    public final UUID gattServiceUuid;
    public final UUID writeCharacteristicUuid;
    public final UUID nameCharacteristicUuid;
    public final UUID notificationCharacteristicUuid;

    public WearConfigure(UUID gattServiceUuid, UUID writeCharacteristicUuid, UUID nameCharacteristicUuid, UUID notificationCharacteristicUuid) {
        this.gattServiceUuid = gattServiceUuid;
        this.writeCharacteristicUuid = writeCharacteristicUuid;
        this.nameCharacteristicUuid = nameCharacteristicUuid;
        this.notificationCharacteristicUuid = notificationCharacteristicUuid;
    }

    public UUID getGattServiceUuid() {
        return gattServiceUuid;
    }

    public UUID getWriteCharacteristicUuid() {
        return writeCharacteristicUuid;
    }

    public UUID getNameCharacteristicUuid() {
        return nameCharacteristicUuid;
    }

    public UUID getNotificationCharacteristicUuid() {
        return notificationCharacteristicUuid;
    }

    /**
     * A null configured UUID never matches, not even a null argument; otherwise UUID.equals
     * decides, and it returns false for a null uuid.
     */
    public boolean isMatchWriteCharacteristic(UUID uuid){
        if (writeCharacteristicUuid == null){
            return false;
        }

        return writeCharacteristicUuid.equals(uuid);
    }

    /**
     * Same rule as the write check: no configured name characteristic means no match.
     */
    public boolean isMatchNameCharacteristic(UUID uuid){
        if (nameCharacteristicUuid == null){
            return false;
        }

        return nameCharacteristicUuid.equals(uuid);
    }

    /**
     * Same rule again: a null notification UUID matches nothing.
     */
    public boolean isMatchNotificationCharacteristic(UUID uuid){
        if (notificationCharacteristicUuid == null){
            return false;
        }

        return notificationCharacteristicUuid.equals(uuid);
    }

    /**
     * Fields are public and preset to the wristband profile values, so build() with no setter
     * calls gives the wristband layout. Setters accept null, which build() passes through and the
     * isMatch methods then treat as matching nothing.
     */
    public static class Builder {
        public UUID gattServiceUuid = WristbandProfile.WRISTBAND_SERVICE_UUID;
        public UUID writeCharacteristicUuid = WristbandProfile.WRISTBAND_WRITE_CHARACTERISTIC_UUID;
        public UUID nameCharacteristicUuid = WristbandProfile.WRISTBAND_NAME_CHARACTERISTIC_UUID;
        public UUID notificationCharacteristicUuid = WristbandProfile.WRISTBAND_NOTIFY_CHARACTERISTIC_UUID;

        public Builder gattServiceUuid(UUID uuid){
            gattServiceUuid = uuid;
            return this;
        }

        public Builder writeCharacteristicUuid(UUID uuid){
            writeCharacteristicUuid = uuid;
            return this;
        }

        public Builder nameCharacteristicUuid(UUID uuid){
            nameCharacteristicUuid = uuid;
            return this;
        }

        public Builder notificationCharacteristicUuid(UUID uuid){
            notificationCharacteristicUuid = uuid;
            return this;
        }

        /**
         * Each call creates a new instance from the values held at that moment, so the builder can
         * be changed and reused without affecting instances already built.
         */
        public WearConfigure build(){
            return new WearConfigure(
                    gattServiceUuid, writeCharacteristicUuid,
                    nameCharacteristicUuid, notificationCharacteristicUuid);
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Each UUID goes on its own tab-indented line with a trailing comma, and a null UUID
        // prints as "null" through %s.
        StringBuilder builder = new StringBuilder("WearConfigure {");
        builder.append(String.format("\n\tservice=%s,", gattServiceUuid));
        builder.append(String.format("\n\t\twrite=%s,", writeCharacteristicUuid));
        builder.append(String.format("\n\t\tname=%s,", nameCharacteristicUuid));
        builder.append(String.format("\n\t\tnotification=%s,", notificationCharacteristicUuid));
        builder.append("\n}");
        return builder.toString();
    }
}
