/*
 * Plain mutable bean. Readers and the service add to the three point lists through the getters,
 * which return the live lists, so changes made through them land in the model directly. The
 * bounding box, start and end points, path list and surface list start null and stay so until set.
 */
package uk.co.norralio.routesync.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A whole GPX file: its waypoints, routes and tracks and its metadata. The three lists start empty
 * and mutable; -1 marks an unset version, distance or total ascent.
 */
public class GPXModel {

    /**
     * getRoutes returns this very list, so callers add to it in place; setRoutes stores the list
     * it is given, and storing null makes a later getRoutes().add throw NullPointerException.
     */
    private List<RouteModel> mRoutes = new ArrayList<>();

    private List<TrackModel> mTracks = new ArrayList<>();

    private List<WayPointModel> mWayPoints = new ArrayList<>();

    /**
     * Null until set; the example reads it only after the transformer has run.
     */
    private BoundingBox mBoundingBox;

    private GPXPoint mStartPoint;

    private GPXPoint mEndPoint;

    /**
     * Null until set, unlike the three point lists, so callers must check it before iterating.
     */
    private List<OSPathModel> mOsPaths;

    private List<SurfaceType> mSurfaceTypes;

    /**
     * -1 is the unset marker, shared with distance and total ascent; 0 would be read as a real
     * value.
     */
    private double mVersion = -1;

    private double mDistance = -1;

    private double mTotalAscent = -1;

    private ActivityType mActivity;

    private DifficultyRating mDifficulty;

    private RouteSourceType mSource;

    private String mSourceId;

    private String mName;

    private String mDescription;

    private String mCreator;

    private Copyright mCopyright;

    /**
     * Defaults to 0 and has no separate unset marker, unlike version, distance and ascent.
     */
    private long mTimeCreated;

    public List<RouteModel> getRoutes() {
        return mRoutes;
    }

    /**
     * Stores the given list, not a copy, so later changes to the caller's list show up here.
     */
    public void setRoutes(List<RouteModel> routes) {
        mRoutes = routes;
    }

    public List<TrackModel> getTracks() {
        return mTracks;
    }

    public void setTracks(List<TrackModel> tracks) {
        mTracks = tracks;
    }

    public List<WayPointModel> getWayPoints() {
        return mWayPoints;
    }

    public void setWayPoints(List<WayPointModel> wayPoints) {
        mWayPoints = wayPoints;
    }

    public BoundingBox getBoundingBox() {
        return mBoundingBox;
    }

    public void setBoundingBox(BoundingBox boundingBox) {
        mBoundingBox = boundingBox;
    }

    public GPXPoint getStartPoint() {
        return mStartPoint;
    }

    public void setStartPoint(GPXPoint startPoint) {
        mStartPoint = startPoint;
    }

    public GPXPoint getEndPoint() {
        return mEndPoint;
    }

    public void setEndPoint(GPXPoint endPoint) {
        mEndPoint = endPoint;
    }

    public List<OSPathModel> getOSPaths() {
        return mOsPaths;
    }

    public void setOSPaths(List<OSPathModel> osPaths) {
        mOsPaths = osPaths;
    }

    public List<SurfaceType> getSufaceTypes() {
        return mSurfaceTypes;
    }

    public void setSufaceTypes(List<SurfaceType> surfaceTypes) {
        mSurfaceTypes = surfaceTypes;
    }

    public double getVersion() {
        return mVersion;
    }

    public void setVersion(double version) {
        mVersion = version;
    }

    public double getDistance() {
        return mDistance;
    }

    public void setDistance(double distance) {
        mDistance = distance;
    }

    public double getTotalAscent() {
        return mTotalAscent;
    }

    public void setTotalAscent(double totalAscent) {
        mTotalAscent = totalAscent;
    }

    public ActivityType getActivity() {
        return mActivity;
    }

    public void setActivity(ActivityType activity) {
        mActivity = activity;
    }

    public DifficultyRating getDifficulty() {
        return mDifficulty;
    }

    public void setDifficulty(DifficultyRating difficulty) {
        mDifficulty = difficulty;
    }

    public RouteSourceType getSource() {
        return mSource;
    }

    public void setSource(RouteSourceType source) {
        mSource = source;
    }

    public String getSourceId() {
        return mSourceId;
    }

    public void setSourceId(String sourceId) {
        mSourceId = sourceId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getCreator() {
        return mCreator;
    }

    public void setCreator(String creator) {
        mCreator = creator;
    }

    public Copyright getCopyright() {
        return mCopyright;
    }

    public void setCopyright(Copyright copyright) {
        mCopyright = copyright;
    }

    public long getTimeCreated() {
        return mTimeCreated;
    }

    public void setTimeCreated(long timeCreated) {
        mTimeCreated = timeCreated;
    }
}
