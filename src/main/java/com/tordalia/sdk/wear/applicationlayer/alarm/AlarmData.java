package com.tordalia.sdk.wear.applicationlayer.alarm;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * One alarm as carried in five bytes by SetAlarmsCommand and GetAlarmListEvent.
 */
public final class AlarmData {
    public int year;  //years since 2000
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int id;
    /**
     * ApplicationLayer.REPETITION_* flags, Monday in bit 0.
     */
    public byte dayFlags;

    public AlarmData() {
    }

    public AlarmData(int year, int month, int day, int hour, int minute, int id, byte dayFlags) {
        // Stored as an offset from 2000, as in SetTimeCommand.
        this.year = year - 2000;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.id = id;
        this.dayFlags = dayFlags;
    }

    /**
     * Packs 40 bits MSB first: year 6, month 4, day 5, hour 5, minute 6, id 3, day flags 7, then 4
     * zero bits.
     */
    public byte[] getPacket() {
        long bits = ((long) (year & 0x3f) << 34) | ((long) (month & 0x0f) << 30)
                | ((long) (day & 0x1f) << 25) | ((long) (hour & 0x1f) << 20)
                | ((long) (minute & 0x3f) << 14) | ((long) (id & 0x07) << 11)
                | ((long) (dayFlags & 0x7f) << 4);
        byte[] data = new byte[5];
        for (int i = 0; i < 5; i++) {
            data[i] = (byte) ((bits >> (32 - i * 8)) & 0xff);
        }
        return data;
    }

    /**
     * Reads the layout getPacket writes; false for fewer than five bytes.
     */
    public boolean parseData(byte[] data) {
        if (data.length < 5) {
            return false;
        }
        long bits = 0;
        for (int i = 0; i < 5; i++) {
            bits = (bits << 8) | (data[i] & 0xff);
        }
        year = (int) ((bits >> 34) & 0x3f);
        month = (int) ((bits >> 30) & 0x0f);
        day = (int) ((bits >> 25) & 0x1f);
        hour = (int) ((bits >> 20) & 0x1f);
        minute = (int) ((bits >> 14) & 0x3f);
        id = (int) ((bits >> 11) & 0x07);
        dayFlags = (byte) ((bits >> 4) & 0x7f);
        return true;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format(Locale.US, "AlarmData {\n\t%02d/%02d/%02d %02d:%02d, id=%d, dayFlags=0x%02X\n}",
                year, month, day, hour, minute, id, dayFlags);
    }
}
