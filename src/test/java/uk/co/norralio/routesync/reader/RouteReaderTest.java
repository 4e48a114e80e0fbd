/*
 * Runs one <rte> with two points through RouteReader and checks every field it fills, including
 * the extension values and the hazard.
 */
package uk.co.norralio.routesync.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import uk.co.norralio.routesync.TestGpx;
import uk.co.norralio.routesync.model.RouteModel;
import uk.co.norralio.routesync.model.RoutePointModel;

public class RouteReaderTest {

    @Test
    public void readsRouteWithInstructionsAndHazard() throws Exception {
        // The first point carries every known extension plus an unknown gh:other that must be
        // skipped; the interval gives end before start, so attribute order must not matter.
        String xml = TestGpx.gpx("<rte><name>Ridge walk</name><desc>Circular</desc>"
                + "<rtept lat=\"54.1\" lon=\"-3.2\"><desc>Turn left</desc><extensions>"
                + "<gh:distance>120.5</gh:distance><gh:time>1499.5</gh:time>"
                + "<gh:interval end=\"3\" start=\"0\"/><gh:sign>-2</gh:sign>"
                + "<os:hazard importance=\"2\">Steep drop</os:hazard><gh:other>x</gh:other></extensions></rtept>"
                + "<rtept lat=\"54.2\" lon=\"-3.3\"/></rte>");

        // parserAt leaves the parser on the <rte> start tag, which is where readRoute expects to
        // begin.
        RouteModel route = new RouteReader().readRoute(TestGpx.parserAt(xml, "rte"));

        assertEquals("Ridge walk", route.getName());
        assertEquals("Circular", route.getDescription());
        assertEquals(2, route.getRoutePoints().size());
        RoutePointModel first = route.getRoutePoints().get(0);
        assertEquals(54.1, first.getPoint().getLatitude(), 0);
        assertEquals(-3.2, first.getPoint().getLongitude(), 0);
        assertEquals("Turn left", first.getDescription());
        assertEquals(120.5, first.getDistance(), 0);
        // The file says 1499.5; expecting 1500 shows that the value is rounded, not truncated.
        assertEquals(1500, first.getTime());
        assertEquals(0, first.getIntervalStart());
        assertEquals(3, first.getIntervalEnd());
        assertEquals(-2, first.getSign());
        assertEquals("Steep drop", first.getHazard().getName());
        assertEquals(2, first.getHazard().getImportance());
        // The second rtept has no children, so its hazard stays null.
        assertNull(route.getRoutePoints().get(1).getHazard());
    }
}
