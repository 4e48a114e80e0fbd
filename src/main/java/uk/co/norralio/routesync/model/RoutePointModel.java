/*
 * Mutable bean; the point and interval come from the three-argument constructor or the setters,
 * and every other field defaults to null or 0.
 */
package uk.co.norralio.routesync.model;

/**
 * A route point with its turn instruction: distance, time, sign and the interval of points it
 * covers, and an optional hazard.
 */
public class RoutePointModel {

    private GPXPoint mPoint;

    private String mDescription;

    private double mDistance;

    /**
     * Whole units only; RouteReaderTest expects a time of 1499.5 in the file to be read as 1500.
     */
    private long mTime;

    private int mSign;

    /**
     * Inclusive indices of the track points this instruction covers; in GpxServiceImplTest the
     * third appended point gets 2 to 2.
     */
    private int mIntervalStart;

    private int mIntervalEnd;

    /**
     * Null when the point has no hazard, as for a route point with no extensions.
     */
    private Hazard mHazard;

    /**
     * Leaves the point and hazard null and the interval at 0 to 0, for callers that fill the
     * fields through setters.
     */
    public RoutePointModel() {
    }

    public RoutePointModel(GPXPoint point, int intervalStart, int intervalEnd) {
        mPoint = point;
        mIntervalStart = intervalStart;
        mIntervalEnd = intervalEnd;
    }

    public GPXPoint getPoint() {
        return mPoint;
    }

    public void setPoint(GPXPoint point) {
        mPoint = point;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public double getDistance() {
        return mDistance;
    }

    public void setDistance(double distance) {
        mDistance = distance;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public int getSign() {
        return mSign;
    }

    public void setSign(int sign) {
        mSign = sign;
    }

    public int getIntervalStart() {
        return mIntervalStart;
    }

    public void setIntervalStart(int intervalStart) {
        mIntervalStart = intervalStart;
    }

    public int getIntervalEnd() {
        return mIntervalEnd;
    }

    public void setIntervalEnd(int intervalEnd) {
        mIntervalEnd = intervalEnd;
    }

    public Hazard getHazard() {
        return mHazard;
    }

    public void setHazard(Hazard hazard) {
        mHazard = hazard;
    }
}
