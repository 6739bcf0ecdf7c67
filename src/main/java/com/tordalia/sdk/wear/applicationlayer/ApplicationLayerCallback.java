/*
 * Defines the listener surface for what the application layer reports: link state, the outcome of
 * each sent command, bonding and login, OTA entry, sport, sleep and heart-rate history, settings
 * replies, factory sensor data, log transfer, photo and find-phone requests, and the device name.
 * Each method has an empty body, so a subclass that leaves one alone ignores that event.
 */
package com.tordalia.sdk.wear.applicationlayer;

import com.tordalia.sdk.wear.applicationlayer.alarm.GetAlarmListEvent;
import com.tordalia.sdk.wear.applicationlayer.factory.FactorySensorDataResponsePacket;
import com.tordalia.sdk.wear.applicationlayer.log.LogResponsePacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerHrpPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerSleepPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerSportPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerTodaySumSportPacket;

/**
 * Events of the ApplicationLayer. Every method is a no-op by default, so a listener overrides only
 * the events it needs.
 */
public abstract class ApplicationLayerCallback {

    public void onConnectionStateChange(boolean connected) {

    }

    /**
     * currentCmd and currentKey arrive as raw signed bytes, so compare them with byte constants or
     * mask them with 0xff before using them as unsigned numbers.
     */
    public void onCommandSend(boolean ok, byte currentCmd, byte currentKey) {

    }

    public void onUpdateCmdRequestEnterOtaMode(byte cmd, byte cmdStatus) {

    }

    public void onBondCmdRequestBond(byte result) {

    }

    public void onBondCmdRequestLogin(byte type) {

    }

    public void onSportDataCmdHistorySyncBegin() {

    }

    public void onSportDataCmdHistorySyncEnd(ApplicationLayerTodaySumSportPacket packet) {

    }

    public void onSportDataCmdMoreData() {

    }

    /**
     * The packet holds one date and its SportRunningData items, each a quarter-hour slot with
     * mode, steps, calories and distance, in the layout that ApplicationLayerSportPacket.parseData
     * reads.
     */
    public void onSportDataCmdSportData(ApplicationLayerSportPacket packet) {

    }

    public void onSportDataCmdSleepData(ApplicationLayerSleepPacket packet) {

    }

    public void onSportDataCmdSleepSetData(ApplicationLayerSleepPacket packet) {

    }

    /**
     * The packet's items pair a minute of the day with one unsigned heart-rate byte, as
     * ApplicationLayerHrpPacket.parseData reads them.
     */
    public void onSportDataCmdHrpData(ApplicationLayerHrpPacket packet) {

    }

    public void onSportDataCmdHrpContinueParamRsp(boolean enabled, int freq) {

    }

    public void onSportDataCmdDeviceCancelSingleHrpRead() {

    }

    public void onFACCmdSensorData(FactorySensorDataResponsePacket packet) {

    }

    public void onSettingCmdRequestNotifySwitch(byte notifySwitch) {

    }

    public void onSettingCmdRequestAlarmList(GetAlarmListEvent event) {

    }

    public void onSettingCmdRequestLongSit(byte enable) {

    }

    public void onTurnOverWristSettingReceive(boolean turnOn) {

    }

    public void onTakePhotoRsp() {

    }

    public void onFindPhone() {

    }

    public void onWeatherCmdMoreData() {

    }

    public void onLogCmdRsp(LogResponsePacket packet) {

    }

    public void onLogCmdStart(long fileSizeInByte) {

    }

    public void onLogCmdEnd() {

    }

    public void onNameReceive(String name) {

    }
}
