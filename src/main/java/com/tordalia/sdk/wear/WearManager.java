/*
 * Keeps one process-wide connection to a wearable device and turns each device command into a
 * blocking call. It sends protocol commands through an ApplicationLayer, and it holds per-address
 * battery, link-loss and immediate-alert service objects that are rebuilt on each connect. A
 * command method first calls prepareCommand, which waits for the previous command to be
 * acknowledged and for any awaited reply, then claims the send slot. The method sends and blocks
 * in waitCommandSendResult until the acknowledgement callback sets commandSendOk and wakes
 * sendLock. Commands that expect a reply also block on responseLock until a matching callback
 * calls notifyResponseReceived. Device events reach the manager through the inner
 * ApplicationLayerCallback, which updates these shared flags and forwards each event to the
 * registered listeners.
 */
package com.tordalia.sdk.wear;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.StringUtils;
import com.tordalia.sdk.wear.applicationlayer.ApplicationLayer;
import com.tordalia.sdk.wear.applicationlayer.ApplicationLayerCallback;
import com.tordalia.sdk.wear.applicationlayer.WearCommand;
import com.tordalia.sdk.wear.applicationlayer.alarm.GetAlarmListEvent;
import com.tordalia.sdk.wear.applicationlayer.bond.BondCommand;
import com.tordalia.sdk.wear.applicationlayer.bond.BondReqCommand;
import com.tordalia.sdk.wear.applicationlayer.bond.LoginReqCommand;
import com.tordalia.sdk.wear.applicationlayer.control.AppControlCommand;
import com.tordalia.sdk.wear.applicationlayer.control.ControlCommand;
import com.tordalia.sdk.wear.applicationlayer.factory.EnterFactoryTestModeCommand;
import com.tordalia.sdk.wear.applicationlayer.factory.ExitFactoryTestModeCommand;
import com.tordalia.sdk.wear.applicationlayer.factory.FactoryCommand;
import com.tordalia.sdk.wear.applicationlayer.factory.FactorySensorDataResponsePacket;
import com.tordalia.sdk.wear.applicationlayer.factory.LedControlCommand;
import com.tordalia.sdk.wear.applicationlayer.log.LogCommand;
import com.tordalia.sdk.wear.applicationlayer.log.LogResponsePacket;
import com.tordalia.sdk.wear.applicationlayer.log.OpenLogCommand;
import com.tordalia.sdk.wear.applicationlayer.log.RequestLogCommand;
import com.tordalia.sdk.wear.applicationlayer.notification.IncomingCallNotificationCommand;
import com.tordalia.sdk.wear.applicationlayer.notification.IncomingOtherNotificationCommand;
import com.tordalia.sdk.wear.applicationlayer.notification.NotificationCommand;
import com.tordalia.sdk.wear.applicationlayer.settings.SetIncomingOnOffCommand;
import com.tordalia.sdk.wear.applicationlayer.settings.SetLostModeCommand;
import com.tordalia.sdk.wear.applicationlayer.settings.SetPhoneMacAddressCommand;
import com.tordalia.sdk.wear.applicationlayer.settings.SetPhoneOsCommand;
import com.tordalia.sdk.wear.applicationlayer.settings.SetTargetStepCommand;
import com.tordalia.sdk.wear.applicationlayer.settings.SetTimeCommand;
import com.tordalia.sdk.wear.applicationlayer.settings.SetTurnOverWristCommand;
import com.tordalia.sdk.wear.applicationlayer.settings.SetUserProfileCommand;
import com.tordalia.sdk.wear.applicationlayer.settings.SettingsCommand;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerHrpPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerSleepPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerSportPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.ApplicationLayerTodaySumSportPacket;
import com.tordalia.sdk.wear.applicationlayer.sport.SportCommand;
import com.tordalia.sdk.wear.applicationlayer.sport.SyncSportDataCommand;
import com.tordalia.sdk.wear.applicationlayer.update.UpdateCommand;
import com.tordalia.sdk.wear.applicationlayer.weather.CurrentWeatherPacket;
import com.tordalia.sdk.wear.applicationlayer.weather.FutureDayWeatherPacket;
import com.tordalia.sdk.wear.applicationlayer.weather.FutureHourWeatherPacket;
import com.tordalia.sdk.wear.applicationlayer.weather.WeatherCurrentData;
import com.tordalia.sdk.wear.applicationlayer.weather.WeatherFutureDayData;
import com.tordalia.sdk.wear.applicationlayer.weather.WeatherFutureDayDetailedData;
import com.tordalia.sdk.wear.applicationlayer.weather.WeatherFutureHourData;
import com.tordalia.sdk.wear.applicationlayer.weather.WeatherFutureHourDetailedData;
import com.tordalia.sdk.wear.callback.WearAiCallback;
import com.tordalia.sdk.wear.callback.WearBizBusCallback;
import com.tordalia.sdk.wear.callback.WearDataCallback;
import com.tordalia.sdk.wear.callback.WearLogCallback;
import com.tordalia.sdk.wear.callback.WearManagerCallback;
import com.tordalia.sdk.wear.callback.WearTcpCallback;
import com.tordalia.sdk.wear.callback.WearTelecomCallback;
import com.tordalia.sdk.wear.corespec.BatteryService;
import com.tordalia.sdk.wear.corespec.HrpService;
import com.tordalia.sdk.wear.corespec.ImmediateAlertService;
import com.tordalia.sdk.wear.corespec.LinkLossService;
import com.tordalia.sdk.wear.utility.WearSdkConfigInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 模块命令主要包括但不限于以下功能：
 * <p>
 * Battery Service
 * Link Loss Service
 * Immediate Alert Service
 *
 * @see BatteryService
 * @see LinkLossService
 * @see ImmediateAlertService
 */
public class WearManager implements BatteryService.OnServiceListener,
        LinkLossService.OnServiceListener, HrpService.OnServiceListener {
    /**
     * Set once by initialize. It is volatile so that the double-checked locking there publishes a
     * fully constructed manager to other threads.
     */
    public static volatile WearManager instance = null;

    /**
     * initialize passes the application context here. It is used for stored settings and for the
     * secure-settings lookup of the phone address.
     */
    public final Context mContext;
    /**
     * Connection and error listeners. Every read, write and iteration synchronizes on the list
     * itself, so listeners can be added or removed while events are being dispatched.
     */
    public final ArrayList<WearManagerCallback> callbacks;

    /**
     * A single listener slot, replaced by each register call. While it is null, the matching
     * events are dropped.
     */
    public WearLogCallback logCallback;
    public WearDataCallback dataCallback;

    /**
     * Set by connect or setBluetoothAddress. It is handed to the service objects and is the key
     * under which setDeviceName stores the name.
     */
    public String bluetoothAddress;
    /**
     * Written by onConnectionStateChange and cleared by onConnectionLost. It gates sendWearCommand
     * and the polling loop in prepareCommand, and it is the final result of
     * sendWearCommandWithResponse.
     */
    public volatile boolean connected = false;

    /**
     * send command and waiting for ACK for finish
     */
    public final Object sendLock = new Object();
    /**
     * True from the moment prepareCommand claims the slot until the ack arrives, the 15 s wait
     * ends, the link drops, or a direct-service method resets it.
     */
    public volatile boolean inSendCommand;
    /**
     * Result of the most recent acknowledgement. prepareCommand resets it to false, so a command
     * that never gets an ack reads as failed.
     */
    public volatile boolean commandSendOk;
    /**
     * While true, prepareCommand keeps blocking, so no other command can be sent before the reply
     * arrives. Only notifyResponseReceived and the failure paths of sendWearCommandWithResponse
     * clear it.
     */
    public volatile boolean needResponse;
    /**
     * Becomes true only when the wait for a device reply times out. prepareCommand and
     * sendWearCommandWithResponse reset it, and requestLogin and hasError read it.
     */
    public boolean error;

    /**
     * waiting for certain response from device, such as
     * cmd {@link LoginReqCommand}'s response is onBondCmdRequestLogin.
     */
    public final Object responseLock = new Object();
    /**
     * Reset before a reply is awaited and set by notifyResponseReceived. The waiter checks it
     * before calling wait, so a reply that comes before the wait starts is not lost.
     */
    public volatile boolean responseReceived;

    /**
     * Filled by the login and bond callbacks just before they call notifyResponseReceived. The
     * waiting request reads it after the response lock has been released, so it sees the value the
     * callback wrote.
     */
    public boolean loginSuccess;
    public boolean bondSuccess;

    /**
     * All three service objects are created together in connect and stay null until the first
     * connect. getBatteryLevel checks for that case.
     */
    public BatteryService batteryService;
    public ImmediateAlertService immediateAlertService;
    public LinkLossService linkLossService;
    /**
     * Receives mApplicationLayerCallback. Field initializers run before the constructor body, so
     * that callback already exists when it is passed in.
     */
    public final ApplicationLayer applicationLayer;

    public WearManager(Context context, WearConfigure configure) {
        mContext = context;
        connected = false;
        callbacks = new ArrayList<>();
        // The inner callback object is created by its field initializer, which runs before this
        // line, so the layer never receives null.
        applicationLayer = new ApplicationLayer(context, configure, mApplicationLayerCallback);
        ZLogger.v("WearManager created");
    }

    /**
     * Same as the two-argument form, but with a default configuration. A call made after the
     * instance exists changes nothing.
     */
    @Deprecated
    public static void initialize(Context context) {
        if (null == instance) {
            // The outer check skips the lock once the instance is set. The inner check stops two
            // racing threads from both creating a manager.
            synchronized (WearManager.class) {
                if (instance == null) {
                    instance = new WearManager(context.getApplicationContext(),
                            new WearConfigure.Builder().build());
                }
            }
        }
    }

    public static void initialize(Context context, @NonNull WearConfigure configure) {
        if (null == instance) {
            synchronized (WearManager.class) {
                if (instance == null) {
                    // Only the first call creates the manager, so a configure passed to any later
                    // call is ignored. The application context is kept so that the singleton does
                    // not hold on to an activity.
                    instance = new WearManager(context.getApplicationContext(), configure);
                }
            }
        }
    }

    /**
     * Only logs a warning when initialize has not been called, and returns null in that case.
     */
    public static WearManager getInstance() {
        if (instance == null) {
            ZLogger.w("WearManager not initialized, please call initialize(Context context) first");
        }
        return instance;
    }

    /**
     * Connect to the target device
     *
     * @param address The device's address
     */
    public void connect(String address) {
        // Stored before the services are built below, because they take this address.
        bluetoothAddress = address;
        /*
         * Connect to the device.
         * And after the connection is established,
         * onConnectionStateChange(true) will be called to indicate the connection has been established.
         * If the connection fails, onConnectionStateChange(false) will be called.
         */
        applicationLayer.connect(address);
        // The three services are always created together, so checking one of them is enough to
        // know that all three exist from an earlier connect and must be closed first.
        if (batteryService != null) {
            batteryService.close();
            immediateAlertService.close();
            linkLossService.close();
        }
        batteryService = new BatteryService(bluetoothAddress, this);
        immediateAlertService = new ImmediateAlertService(bluetoothAddress);
        linkLossService = new LinkLossService(bluetoothAddress, this);
    }

    /**
     * 开发者一般不需要调用, 模块会自动处理.
     */
    public void onConnectionLost() {
        // Local cleanup. It never touches the link itself, and running it twice only repeats the
        // same resets.
        ZLogger.d(true, "onConnectionLost");
        // Cleared first, so a prepareCommand loop that is polling exits and a woken response
        // waiter returns false.
        connected = false;
        // Wakes any thread waiting for a response. It sees responseReceived as true, but returns
        // false because the link is gone.
        notifyResponseReceived();
        // commandSendOk is forced to false so that a sender woken here gets false back from
        // waitCommandSendResult.
        synchronized (sendLock) {
            commandSendOk = false;
            inSendCommand = false;
            sendLock.notifyAll();
        }
    }

    /**
     * 断开模块的服务连接
     */
    public void disconnect() {
        ZLogger.d(true, "onConnectionLost");
        // The link is closed and the local state is cleaned up right away, without waiting for the
        // disconnect callback. When that callback comes, it runs onConnectionLost again.
        applicationLayer.disconnect();
        onConnectionLost();
    }

    /**
     * 断开连接并清除已注册的回调
     * <p>
     * 如只需断连请调用 {@link #disconnect()}
     */
    public void destroy() {
        ZLogger.d(true, "destroy wearManager()");
        // Only WearManagerCallback listeners are cleared. The log, data and application-layer
        // callbacks stay registered.
        disconnect();
        synchronized (callbacks) {
            callbacks.clear();
        }
    }

    /**
     * 注册回调函数
     */
    public void registerWearLogCallback(WearLogCallback callback) {
        logCallback = callback;
    }

    /**
     * 注册回调函数
     */
    public void registerWearDataCallback(WearDataCallback callback) {
        dataCallback = callback;
    }

    /**
     * 注册回调函数
     */
    public void registerWearTelecomCallback(WearTelecomCallback callback) {
        // Stored inside the application layer, not in this manager, so destroy does not clear it.
        applicationLayer.registerNotificationCallback(callback);
    }

    /**
     * 注册回调函数
     */
    public void registerWearBizBusCallback(WearBizBusCallback callback) {
        applicationLayer.registerWearBizBusCallback(callback);
    }

    /**
     * 注册回调函数
     */
    public void registerWearTcpCallback(WearTcpCallback callback) {
        applicationLayer.registerWearTcpCallback(callback);
    }

    /**
     * 注册回调函数
     */
    public void registerWearAiCallback(WearAiCallback callback) {
        applicationLayer.registerWearAiCallback(callback);
    }

    /**
     * this callback include connection、command、other error etc.
     */
    public void registerCallback(WearManagerCallback callback) {
        // contains and add run under one lock, so registering the same listener twice leaves one
        // entry.
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    /**
     * check if callback is registered.
     */
    public boolean isCallbackRegistered(WearManagerCallback callback) {
        synchronized (callbacks) {
            return callbacks.contains(callback);
        }
    }

    /**
     * 解注册掉由 {@link #registerCallback(WearManagerCallback)} 注册的回调函数
     */
    public void unRegisterCallback(WearManagerCallback callback) {
        synchronized (callbacks) {
            // Removal uses equals; a listener that was never registered is ignored.
            if (callbacks.contains(callback)) {
                callbacks.remove(callback);
            }
        }
    }

    /**
     * Use {@link #isConnected()} instead.
     */
    @Deprecated
    public boolean isConnect() {
        return connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public boolean isInSendCommand() {
        return inSendCommand;
    }

    /**
     * wait for command sending over
     *
     * @return commandSendOk
     */
    public final boolean waitCommandSendResult() {
        // Waits only if a command is in flight. Otherwise it returns commandSendOk at once, which
        // covers an ack that arrived before the wait began.
        synchronized (sendLock) {
            if (inSendCommand) {
                try {
                    // At most 15 s. The ack, a name reply, a link-loss reading and a lost link all
                    // clear the flag and notify sendLock.
                    sendLock.wait(15 * 1000);
                } catch (InterruptedException e) {
                    //ignore
                }
                // Forced to false even after a timeout, so the next prepareCommand is not blocked.
                // commandSendOk stays as prepareCommand left it, false, unless an ack came in.
                inSendCommand = false;
            }
            ZLogger.v(true, "isCommandSendOk=" + commandSendOk + ", isInSendCommand=" + inSendCommand);
            return commandSendOk;
        }
    }

    /**
     * Called by onCommandSend after it has stored the result, so the woken sender reads that
     * result.
     */
    public final void clearInSendCommand() {
        synchronized (sendLock) {
            inSendCommand = false;
            sendLock.notifyAll();
        }
    }

    /**
     * 使能对端备份设备的震动
     */
    public boolean enableImmediateAlert(boolean enable) {
        // Claims the slot only to wait out earlier commands. The write goes straight to the
        // service and the slot is released at once, without waiting for an ack; the result is the
        // service call's return value.
        prepareCommand();
        boolean result = immediateAlertService.setAlertLevelEnabled(bluetoothAddress, enable);
        inSendCommand = false;
        return result;
    }

    /**
     * 使能对端备份设备的震动
     */
    public boolean enableLinkLossAlert(boolean enable) {
        // Same pattern as enableImmediateAlert: claim the slot, call the service directly, release
        // the slot without an ack.
        prepareCommand();
        boolean result = linkLossService.setAlertEnabled(enable);
        inSendCommand = false;
        return result;
    }

    /**
     * 读模块对端设备的 LinkLoss 状态
     */
    public boolean readLinkLossLevel() {
        ZLogger.d(true, "readLinkLossLevel");
        prepareCommand();
        // If the read is issued, the slot stays claimed. onLinkLossAlertLevelChanged then ends the
        // wait below, and if it never comes the wait ends after 15 s and returns false.
        boolean result = linkLossService.readAlertLevel();
        if (!result) {
            ZLogger.w(true, "readLinkLossLevel, failed");
            inSendCommand = false;
            return false;
        }
        return waitCommandSendResult();
    }

    /**
     * 读模块对端设备的电量
     */
    public boolean readBatteryLevel() {
        ZLogger.i(true, "readBatteryLevel");
        prepareCommand();
        // true only means the read was issued. The level arrives later through
        // onBatteryLevelChanged.
        boolean result = batteryService.readBatteryLevel();
        inSendCommand = false;
        return result;
    }

    /**
     * 获取设备当前电量，未连接过时返回 -1
     */
    public int getBatteryLevel() {
        // Returns -1 until the first connect has created the service; after that it returns
        // whatever value the service holds.
        if (batteryService != null) {
            return batteryService.getBatteryValue();
        }
        return -1;
    }

    /**
     * 使能对端备份设备的 BatteryLevel Notify
     */
    public boolean enableBatteryNotification(boolean enable) {
        ZLogger.d(true, "Attempt to enableBatteryNotification: " + enable);
        prepareCommand();
        // Releases the slot as soon as the service call returns, without waiting for a device ack.
        boolean result = batteryService.setNotificationEnabled(enable);
        inSendCommand = false;
        return result;
    }

    /**
     * 发送读取模块对端的 DFU version
     */
    public boolean readDfuVersion() {
        ZLogger.d(true, "readDfuVersion");
        prepareCommand();
        return waitCommandSendResult();
    }

    /**
     * send command without response
     */
    public boolean sendWearCommand(WearCommand command) {
        // Checked before prepareCommand, so no slot is claimed while disconnected and the call
        // fails at once.
        if (!connected) {
            ZLogger.d("LE connection disconnected");
            return false;
        }
        prepareCommand();
        applicationLayer.sendWearCommand(command);
        return waitCommandSendResult();
    }

    /**
     * 发送需要设备返回结果的命令
     * <p>
     * 等待并返回对端设备对应命令的Response
     * <p>
     * 该函数会阻塞调用线程并等待对端Response。当发送发生错误或者等待超时的情形下返回false。
     *
     * @param command 发送给模块的对应命令
     * @return 命令发送并收到Response时为true
     */
    public boolean sendWearCommandWithResponse(WearCommand command) {
        // Waits until the previous command has its ack and any reply it needs, then claims the
        // slot.
        prepareCommand();
        // Cleared before sending, so a responseReceived left true by an earlier reply cannot
        // satisfy this wait.
        error = false;
        responseReceived = false;
        // Keeps later prepareCommand calls blocked until the response arrives, or this command
        // fails or times out.
        needResponse = command.isNeedResponse();
        boolean result = applicationLayer.sendWearCommand(command);
        // When the layer refuses the send, both flags are released here; otherwise every later
        // prepareCommand would poll until the link drops.
        if (!result) {
            ZLogger.w("sendWearCommand failed");
            inSendCommand = false;
            needResponse = false;
            return false;
        }

        result = waitCommandSendResult();
        if (!result) {
            ZLogger.w("wait ACK timeout");
            // waitCommandSendResult has already released inSendCommand, and this clears the reply
            // hold. Example: an ack that never comes returns false after about 15 s, with error
            // still false.
            needResponse = false;
            return false;
        }

        synchronized (responseLock) {
            if (!responseReceived) {
                try {
                    // The reply gets 30 s, on top of up to 15 s for the ack.
                    final int waitResponseTimeout = 30 * 1000;
                    ZLogger.v(true, "wait response for: " + waitResponseTimeout + "ms");
                    responseLock.wait(waitResponseTimeout);
                } catch (InterruptedException e) {
                    //ignore
                }

                if (!responseReceived) {
                    ZLogger.w(true, "wait response timeout");
                    // error tells a reply timeout apart from a failed send or ack. requestLogin
                    // reads it to decide whether to report a missing login response.
                    error = true;
                    needResponse = false;
                    return false;
                }
            }
            // A link loss also marks the response received; it reads as failure.
            return connected;
        }
    }

    /**
     * 同步手机的时间到备份设备
     */
    public boolean setTimeSync() {
        // A plain command: true once the device acknowledges it, with no reply awaited.
        return sendWearCommand(SetTimeCommand.CURRENT());
    }

    /**
     * 同步备份设备翻腕拍照通知开关的状态
     *
     * @param enable 是否使能
     */
    public boolean SetTurnOverWrist(boolean enable) {
        return sendWearCommand(new SetTurnOverWristCommand(enable));
    }

    /**
     * 同步备份设备心跳设置是否使能
     * 需要等到回调 onSportDataCmdHrpContinueParamRsp 结果
     */
    public boolean SendContinueHrpParamRequest()
    {
        // Uses the no-reply path. The parameters arrive later in
        // onSportDataCmdHrpContinueParamRsp, which does not call notifyResponseReceived, so
        // waiting for a reply here would only time out.
        return sendWearCommand(SportCommand.HRP_CONTINUE_PARAMS_GET);
    }

    /**
     * 主动向备份设备请求运动步数等信息
     * 同步获得备份设备的运动步数等信息的命令
     * <p>
     * 请在主动调用的 {@link #sendDataRequest()} 之后等待对端返回回调，的确认运动步数是否已经处理完毕，再继续下一条命令。
     */
    public boolean sendDataRequest() {
        // Returns once onSportDataCmdHistorySyncEnd calls notifyResponseReceived. Sport and sleep
        // packets that arrive before that are forwarded but do not end the wait.
        return sendWearCommandWithResponse(SportCommand.SPORTS_REQ);
    }

    /**
     * This interface is used to set device name.
     *
     * @param newName New device name.
     */
    public void setDeviceName(final String newName) {
        ZLogger.d(true, "name: " + newName);
        prepareCommand();
        // The slot is released right after the request is handed to the layer; no ack is awaited.
        applicationLayer.setDeviceName(newName);
        inSendCommand = false;

        // The name is stored under the current address whether or not the device accepted it.
        WearSdkConfigInfo.setInfoKeyValue(mContext, getBluetoothAddress(), newName);
    }

    /**
     * This interface is used to get device name.
     */
    public boolean getDeviceName() {
        ZLogger.d(true, "getDeviceName");
        prepareCommand();
        // The wait ends when onNameReceive reports success or an ack arrives; otherwise it returns
        // false after 15 s.
        applicationLayer.getDeviceName();
        return waitCommandSendResult();
    }

    /**
     * 同步通知模式给备份设备
     *
     * @param enable 是否使能
     */
    public boolean SetNotifyMode(byte enable) {
        return sendWearCommand(new SetIncomingOnOffCommand(enable));
    }

    /**
     * 是否开启阶段性数据同步
     *
     * @param enable 是否使能
     */
    public boolean SetDataSync(boolean enable) {
        // The flag selects one of two sync-mode constants, and both choices are sent the same way.
        return enable
                ? sendWearCommand(new SyncSportDataCommand(SyncSportDataCommand.SPORT_DATA_SYNC_MODE_ENABLE))
                : sendWearCommand(new SyncSportDataCommand(SyncSportDataCommand.SPORT_DATA_SYNC_MODE_DISABLE));
    }

    /**
     * 主动向备份设备请求告诉是否开启长时间久坐提醒开关的命令
     * <p>
     * 请在主动调用的 {@link #RequestSendLongsitRequestSync()} 之后等待对端返回回调，再继续下一条命令。
     */
    public boolean RequestSendLongsitRequestSync() {
        // The reply arrives in onSettingCmdRequestLongSit, which releases the wait.
        return sendWearCommandWithResponse(SettingsCommand.SIT_TOOLONG_SWITCH_REQ);
    }

    /**
     * 主动向备份设备请求翻腕拍照的开关的命令
     * <p>
     * 请在主动调用的 {@link #SendTurnOverWristRequest()} 之后等待对端返回回调，再继续下一条命令。
     */
    public boolean SendTurnOverWristRequest() {
        // The reply arrives in onTurnOverWristSettingReceive, which releases the wait.
        return sendWearCommandWithResponse(SettingsCommand.TURN_OVER_WRIST_REQ);
    }

    /**
     * 同步用户性别、年龄、身高、体重到备份设备
     */
    public boolean SetUserProfile() {
        // The values come from local stored settings, not from the caller, so they must have been
        // saved beforehand.
        boolean maleOrFemale = WearSdkConfigInfo.getGendar(mContext);
        int age = WearSdkConfigInfo.getAge(mContext);
        int height = WearSdkConfigInfo.getHeight(mContext);
        int weight = WearSdkConfigInfo.getWeight(mContext);

        return sendWearCommand(new SetUserProfileCommand(maleOrFemale, age, height, weight));
    }

    /**
     * 设置运动总目标步数给备份设备
     */
    public boolean SetTargetStep() {
        int totalStep = WearSdkConfigInfo.getTotalStep(mContext);

        // The goal sent is whatever total step count is currently stored locally.
        return sendWearCommand(new SetTargetStepCommand(totalStep));
    }

    /**
     * 设置手机的系统给备份设备
     */
    public boolean setPhoneOS() {
        // Always reports Android as the phone operating system.
        return sendWearCommand(new SetPhoneOsCommand(SetPhoneOsCommand.PHONE_OS_ANDROID));
    }

    /**
     * 设置手机系统的蓝牙地址给备份设备
     */
    public boolean SetPhoneMacAddress() {
        // May be null when every lookup route fails; it is passed on to the command as is.
        String phoneMacAddress = getPhoneBluetoothAddress();

        return sendWearCommand(new SetPhoneMacAddressCommand(phoneMacAddress));
    }

    /**
     * 请求设备发送已有 APP 设定的闹钟
     * <p>
     * 请在主动调用的 {@link #setClocksSyncRequest()} 之后等待对端返回回调，再继续下一条命令。
     */
    public boolean setClocksSyncRequest() {
        // The reply arrives in onSettingCmdRequestAlarmList, which releases the wait.
        return sendWearCommandWithResponse(SettingsCommand.GET_ALARM_LIST_REQ);
    }

    /**
     * 同步来电通知内容给备份设备
     *
     * @param number 来电通知内容中号码字符串
     */
    public boolean sendCallNotifyInfo(String number) {
        // When StringUtils reports the number as empty, the method returns false without claiming
        // the slot or sending anything.
        if (StringUtils.isEmpty(number)) return false;
        return sendWearCommand(new IncomingCallNotificationCommand(number));
    }

    public boolean sendCallAcceptNotifyInfo() {
        ZLogger.d(true, "sendCallAcceptNotifyInfo");
        return sendWearCommand(NotificationCommand.INCOMING_CALL_ACCEPT);
    }

    public boolean sendCallRejectNotifyInfo() {
        ZLogger.d(true, "sendCallRejectNotifyInfo");
        return sendWearCommand(NotificationCommand.INCOMING_CALL_REJECT);
    }

    /**
     * 同步其他一类通知内容给备份设备
     *
     * @param infoType 发送通知的类型
     * @param number   通知内容字符串
     */
    public boolean sendOtherNotifyInfo(byte infoType, String number) {
        // Same guard as sendCallNotifyInfo, applied to the notification text.
        if (StringUtils.isEmpty(number)) return false;
        return sendWearCommand(new IncomingOtherNotificationCommand(infoType, number));
    }

    /**
     * 同步进入工厂模式的命令到固件
     */
    public boolean sendEnableFacTest() {
        // Both factory-mode commands are built with a null argument.
        return sendWearCommand(new EnterFactoryTestModeCommand(null));
    }

    /**
     * 同步退出工厂模式的命令到固件
     */
    public boolean sendDisableFacTest() {
        return sendWearCommand(new ExitFactoryTestModeCommand(null));
    }

    /**
     * 使能固件的灯显状态
     *
     * @param type 使能固件不同灯显状态
     */
    public boolean SendEnableFacLed(byte type) {
        return sendWearCommand(new LedControlCommand(type));
    }

    /**
     * 使能固件的震动马达状态
     */
    public boolean SendEnableFacVibrate() {
        return sendWearCommand(FactoryCommand.MOTO);
    }

    /**
     * 请求固件内传感器数据上报的命令
     */
    public boolean SendEnableFacSensorDataRequest() {
        return sendWearCommand(FactoryCommand.SENSOR_DATA_REQ);
    }

    /**
     * 发送打开日志命令到固件
     * <p>
     * 请在主动调用的 {@link #SendLogEnableCommand(byte[])}  之后等待对端返回回调，再继续下一条命令。
     */
    public boolean SendLogEnableCommand(byte[] data) {
        return sendWearCommand(new OpenLogCommand(data));
    }

    /**
     * 发送关闭日志命令到固件
     */
    public boolean SendLogCloseCommand() {
        return sendWearCommand(LogCommand.FUNC_CLOSE);
    }

    /**
     * 发送请求日志命令到固件
     *
     * @param key 请求的日志类型
     */
    public boolean SendLogRequestCommand(byte key) {
        return sendWearCommand(new RequestLogCommand(key));
    }

    /**
     * 同步通知当前配对的设备解除绑定关系
     */
    public boolean sendRemoveBondCommand() {
        ZLogger.d(true, "sendRemoveBondCommand");
        // Disconnects only after the unbind has been acknowledged. If the send fails, the link is
        // kept.
        boolean result = sendWearCommand(BondCommand.UNBOND);
        if (result) {
            disconnect();
        }
        return result;
    }

    /**
     * 配置当前穿戴设备控制手机相机的开关
     */
    public boolean SendCameraControlCommand(boolean enable) {
        // true sends the camera-control constant for the app in the foreground, false the one for
        // the app in the background.
        return sendWearCommand(new AppControlCommand(enable
                ? ControlCommand.CAMERA_CONTROL_APP_IN_FORE : ControlCommand.CAMERA_CONTROL_APP_IN_BACK));
    }

    /**
     * Tries three routes in turn and returns null if the chosen route fails.
     */
    public String getPhoneBluetoothAddress() {
        String bluetoothAddress = null;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        ZLogger.e("mBluetoothAdapter = " + mBluetoothAdapter);

        // Below Lollipop the adapter is asked for the address directly.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            bluetoothAddress = mBluetoothAdapter.getAddress();
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (mBluetoothAdapter != null) {
                Class<?> clazz = mBluetoothAdapter.getClass();
                try {
                    // From Lollipop on, with an adapter present, the adapter's private mService
                    // field is read by reflection and getAddress is invoked on it through the
                    // IBluetooth interface. Any exception in this is logged and leaves the result
                    // null.
                    Class<?> btManagerClazz = Class.forName("android.bluetooth.IBluetooth");
                    Field bluetoothManagerBinderField = clazz.getDeclaredField("mService");
                    bluetoothManagerBinderField.setAccessible(true);
                    Method getAddress = btManagerClazz.getMethod("getAddress");
                    getAddress.setAccessible(true);
                    bluetoothAddress = (String) getAddress.invoke(bluetoothManagerBinderField.get(mBluetoothAdapter));
                    ZLogger.d(bluetoothAddress);
                } catch (Exception e) {
                    ZLogger.e("Call Bluetooth by reflection failed.");
                }
            } else {
                // With no adapter at all, the address is read from the bluetooth_address secure
                // setting, if a context is available.
                if (mContext != null) {
                    bluetoothAddress = Settings.Secure.getString(mContext.getContentResolver(), "bluetooth_address");
                    ZLogger.d(bluetoothAddress);
                }
            }
        }
        return bluetoothAddress;
    }

    /**
     * 通知设备进入OTA模式，
     * 用户根据不同回调进行相应的处理.
     */
    public boolean enterOtaMode() {
        ZLogger.d(true, "enterOtaMode");
        return sendWearCommand(UpdateCommand.ENTER_OTA_MODE);
    }

    /**
     * 设置设备的防丢模式
     *
     * @param enable 是否允许lost模式
     */
    public boolean setSettingsLostMode(byte enable) {
        return sendWearCommand(new SetLostModeCommand(enable));
    }

    /**
     * True only after the most recent reply wait timed out; it is reset when the next command is
     * prepared.
     */
    public boolean hasError() {
        return error;
    }

    /**
     * 请求设备登录
     * <p>
     * 同步调用，将阻塞调用接口所在的线程
     * 阻塞期间将主动发送请求给设备并且等待设备返回结果
     *
     * @param userId 用户ID
     * @return true为设备登陆成功，false为登陆失败或超时
     */
    public boolean requestLogin(final String userId) {
        ZLogger.d(true, "requestLogin, userid: " + userId);
        // Reset first, so a success left over from an earlier login cannot be returned.
        loginSuccess = false;
        boolean result = sendWearCommandWithResponse(new LoginReqCommand(userId));
        if (!result) {
            // A reply timeout is reported to every listener as a missing login response. A failed
            // send, a missing ack or a link lost mid-wait only logs, because error is false in
            // those cases.
            if (error) {
                ZLogger.w("wait login response timeout, need disconnect");
                synchronized (callbacks) {
                    for (WearManagerCallback callback : callbacks) {
                        callback.onError(WearErrorCodes.ERROR_CODE_NO_LOGIN_RESPONSE_COME);
                    }
                }
            } else {
                ZLogger.w("login failed");
            }
            return false;
        }
        // true only if the login callback reported status 0x00 or 0x02.
        return loginSuccess;
    }

    /**
     * 请求与设备绑定
     * <p>
     * 同步调用，将阻塞调用接口所在的线程
     * 阻塞期间将主动发送请求给设备并且等待设备返回结果
     *
     * @param userId 用户ID
     * @return true为绑定成功，false为绑定失败
     */
    public boolean requestBond(final String userId) {
        ZLogger.d(true, "id: " + userId);
        // Reset for the same reason as loginSuccess. Unlike requestLogin, a timeout here is not
        // reported to listeners.
        bondSuccess = false;
        boolean result = sendWearCommandWithResponse(new BondReqCommand(userId));
        if (!result) {
            ZLogger.w("requestBond failed");
            return false;
        }
        return bondSuccess;
    }

    /**
     * sync current weather data
     * <p>
     * return sync current weather result
     */
    public boolean syncCurrentWeatherData(String deviceId, WeatherCurrentData weatherCurrentData) {
        String cityName = weatherCurrentData.getCity();
        long timeStamp = weatherCurrentData.getDateTime();
        int weatherIconNumber = weatherCurrentData.getWeather();
        // Kelvin to Celsius
        double temperature = weatherCurrentData.getTemp() - 273.15;

        ZLogger.d(true, "syncCurrentWeatherData: city = " + cityName + "temp = " + temperature);

        // The current-weather data is always sent as packet index 0.
        int packetIndex = 0x00;
        return sendWearCommand(new CurrentWeatherPacket(packetIndex, deviceId,
                timeStamp, weatherIconNumber, temperature));
    }


    /**
     * sync future weather data
     * <p>
     * return sync future weather result
     */
    public boolean syncFutureWeatherData(long currentTime, String deviceId,
                                         WeatherFutureHourData weatherFutureHourData) {
        // The current time in seconds minus the caller's value. For example, a current time of
        // 1,000,100 s and a currentTime of 100 give 999,999,...
        long timeStamp = System.currentTimeMillis() / 1000 - currentTime;
        int index = 0x00;
        // Fixed at 8 for hourly data; the 7-day method uses 7 instead.
        int timeInterval = 8;
        List<WeatherFutureHourDetailedData> list =
                weatherFutureHourData.getWeatherFutureHourDetailedData();

        ZLogger.d(true, "syncFutureWeatherData: length " + list.size());
        return sendWearCommand(new FutureHourWeatherPacket(index, deviceId,
                timeStamp, timeInterval, list));
    }

    /**
     * sync future 7 days weather data
     * <p>
     * return sync future 7 days weather result
     */
    public boolean syncFuture7DayWeatherData(long currentTime, String deviceId,
                                             WeatherFutureDayData weatherFutureDayData) {
        // Computed the same way as in syncFutureWeatherData.
        long timeStamp = System.currentTimeMillis() / 1000 - currentTime;
        int index = 0x00;
        int timeInterval = 7;
        List<WeatherFutureDayDetailedData> list =
                weatherFutureDayData.getWeatherFutureDayDetailedData();
        return sendWearCommand(new FutureDayWeatherPacket(index, deviceId,
                timeStamp, timeInterval, list));
    }

    /**
     * 获取备份设备当前的电量
     *
     * @param level      对应电量的 %
     * @param isFullPass 这次读到的数是否电量才是100
     */
    @Override
    public void onBatteryLevelChanged(int level, boolean isFullPass) {
        // Battery readings from the battery service go only to the data callback, not to the
        // WearManagerCallback listeners.
        if (dataCallback != null) {
            dataCallback.onBatteryLevelChanged(level, isFullPass);
        }
    }

    /**
     * 获取备份设备当前的HRP数值
     *
     * @param hrp Beats per minute
     */
    @Override
    public void onHrpValueReceive(int hrp) {
        if (dataCallback != null) {
            dataCallback.onHrpValueReceive(hrp);
        }
    }

    /**
     * 每次对端设备上的LinkLoss 服务刷新震动状态后回调
     *
     * @param enableLostAlert 对端LinkLoss服务使能状态
     */
    @Override
    public void onLinkLossAlertLevelChanged(byte enableLostAlert) {
        ZLogger.d(true, "level: " + enableLostAlert);
        // Stores the service's own enabled state, not the raw level passed in.
        WearSdkConfigInfo.setControlSwitchLost(mContext, linkLossService.isAlertEnabled());
        // This is the completion signal for readLinkLossLevel. It sets commandSendOk, clears
        // inSendCommand and wakes its wait, so a value that comes before the wait ends it too.
        synchronized (sendLock) {
            commandSendOk = true;
            inSendCommand = false;
            sendLock.notifyAll();
        }

        if (dataCallback != null) {
            dataCallback.onLinkLossAlertLevelChanged(enableLostAlert);
        }
    }

    /**
     * ApplicationLayer回调函数
     */
    private final ApplicationLayerCallback mApplicationLayerCallback =
            new ApplicationLayerCallback() {
                /**
                 * 该回调函数用于更改模块的连接状态给对应的业务模块
                 */
                @Override
                public void onConnectionStateChange(boolean connected) {
                    // The flag is updated before the listeners run, so isConnected already reports
                    // the new state inside them.
                    super.onConnectionStateChange(connected);
                    if (WearManager.this.connected && connected) {
                        ZLogger.v("dispatchConnectionStateChange: connected=" + connected);
                    }
                    WearManager.this.connected = connected;
                    synchronized (callbacks) {
                        for (WearManagerCallback callback : callbacks) {
                            callback.onConnectionStateChange(connected);
                        }
                    }
                    // Waiting senders are released only after every listener has been told about
                    // the disconnect.
                    if (!connected) {
                        onConnectionLost();
                    }
                }

                @Override
                public void onCommandSend(boolean ok, byte currentCmd, byte currentKey) {
                    // A failed send is reported to every listener as a command-send error. Either
                    // way the result is stored before clearInSendCommand wakes the sender, so the
                    // sender reads this result.
                    if (!ok) {
                        commandSendOk = false;
                        synchronized (callbacks) {
                            for (WearManagerCallback callback : callbacks) {
                                callback.onError(WearErrorCodes.ERROR_CODE_COMMAND_SEND_ERROR);
                            }
                        }
                    } else {
                        commandSendOk = true;
                    }
                    clearInSendCommand();
                    if (dataCallback != null)
                        dataCallback.onCommandSend(ok, currentCmd, currentKey);
                }

                /**
                 * 该回调函数用于刷新对端同步的闹钟列表
                 */
                @Override
                public void onSettingCmdRequestAlarmList(GetAlarmListEvent event) {
                    ZLogger.d(true, "ApplicationLayerAlarmsPacket");
                    // The data callback gets the alarm list before the waiting sender is released.
                    if (dataCallback != null) dataCallback.onSettingCmdRequestAlarmList(event);
                    notifyResponseReceived();
                }

                /**
                 * 该回调函数用于获取对端通知模式的开关状态
                 */
                @Override
                public void onSettingCmdRequestNotifySwitch(byte notifySwitch) {
                    ZLogger.d(true, "onSettingCmdRequestNotifySwitch");
                    if (dataCallback != null)
                        dataCallback.onSettingCmdRequestNotifySwitch(notifySwitch);
                    notifyResponseReceived();
                }

                /**
                 * 该回调函数用于读取对端长时间久坐提醒按钮使能状态
                 */
                @Override
                public void onSettingCmdRequestLongSit(byte enable) {
                    ZLogger.w(true, "onSettingCmdRequestLongSit:" + enable);
                    // Here the sender is released first, and the data callback gets the value
                    // afterwards.
                    notifyResponseReceived();
                    if (dataCallback != null)
                        dataCallback.onSettingCmdRequestLongSit(enable);
                }

                /**
                 * 该回调函数用于读取对端翻腕拍照使能状态
                 */
                @Override
                public void onTurnOverWristSettingReceive(boolean turnOn) {
                    ZLogger.d(true, "onTurnOverWristSettingReceive");
                    if (dataCallback != null)
                        dataCallback.onTurnOverWristSettingReceive(turnOn);
                    notifyResponseReceived();
                }

                /**
                 * 该回调函数用于获取用户运动步数等参数数据
                 */
                @Override
                public void onSportDataCmdSportData(ApplicationLayerSportPacket packet) {
                    // Sport packets are only forwarded. The reply wait of sendDataRequest ends at
                    // the history-sync end, not here.
                    if (dataCallback != null) dataCallback.onSportDataCmdSportData(packet);
                }

                /**
                 * 该回调函数用于通知设备的拍照请求
                 */
                @Override
                public void onTakePhotoRsp() {
                    ZLogger.d(true, "onTakePhotoRsp");
                    if (dataCallback != null) dataCallback.onTakePhotoRsp();
                }

                /**
                 * The device wants find phone
                 */
                @Override
                public void onFindPhone() {
                    ZLogger.d(true, "onFindPhone");
                    if (dataCallback != null) dataCallback.onFindPhone();
                }

                /**
                 * 该回调函数用于获取固件内传感器数据的
                 * factory sensor info
                 */
                @Override
                public void onFACCmdSensorData(FactorySensorDataResponsePacket packet) {
                    ZLogger.d(true, "onFACCmdSensorData");
                    if (dataCallback != null) dataCallback.onFACCmdSensorData(packet);
                }

                @Override
                public void onLogCmdRsp(LogResponsePacket packet) {
                    ZLogger.d(true, "onLogCmdRsp");
                    if (logCallback != null) logCallback.onLogCmdRsp(packet);
                }

                @Override
                public void onSportDataCmdDeviceCancelSingleHrpRead() {
                    ZLogger.d(true, "onSportDataCmdDeviceCancelSingleHrpRead");
                    if (dataCallback != null) dataCallback.onSportDataCmdDeviceCancelSingleHrpRead();
                }

                /**
                 * 该回调函数用于获取用户心率
                 * user hrp freq info
                 */
                @Override
                public void onSportDataCmdHrpData(ApplicationLayerHrpPacket packet) {
                    ZLogger.d(true, "onSportDataCmdHrpData:\n" + packet.toString());
                    if (dataCallback != null) dataCallback.onSportDataCmdHrpData(packet);
                }

                /**
                 * 该回调函数用于获取 APP 中长时间心率检测设置结果
                 */
                @Override
                public void onSportDataCmdHrpContinueParamRsp(boolean enabled, int freq) {
                    ZLogger.d(true, "onSportDataCmdHrpContinueParamRsp: enable: " +
                            enabled + ", interval: " + freq);
                    // The enabled flag is stored locally before the data callback is invoked.
                    WearSdkConfigInfo.setContinueHrpControl(mContext, enabled);
                    if (dataCallback != null)
                        dataCallback.onSportDataCmdHrpContinueParamRsp(enabled, freq);
                }

                /**
                 * APP 向固件请求名字后，协议回复后调用此回调函数
                 */
                @Override
                public void onNameReceive(String name) {
                    // Releases a getDeviceName caller; the name's arrival is its success.
                    synchronized (sendLock) {
                        commandSendOk = true;
                        inSendCommand = false;
                        sendLock.notifyAll();
                    }

                    if (dataCallback != null) dataCallback.onNameReceive(name);
                }

                @Override
                public void onBondCmdRequestLogin(byte type) {
                    super.onBondCmdRequestLogin(type);
                    // Status 0x00 and 0x02 both count as a successful login, and any other value
                    // fails; for example, 0x01 sets loginSuccess to false.
                    final byte LOGIN_SUCCESS = 0x00;                    // 登陆成功
                    final byte LOGIN_SUCCESS_PINCODE_NOT_SAFE = 0x02;   // 登陆成功但是pincode无效(待配置)
                    ZLogger.d(true, "onBondCmdRequestLogin, status: " + type);
                    switch (type) {
                        case LOGIN_SUCCESS:
                        case LOGIN_SUCCESS_PINCODE_NOT_SAFE: {
                            loginSuccess = true;
                            break;
                        }
                        default: {
                            loginSuccess = false;
                        }
                    }

                    // Called after loginSuccess is written, so requestLogin reads the final value
                    // once it wakes.
                    notifyResponseReceived();
                }

                @Override
                public void onBondCmdRequestBond(byte result) {
                    final byte BOND_SUCCESS = 0x00; // 绑定成功
                    ZLogger.d(true, "onBondCmdRequestBond: " + result);
                    // Only status 0x00 counts as bonded; any other value leaves bondSuccess false.
                    if (result == BOND_SUCCESS) {
                        bondSuccess = true;
                    } else {
                        bondSuccess = false;
                    }
                    notifyResponseReceived();
                }

                @Override
                public void onSportDataCmdSleepData(ApplicationLayerSleepPacket packet) {
                    super.onSportDataCmdSleepData(packet);
                    // The packet's year is logged with 2000 added.
                    ZLogger.d(true, "onSportDataCmdSleepData: " +
                            "Year: " + (packet.getYear()+2000) +
                            ", Month: " + packet.getMonth() +
                            ", Day: " + packet.getDay() +
                            ", Item count: " + packet.getItemCount() );

                    if (dataCallback != null) dataCallback.onSportDataCmdSleepData(packet);
                }

                // These overrides only call the base class. Nothing is forwarded to listeners, and
                // no wait is released.
                @Override
                public void onSportDataCmdMoreData() {
                    super.onSportDataCmdMoreData();
                }

                @Override
                public void onWeatherCmdMoreData() {
                    super.onWeatherCmdMoreData();
                }

                @Override
                public void onSportDataCmdHistorySyncBegin() {
                    super.onSportDataCmdHistorySyncBegin();
                    ZLogger.d(true, "onSportDataCmdHistorySyncBegin");
                    if (dataCallback != null) dataCallback.onSportDataCmdHistorySyncBegin();
                }

                @Override
                public void onSportDataCmdSleepSetData(ApplicationLayerSleepPacket packet) {
                    super.onSportDataCmdSleepSetData(packet);
                }

                @Override
                public void onUpdateCmdRequestEnterOtaMode(byte cmd, byte cmdStatus) {
                    super.onUpdateCmdRequestEnterOtaMode(cmd, cmdStatus);
                }

                @Override
                public void onSportDataCmdHistorySyncEnd(ApplicationLayerTodaySumSportPacket packet) {
                    super.onSportDataCmdHistorySyncEnd(packet);
                    ZLogger.d(true, "onSportDataCmdHistorySyncEnd" +
                            "getOffset()" +
                            packet.getOffset() +
                            ", pakect.getTotalStep()" +
                            packet.getTotalStep() +
                            ", pakect.getTotalCalory()" +
                            packet.getTotalCalory() +
                            ", pakect.getTotalDistance()" +
                            packet.getTotalDistance());
                    if (dataCallback != null) dataCallback.onSportDataCmdHistorySyncEnd(packet);
                    // The end of the sync is the response to sendDataRequest: it releases both
                    // the waiting sender and prepareCommand.
                    notifyResponseReceived();
                }

                @Override
                public void onLogCmdStart(long fileSizeInByte) {
                    super.onLogCmdStart(fileSizeInByte);
                    ZLogger.d(true, "onLogCmdStart");
                    // The log transfer start, with its size in bytes, is passed to the log
                    // callback and not to the data callback.
                    if (logCallback != null) logCallback.onLogCmdStart(fileSizeInByte);
                }

                @Override
                public void onLogCmdEnd() {
                    super.onLogCmdEnd();
                    ZLogger.d(true, "onLogCmdEnd");
                    if (logCallback != null) logCallback.onLogCmdEnd();
                }
            };

    /**
     * After the command is responded to internally, continue processing.
     */
    public final void notifyResponseReceived() {
        // Setting both flags under responseLock ends the timed wait in sendWearCommandWithResponse
        // and lets the polling in prepareCommand exit. onConnectionLost also calls it to release
        // waiters.
        synchronized (responseLock) {
            responseReceived = true;
            needResponse = false;
            responseLock.notifyAll();
        }
    }

    /**
     * Wait for the last command to be sent
     */
    public final synchronized void prepareCommand() {
        // Polls every 100 ms until the previous command's ACK and any awaited response are both
        // settled. One caller at a time checks and claims the slot. If the link drops meanwhile,
        // it returns without setting inSendCommand, so the caller then sends with no claimed slot.
        if (inSendCommand || needResponse) {
            ZLogger.v(true, "Wait for last command send ok. isInSendCommand: " +
                    inSendCommand + ", isNeedWaitForResponse: " + needResponse);
            while (inSendCommand || needResponse) {
                if (isConnect()) {
                    try {
                        // The manager's monitor stays held during the sleep, so other
                        // prepareCommand callers queue behind this one. An interrupt does not end
                        // the loop.
                        Thread.sleep(100);
                    } catch (InterruptedException ignore) {
                        //ignore
                    }
                } else {
                    ZLogger.w("connection already disconnected");
                    return;
                }
            }
        }

        // Each command starts with commandSendOk false, so a 15 s timeout reads as failure rather
        // than as the previous command's success.
        synchronized (sendLock) {
            error = false;
            commandSendOk = false;
            inSendCommand = true;
        }
    }
}
