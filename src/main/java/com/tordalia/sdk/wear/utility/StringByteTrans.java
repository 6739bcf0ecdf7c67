/*
 * Turns a string into its UTF-8 bytes; a null string throws NullPointerException.
 */
package com.tordalia.sdk.wear.utility;

import java.nio.charset.StandardCharsets;

public final class StringByteTrans {

    /**
     * The string's UTF-8 bytes.
     */
    public static byte[] Str2Bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
