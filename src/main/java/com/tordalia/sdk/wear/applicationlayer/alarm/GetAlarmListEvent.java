/*
 * Holds the alarms from a GET_ALARM_LIST_RSP settings message as AlarmData records, five bytes
 * each on the wire. parseData splits a payload into records and appends them to the public list,
 * which add can also extend, and getData packs that list back into one payload.
 */
package com.tordalia.sdk.wear.applicationlayer.alarm;

import com.realsil.sdk.core.logger.ZLogger;
import com.tordalia.sdk.wear.applicationlayer.settings.SettingsCommand;

import java.util.ArrayList;

/**
 * 获取闹钟返回的消息
 */
public final class GetAlarmListEvent extends SettingsCommand {
    public final ArrayList<AlarmData> alarms;

    public GetAlarmListEvent() {
        super(SettingsCommand.Key.GET_ALARM_LIST_RSP);
        alarms = new ArrayList<>();
    }

    @Override
    public final byte[] getData() {
        // An empty list, or one with more than eight alarms, yields null instead of a payload.
        if (alarms.size() == 0) {
            return null;
        }
        if (alarms.size() > 8) {
            return null;
        }
        // Three alarms give 15 bytes, with alarm k copied from the first five bytes of its packet
        // to offset 5k.
        byte[] data = new byte[alarms.size() * 5];
        int i = 0;
        for (AlarmData alarmData : alarms) {
            System.arraycopy(alarmData.getPacket(), 0, data, i * 5, 5);
            i++;
        }
        return data;
    }

    public void add(AlarmData alarmData) {
        alarms.add(alarmData);
    }

    public void add(ArrayList<AlarmData> alarmDataArrayList) {
        for (AlarmData alarmData : alarmDataArrayList) {
            alarms.add(alarmData);
        }
    }

    public boolean parseData(byte[] data) {
        // A length that is not a positive multiple of five returns false and adds nothing; 10
        // bytes append two records after any already held.
        if (data.length >= 5) {
            if (data.length % 5 == 0) {
                AlarmData alarmData;
                byte[] tempData = new byte[5];
                for (int i = 0; i < data.length / 5; i++) {
                    alarmData = new AlarmData();
                    System.arraycopy(data, i * 5, tempData, 0, 5);
                    alarmData.parseData(tempData);
                    ZLogger.v(alarmData.toString());
                    alarms.add(alarmData);
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public ArrayList<AlarmData> getAlarms() {
        return alarms;
    }
}
