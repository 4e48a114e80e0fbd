/*
 * Runs one <trk> through TrackReader and checks the line style from gs: extensions and the points
 * of its single segment, with and without a time.
 */
package uk.co.norralio.routesync.reader;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import uk.co.norralio.routesync.TestGpx;
import uk.co.norralio.routesync.model.GPXPoint;
import uk.co.norralio.routesync.model.TrackModel;
import uk.co.norralio.routesync.util.TimeUtil;

public class TrackReaderTest {

    @Test
    public void readsLineStyleAndTimedPoints() throws Exception {
        // gs:dash is unknown inside gs:line and must be skipped; the track name and the second
        // point's ele are not asserted.
        String xml = TestGpx.gpx("<trk><name>Walk</name><extensions><gs:line><gs:color>ff0000</gs:color>"
                + "<gs:opacity>0.5</gs:opacity><gs:width>3</gs:width><gs:dash/></gs:line></extensions>"
                + "<trkseg><trkpt lat=\"50.1\" lon=\"-1.1\"><time>2026-05-01T10:00:00</time></trkpt>"
                + "<trkpt lat=\"50.2\" lon=\"-1.2\"><ele>5</ele></trkpt></trkseg></trk>");

        TrackModel track = new TrackReader().readTrack(TestGpx.parserAt(xml, "trk"));

        assertEquals("ff0000", track.getLineColour());
        assertEquals(0.5, track.getLineOpacity(), 0);
        assertEquals(3, track.getLineWidth(), 0);
        assertEquals(1, track.getTrackSegments().size());
        List<GPXPoint> points = track.getTrackSegments().get(0).getTrackPoints();
        // GPXPoint equality ignores time, so the time is checked on its own in the next assertion.
        assertEquals(new GPXPoint(50.1, -1.1), points.get(0));
        assertEquals(TimeUtil.getTimestampFrom8601("2026-05-01T10:00:00"), points.get(0).getTime());
        assertEquals(new GPXPoint(50.2, -1.2), points.get(1));
        // A point with no <time> keeps the default time of 0.
        assertEquals(0, points.get(1).getTime());
    }
}
