/*
 * Sits between the app and a TransportLayer: connection, name and command calls are passed down to
 * it, and every application packet it receives is routed by opcode. For most opcodes, each key
 * packet is matched on its key id, and its payload is either parsed into a typed packet or read as
 * raw bytes before the matching ApplicationLayerCallback method runs. Notify, biz-bus, TCP and AI
 * traffic goes to dedicated client objects as a whole key-packet list instead. The debug and
 * verbose flags are static, so they are shared by every instance.
 */
package com.tordalia.sdk.wear.applicationlayer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.core.logger.ZLogger;
import com.tordalia.sdk.wear.WearConfigure;
import com.tordalia.sdk.wear.applicationlayer.ai.AiClient;
import com.tordalia.sdk.wear.applicationlayer.alarm.GetAlarmListEvent;
import com.tordalia.sdk.wear.applicationlayer.bond.BondCommand;
import com.tordalia.sdk.wear.applicationlayer.control.ControlCommand;
import com.tordalia.sdk.wear.applicationlayer.factory.FactoryCommand;
import com.tordalia.sdk.wear.applicationlayer.factory.FactorySensorDataResponsePacket;
import com.tordalia.sdk.wear.applicationlayer.log.LogCommand;
import com.tordalia.sdk.wear.applicationlayer.log.LogResponsePacket;
import com.tordalia.sdk.wear.applicationlayer.notification.NotificationClient;
import com.tordalia.sdk.wear.applicationlayer.settings.SettingsCommand;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerHrpPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerSleepPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerSportPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerTodaySumSportPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.SportCommand;
import com.tordalia.sdk.wear.applicationlayer.tcp.TcpClient;
import com.tordalia.sdk.wear.applicationlayer.update.UpdateCommand;
import com.tordalia.sdk.wear.applicationlayer.weather.WeatherCommand;
import com.tordalia.sdk.wear.bizbus.BizBusClient;
import com.tordalia.sdk.wear.callback.WearAiCallback;
import com.tordalia.sdk.wear.callback.WearBizBusCallback;
import com.tordalia.sdk.wear.callback.WearTcpCallback;
import com.tordalia.sdk.wear.callback.WearTelecomCallback;
import com.tordalia.sdk.wear.transportlayer.TransportLayer;
import com.tordalia.sdk.wear.transportlayer.TransportLayerCallback;

import java.util.List;

public final class ApplicationLayer {

    public static final byte BOND_RSP_SUCCESS = 0x00;
    public static final byte BOND_RSP_ERROR = 0x01;

    /**
     * General status codes with 0 meaning success; the nonzero values overlap the BOND_RSP values,
     * so 0x01 is both BOND_RSP_ERROR and BOND_FAIL_TIMEOUT.
     */
    public static final byte SUCCESS = 0x00;
    public static final byte BOND_FAIL_TIMEOUT = 0x01;
    public static final byte SUPER_KEY_FAIL = 0x02;
    public static final byte LOW_POWER = 0x03;

    /**
     * One bit per weekday, Monday in bit 0 through Sunday in bit 6, so days combine by OR; for
     * example Mon, Wed and Fri give 0x01 | 0x04 | 0x10 = 0x15, and REPETITION_ALL is all seven
     * bits, 0x7F.
     */
    public static final byte REPETITION_NULL = 0x00; //00000000
    public static final byte REPETITION_ALL = 0x7F; //01111111
    public static final byte REPETITION_MON = 0x01; //00000001
    public static final byte REPETITION_TUES = 0x02; //00000010
    public static final byte REPETITION_WED = 0x04; //00000100
    public static final byte REPETITION_THU = 0x08; //00001000
    public static final byte REPETITION_FRI = 0x10; //00010000
    public static final byte REPETITION_SAT = 0x20; //00100000
    public static final byte REPETITION_SUN = 0x40; //01000000

    /**
     * Sex is encoded as a boolean, true for a man and false for a woman.
     */
    public static final boolean SEX_MAN = true;
    public static final boolean SEX_WOMAN = false;

    /**
     * Notification switches are single bits that combine by OR; for example call plus message is
     * 0x01 | 0x08 = 0x09.
     */
    public static final byte NOTIFY_SWITCH_SETTING_CALL = (byte) 0x01;
    public static final byte NOTIFY_SWITCH_SETTING_QQ = (byte) 0x02;
    public static final byte NOTIFY_SWITCH_SETTING_WECHAT = (byte) 0x04;
    public static final byte NOTIFY_SWITCH_SETTING_MESSAGE = (byte) 0x08;

    /**
     * sleep_mode operate
     */
    public static final int SLEEP_MODE_START_SLEEP = 1;
    public static final int SLEEP_MODE_START_DEEP_SLEEP = 2;
    public static final int SLEEP_MODE_START_WAKE = 3;

    public static final byte DEBUG_LOG_TYPE_MODULE_APP = (byte) 0x01;
    public static final byte DEBUG_LOG_TYPE_MODULE_LOWERSTACK = (byte) 0x02;
    public static final byte DEBUG_LOG_TYPE_MODULE_UPSTACK = (byte) 0x03;

    public static final byte DEBUG_LOG_TYPE_SLEEP_DATA = (byte) 0x11;

    public static final byte DEBUG_LOG_TYPE_SPORT_DATA = (byte) 0x21;

    public static final byte DEBUG_LOG_TYPE_CONFIG_DATA = (byte) 0x31;
    /**
     * Matches the six log type constants declared above: three module types plus sleep, sport and
     * config.
     */
    public static final int DEBUG_LOG_TYPE_MAX_CNT = 6;


    /**
     * Static, so shared by all instances; each constructor call overwrites both from RtkCore, so
     * the most recent construction sets them for everyone.
     */
    public static boolean debugEnabled = true;
    public static boolean verboseEnabled = true;

    public final TransportLayer transportLayer;

    /**
     * May be null; every dispatch below checks it before calling, so a null callback silently
     * drops events.
     */
    public final ApplicationLayerCallback callback;
    /**
     * These four clients receive whole key-packet lists for their opcodes, and they are assigned
     * only at the end of the constructor, after the transport layer has been created.
     */
    public final BizBusClient bizBusClient;
    public final TcpClient tcpClient;
    public final AiClient aiClient;
    public final NotificationClient notificationClient;

    public ApplicationLayer(Context context,
            @NonNull WearConfigure configure,
            ApplicationLayerCallback callback) {
        // Translates transport events into ApplicationLayerCallback calls and reads this
        // instance's client fields whenever a packet arrives.
        TransportLayerCallback mTransportLayerCallback = new TransportLayerCallback() {

            @Override
            public void onConnectionStateChange(boolean newState, boolean hasInitialized) {
                // Reports connected only once the link is up and initialised; a link that is up
                // but not yet initialised is reported as false, the same as a disconnect.
                if (newState && hasInitialized) {
                    if (callback != null) {
                        callback.onConnectionStateChange(true);
                    }
                } else {
                    if (callback != null) {
                        callback.onConnectionStateChange(false);
                    }
                }
            }

            @Override
            public void onDataSend(boolean requestSuccess, ApplicationLayerPacket packet) {
                // Fires one onCommandSend per key packet, each carrying the packet's opcode and
                // that key, so a packet with three keys gives three calls and a packet with no
                // keys gives none.
                for (ApplicationLayerKeyPacket keyPacket : packet.getKeyPackets()) {
                    byte opcode = packet.getOpcode();
                    byte key = keyPacket.getKey();

                    if (callback != null) {
                        callback.onCommandSend(requestSuccess, opcode, key);
                    }
                }
            }

            @Override
            public void onDataReceive(ApplicationLayerPacket packet) {
                super.onDataReceive(packet);

                if (debugEnabled) {
                    ZLogger.v(packet.toString());
                }

                // Each opcode case walks every key packet in order, so one received packet can
                // fire several callbacks; an unknown key is logged and skipped without stopping
                // the loop.
                byte opcode = packet.getOpcode();
                List<ApplicationLayerKeyPacket> keyPackets = packet.getKeyPackets();
                switch (opcode) {
                    case WearProfile.CMD_IMAGE_UPDATE:
                        for (ApplicationLayerKeyPacket keyPacket : keyPackets) {
                            byte keyId= keyPacket.getKey();
                            byte[] payload = keyPacket.getKeyData();
                            ZLogger.d(debugEnabled, keyPacket.toString());
                            switch (keyId){
                                case UpdateCommand.Key.ENTER_OTA_MODE_RESPONSE:
                                    // Needs at least two payload bytes, else it is dropped; the
                                    // first two are passed as the OTA mode arguments.
                                    if (callback != null && payload.length >= 2) {
                                        callback.onUpdateCmdRequestEnterOtaMode(payload[0], payload[1]);
                                    }
                                    break;
                                default:
                                    ZLogger.d(debugEnabled,"onUpdateCmdRequestEnterOtaMode, unknown keyId: " + keyId);
                                    break;
                            }
                        }
                        break;
                    case WearProfile.CMD_BOND_REG:
                        for (ApplicationLayerKeyPacket keyPacket : keyPackets) {
                            byte keyId = keyPacket.getKey();
                            byte[] payload = keyPacket.getKeyData();
                            ZLogger.d(debugEnabled, keyPacket.toString());
                            switch (keyId) {
                                // Bond and login responses both pass only the first payload byte
                                // on as the result status.
                                case BondCommand.Key.BOND_RSP:
                                    if (callback != null) {
                                        callback.onBondCmdRequestBond(payload[0]);
                                    }
                                    break;
                                case BondCommand.Key.LOGIN_RSP:
                                    if (callback != null) {
                                        callback.onBondCmdRequestLogin(payload[0]);
                                    }
                                    break;
                                default:
                                    ZLogger.d(debugEnabled, "onDataReceive, unknown key id: " + keyId);
                            }
                        }
                        break;
                    case WearProfile.CMD_SPORTS_DATA:
                        for (ApplicationLayerKeyPacket keyPacket : keyPackets) {
                            byte keyId= keyPacket.getKey();
                            byte[] payload = keyPacket.getKeyData();
                            ZLogger.d(debugEnabled, keyPacket.toString());
                            switch (keyId){
                                case SportCommand.Key.HIS_SYNC_BEG:
                                    if (callback != null){
                                        callback.onSportDataCmdHistorySyncBegin();
                                    }
                                    break;
                                case SportCommand.Key.HIS_SYNC_END:
                                    // An empty payload, or one that parseData rejects, leaves the
                                    // summary null, so onSportDataCmdHistorySyncEnd has to accept
                                    // null as well as a parsed packet.
                                    ApplicationLayerTodaySumSportPacket sumSportPacket = null;
                                    if (payload.length > 0){
                                        sumSportPacket = new ApplicationLayerTodaySumSportPacket();
                                        if (!sumSportPacket.parseData(payload)){
                                            sumSportPacket = null;
                                        }
                                    }

                                    if (callback != null){
                                        callback.onSportDataCmdHistorySyncEnd(sumSportPacket);
                                    }
                                    break;
                                // Carries no payload; it only tells the callback that more sport
                                // data is available.
                                case SportCommand.Key.RUNNIG_RSP_MORE:
                                    if (callback != null){
                                        callback.onSportDataCmdMoreData();
                                    }
                                    break;
                                case SportCommand.Key.SPORTS_RUNNIG_RSP:
                                    // The sport record is parsed from the whole payload and logged
                                    // only when verbose logging is on.
                                    ApplicationLayerSportPacket sportPacket = new ApplicationLayerSportPacket();
                                    sportPacket.parseData(payload);
                                    if (verboseEnabled) {
                                        ZLogger.v(sportPacket.toString());
                                    }

                                    if (callback != null){
                                        callback.onSportDataCmdSportData(sportPacket);
                                    }
                                    break;
                                case SportCommand.Key.SLEEP_RSP:
                                    ApplicationLayerSleepPacket sleepPacket = new ApplicationLayerSleepPacket();
                                    sleepPacket.parseData(payload);

                                    if (callback != null){
                                        callback.onSportDataCmdSleepData(sleepPacket);
                                    }
                                    break;
                                case SportCommand.Key.SLEEP_SET_RSP:
                                    // The sleep-setting response reuses the sleep packet type but
                                    // goes to its own callback.
                                    ApplicationLayerSleepPacket sleepModePacket = new ApplicationLayerSleepPacket();
                                    sleepModePacket.parseData(payload);

                                    if (callback != null){
                                        callback.onSportDataCmdSleepSetData(sleepModePacket);
                                    }
                                    break;
                                case SportCommand.Key.HRP_DATA_RSP:
                                    ApplicationLayerHrpPacket hrpPacket = new ApplicationLayerHrpPacket();
                                    hrpPacket.parseData(payload);
                                    if (callback != null){
                                        callback.onSportDataCmdHrpData(hrpPacket);
                                    }
                                    break;
                                case SportCommand.Key.HRP_CONTINUE_PARAMS_RSP:
                                    // Only a first byte of exactly 1 counts as success. The second
                                    // byte is masked to an unsigned value, so 0xFF becomes status
                                    // 255 rather than -1.
                                    boolean success = payload[0] == 1;
                                    int status = payload[1] & 0xff;
                                    if (callback != null){
                                        callback.onSportDataCmdHrpContinueParamRsp(success, status);
                                    }
                                    break;
                                case SportCommand.Key.HRP_DEVICE_CANCEL_READ_HRP:
                                    if (callback != null){
                                        callback.onSportDataCmdDeviceCancelSingleHrpRead();
                                    }
                                    break;
                                default:
                                    ZLogger.w(debugEnabled,"onDataReceive, unknown key id: " + keyId);
                                    break;
                            }
                        }
                        break;
                    case WearProfile.CMD_FACTORY_TEST:
                        for (ApplicationLayerKeyPacket keyPacket : keyPackets) {
                            byte keyId = keyPacket.getKey();
                            byte[] payload = keyPacket.getKeyData();
                            ZLogger.d(debugEnabled, keyPacket.toString());
                            switch (keyId){
                                case FactoryCommand.Key.SENSOR_DATA_RSP:
                                    // The factory sensor response is parsed into its own packet
                                    // type before it is handed to the callback.
                                    FactorySensorDataResponsePacket fsdPacket = new FactorySensorDataResponsePacket();
                                    fsdPacket.parseData(payload);
                                    if (callback != null){
                                        callback.onFACCmdSensorData(fsdPacket);
                                    }
                                    break;
                                default:
                                    ZLogger.w(debugEnabled, "onDataReceive, unknown key id: " + keyId);
                            }
                        }
                        break;
                    // Notify, biz-bus, TCP and AI packets go to their clients as a whole list,
                    // without the per-key logging done in the other cases; their callbacks are the
                    // ones set through the register methods below.
                    case WearProfile.CMD_NOTIFY:
                        notificationClient.processKeyPacket(keyPackets);
                        break;
                    case WearProfile.CMD_SETTING:
                        for (ApplicationLayerKeyPacket keyPacket : keyPackets) {
                            byte keyId = keyPacket.getKey();
                            byte[] payload = keyPacket.getKeyData();
                            ZLogger.d(debugEnabled, keyPacket.toString());
                            switch (keyId){
                                // The first payload byte is passed on unchanged, with no decoding
                                // here.
                                case SettingsCommand.Key.NOTIFY_SWITCH_RSP:
                                    if (callback != null) {
                                        callback.onSettingCmdRequestNotifySwitch(payload[0]);
                                    }
                                    break;
                                case SettingsCommand.Key.GET_ALARM_LIST_RSP:
                                    // The alarm list is parsed into an event object from the whole
                                    // payload.
                                    GetAlarmListEvent eventAlarmList = new GetAlarmListEvent();
                                    eventAlarmList.parseData(payload);
                                    if (callback != null) {
                                        callback.onSettingCmdRequestAlarmList(eventAlarmList);
                                    }
                                    break;
                                case SettingsCommand.Key.SIT_TOOLONG_SWITCH_RSP:
                                    if (callback != null) {
                                        callback.onSettingCmdRequestLongSit(payload[0]);
                                    }
                                    break;
                                // Only a first byte equal to 0x01 means enabled; any other value
                                // reports false.
                                case SettingsCommand.Key.TURN_OVER_WRIST_RSP:
                                    if (callback != null) {
                                        callback.onTurnOverWristSettingReceive(
                                                payload[0] == (byte) 0x01);
                                    }
                                    break;
                                default:
                                    ZLogger.d(debugEnabled,
                                            "onDataReceive, unknown key id: " + keyId);
                            }
                        }
                        break;
                    case WearProfile.CMD_CTRL:

                        for (ApplicationLayerKeyPacket keyPacket : keyPackets) {
                            byte keyId = keyPacket.getKey();
                            byte[] payload = keyPacket.getKeyData();
                            ZLogger.d(debugEnabled, keyPacket.toString());
                            switch (keyId) {
                                // Control responses carry no payload that is used here; the key
                                // alone selects the callback.
                                case ControlCommand.Key.PHOTO_RSP:
                                    if (callback != null) {
                                        callback.onTakePhotoRsp();
                                    }
                                    break;
                                case ControlCommand.Key.FIND_PHONE:
                                    if (callback != null) {
                                        callback.onFindPhone();
                                    }
                                    break;
                                default:
                                    ZLogger.w(debugEnabled, "onDataReceive, unknown key id: " + keyId);
                            }
                        }
                        break;
                    case WearProfile.CMD_WEATHER_DATA:
                        for (ApplicationLayerKeyPacket keyPacket : keyPackets) {
                            byte keyId = keyPacket.getKey();

                            // Only the key id is used here, and this case neither reads the
                            // payload nor logs the key packet.
                            switch (keyId) {
                                case WeatherCommand.Key.DATA_REQ:
                                    if (callback != null) {
                                        callback.onWeatherCmdMoreData();
                                    }
                                    break;
                                default:
                                    ZLogger.w(debugEnabled, "onDataReceive, unknown key id: " + keyPacket.getKey());
                            }
                        }
                        break;
                    case WearProfile.CMD_LOG:
                        for (ApplicationLayerKeyPacket keyPacket : keyPackets) {
                            byte keyId = keyPacket.getKey();
                            byte[] payload = keyPacket.getKeyData();
                            ZLogger.d(debugEnabled, keyPacket.toString());
                            switch (keyId) {
                                case LogCommand.Key.RSP:
                                    LogResponsePacket logDataRsp = new LogResponsePacket();
                                    logDataRsp.parseData(payload);
                                    if (callback != null){
                                        callback.onLogCmdRsp(logDataRsp);
                                    }
                                    break;
                                case LogCommand.Key.START:
                                    // big-endian size
                                    long size = 0;
                                    // Each unsigned byte is shifted by its distance from the end,
                                    // so payload {0x01, 0x02, 0x03} gives (1 << 16) + (2 << 8) + 3
                                    // = 66051, and an empty payload gives 0. Because Java masks
                                    // long shift distances to six bits, bytes before the last
                                    // eight wrap into lower positions.
                                    for (int i = 0; i < payload.length; i++) {
                                        size += (long) (payload[i] & 0xff) << ((payload.length - (i + 1)) * 8);
                                    }

                                    if (callback != null){
                                        callback.onLogCmdStart(size);
                                    }
                                    break;
                                case LogCommand.Key.END:
                                    if (callback != null){
                                        callback.onLogCmdEnd();
                                    }
                                    break;
                                default:
                                    ZLogger.w(debugEnabled, "onDataReceive, unknown key id: " + keyId);
                            }
                        }
                        break;
                    case WearProfile.CMD_BIZ_BUS:
                        bizBusClient.processKeyPacket(keyPackets);
                        break;
                    case WearProfile.CMD_TCP:
                        tcpClient.processKeyPacket(keyPackets);
                        break;
                    case WearProfile.CMD_AI:
                        aiClient.processKeyPacket(keyPackets);
                        break;
                    // Unknown opcodes are only logged, and no callback fires for them.
                    default:
                        ZLogger.w(debugEnabled, "onDataReceive, unknown command id: " + opcode);
                        break;
                }
            }

            @Override
            public void onNameReceive(String name) {
                if (callback != null){
                    callback.onNameReceive(name);
                }
            }
        };

        // The flags are read from RtkCore on every construction, which overrides the static
        // initial values of true.
        debugEnabled = RtkCore.DEBUG;
        verboseEnabled = RtkCore.VDBG;
        this.callback = callback;
        // The transport layer gets the callback built above, which reaches the clients through
        // this instance's fields when packets are dispatched.
        this.transportLayer = new TransportLayer(context, configure, mTransportLayerCallback);
        this.bizBusClient = new BizBusClient();
        this.tcpClient = new TcpClient();
        this.aiClient = new AiClient();
        this.notificationClient = new NotificationClient();
    }

    /**
     * Each register method only hands the callback to its client, which then receives the key
     * packets routed to it in onDataReceive.
     */
    public void registerWearBizBusCallback(WearBizBusCallback cb){
        bizBusClient.registerCallback(cb);
    }

    public void registerWearTcpCallback(WearTcpCallback cb){
        tcpClient.registerCallback(cb);
    }

    public void registerWearAiCallback(WearAiCallback cb){
        aiClient.registerCallback(cb);
    }

    public void registerNotificationCallback(WearTelecomCallback cb){
        notificationClient.registerCallback(cb);
    }

    /**
     * Returns whatever the transport layer reports for starting the connection; the connected
     * state arrives later through onConnectionStateChange.
     */
    public boolean connect(String address) {
        return transportLayer.connect(address);
    }

    public void close(){
        transportLayer.close();
    }

    public void disconnect(){
        transportLayer.disconnect();
    }

    /**
     * The name is logged when debug logging is enabled, then passed to the transport layer
     * unchanged.
     */
    public void setDeviceName(String name){
        ZLogger.d(debugEnabled, "set name, name: " + name);
        transportLayer.setDeviceName(name);
    }

    /**
     * Returns nothing itself, so any name that is read can only reach the app through a callback
     * such as onNameReceive.
     */
    public void getDeviceName(){
        transportLayer.getDeviceName();
    }

    /**
     * Synchronized on this instance, so concurrent callers hand commands to the transport layer
     * one at a time. The result is the transport's own send result; onDataSend later reports each
     * key of the packet.
     */
    public synchronized boolean sendWearCommand(WearCommand command){
        if (transportLayer != null){
            return transportLayer.sendWearCommand(command);
        } else {
            ZLogger.w("TransportLayer has not been initialized");
            return false;
        }
    }
}
