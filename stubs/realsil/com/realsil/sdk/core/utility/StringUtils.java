// Stand-in for the StringUtils class of the com.realsil.sdk.core library, which no registry serves.
package com.realsil.sdk.core.utility;

public final class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
