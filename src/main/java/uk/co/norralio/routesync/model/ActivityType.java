package uk.co.norralio.routesync.model;

/**
 * The activity a route is for, as the id that the writer prints.
 */
public class ActivityType {

    private final int mActivityTypeId;

    public ActivityType(int activityTypeId) {
        mActivityTypeId = activityTypeId;
    }

    public int getActivityTypeId() {
        return mActivityTypeId;
    }
}
