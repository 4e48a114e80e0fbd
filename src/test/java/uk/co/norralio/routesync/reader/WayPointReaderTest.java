/*
 * Reads one waypoint that has unknown children mixed among the known ones and checks both the
 * fields and where the parser is left afterwards.
 */
package uk.co.norralio.routesync.reader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;

import uk.co.norralio.routesync.TestGpx;
import uk.co.norralio.routesync.model.WayPointModel;

public class WayPointReaderTest {

    @Test
    public void readsWayPointAndSkipsUnknownChildren() throws Exception {
        // ele and the nested extensions sit between known children, and a second wpt follows so
        // the parser's final position can be checked.
        XmlPullParser parser = TestGpx.parserAt(TestGpx.gpx("<wpt lat=\"51.5\" lon=\"-0.25\">"
                + "<ele>12</ele><name>Car park</name><extensions><x><y/></x></extensions>"
                + "<desc>Pay and display</desc><type>parking</type></wpt><wpt lat=\"1\" lon=\"1\"/>"), "wpt");

        WayPointModel wayPoint = new WayPointReader().readWayPoint(parser);

        assertEquals(51.5, wayPoint.getLatitude(), 0);
        assertEquals(-0.25, wayPoint.getLongitude(), 0);
        assertEquals("Car park", wayPoint.getName());
        assertEquals("Pay and display", wayPoint.getDescription());
        assertEquals("parking", wayPoint.getType());
        // The reader must stop on the first wpt's end tag; the next nextTag then reaches the
        // second wpt.
        assertEquals(XmlPullParser.END_TAG, parser.getEventType());
        assertEquals(XmlPullParser.START_TAG, parser.nextTag());
    }
}
