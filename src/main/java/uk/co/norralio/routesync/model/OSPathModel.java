package uk.co.norralio.routesync.model;

/**
 * A path over the route points from startIndex to endIndex, both inclusive.
 */
public class OSPathModel {

    public enum PathType {
        PLOTTED
    }

    private final PathType mType;

    private final int mStartIndex;

    private final int mEndIndex;

    public OSPathModel(PathType type, int startIndex, int endIndex) {
        mType = type;
        mStartIndex = startIndex;
        mEndIndex = endIndex;
    }

    public PathType getType() {
        return mType;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public int getEndIndex() {
        return mEndIndex;
    }
}
