/*
 * Converts between epoch milliseconds and "yyyy-MM-ddTHH:mm:ss" text, which has no zone
 * designator. The shared format uses the JVM default time zone, while getTimeStampInGmt reads the
 * text as GMT.
 */
package uk.co.norralio.routesync.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeUtil {

    private static final DateFormat ISO_8601_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK);

    private TimeUtil() {

    }

    public static String getTimestampIn8601(long timestamp) {
        return ISO_8601_FORMAT.format(new Date(timestamp));
    }

    public static long getTimestampFrom8601(String timeString) throws ParseException {
        return ISO_8601_FORMAT.parse(timeString).getTime();
    }

    /*
     *  gets the time stamp in GMT
     */
    public static long getTimeStampInGmt(String timeString) throws ParseException {
        // A new format is built on each call and fixed to GMT, so the same text parses in GMT
        // rather than in the default zone of the shared format.
        DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return utcFormat.parse(timeString).getTime();
    }
}
