package uk.co.norralio.routesync.transformation;

import static com.google.common.base.Preconditions.checkNotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.norralio.routesync.model.GPXModel;
import uk.co.norralio.routesync.model.GPXPoint;
import uk.co.norralio.routesync.model.OSPathModel;
import uk.co.norralio.routesync.model.RouteModel;
import uk.co.norralio.routesync.model.RoutePointModel;
import uk.co.norralio.routesync.model.TrackModel;
import uk.co.norralio.routesync.model.TrackSegmentModel;
import uk.co.norralio.routesync.model.WayPointModel;
import uk.co.norralio.routesync.service.GpxService;

/**
 * Fills in the derived parts of a GPXModel (bounds, start and end points, default track, route,
 * waypoints and paths) from the full list of its points.
 */
public class OsRouteTransformer {

    private final GpxService mGpxService;

    public OsRouteTransformer(GpxService gpxService) {
        mGpxService = checkNotNull(gpxService);
    }

    /*
     * Transform the route so that condensed points etc. are consistent with the full points
     */
    public void transform(GPXModel model) {
        checkNotNull(model);

        // get all points in model
        List<GPXPoint> points = mGpxService.retrieveAllPoints(model);

        // set bounding box
        model.setBoundingBox(mGpxService.getBoundingBox(points));

        // The point list must not be empty, since get(0) and get(size - 1) throw an
        // IndexOutOfBoundsException on an empty list.
        int size = points.size();

        // set start and end so it is consistent with other points
        model.setStartPoint(points.get(0));
        model.setEndPoint(points.get(size -1));

        List<TrackModel> trackModels = model.getTracks();

        // if there aren't any tracks, add a track with all the points
        if (trackModels == null || trackModels.isEmpty()) {
            // A missing or empty track list is replaced by one track holding a single segment with
            // every point.
            model.setTracks(getTrackModel(points));
        }

        List<RouteModel> routeModels = model.getRoutes();

        // if there aren't any routes, add a route with all the points
        if (routeModels == null || routeModels.isEmpty()) {
            model.setRoutes(getRouteModel(points));
        }

        List<WayPointModel> wayPointModels = model.getWayPoints();

        // if there aren't any waypoints, add them all to the waypoint list
        if (wayPointModels == null || wayPointModels.isEmpty()) {
            model.setWayPoints(getWaypointModel(points));
        }

        // Runs after the route defaults, so a model that had no routes still gets a path over the
        // generated route.
        model.setOSPaths(getOSPaths(model.getRoutes()));
    }

    /**
     * Returns null rather than an empty list when there is no route or the last route has no
     * points.
     */
    private List<OSPathModel> getOSPaths(List<RouteModel> routes) {
        if (routes == null || routes.isEmpty()) {
            return null;
        }

        // last route should be full route
        List<RoutePointModel> routePointModels = routes.get(routes.size() - 1).getRoutePoints();

        if (routePointModels == null || routePointModels.isEmpty()) {
            return null;
        }

        // treat the whole route as plotted
        List<OSPathModel> paths = new ArrayList<>();
        // Indices are inclusive, so a route of 5 points gives one plotted path from 0 to 4.
        OSPathModel path = new OSPathModel(OSPathModel.PathType.PLOTTED, 0, routePointModels.size() - 1);
        paths.add(path);
        return paths;
    }

    private List<RouteModel> getRouteModel(List<GPXPoint> points) {
        RouteModel routeModel = new RouteModel();
        List<RoutePointModel> routePointModels = new ArrayList<>();

        int size = points.size();
        for (int i = 0; i < size; i++) {
            // Each point links to the next one and the last links to itself, so 3 points give 0→1,
            // 1→2 and 2→2.
            int nextPoint = i+1 >= size ? i : i+1;
            routePointModels.add(new RoutePointModel(points.get(i), i, nextPoint));
        }

        routeModel.setRoutePoints(routePointModels);

        // Arrays.asList is fixed-size, so it is copied into an ArrayList to allow later add and
        // remove; the same holds for the track lists.
        return new ArrayList<>(Arrays.asList(routeModel));
    }

    private List<TrackModel> getTrackModel(List<GPXPoint> points) {
        TrackModel trackModel = new TrackModel();
        TrackSegmentModel trackSegmentModel = new TrackSegmentModel(points);

        // Add list consisting of just the one segment
        trackModel.setTrackSegments(new ArrayList<>(Arrays.asList(trackSegmentModel)));

        return new ArrayList<>(Arrays.asList(trackModel));
    }

    private List<WayPointModel> getWaypointModel(List<GPXPoint> points) {
        List<WayPointModel> wayPointModels = new ArrayList<>();

        for (GPXPoint point : points) {
            wayPointModels.add(new WayPointModel(point.getLatitude(), point.getLongitude()));
        }

        return wayPointModels;
    }
}
