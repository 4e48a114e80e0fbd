/*
 * Formats doubles with at most six decimals, drops trailing zeros and always uses '.' as the
 * separator, so 1.23456789 gives "1.234568".
 */
package uk.co.norralio.routesync.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class WriterUtil {

    private static final DecimalFormat FORMATTER = new DecimalFormat("#.######", new DecimalFormatSymbols(Locale.UK));

    private WriterUtil() {

    }

    public static String writeDouble(double value) {
        return FORMATTER.format(value);
    }
}
