/*
 * Decodes one day of heart-rate samples: a four-byte date and count header followed by three-byte
 * SportHrpData records. The length is checked against the count before the records are copied out
 * and parsed one by one.
 */
package com.tordalia.sdk.wear.applicationlayer.sport;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Locale;

public class ApplicationLayerHrpPacket {
    public int year;
    public int month;
    public int day;
    public int itemCount;
    public final ArrayList<SportHrpData> hrpItems = new ArrayList<>();

    public boolean parseData(byte[] data) {
        if (data.length < 4) {
            return false;
        }
        // The same 4-byte header as ApplicationLayerSleepPacket: year since 2000, month and day
        // bit-packed into bytes 0-1, byte 3 holds the item count.
        this.year = (data[0] & 0b01111110) >> 1;
        // The month straddles two bytes: its top bit is bit 0 of data[0] and its low three bits
        // are the top of data[1], and masking after the shift drops the sign bits that >> copies
        // in. For data[0]=0x33 and data[1]=0x2F this gives year 25, month 9 and day 15.
        this.month = ((data[0] & 0b00000001) << 3 | (data[1] >> 5 & 0b00000111));
        this.day = (data[1] & 0b00011111);
        this.itemCount = data[3] & 0b11111111;
        // The length must match exactly, so with itemCount 2 the packet is 4 + 2*3 = 10 bytes. On
        // a mismatch the date fields are already set but no items are added.
        if (data.length - 4 != itemCount * SportHrpData.HRP_ITEM_LENGTH) {
            return false;
        }
        for (int i = 0; i < itemCount; i++) {
            SportHrpData hrpItem = new SportHrpData();
            byte[] subData = new byte[SportHrpData.HRP_ITEM_LENGTH];
            System.arraycopy(data, i * SportHrpData.HRP_ITEM_LENGTH + 4,
                    subData, 0, SportHrpData.HRP_ITEM_LENGTH);
            hrpItem.parseData(subData);
            hrpItems.add(hrpItem);
        }
        return true;
    }

    public ArrayList<SportHrpData> getHrpItems() {
        return hrpItems;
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
        StringBuilder builder = new StringBuilder("ApplicationLayerHrpPacket {");
        builder.append(String.format(Locale.US, "\n\tdate=%02d/%02d/%02d, itemCount=%d", year, month, day, itemCount));
        for (SportHrpData item : hrpItems) {
            builder.append(String.format(Locale.US, "\n\tminutes=%d, value=%d", item.getMinutes(), item.getValue()));
        }
        builder.append("\n}");
        return builder.toString();
    }
}
