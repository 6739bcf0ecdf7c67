// Stand-in for the RtkCore class of the com.realsil.sdk.core library, which no registry serves.
package com.realsil.sdk.core;

/**
 * Global logging switches read by the SDK.
 */
public final class RtkCore {
    public static boolean DEBUG = true;
    public static boolean VDBG = false;
}
