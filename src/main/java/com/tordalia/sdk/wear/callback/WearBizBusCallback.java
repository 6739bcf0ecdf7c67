/*
 * Empty hooks for BizBusClient's certification events; override only those needed.
 */
package com.tordalia.sdk.wear.callback;

public abstract class WearBizBusCallback {

    public void onCertificateStarted() {

    }

    public void onCertificateDataReported(byte[] data) {

    }

    public void onCertificateCompleted() {

    }
}
