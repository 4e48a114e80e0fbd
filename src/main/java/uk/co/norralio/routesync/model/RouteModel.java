/*
 * Mutable bean for one route's name, description and points; the setter stores the list it is
 * given.
 */
package uk.co.norralio.routesync.model;

import java.util.List;

/**
 * A GPX route. Its point list starts null.
 */
public class RouteModel {

    private String mName;

    private String mDescription;

    /**
     * Null until setRoutePoints is called, so getRoutePoints().add on a new route throws
     * NullPointerException; a list must be set first.
     */
    private List<RoutePointModel> mRoutePoints;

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

    public List<RoutePointModel> getRoutePoints() {
        return mRoutePoints;
    }

    public void setRoutePoints(List<RoutePointModel> routePoints) {
        mRoutePoints = routePoints;
    }
}
