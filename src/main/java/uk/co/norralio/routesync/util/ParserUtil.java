/*
 * Static helpers for walking an XmlPullParser: they read an element's text as a string, integer,
 * double or GPX timestamp, and skip a whole subtree. Each reader expects the parser on an
 * element's start tag, and leaves it on that element's end tag when text was present.
 */
package uk.co.norralio.routesync.util;

import static com.google.common.base.Preconditions.checkState;

import java.io.IOException;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ParserUtil {

    /*
     * When checking for namespaces, it is required to specify either the null string or the namespace
     */
    public static final String NULL_STRING = null;

    private ParserUtil() {

    }

    public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = null;
        // If the element is empty, the next event is not TEXT, so the method returns null and the
        // parser stays on that event.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    public static int readInteger(XmlPullParser parser) throws IOException, XmlPullParserException {
        // An empty element gives null text, which parseInt rejects with a NumberFormatException.
        return Integer.parseInt(readText(parser));
    }

    public static double readDouble(XmlPullParser parser) throws IOException, XmlPullParserException {
        return Double.parseDouble(readText(parser));
    }

    public static long readGPXTime(XmlPullParser parser) throws IOException, XmlPullParserException, ParseException {
        // Passing the null namespace makes require check only the event type and the name "time".
        parser.require(XmlPullParser.START_TAG, NULL_STRING, "time");
        String timeString = readText(parser);
        long time = TimeUtil.getTimestampFrom8601(timeString);
        parser.require(XmlPullParser.END_TAG, NULL_STRING, "time");
        return time;
    }

    public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        checkState(parser.getEventType() == XmlPullParser.START_TAG, "Skipped in the middle of a tag");
        // Counts nesting depth from the current start tag. For <a><b/></a> the depth goes 1, 2, 1,
        // 0, and the loop stops on a's end tag.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
