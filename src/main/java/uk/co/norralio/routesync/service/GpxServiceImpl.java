/*
 * Edits a GPXModel in place and reads points back from it. A point is added as a track point in
 * the last segment of the last track, and it can also be added as a route point and a waypoint.
 * removeTrackLastPoint and removeLastWaypoint undo such appends across the three lists so that the
 * lists stay aligned. Reads go through retrieveAllPoints, which picks one source in the order
 * tracks, routes, waypoints and feeds the point count and the bounding box. The append methods
 * create a missing track, segment or route when they need one.
 */
package uk.co.norralio.routesync.service;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import uk.co.norralio.routesync.model.BoundingBox;
import uk.co.norralio.routesync.model.GPXModel;
import uk.co.norralio.routesync.model.GPXPoint;
import uk.co.norralio.routesync.model.RouteModel;
import uk.co.norralio.routesync.model.RoutePointModel;
import uk.co.norralio.routesync.model.TrackModel;
import uk.co.norralio.routesync.model.TrackSegmentModel;
import uk.co.norralio.routesync.model.WayPointModel;
import uk.co.norralio.routesync.util.CollectionsUtil;

/**
 * GpxService implementation to make easier to manipulate gpx model.
 * To use the methods in to {@link GpxService} requires a {@link GPXModel} object
 */
public class GpxServiceImpl implements GpxService {

  /**
   * Puts the points of every route, in order, into a new list. Null or empty route lists and point
   * lists are skipped, so the result is never null but may be empty.
   */
  private List<GPXPoint> getRoutePoints(GPXModel gpxModel) {
    List<GPXPoint> gpxPoints = new ArrayList<>();
    List<RouteModel> routes = gpxModel.getRoutes();
    boolean hasRoutes = (routes != null && !routes.isEmpty());
    if (hasRoutes) {
      for (RouteModel route : routes) {
        List<RoutePointModel> routePoints = route.getRoutePoints();
        if (routePoints != null && !routePoints.isEmpty()) {
          for (RoutePointModel routePoint : routePoints) {
            gpxPoints.add(routePoint.getPoint());
          }
        }
      }
    }
    return gpxPoints;
  }

  /**
   * Joins the points of every segment of every track. The tracks list is not checked for null
   * here; retrieveAllPoints only calls this after confirming that tracks are present.
   */
  private List<GPXPoint> getTrackPoints(GPXModel gpxModel) {
    List<GPXPoint> gpxPoints = new ArrayList<>();
    List<TrackModel> tracks = gpxModel.getTracks();
    for (TrackModel track : tracks) {
      List<TrackSegmentModel> trackSegments = track.getTrackSegments();
      if (trackSegments != null && !trackSegments.isEmpty()) {
        for (TrackSegmentModel trackSegment : trackSegments) {
          List<GPXPoint> trackPoints = trackSegment.getTrackPoints();
          if (trackPoints != null && !trackPoints.isEmpty()) {
            gpxPoints.addAll(trackPoints);
          }
        }
      }
    }
    return gpxPoints;
  }

  /**
   * Builds a new GPXPoint from each waypoint's latitude and longitude. A null waypoint list yields
   * an empty list.
   */
  private List<GPXPoint> getWaypoints(GPXModel gpxModel) {
    List<GPXPoint> gpxPoints = new ArrayList<>();
    List<WayPointModel> wayPointModels = gpxModel.getWayPoints();

    if (wayPointModels == null) {
      return gpxPoints;
    }
    for (WayPointModel point : wayPointModels) {
      gpxPoints.add(new GPXPoint(point.getLatitude(), point.getLongitude()));
    }
    return gpxPoints;
  }

  /**
   * Adds the point to the last segment of the last track, first creating a track or segment when
   * none exists. With addToAllPointTypes, the same coordinates are also added as a route point and
   * a waypoint, which is the layout removeTrackLastPoint expects when it undoes one step.
   */
  @Override
  public GPXModel appendTrackPoint(GPXModel model, GPXPoint point, boolean addToAllPointTypes) {
    Preconditions.checkNotNull(model);
    Preconditions.checkNotNull(point);
    List<TrackModel> trackModelList = getTrackModelList(model);
    int trackModelListSize = trackModelList.size();
    TrackModel trackModel = trackModelList.get(trackModelListSize - 1);
    List<TrackSegmentModel> trackSegmentModelList = trackModel.getTrackSegments();
    if (trackSegmentModelList.isEmpty()) {
      trackSegmentModelList.add(new TrackSegmentModel(new ArrayList<GPXPoint>()));
    }
    // The size is read after the possible insert above, so an empty segment list gives size 1 and
    // index 0 for the new segment.
    int trackSegmentModelListSize = trackModel.getTrackSegments().size();
    TrackSegmentModel trackSegmentModel = trackSegmentModelList.get(trackSegmentModelListSize - 1);
    trackSegmentModel.addPoint(point);
    if (addToAllPointTypes) {
      appendRoutePoint(model, point);
      appendWaypoint(model, point);
    }
    return model;
  }

  /**
   * Adds the segment after the existing segments of the last track. An empty track list first gets
   * a new TrackModel from getTrackModelList.
   */
  @Override
  public GPXModel appendTrackSegment(GPXModel model, TrackSegmentModel segmentModel) {
    Preconditions.checkNotNull(model);
    Preconditions.checkNotNull(segmentModel);

    List<TrackModel> trackModelList = getTrackModelList(model);
    int trackModelListSize = trackModelList.size();
    TrackModel trackModel = trackModelList.get(trackModelListSize - 1);
    trackModel.getTrackSegments().add(segmentModel);
    return model;
  }

  @Override
  public GPXModel appendRoutePoint(GPXModel model, GPXPoint point) {
    Preconditions.checkNotNull(model);
    Preconditions.checkNotNull(point);

    // When routes are null or empty, a single empty route is created, and the point is then added
    // to the last route.
    if (model.getRoutes() == null || model.getRoutes().size() == 0) {
      RouteModel routeModel = new RouteModel();
      routeModel.setRoutePoints(new ArrayList<>());
      model.setRoutes(new ArrayList<>(Arrays.asList(routeModel)));
    }
    int size = model.getRoutes().size();
    RouteModel routeModel = model.getRoutes().get(size - 1);
    // Each new route point covers only its own position. With 3 points already in the route, the
    // new point gets the interval 3 to 3, and removeRouteLastPoint treats an equal start and end
    // as a single point.
    int index = routeModel.getRoutePoints().size();
    routeModel.getRoutePoints().add(new RoutePointModel(point, index, index));
    return model;
  }

  @Override
  public GPXModel appendWaypoint(GPXModel model, GPXPoint point) {
    // Waypoints keep only latitude and longitude. A null waypoint list is replaced by a mutable
    // list that holds the new waypoint.
    if (model.getWayPoints() == null) {
      model.setWayPoints(new ArrayList<>(Arrays.asList(new WayPointModel(
          point.getLatitude(),
          point.getLongitude()))));
    } else {
      model.getWayPoints().add(new WayPointModel(point.getLatitude(), point.getLongitude()));
    }
    return model;
  }

  /**
   * The box covers only the points that retrieveAllPoints selects, for example the tracks whenever
   * any track exists, not all lists together.
   */
  @Override
  public BoundingBox getBoundingBox(GPXModel gpxModel) {
    Preconditions.checkNotNull(gpxModel);
    return getBoundingBox(retrieveAllPoints(gpxModel));
  }

  @Override
  public BoundingBox getBoundingBox(List<GPXPoint> points) {
    Preconditions.checkNotNull(points);
    // The extremes start inverted so that the first point sets all four values. -Double.MAX_VALUE
    // is used because Double.MIN_VALUE is the smallest positive double. For the points (10,20) and
    // (12,18), the box is max 12/20 and min 10/18. An empty list returns the inverted start values
    // unchanged.
    double maxLat = -Double.MAX_VALUE;
    double maxLon = -Double.MAX_VALUE;
    double minLat = Double.MAX_VALUE;
    double minLon = Double.MAX_VALUE;
    for (GPXPoint point : points) {
      double lon = point.getLongitude();
      double lat = point.getLatitude();
      maxLat = Math.max(maxLat, lat);
      minLat = Math.min(minLat, lat);
      maxLon = Math.max(maxLon, lon);
      minLon = Math.min(minLon, lon);
    }
    return new BoundingBox(maxLat, maxLon, minLat, minLon);
  }

  /**
   * Counts only the single point source that retrieveAllPoints chooses, not tracks, routes and
   * waypoints added together.
   */
  @Override
  public int getPointsNumber(GPXModel gpxModel) {
    Preconditions.checkNotNull(gpxModel);
    return retrieveAllPoints(gpxModel).size();
  }

  /**
   * Remove the last point from a {@link GPXModel}
   *
   * @param model input the {@link GPXModel} to be modified
   * @return output the {@link GPXModel} after removing the point
   */
  @Override
  public GPXModel removeTrackLastPoint(GPXModel model) {
    Preconditions.checkNotNull(model);
    TrackModel trackModel = getLast(model.getTracks());
    Preconditions.checkArgument(trackModel != null, "cannot remove point from null track");
    TrackSegmentModel trackSegment = getLast(trackModel.getTrackSegments());

    Preconditions.checkArgument(trackSegment != null,
        "cannot remove point from null track segment");
    // Expects the last segment to hold at least one point. The removed point is kept so that the
    // waypoint with the same coordinates can be found afterwards.
    int size = trackSegment.getTrackPoints().size();
    GPXPoint pointToRemove = trackSegment.getTrackPoints().get(size - 1);
    trackSegment.getTrackPoints().remove(size - 1);
    // Invalid segments and tracks are pruned first. Then the route's last point and the matching
    // waypoint are removed, which mirrors appendTrackPoint with addToAllPointTypes.
    checkTrack(model);
    removeRouteLastPoint(model);
    removeWaypoint(model, pointToRemove);
    return model;
  }

  @Override
  public GPXModel removeWaypoint(GPXModel gpxModel, GPXPoint point) {
    Preconditions.checkNotNull(gpxModel);
    Preconditions.checkNotNull(point);

    List<WayPointModel> wayPointModels = gpxModel.getWayPoints();

    if (wayPointModels == null) {
      System.out.println("cannot remove waypoint point - WayPointModel list is nul");
      return gpxModel;
    }

    // Matches by coordinates through WayPointModel equality and removes only the last equal
    // entry, so on a loop the start stays.
    int index = wayPointModels.lastIndexOf(new WayPointModel(point.getLatitude(), point.getLongitude()));
    // A point with no matching waypoint leaves the list unchanged.
    if (index >= 0) {
      wayPointModels.remove(index);
    }

    return gpxModel;
  }

  /**
   * Only the last route is changed. Null or empty lists are reported on standard output, and the
   * model is returned as it is.
   */
  @Override
  public GPXModel removeRouteLastPoint(GPXModel gpxModel) {
    Preconditions.checkNotNull(gpxModel);

    List<RouteModel> routeModels = gpxModel.getRoutes();
    if (routeModels == null || routeModels.isEmpty()) {
      System.out.println("cannot remove route last point - RouteModel list is null or empty");
      return gpxModel;
    }

    List<RoutePointModel> routePointModels =
        routeModels.get(routeModels.size() - 1).getRoutePoints();
    if (routePointModels == null || routePointModels.isEmpty()) {
      System.out.println("cannot remove route last point - RoutePointModel list is null or empty");
      return gpxModel;
    }

    int lastIndex = routePointModels.size() - 1;
    RoutePointModel routePointModel = routePointModels.get(lastIndex);
    // A point that spans several positions is shrunk instead of removed. An interval of 2 to 5
    // becomes 2 to 4, while an interval of 3 to 3 is removed outright.
    if (routePointModel.getIntervalStart() == routePointModel.getIntervalEnd()) {
      routePointModels.remove(lastIndex);
    } else {
      routePointModel.setIntervalEnd(routePointModel.getIntervalEnd() - 1);
    }

    return gpxModel;
  }

  /**
   * Picks one source. Track points are used whenever at least one track exists, even if those
   * tracks hold no points; otherwise route points are used, falling back to waypoints when the
   * routes give none. A model with one empty track and five waypoints therefore returns an empty
   * list.
   */
  @Override
  public List<GPXPoint> retrieveAllPoints(GPXModel gpxModel) {
    Preconditions.checkNotNull(gpxModel);
    List<TrackModel> tracks = gpxModel.getTracks();

    List<GPXPoint> gpxPoints;
    boolean hasTracks = (tracks != null && !tracks.isEmpty());
    if (!hasTracks) {
      gpxPoints = getRoutePoints(gpxModel);
      if (gpxPoints == null || gpxPoints.isEmpty()) {
        gpxPoints = getWaypoints(gpxModel);
      }
    } else {
      gpxPoints = getTrackPoints(gpxModel);
    }
    return gpxPoints;
  }

  /**
   * Removes last point from waypoint and checks that if the last point from the waypoint list
   * exists in the other list, removes all the points in between.
   * For example, if waypoint-list, route-point-list and track-list all begin and end with the same
   * point; if one of the lists contain 4 points connected to the same point and when requested
   * to remove the last WayPointModel (in the waypoint-list), this method will call
   * {@link #removeRoutePointsInBetweenLastWayPoint(GPXModel, WayPointModel)} and
   * {@link #removeTrackPointsInBetweenLastWaypoint(GPXModel, WayPointModel)}
   */
  @Override public GPXModel removeLastWaypoint(GPXModel gpxModel) {
    Preconditions.checkNotNull(gpxModel);
    List<WayPointModel> wayPoints = gpxModel.getWayPoints();
    // A null or empty waypoint list also empties the tracks and routes, leaving no points of any
    // kind.
    if (CollectionsUtil.isEmpty(wayPoints)) {
      System.out.print("no waypoints to remove");
      clearTrackAndRoutePoints(gpxModel);
      return gpxModel;
    }

    gpxModel.getWayPoints().remove(wayPoints.size() - 1);

    // wayPoints is the list that was just changed, so this is the count after removal. Removing
    // the only waypoint also clears the tracks and routes.
    int updatedWaypointSize = wayPoints.size();
    if (0 == updatedWaypointSize) {
      System.out.print("Removing the last waypoint");
      clearTrackAndRoutePoints(gpxModel);
      return gpxModel;
    }

    WayPointModel lastWaypoint = getLast(wayPoints);
    // Tracks are trimmed first because the route step calls retrieveAllPoints. That call then sees
    // the shortened track when it sets the last route point's interval end.
    removeTrackPointsInBetweenLastWaypoint(gpxModel, lastWaypoint);
    removeRoutePointsInBetweenLastWayPoint(gpxModel, lastWaypoint);

    return gpxModel;
  }

  /**
   * Clears the lists in place rather than setting them to null. A later getTrackModelList or
   * appendRoutePoint then finds empty lists and starts a new track or route.
   */
  private void clearTrackAndRoutePoints(GPXModel gpxModel) {
    if (gpxModel.getTracks() != null) {
      gpxModel.getTracks().clear();
    }
    if (gpxModel.getRoutes() != null) {
      gpxModel.getRoutes().clear();
    }
  }

  /**
   * Works only on the last segment of the last track; earlier segments and tracks are kept.
   */
  private GPXModel removeTrackPointsInBetweenLastWaypoint(GPXModel gpxModel,
                                                          WayPointModel lastWaypoint) {

    List<TrackModel> tracks = gpxModel.getTracks();
    if (CollectionsUtil.isEmpty(tracks)) {
      System.out.print("no tracks to delete");
      return gpxModel;
    }

    TrackModel lastTrack = getLast(tracks);
    List<TrackSegmentModel> trackSegments = lastTrack.getTrackSegments();
    if (CollectionsUtil.isEmpty(trackSegments)) {
      System.out.print("no track segments to delete");
      return gpxModel;
    }

    TrackSegmentModel lastTrackSegment = getLast(trackSegments);
    List<GPXPoint> trackPoints = lastTrackSegment.getTrackPoints();
    GPXPoint gpxPointToDelete = new GPXPoint(lastWaypoint.getLatitude(), lastWaypoint.getLongitude());
    // lastIndexOf gives -1 when the waypoint is absent, so the whole last segment is cleared. For
    // [A,B,C,D] with waypoint B, C and D are removed.
    int indexToDeleteFrom = trackPoints.lastIndexOf(gpxPointToDelete) + 1;
    int lastTrackPointIndex = trackPoints.size();

    // subList(...).clear() removes the range directly from trackPoints. The range runs from
    // indexToDeleteFrom inclusive to the size taken above, exclusive.
    trackPoints.subList(indexToDeleteFrom, lastTrackPointIndex).clear();
    return gpxModel;
  }

  /**
   * Trims the last route after its point that matches the waypoint, then resets the interval end
   * of the new last route point.
   */
  private GPXModel removeRoutePointsInBetweenLastWayPoint(GPXModel gpxModel,
                                                          WayPointModel lastWaypoint) {

    List<RouteModel> routes = gpxModel.getRoutes();
    if (CollectionsUtil.isEmpty(routes)) {
      System.out.print("No routes to delete");
      return gpxModel;
    }

    RouteModel route = getLast(routes);
    List<RoutePointModel> routePoints = route.getRoutePoints();

    int lastRoutePointIndex = routePoints.size();
    RoutePointModel routePointModel =
        getRoutePointThatMatchesWayPoint(routePoints, lastWaypoint);

    // For route points [A,B,C] and waypoint B, the match is at index 1, so C is removed. When no
    // route point matches, the search result is null, indexOf gives -1 for a list without null
    // entries, and the whole route is cleared.
    int indexToDeleteTo = routePoints.indexOf(routePointModel) + 1;
    routePoints.subList(indexToDeleteTo, lastRoutePointIndex).clear();

    updateLastRoutePointInterval(routePoints, retrieveAllPoints(gpxModel));
    return gpxModel;
  }

  /**
   * With no route points left, getLast returns null and nothing is updated.
   */
  private void updateLastRoutePointInterval(List<RoutePointModel> routePoints,
                                            List<GPXPoint> gpxPoints) {
    RoutePointModel lastRoutePoint = getLast(routePoints);
    if (lastRoutePoint != null) {
      // The end becomes the last point's index. For example, with 6 remaining track points the end
      // is 5.
      lastRoutePoint.setIntervalEnd(gpxPoints.size() - 1);
    }
  }

  /**
   * The loop does not stop at a match, so it returns the last route point with exactly equal
   * coordinates, or null if none matches.
   */
  private RoutePointModel getRoutePointThatMatchesWayPoint(List<RoutePointModel> routePoints,
                                                           WayPointModel wayPointModel) {
    RoutePointModel routePointModel = null;
    for (RoutePointModel routePoint : routePoints) {
      double latitude = routePoint.getPoint().getLatitude();
      double longitude = routePoint.getPoint().getLongitude();
      if (latitude == wayPointModel.getLatitude()
          && longitude == wayPointModel.getLongitude()) {
        routePointModel = routePoint;
      }
    }
    return routePointModel;
  }

  /**
   * Drops segments, and then tracks, that report themselves invalid. Removal goes through the
   * iterators so the lists can shrink while they are walked. Each track's segments are pruned
   * before the track's own check.
   */
  private void checkTrack(GPXModel model) {
    Iterator<TrackModel> iteratorTrackModel = model.getTracks().iterator();
    while (iteratorTrackModel.hasNext()) {
      TrackModel trackModel = iteratorTrackModel.next();
      Iterator<TrackSegmentModel> iteratorTrackSegment =
          trackModel.getTrackSegments().iterator();
      while (iteratorTrackSegment.hasNext()) {
        TrackSegmentModel trackSegmentModel = iteratorTrackSegment.next();
        if (!trackSegmentModel.isValid()) {
          iteratorTrackSegment.remove();
        }
      }
      if (!trackModel.isValid()) {
        iteratorTrackModel.remove();
      }
    }
  }

  /**
   * Returns null for an empty list instead of throwing, and the callers test for that null.
   */
  private <T> T getLast(List<T> list) {
    int size = list.size();
    if (list.isEmpty()) {
      return null;
    }

    return list.get(size - 1);
  }

  /**
   * Adds an empty TrackModel to the list returned by getTracks when that list is empty, so callers
   * can always take the last track.
   */
  private List<TrackModel> getTrackModelList(GPXModel model) {
    List<TrackModel> trackModelList = model.getTracks();
    if (trackModelList.isEmpty()) {
      trackModelList.add(new TrackModel());
    }
    return trackModelList;
  }
}
