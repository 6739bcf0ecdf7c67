/*
 * Settings command that packs a date and time into four bytes, using six bits for the year offset,
 * four for the month, five for the day, five for the hour, six for the minute and six for the
 * second. CURRENT() fills it from the device clock.
 */
package com.tordalia.sdk.wear.applicationlayer.settings;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.wear.util.FormatUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * band setting: set current time and date
 *
 */
public final class SetTimeCommand extends SettingsCommand {
    /**
     * The constructor stores this already offset, so toString prints the offset value.
     */
    public final int year;  //years since 2000
    public final int month; //1~12 when built by CURRENT()
    public final int day;
    public final int hour;
    public final int minute;
    public final int second;


    public SetTimeCommand(int year, int month, int day, int hour, int minute, int second) {
        super(SettingsCommand.Key.TIMER);
        // The offset must land in 0 to 63, or its high bits spill out of the first byte.
        this.year = year - 2000;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public static SetTimeCommand CURRENT() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added to give the 1 to 12 range.
        return new SetTimeCommand(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND));
    }

    @Override
    public final byte[] getData() {
        final byte[] data = new byte[4];
        // The month is split across bytes: for month 12 (0b1100), its top two bits 11 end the
        // first byte and its low bits 00 start the second.
        data[0] = (byte) ((year << 2) | (month >> 2));
        // The day fills bits 1 to 5, and the hour's top bit goes in bit 0. For example, hour 13
        // (0b01101) puts 0 here.
        data[1] = (byte) (((month % 4) << 6) | (day << 1) | (hour >> 4));
        // For hour 13 with minute 45, the high nibble is 0b1101 and the low nibble is 45>>2 =
        // 0b1011, giving 0xDB.
        data[2] = (byte) (((hour % 16) << 4) | (minute >> 2));
        // The minute's low two bits sit above the six-bit second. For minute 45, 45%4 is 1, which
        // sets bit 6.
        data[3] = (byte) (((minute % 4) << 6) | second);

        return data;
    }

    @NonNull
    @Override
    public String toString() {
        final byte[] data = encode();
        final StringBuilder sb = new StringBuilder("SetTimeCommand {");
        sb.append(String.format(Locale.US, "\n\t%02d/%02d/%02d %02d:%02d:%02d", year, month, day, hour, minute, second));
        return FormatUtils.formatAndAppend(Locale.US, "\n\t<< (%d) %s",
                new Object[]{data.length, DataConverter.bytes2Hex(data)}, sb, "\n}");
    }
}
