/*
 * Dispatches BizBus key packets received from the device to a single registered
 * WearBizBusCallback: action packets are parsed into a start or stop event, data packets pass
 * their raw key data through, and other keys are only logged. With no callback registered, every
 * event is dropped.
 */
package com.tordalia.sdk.wear.bizbus;

import com.realsil.sdk.core.logger.ZLogger;
import com.tordalia.sdk.wear.applicationlayer.ApplicationLayerKeyPacket;
import com.tordalia.sdk.wear.applicationlayer.WearClient;
import com.tordalia.sdk.wear.bizbus.BizBusProfile.BizBusKey;
import com.tordalia.sdk.wear.callback.WearBizBusCallback;

public final class BizBusClient extends WearClient {

    public WearBizBusCallback callback;

    /**
     * Replaces any earlier callback; passing null turns event delivery off.
     */
    public void registerCallback(WearBizBusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void processKeyPacket(ApplicationLayerKeyPacket packet) {
        switch (packet.getKey()) {
            case BizBusKey.CERTIFICATE_ACTION:
                BizBusCertificateActionCommand actionCommand =
                        BizBusCertificateActionCommand.fromKeyPacket(packet);
                if (actionCommand.getAction() == BizBusCertificateActionCommand.ACTION_START_CERTIFICATION) {
                    if (callback != null) {
                        callback.onCertificateStarted();
                    }
                } else if (actionCommand.getAction() == BizBusCertificateActionCommand.ACTION_STOP_CERTIFICATION) {
                    if (callback != null) {
                        callback.onCertificateCompleted();
                    }
                }
                break;
            case BizBusKey.CERTIFICATE_DATA:
                if (callback != null) {
                    callback.onCertificateDataReported(packet.getKeyData());
                }
                break;
            default:
                ZLogger.w("onDataReceive, unknown key id: " + packet.getKey());
                break;
        }
    }
}
