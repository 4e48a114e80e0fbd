package uk.co.norralio.routesync.model;

/**
 * Where a route comes from, as the id that the writer prints.
 */
public class RouteSourceType {

    private final int mSourceTypeId;

    public RouteSourceType(int sourceTypeId) {
        mSourceTypeId = sourceTypeId;
    }

    public int getSourceTypeId() {
        return mSourceTypeId;
    }
}
