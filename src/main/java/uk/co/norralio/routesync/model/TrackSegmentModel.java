package uk.co.norralio.routesync.model;

import java.util.List;

/**
 * A GPX track segment, holding its points in order.
 */
public class TrackSegmentModel {

    private final List<GPXPoint> mTrackPoints;

    public TrackSegmentModel(List<GPXPoint> trackPoints) {
        mTrackPoints = trackPoints;
    }

    public List<GPXPoint> getTrackPoints() {
        return mTrackPoints;
    }

    public void addPoint(GPXPoint point) {
        mTrackPoints.add(point);
    }

    /**
     * A segment is valid while it holds at least one point.
     */
    public boolean isValid() {
        return !mTrackPoints.isEmpty();
    }
}
