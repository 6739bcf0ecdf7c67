/*
 * Builds the ALARM settings command that writes a list of alarms to the device, each AlarmData
 * packed into five bytes. Callers fill the list through add and then getData concatenates the
 * records, while parseData reads such a payload back into the same list.
 */
package com.tordalia.sdk.wear.applicationlayer.alarm;

import com.realsil.sdk.core.logger.ZLogger;
import com.tordalia.sdk.wear.applicationlayer.settings.SettingsCommand;

import java.util.ArrayList;

public final class SetAlarmsCommand extends SettingsCommand {
    /**
     * Shared by add, getData and parseData; it is public and final, so it can be edited in place
     * but never replaced.
     */
    public final ArrayList<AlarmData> alarms;

    /**
     * The payload layout is the same five bytes per alarm as in GetAlarmListEvent.
     */
    public SetAlarmsCommand() {
        super(SettingsCommand.Key.ALARM);
        alarms = new ArrayList<>();
    }

    @Override
    public final byte[] getData() {
        if (alarms.size() == 0) {
            return null;
        }
        // More than eight alarms, like none at all, produce null, so a batch must hold one to
        // eight alarms.
        if (alarms.size() > 8) {
            return null;
        }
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
        // A 7-byte payload fails the multiple-of-five check and returns false with the list
        // unchanged.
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
