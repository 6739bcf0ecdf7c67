package com.tordalia.sdk.wear.callback;

import com.tordalia.sdk.wear.applicationlayer.alarm.GetAlarmListEvent;
import com.tordalia.sdk.wear.applicationlayer.factory.FactorySensorDataResponsePacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerHrpPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerSleepPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerSportPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerTodaySumSportPacket;

/**
 * Every method is an empty default, so adding a method here leaves existing subclasses compiling.
 * Byte parameters arrive unconverted, and their meaning is left to the subclass.
 */
public abstract class WearDataCallback {

    public void onSettingCmdRequestAlarmList(GetAlarmListEvent event) {

    }

    /**
     * get app's notification status
     */
    public void onSettingCmdRequestNotifySwitch(byte notifySwitch) {

    }

    /**
     * get long sit function
     */
    public void onSettingCmdRequestLongSit(byte longSit) {

    }

    /**
     * turn over your wrist to wake up the screen
     *
     * @param enabled true for enable turn over your wrist
     */
    public void onTurnOverWristSettingReceive(boolean enabled) {

    }

    public void onTakePhotoRsp() {

    }

    public void onFindPhone() {

    }

    public void onFACCmdSensorData(FactorySensorDataResponsePacket packet) {

    }

    /**
     * device cancel single hrp read
     */
    public void onSportDataCmdDeviceCancelSingleHrpRead() {

    }

    /**
     * return heart rate value in single HRP mode
     */
    public void onSportDataCmdHrpData(ApplicationLayerHrpPacket packet) {

    }

    /**
     * success and period arrive together, so period is only meaningful when success is true.
     */
    public void onSportDataCmdHrpContinueParamRsp(boolean success, int period) {

    }

    public void onNameReceive(String name) {

    }

    /**
     * report device current sport data
     */
    public void onSportDataCmdSportData(ApplicationLayerSportPacket packet) {

    }

    public void onCommandSend(boolean success, byte cmd, byte key) {

    }

    /**
     * hrp value report
     */
    public void onHrpValueReceive(int value) {

    }

    /**
     * report battery level
     *
     * @param batteryLevel range in [0,100]
     * @param charging     true for device is being charged
     */
    public void onBatteryLevelChanged(int batteryLevel, boolean charging) {

    }

    /**
     * report device sleep data
     */
    public void onSportDataCmdSleepData(ApplicationLayerSleepPacket packet) {

    }

    /**
     * report the begin of device history sport and sleep data synchronization
     */
    public void onSportDataCmdHistorySyncBegin() {

    }

    /**
     * report the end of device history sport and sleep data synchronization
     */
    public void onSportDataCmdHistorySyncEnd(ApplicationLayerTodaySumSportPacket packet) {


    }

    public void onLinkLossAlertLevelChanged(byte linkLoseLevel) {

    }

}
