/*
 * Decodes a sleep record: a 4-byte header gives the date and item count, then parseData cuts the
 * rest into 4-byte slices, decodes each into a SportSleepData and appends it to sleepItems, which
 * the getters expose.
 */
package com.tordalia.sdk.wear.applicationlayer.sport;

import java.util.ArrayList;

public class ApplicationLayerSleepPacket {
    public int year;
    public int month;
    public int day;
    public int itemCount;
    public final ArrayList<SportSleepData> sleepItems = new ArrayList<>();

    public boolean parseData(byte[] data) {
        if (data.length < 4) {
            return false;
        }
        // 4-byte header: year, month and day are bit-packed into bytes 0-1, byte 3 holds the item count
        this.year = (data[0] & 0b01111110) >> 1;
        // Month takes bit 0 of byte 0 as its high bit and the top three bits of byte 1, masked
        // after the signed shift; example bytes 0x30, 0xAF give year 24, month 5, day 15.
        this.month = ((data[0] & 0b00000001) << 3 | (data[1] >> 5 & 0b00000111));
        this.day = (data[1] & 0b00011111);
        this.itemCount = data[3] & 0b11111111;
        // The body must be exactly itemCount times 4 bytes, so 3 items need 16 bytes in all.
        if (data.length - 4 != itemCount * SportSleepData.SLEEP_ITEM_LENGTH) {
            return false;
        }
        for (int i = 0; i < itemCount; i++) {
            SportSleepData sleepItem = new SportSleepData();
            byte[] subData = new byte[SportSleepData.SLEEP_ITEM_LENGTH];
            System.arraycopy(data, i * SportSleepData.SLEEP_ITEM_LENGTH + 4,
                    subData, 0, SportSleepData.SLEEP_ITEM_LENGTH);
            sleepItem.parseData(subData);
            sleepItems.add(sleepItem);
        }
        return true;
    }

    public ArrayList<SportSleepData> getSleepItems() {
        return sleepItems;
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
}
