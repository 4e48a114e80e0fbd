/*
 * Holds a fixed latitude and longitude range; GpxServiceImplTest shows it spanning the extremes of
 * a point list.
 */
package uk.co.norralio.routesync.model;

/**
 * The bounds of a model's points.
 */
public class BoundingBox {

    private final double mMaxLat;

    private final double mMaxLong;

    private final double mMinLat;

    private final double mMinLong;

    /**
     * Takes maxima before minima, latitude before longitude within each pair; nothing checks the
     * order, so swapped arguments give an inverted box.
     */
    public BoundingBox(double maxLat, double maxLon, double minLat, double minLon) {
        mMaxLat = maxLat;
        mMaxLong = maxLon;
        mMinLat = minLat;
        mMinLong = minLon;
    }

    public double getMaxLat() {
        return mMaxLat;
    }

    public double getMaxLong() {
        return mMaxLong;
    }

    public double getMinLat() {
        return mMinLat;
    }

    public double getMinLong() {
        return mMinLong;
    }
}
