/*
 * Checks that OsRouteTransformer derives a complete model from bare way points and that
 * GpxServiceImpl can then edit it. The helper builds way points whose latitude and longitude both
 * equal each given value and transforms the model in place. Every test therefore starts from the
 * same derived bounds, start and end points, one track, one route and one plotted path.
 */
package uk.co.norralio.routesync.transformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import uk.co.norralio.routesync.model.GPXModel;
import uk.co.norralio.routesync.model.GPXPoint;
import uk.co.norralio.routesync.model.OSPathModel;
import uk.co.norralio.routesync.model.RoutePointModel;
import uk.co.norralio.routesync.model.TrackSegmentModel;
import uk.co.norralio.routesync.model.WayPointModel;
import uk.co.norralio.routesync.service.GpxService;
import uk.co.norralio.routesync.service.GpxServiceImpl;

public class OsRouteTransformerTest {

    /**
     * Returns the same model it was given, mutated by transform; with values 1, 2, 3 the way
     * points sit at (1,1), (2,2) and (3,3).
     */
    private static GPXModel transformedWayPoints(double... values) {
        GPXModel model = new GPXModel();
        for (double value : values) {
            model.getWayPoints().add(new WayPointModel(value, value));
        }
        new OsRouteTransformer(new GpxServiceImpl()).transform(model);
        return model;
    }

    @Test
    public void fillsBoundsTrackRouteAndPathFromWayPoints() {
        GPXModel model = transformedWayPoints(1, 2, 3);

        // Equal latitude and longitude make the bounds easy to read: the largest latitude is 3 and
        // the smallest longitude is 1.
        assertEquals(3, model.getBoundingBox().getMaxLat(), 0);
        assertEquals(1, model.getBoundingBox().getMinLong(), 0);
        assertEquals(new GPXPoint(1, 1), model.getStartPoint());
        assertEquals(new GPXPoint(3, 3), model.getEndPoint());
        assertEquals(1, model.getTracks().size());
        assertEquals(Arrays.asList(new GPXPoint(1, 1), new GPXPoint(2, 2), new GPXPoint(3, 3)),
                model.getTracks().get(0).getTrackSegments().get(0).getTrackPoints());
        assertEquals(1, model.getRoutes().size());
        List<RoutePointModel> routePoints = model.getRoutes().get(0).getRoutePoints();
        // Each route point i is expected to span i to i+1, and the last one, having no successor,
        // spans 2 to 2.
        int[][] intervals = {{0, 1}, {1, 2}, {2, 2}};
        for (int i = 0; i < intervals.length; i++) {
            assertEquals(intervals[i][0], routePoints.get(i).getIntervalStart());
            assertEquals(intervals[i][1], routePoints.get(i).getIntervalEnd());
        }
        assertEquals(3, model.getWayPoints().size());
        OSPathModel path = model.getOSPaths().get(0);
        assertEquals(1, model.getOSPaths().size());
        assertEquals(OSPathModel.PathType.PLOTTED, path.getType());
        // The plotted path runs from the first way point index, 0, to the last, 2.
        assertEquals(0, path.getStartIndex());
        assertEquals(2, path.getEndIndex());
    }

    @Test
    public void transformedModelCanBeEdited() {
        GpxService service = new GpxServiceImpl();
        GPXModel extended = transformedWayPoints(1, 2, 3);
        // The points are copied out of the fixed-size Arrays.asList list into an ArrayList, so the
        // segment gets a list that supports add and remove; appending it beside the derived
        // segment gives two.
        service.appendTrackSegment(extended, new TrackSegmentModel(new ArrayList<>(Arrays.asList(new GPXPoint(4, 4)))));
        assertEquals(2, extended.getTracks().get(0).getTrackSegments().size());

        GPXModel emptied = transformedWayPoints(1, 2);
        // Two removals take out both track points of a two-point model, and the test expects the
        // emptied track to be dropped and the way points to go with it.
        service.removeTrackLastPoint(emptied);
        service.removeTrackLastPoint(emptied);
        assertTrue(emptied.getTracks().isEmpty());
        assertTrue(emptied.getWayPoints().isEmpty());

        GPXModel cleared = transformedWayPoints(1, 2, 3);
        // Removing each of the three way points is expected to clear the derived track and route
        // as well.
        for (int i = 0; i < 3; i++) {
            service.removeLastWaypoint(cleared);
        }
        assertTrue(cleared.getTracks().isEmpty());
        assertTrue(cleared.getRoutes().isEmpty());
    }
}
