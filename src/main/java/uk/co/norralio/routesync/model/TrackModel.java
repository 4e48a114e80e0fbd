package uk.co.norralio.routesync.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A GPX track: its segments and its line style. -1.0 marks an unset opacity or width.
 */
public class TrackModel {

    private List<TrackSegmentModel> mTrackSegments = new ArrayList<>();

    private String mLineColour;

    private double mLineOpacity = -1.0;

    private double mLineWidth = -1.0;

    public List<TrackSegmentModel> getTrackSegments() {
        return mTrackSegments;
    }

    public void setTrackSegments(List<TrackSegmentModel> trackSegments) {
        mTrackSegments = trackSegments;
    }

    public String getLineColour() {
        return mLineColour;
    }

    public void setLineColour(String lineColour) {
        mLineColour = lineColour;
    }

    public double getLineOpacity() {
        return mLineOpacity;
    }

    public void setLineOpacity(double lineOpacity) {
        mLineOpacity = lineOpacity;
    }

    public double getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(double lineWidth) {
        mLineWidth = lineWidth;
    }

    /**
     * A track is valid while it holds at least one segment.
     */
    public boolean isValid() {
        return !mTrackSegments.isEmpty();
    }
}
