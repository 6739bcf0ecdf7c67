package com.tordalia.sdk.wear.callback;

/**
 * Every method is an empty default. Numeric values such as protocol and socket type arrive as raw
 * ints with no validation here.
 */
public abstract class WearTcpCallback {

    /**
     * Phone should try to connect the ip address and port
     *
     * @param ipAddress record the ip address of the device
     * @param port      network port
     */
    public void onConnectNetworkReported(String ipAddress, int port) {

    }

    /**
     * disconnect the tcp connection
     */
    public void onDisconnectNetworkReported() {

    }

    public void onProtocolReported(int value) {

    }

    public void onSocketTypeReported(int type) {

    }

    /**
     * phone should resolve the specific domain address
     *
     * @param domain domain address
     */
    public void onResolveDomainReported(String domain) {

    }

    /**
     * TCP has read data
     *
     * @param data received data from remote
     */
    public void onDataReported(byte[] data) {

    }

    /**
     * Report the total data volume downloaded through network and received by device
     *
     * @param count unit in byte
     */
    public void onDownloadNetDataReported(int count) {

    }
}
