/*
 * Decodes one day of activity: the same four-byte date and count header as the heart-rate packet,
 * then eight-byte SportRunningData records. The payload length is checked against the count first,
 * then each record is copied into its own array and parsed in order.
 */
package com.tordalia.sdk.wear.applicationlayer.sport;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Locale;

public class ApplicationLayerSportPacket {
    public int year;
    public int month;
    public int day;
    public int itemCount;
    public final ArrayList<SportRunningData> sportItems = new ArrayList<>();

    public boolean parseData(byte[] data) {
        if (data.length < 4) {
            return false;
        }
        // The same 4-byte header as ApplicationLayerSleepPacket: year since 2000, month and day
        // bit-packed into bytes 0-1, byte 3 holds the item count.
        this.year = (data[0] & 0b01111110) >> 1;
        this.month = ((data[0] & 0b00000001) << 3 | (data[1] >> 5 & 0b00000111));
        this.day = (data[1] & 0b00011111);
        // Byte 2 is skipped, and the count is read unsigned, so a packet holds up to 255 records.
        this.itemCount = data[3] & 0b11111111;
        // With itemCount 3 the packet must be exactly 4 + 3*8 = 28 bytes; any other length returns
        // false before a record is read.
        if (data.length - 4 != itemCount * SportRunningData.SPORT_ITEM_LENGTH) {
            return false;
        }
        for (int i = 0; i < itemCount; i++) {
            SportRunningData sportItem = new SportRunningData();
            byte[] subData = new byte[SportRunningData.SPORT_ITEM_LENGTH];
            System.arraycopy(data, i * SportRunningData.SPORT_ITEM_LENGTH + 4,
                    subData, 0, SportRunningData.SPORT_ITEM_LENGTH);
            // This result can be ignored because subData always has exactly SPORT_ITEM_LENGTH
            // bytes, which is all the record parser checks.
            sportItem.parseData(subData);
            // Records are appended to whatever the list already holds; parseData does not clear
            // it.
            sportItems.add(sportItem);
        }
        return true;
    }

    public ArrayList<SportRunningData> getSportItems() {
        return sportItems;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getItemCount() {
        return itemCount;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ApplicationLayerSportPacket {");
        builder.append(String.format(Locale.US, "\n\tdate=%02d/%02d/%02d, itemCount=%d", year, month, day, itemCount));
        for (SportRunningData item : sportItems) {
            builder.append(String.format(Locale.US, "\n\toffset=%d, mode=%d, steps=%d, calory=%d, distance=%d",
                    item.getOffset(), item.getMode(), item.getStepCount(), item.getCalory(), item.getDistance()));
        }
        builder.append("\n}");
        return builder.toString();
    }
}
