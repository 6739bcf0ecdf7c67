package com.tordalia.sdk.wear.corespec;

/**
 * Heart rate values from the device reach WearManager through this listener.
 */
public final class HrpService {

    public interface OnServiceListener {
        void onHrpValueReceive(int hrp);
    }
}
