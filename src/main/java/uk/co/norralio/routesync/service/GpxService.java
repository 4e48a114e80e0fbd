/*
 * In GpxServiceImpl, the implementation shown here, the append and remove calls change the given
 * GPXModel's tracks, routes and waypoints in place and return that same model. The query methods
 * count the points, compute a bounding box or flatten the points, always from the single point
 * source that retrieveAllPoints selects.
 */
package uk.co.norralio.routesync.service;

import java.util.List;

import uk.co.norralio.routesync.model.BoundingBox;
import uk.co.norralio.routesync.model.GPXModel;
import uk.co.norralio.routesync.model.GPXPoint;
import uk.co.norralio.routesync.model.TrackSegmentModel;

public interface GpxService {

  GPXModel appendTrackPoint(GPXModel model, GPXPoint point, boolean addToAllPointTypes);

  GPXModel appendTrackSegment(GPXModel model, TrackSegmentModel segmentModel);

  GPXModel appendRoutePoint(GPXModel model, GPXPoint point);

  GPXModel appendWaypoint(GPXModel model, GPXPoint point);

  BoundingBox getBoundingBox(GPXModel gpxModel);

  BoundingBox getBoundingBox(List<GPXPoint> points);

  int getPointsNumber(GPXModel gpxModel);

  GPXModel removeTrackLastPoint(GPXModel model);

  GPXModel removeWaypoint(GPXModel gpxModel, GPXPoint point);

  GPXModel removeRouteLastPoint(GPXModel gpxModel);

  List<GPXPoint> retrieveAllPoints(GPXModel gpxModel);

  GPXModel removeLastWaypoint(GPXModel gpxModel);
}
