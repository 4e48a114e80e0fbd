/*
 * Drives GpxServiceImpl on models built through its own append methods and checks that the track,
 * route and waypoint lists stay in step when points are appended or removed. It also checks which
 * list is used for the point list and how the bounding box is found.
 */
package uk.co.norralio.routesync.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import uk.co.norralio.routesync.model.BoundingBox;
import uk.co.norralio.routesync.model.GPXModel;
import uk.co.norralio.routesync.model.GPXPoint;
import uk.co.norralio.routesync.model.RoutePointModel;
import uk.co.norralio.routesync.model.TrackSegmentModel;
import uk.co.norralio.routesync.model.WayPointModel;

public class GpxServiceImplTest {

    private final GpxService mService = new GpxServiceImpl();

    /**
     * Latitude equals longitude, so point(2) is (2, 2) and sits at the same place as new
     * WayPointModel(2, 2).
     */
    private static GPXPoint point(double value) {
        return new GPXPoint(value, value);
    }

    private GPXModel modelWithAllPointTypes(int count) {
        GPXModel model = new GPXModel();
        for (int i = 0; i < count; i++) {
            // With true, each point also becomes a route point and a waypoint, as the first test
            // shows.
            mService.appendTrackPoint(model, point(i), true);
        }
        return model;
    }

    /**
     * Assumes a first track with a first segment exists; otherwise it throws
     * IndexOutOfBoundsException.
     */
    private static List<GPXPoint> trackPoints(GPXModel model) {
        return model.getTracks().get(0).getTrackSegments().get(0).getTrackPoints();
    }

    private static List<RoutePointModel> routePoints(GPXModel model) {
        return model.getRoutes().get(0).getRoutePoints();
    }

    @Test
    public void appendingToAllPointTypesKeepsListsInStep() {
        GPXModel model = modelWithAllPointTypes(3);

        assertEquals(1, model.getTracks().size());
        assertEquals(Arrays.asList(point(0), point(1), point(2)), trackPoints(model));
        assertEquals(3, routePoints(model).size());
        assertEquals(point(2), routePoints(model).get(2).getPoint());
        // A route point's interval is its track index: the third point covers 2 to 2.
        assertEquals(2, routePoints(model).get(2).getIntervalStart());
        assertEquals(2, routePoints(model).get(2).getIntervalEnd());
        assertEquals(Arrays.asList(new WayPointModel(0, 0), new WayPointModel(1, 1), new WayPointModel(2, 2)),
                model.getWayPoints());
    }

    @Test
    public void removalsKeepListsInStepAndPruneEmptiedTrack() {
        GPXModel model = modelWithAllPointTypes(3);

        // Removing the last track point also drops the route point and the waypoint made with it.
        mService.removeTrackLastPoint(model);
        assertEquals(Arrays.asList(point(0), point(1)), trackPoints(model));
        assertEquals(2, routePoints(model).size());
        assertEquals(Arrays.asList(new WayPointModel(0, 0), new WayPointModel(1, 1)), model.getWayPoints());

        // A route point covering a range is shrunk; one covering a single point is removed.
        routePoints(model).get(1).setIntervalStart(0);
        // The second route point now covers 0 to 1; this removal cuts it to 0 to 0, and the next
        // one removes it.
        mService.removeRouteLastPoint(model);
        assertEquals(2, routePoints(model).size());
        assertEquals(0, routePoints(model).get(1).getIntervalEnd());
        mService.removeRouteLastPoint(model);
        assertEquals(1, routePoints(model).size());

        // Matches by coordinates; only the waypoint list is asserted.
        mService.removeWaypoint(model, point(0));
        assertEquals(Arrays.asList(new WayPointModel(1, 1)), model.getWayPoints());

        mService.removeTrackLastPoint(model);
        mService.removeTrackLastPoint(model);
        // The two removals empty the one track, and the emptied track is pruned from the list.
        assertTrue(model.getTracks().isEmpty());
    }

    @Test
    public void removeLastWaypointCutsTrackAndRouteBackToTheNewLastWaypoint() {
        // Waypoints are at 0 and 1; points 2 and 3 go on the track only, and 4 is added as a
        // waypoint too.
        GPXModel model = modelWithAllPointTypes(2);
        mService.appendTrackPoint(model, point(2), false);
        mService.appendTrackPoint(model, point(3), false);
        mService.appendTrackPoint(model, point(4), true);

        // Removes waypoint 4 and cuts the track back to index 1, the new last waypoint, leaving
        // the route's last point at 1 with interval 1 to 1.
        mService.removeLastWaypoint(model);

        assertEquals(Arrays.asList(new WayPointModel(0, 0), new WayPointModel(1, 1)), model.getWayPoints());
        assertEquals(Arrays.asList(point(0), point(1)), trackPoints(model));
        assertEquals(2, routePoints(model).size());
        assertEquals(point(1), routePoints(model).get(1).getPoint());
        assertEquals(1, routePoints(model).get(1).getIntervalStart());
        assertEquals(1, routePoints(model).get(1).getIntervalEnd());

        // Removing track point 1 drops the matching route point and waypoint with it.
        mService.removeTrackLastPoint(model);
        assertEquals(Arrays.asList(point(0)), trackPoints(model));
        assertEquals(1, routePoints(model).size());
        assertEquals(Arrays.asList(new WayPointModel(0, 0)), model.getWayPoints());
    }

    @Test
    public void removalsOnALoopTakeTheLastOfTheEqualPoints() {
        // The five points are 0, 1, 2, 0, 3, so waypoints 0 and 3 both equal other points or the
        // loop's start.
        GPXModel model = modelWithAllPointTypes(3);
        mService.appendTrackPoint(model, point(0), true);
        mService.appendTrackPoint(model, point(3), true);

        // The new last waypoint is the loop's end, which equals its start.
        mService.removeLastWaypoint(model);
        // Cut to index 3, the last (0, 0), not to index 0.
        assertEquals(Arrays.asList(point(0), point(1), point(2), point(0)), trackPoints(model));
        assertEquals(4, routePoints(model).size());

        // Removes the second (0, 0) waypoint and cuts the track back to point 2, keeping the first
        // (0, 0).
        mService.removeLastWaypoint(model);
        assertEquals(Arrays.asList(new WayPointModel(0, 0), new WayPointModel(1, 1), new WayPointModel(2, 2)),
                model.getWayPoints());
        assertEquals(Arrays.asList(point(0), point(1), point(2)), trackPoints(model));

        mService.appendTrackPoint(model, point(0), true);
        // Drops the last (0, 0) waypoint; the list still starts with (0, 0), so it is the last
        // equal waypoint that goes.
        mService.removeTrackLastPoint(model);
        assertEquals(Arrays.asList(new WayPointModel(0, 0), new WayPointModel(1, 1), new WayPointModel(2, 2)),
                model.getWayPoints());
    }

    @Test
    public void retrieveAllPointsPrefersTrackThenRouteThenWaypoints() {
        GPXModel model = new GPXModel();
        mService.appendWaypoint(model, point(1));
        // With only waypoints, the waypoints are used.
        assertEquals(Arrays.asList(point(1)), mService.retrieveAllPoints(model));

        mService.appendRoutePoint(model, point(2));
        // Once a route exists, only its points count and the waypoint is left out.
        assertEquals(Arrays.asList(point(2)), mService.retrieveAllPoints(model));

        // Wrapped in an ArrayList because addPoint calls add, which the fixed-size list from
        // Arrays.asList would reject.
        mService.appendTrackSegment(model, new TrackSegmentModel(new ArrayList<>(Arrays.asList(point(3), point(4)))));
        assertEquals(Arrays.asList(point(3), point(4)), mService.retrieveAllPoints(model));
        // Counts only the track's two points, not all four in the model.
        assertEquals(2, mService.getPointsNumber(model));
    }

    @Test
    public void boundingBoxSpansAllPoints() {
        // Latitudes 1, -2 and 4 give 4 to -2; longitudes 5, 3 and -1 give 5 to -1, each extreme
        // coming from a different point.
        BoundingBox box = mService.getBoundingBox(Arrays.asList(new GPXPoint(1, 5), new GPXPoint(-2, 3),
                new GPXPoint(4, -1)));

        assertEquals(4, box.getMaxLat(), 0);
        assertEquals(5, box.getMaxLong(), 0);
        assertEquals(-2, box.getMinLat(), 0);
        assertEquals(-1, box.getMinLong(), 0);
    }
}
