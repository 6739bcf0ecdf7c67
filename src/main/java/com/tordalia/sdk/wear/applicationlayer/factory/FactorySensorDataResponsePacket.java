/*
 * Decodes a factory sensor reply into three axis readings, which are read back through getX, getY
 * and getZ.
 */
package com.tordalia.sdk.wear.applicationlayer.factory;

public final class FactorySensorDataResponsePacket {

    public int sensorX;
    public int sensorY;
    public int sensorZ;

    public boolean parseData(byte[] data){
        int index = 0;
        if (data.length < 6) {
            return false;
        }
        // Each axis is a big-endian unsigned 16-bit value, so bytes 0x01 0x02 give 258 and 0xFF
        // 0xFF give 65535; the result is never negative.
        sensorX = ((data[0+index] << 8) & 0xff00) | (data[1+index]&0x00ff);
        index+=2;
        sensorY = ((data[0+index] << 8) & 0xff00) | (data[1+index]&0x00ff);
        index+=2;
        sensorZ = ((data[0+index] << 8) & 0xff00) | (data[1+index]&0x00ff);

        return true;
    }

    public int getX() {
        return this.sensorX;
    }

    public int getY() {
        return this.sensorY;
    }

    public int getZ() {
        return this.sensorZ;
    }
}
