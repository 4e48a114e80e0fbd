/*
 * Holds a waypoint's fixed position and optional name, description and type. Because equals
 * ignores the text fields, assertions can compare waypoints built only from coordinates with
 * waypoints that carry text.
 */
package uk.co.norralio.routesync.model;

/**
 * A GPX waypoint. Two waypoints are equal when their coordinates are.
 */
public class WayPointModel {

    private final double mLatitude;

    private final double mLongitude;

    private final String mName;

    private final String mDescription;

    private final String mType;

    public WayPointModel(double lat, double lon) {
        // Leaves name, description and type null.
        this(lat, lon, null, null, null);
    }

    public WayPointModel(double lat, double lon, String name, String description, String type) {
        mLatitude = lat;
        mLongitude = lon;
        mName = name;
        mDescription = description;
        mType = type;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getType() {
        return mType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WayPointModel)) {
            return false;
        }
        WayPointModel other = (WayPointModel) o;
        // Double.compare gives NaN and signed-zero handling consistent with hashCode, unlike ==.
        return Double.compare(mLatitude, other.mLatitude) == 0 && Double.compare(mLongitude, other.mLongitude) == 0;
    }

    @Override
    public int hashCode() {
        // Same formula as GPXPoint's, so a waypoint and a point at the same place hash alike, yet
        // they are never equal, since each equals checks its own class.
        return 31 * Double.hashCode(mLatitude) + Double.hashCode(mLongitude);
    }
}
