/*
 * Checks GpxWriter by serialising models to a string with KXmlSerializer and asserting on
 * fragments of the XML. It then parses sections back with the way point, route and track readers.
 * One helper writes a model to text, and the other builds a model with a creator and a single
 * route named Ridge around one given route point, which both tests extend. The round trips show
 * that the fields the writer emits are the ones the readers expect.
 */
package uk.co.norralio.routesync.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.kxml2.io.KXmlSerializer;

import uk.co.norralio.routesync.TestGpx;
import uk.co.norralio.routesync.model.ActivityType;
import uk.co.norralio.routesync.model.BoundingBox;
import uk.co.norralio.routesync.model.Copyright;
import uk.co.norralio.routesync.model.DifficultyRating;
import uk.co.norralio.routesync.model.GPXModel;
import uk.co.norralio.routesync.model.GPXPoint;
import uk.co.norralio.routesync.model.Hazard;
import uk.co.norralio.routesync.model.OSPathModel;
import uk.co.norralio.routesync.model.RouteModel;
import uk.co.norralio.routesync.model.RoutePointModel;
import uk.co.norralio.routesync.model.RouteSourceType;
import uk.co.norralio.routesync.model.SurfaceType;
import uk.co.norralio.routesync.model.TrackModel;
import uk.co.norralio.routesync.model.TrackSegmentModel;
import uk.co.norralio.routesync.model.WayPointModel;
import uk.co.norralio.routesync.reader.RouteReader;
import uk.co.norralio.routesync.reader.TrackReader;
import uk.co.norralio.routesync.reader.WayPointReader;

public class GpxWriterTest {

    /**
     * Writes into a StringWriter so the whole document can be searched as one string.
     */
    private static String write(GPXModel model) throws Exception {
        StringWriter out = new StringWriter();
        new GpxWriter(out, new KXmlSerializer()).write(model);
        return out.toString();
    }

    /**
     * The creator is set because the written gpx element is expected to carry it as an attribute.
     */
    private static GPXModel modelWithRoute(RoutePointModel routePoint) {
        GPXModel model = new GPXModel();
        model.setCreator("routesync test");
        RouteModel route = new RouteModel();
        route.setName("Ridge");
        route.setRoutePoints(Collections.singletonList(routePoint));
        model.getRoutes().add(route);
        return model;
    }

    @Test
    public void writesMetadataAndSectionsInGpxOrderAndReadsThemBack() throws Exception {
        // The point spans interval 0 to 1 and carries a distance, time and sign that the route
        // reader must return.
        RoutePointModel routePoint = new RoutePointModel(new GPXPoint(54.1, -3.2), 0, 1);
        routePoint.setDistance(120.5);
        routePoint.setTime(1500);
        routePoint.setSign(2);
        GPXModel model = modelWithRoute(routePoint);
        model.setName("Day out");
        model.setCopyright(new Copyright("Ann", 2026, "CC-BY"));
        // The expected bounds element below puts 54.1 and -3.3 as the minimums and 54.2 and -3.1
        // as the maximums, so the arguments run max latitude, max longitude, min latitude, min
        // longitude.
        model.setBoundingBox(new BoundingBox(54.2, -3.1, 54.1, -3.3));
        model.setOSPaths(Collections.singletonList(new OSPathModel(OSPathModel.PathType.PLOTTED, 0, 1)));
        model.setSufaceTypes(Arrays.asList(new SurfaceType(3), new SurfaceType(4)));
        model.setActivity(new ActivityType(7));
        model.setDifficulty(new DifficultyRating(2));
        model.setDistance(1234.5);
        model.setStartPoint(new GPXPoint(54.1, -3.2));
        model.setSource(new RouteSourceType(1));
        model.setSourceId("abc");
        model.getWayPoints().add(new WayPointModel(54.1, -3.2, "Start", "Car park", "parking"));
        GPXPoint timed = new GPXPoint(54.2, -3.3);
        // The time is in milliseconds and is checked again after the track is read back.
        timed.setTime(1700000000000L);
        TrackModel track = new TrackModel();
        track.setLineColour("ff0000");
        track.getTrackSegments().add(new TrackSegmentModel(new ArrayList<>(Arrays.asList(new GPXPoint(54.1, -3.2), timed))));
        model.getTracks().add(track);

        String xml = write(model);

        int metadata = xml.indexOf("<metadata>");
        // Something must precede metadata at index 0, and the sections must appear in the order
        // metadata, wpt, rte, trk; a missing section gives indexOf -1 and breaks the chain of
        // comparisons.
        assertTrue(xml, metadata > 0 && metadata < xml.indexOf("<wpt ")
                && xml.indexOf("<wpt ") < xml.indexOf("<rte>") && xml.indexOf("<rte>") < xml.indexOf("<trk>"));
        assertTrue(xml, xml.contains("creator=\"routesync test\""));
        assertTrue(xml, xml.contains("<copyright author=\"Ann\">"));
        assertTrue(xml, xml.contains("<license>CC-BY</license>"));
        assertTrue(xml, xml.contains("<bounds minlat=\"54.1\" minlon=\"-3.3\" maxlat=\"54.2\" maxlon=\"-3.1\" />"));
        // The PLOTTED path type is expected to be written in lower case as "plotted".
        assertTrue(xml, xml.contains("<os:path start=\"0\" end=\"1\" type=\"plotted\" />"));
        // Only the second surface type, 4, is checked for.
        assertTrue(xml, xml.contains("<os:surface_type>4</os:surface_type>"));
        assertTrue(xml, xml.contains("<os:activity>7</os:activity>"));
        assertTrue(xml, xml.contains("<os:point lat=\"54.1\" lon=\"-3.2\" type=\"start\" />"));
        assertTrue(xml, xml.contains("<os:source id=\"abc\">1</os:source>"));
        // The model sets neither a version nor an ascent, and the writer is expected to leave both
        // elements out.
        assertTrue(xml, !xml.contains("os:version") && !xml.contains("os:elevation_ascent"));

        // Each reader gets a parser for the named element in the written text, so a fault in
        // either writing or reading fails here.
        WayPointModel wayPoint = new WayPointReader().readWayPoint(TestGpx.parserAt(xml, "wpt"));
        assertEquals("Car park", wayPoint.getDescription());
        RouteModel route = new RouteReader().readRoute(TestGpx.parserAt(xml, "rte"));
        assertEquals("Ridge", route.getName());
        RoutePointModel readPoint = route.getRoutePoints().get(0);
        assertEquals(120.5, readPoint.getDistance(), 0);
        assertEquals(1, readPoint.getIntervalEnd());
        assertEquals(2, readPoint.getSign());
        TrackModel readTrack = new TrackReader().readTrack(TestGpx.parserAt(xml, "trk"));
        assertEquals("ff0000", readTrack.getLineColour());
        // No line width was set, and -1.0 is what the reader is expected to return for it.
        assertEquals(-1.0, readTrack.getLineWidth(), 0);
        assertEquals(Arrays.asList(new GPXPoint(54.1, -3.2), timed), readTrack.getTrackSegments().get(0).getTrackPoints());
        assertEquals(1700000000000L, readTrack.getTrackSegments().get(0).getTrackPoints().get(1).getTime());
    }

    @Test
    public void routePointHazardReadsBack() throws Exception {
        // An interval of 0 to 0 is enough here, since only the hazard's name and importance are
        // under test.
        RoutePointModel routePoint = new RoutePointModel(new GPXPoint(54.1, -3.2), 0, 0);
        routePoint.setHazard(new Hazard("cliff edge", 3));

        String xml = write(modelWithRoute(routePoint));

        Hazard hazard = new RouteReader().readRoute(TestGpx.parserAt(xml, "rte")).getRoutePoints().get(0).getHazard();
        assertEquals("cliff edge", hazard.getName());
        assertEquals(3, hazard.getImportance());
    }
}
