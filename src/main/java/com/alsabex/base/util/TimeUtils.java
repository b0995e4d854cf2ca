/*
 * Formats millisecond durations as clock or abbreviated text, and holds a null-or-empty string
 * check that FileUtils also uses.
 */
package com.alsabex.base.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class TimeUtils {

    public static String formatDuration(long duration) {
        return formatDuration(duration, false);
    }

    static String formatDuration(long duration, boolean abbr) {
        boolean neg = duration < 0;
        // The sign is set aside and put back as a leading "-", so -65000 gives "-1:05".
        duration = Math.abs(duration);
        duration /= 1000;
        int seconds = (int) (duration % 60);
        duration /= 60;
        int mins = (int) (duration % 60);
        duration /= 60;
        int hours = (int) duration;
        // Locale.US fixes ASCII digits, and the "00" pattern pads minutes and seconds to two
        // places.
        final DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        decimalFormat.applyPattern("00");
        if (abbr) {
            // Hours are tested on the remaining long. For example, 3725000 ms leaves 1 h, 2 min
            // and 5 s, giving "1h02min" here and "1:02:05" below; 65000 ms gives "1min" or "1:05".
            if (duration > 0)
                return (neg ? "-" : "") + hours + "h" + decimalFormat.format(mins) + "min";
            else if (mins > 0)
                return (neg ? "-" : "") + mins + "min";
            else
                return (neg ? "-" : "") + seconds + "s";
        } else {
            if (duration > 0)
                return (neg ? "-" : "") + hours + ":" + decimalFormat.format(mins) + ":"
                        + decimalFormat.format(seconds);
            else
                return (neg ? "-" : "") + mins + ":" + decimalFormat.format(seconds);
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
