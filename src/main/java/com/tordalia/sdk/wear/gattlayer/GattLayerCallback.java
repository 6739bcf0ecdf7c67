/*
 * Receiver of GattLayer events; every method is an empty default, so a subclass overrides only
 * what it needs.
 */
package com.tordalia.sdk.wear.gattlayer;

public abstract class GattLayerCallback {

    /**
     * 参数表示当前发送的数据是否发送成功
     */
    public void onDataSend(boolean success) {

    }

    /**
     * 当前接收到的数据
     */
    public void onDataReceive(byte[] data) {

    }

    /**
     * 当前手表的名称
     */
    public void onNameReceive(String name) {

    }


}
