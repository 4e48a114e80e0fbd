/*
 * Pairs fixed coordinates with a time that defaults to 0 and can be set later.
 */
package uk.co.norralio.routesync.model;

/**
 * A point of a track, route or waypoint. Two points are equal when their coordinates are, whatever
 * their time.
 */
public class GPXPoint {

    private final double mLatitude;

    private final double mLongitude;

    /**
     * Stays 0 until setTime; readers leave it there when a point has no time.
     */
    private long mTime;

    public GPXPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GPXPoint)) {
            return false;
        }
        GPXPoint other = (GPXPoint) o;
        // Double.compare counts NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==, which
        // keeps equals consistent with hashCode.
        return Double.compare(mLatitude, other.mLatitude) == 0 && Double.compare(mLongitude, other.mLongitude) == 0;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals and leaves time out, so equal points at different
        // times hash alike.
        return 31 * Double.hashCode(mLatitude) + Double.hashCode(mLongitude);
    }
}
