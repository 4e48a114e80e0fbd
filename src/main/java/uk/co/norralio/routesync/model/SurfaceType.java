package uk.co.norralio.routesync.model;

/**
 * A surface type along a route, as the id that the writer prints.
 */
public class SurfaceType {

    private final int mSurfaceTypeId;

    public SurfaceType(int surfaceTypeId) {
        mSurfaceTypeId = surfaceTypeId;
    }

    public int getSurfaceTypeId() {
        return mSurfaceTypeId;
    }
}
