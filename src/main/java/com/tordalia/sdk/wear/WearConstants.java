package com.tordalia.sdk.wear;

/**
 * Write-type codes: unacknowledged writes versus writes awaiting a remote response.
 */
public final class WearConstants {

    /**
     * Write characteristic with no response from remote device.
     */
    public static final int WRITE_TYPE_NO_RESPONSE = 1;

    /**
     * Write characteristic including data and need remote side response.
     */
    public static final int WRITE_TYPE_DEFAULT = 2;
}
