package uk.co.norralio.routesync;

import java.io.StringReader;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

import uk.co.norralio.routesync.model.GPXModel;
import uk.co.norralio.routesync.provider.GpxDataProvider;

/**
 * GPX text for the tests, and a parser on one of its elements, joined as a caller joins the
 * readers.
 */
public final class TestGpx {

    private TestGpx() {
    }

    public static String gpx(String body) {
        return "<gpx xmlns=\"http://www.topografix.com/GPX/1/1\""
                + " xmlns:gh=\"https://graphhopper.com/public/schema/gpx/1.1\""
                + " xmlns:os=\"https://mapping.example/public/schema/route/0.1\""
                + " xmlns:gs=\"http://www.topografix.com/GPX/gpx_style/0/2\">" + body + "</gpx>";
    }

    /**
     * A namespace-aware parser sitting on the first start tag with the given name.
     */
    public static XmlPullParser parserAt(String xml, String name) throws Exception {
        XmlPullParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        while (parser.next() != XmlPullParser.START_TAG || !name.equals(parser.getName())) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new AssertionError("no <" + name + "> in " + xml);
            }
        }
        return parser;
    }

    /**
     * An in-memory model cache that records what it is told, as "put id" and "remove id".
     */
    public static GpxDataProvider cache(final List<String> events) {
        return new GpxDataProvider() {
            @Override
            public void put(String id, GPXModel model) {
                events.add("put " + id);
            }

            @Override
            public void remove(String id) {
                events.add("remove " + id);
            }
        };
    }
}
