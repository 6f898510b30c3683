// Stand-in for the AWS SDK's DateUtils: formats a date with a pattern, in GMT and US English as the SDK does.
package com.amazonaws.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

    private DateUtils() {
    }

    public static String format(String pattern, Date date) {
        SimpleDateFormat formato = new SimpleDateFormat(pattern, Locale.US);
        formato.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formato.format(date);
    }
}
