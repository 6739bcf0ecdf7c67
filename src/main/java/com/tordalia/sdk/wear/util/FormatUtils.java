/*
 * Formats args with the given locale, appends the result and then the suffix to the caller's
 * builder, and returns the builder's entire text.
 */
package com.tordalia.sdk.wear.util;

import java.util.Locale;

public abstract class FormatUtils {

    public static String formatAndAppend(Locale locale,
            String format, Object[] args, StringBuilder builder, String suffix) {
        builder.append(
                String.format(locale, format, args)
        );
        builder.append(suffix);
        return builder.toString();
    }
}
