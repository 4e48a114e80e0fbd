package uk.co.norralio.routesync.model;

/**
 * A hazard on a route point, with its importance.
 */
public class Hazard {

    private final String mName;

    private final int mImportance;

    public Hazard(String name, int importance) {
        mName = name;
        mImportance = importance;
    }

    public String getName() {
        return mName;
    }

    public int getImportance() {
        return mImportance;
    }
}
