/*
 * Writes each route of the model as a GPX rte element with an optional name and desc, followed by
 * one rtept per point. Each rtept carries lat and lon attributes, an optional desc, and an
 * extensions block of routing values plus an optional hazard. write walks the route list and hands
 * each route to writeRouteModel, which writes the header and passes the points to
 * writeRoutePoints. All output goes through the serializer given to the parent class, so each tag
 * opened must be closed in nesting order.
 */
package uk.co.norralio.routesync.writer;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import uk.co.norralio.routesync.model.GPXModel;
import uk.co.norralio.routesync.model.GPXPoint;
import uk.co.norralio.routesync.model.Hazard;
import uk.co.norralio.routesync.model.RouteModel;
import uk.co.norralio.routesync.model.RoutePointModel;
import uk.co.norralio.routesync.util.WriterUtil;

/**
 * Handles writing out route data from the model.
 */
public class RoutePointsDataWriter extends AbstractDataWriter {

    public RoutePointsDataWriter(XmlSerializer xmlSerializer) {
        super(xmlSerializer);
    }

    @Override
    public void write(GPXModel gpxModel) throws IOException {
        List<RouteModel> routeModels = gpxModel.getRoutes();

        // A null route list writes nothing and returns after logging; an empty list also produces
        // no output.
        if (routeModels == null) {
            System.out.println("RouteModel list is null");
            return;
        }

        for (RouteModel model : routeModels) {
            writeRouteModel(model);
        }
    }

    private void writeRouteModel(RouteModel model) throws IOException {
        List<RoutePointModel> routePoints = model.getRoutePoints();

        // A route whose point list is null is skipped entirely, so no rte element appears for it;
        // an empty list still yields an rte holding only name and desc.
        if (routePoints == null) {
            System.out.println("RoutePointModel list is null");
            return;
        }

        startTag(null, "rte");

        String name = model.getName();

        // Empty strings are treated like null and omitted, and name and desc are written before
        // any point.
        if (name != null && !name.isEmpty()) {
            createTag(null, "name", name);
        }

        String desc = model.getDescription();

        if (desc != null && !desc.isEmpty()) {
            createTag(null, "desc", desc);
        }

        writeRoutePoints(routePoints);
        endTag(null, "rte");
    }

    private void writeRoutePoints(List<RoutePointModel> routePoints) throws IOException {
        for (RoutePointModel routePoint : routePoints) {
            GPXPoint gpxPoint = routePoint.getPoint();

            // Points without a GPXPoint are dropped, so the number of rtept elements can be lower
            // than the size of routePoints.
            if (gpxPoint == null) {
                System.out.println("GPXPoint is null");
                continue;
            }

            startTag(null, "rtept", "lat", WriterUtil.writeDouble(gpxPoint.getLatitude()),
                    "lon", WriterUtil.writeDouble(gpxPoint.getLongitude()));
            String desc = routePoint.getDescription();

            if (desc != null && !desc.isEmpty()) {
                createTag(null, "desc", desc);
            }

            startTag(null, "extensions");
            // The four routing values are written with String.valueOf and no check, so every
            // written point gets distance, interval, time and sign even when they are zero.
            createTag(Namespace.GRAPHHOPPER, "distance",
                    String.valueOf(routePoint.getDistance()));
            // Null text with name/value pairs, so interval carries only end and start attributes.
            createTag(Namespace.GRAPHHOPPER, "interval", null,
                    "end", String.valueOf(routePoint.getIntervalEnd()),
                    "start", String.valueOf(routePoint.getIntervalStart()));
            createTag(Namespace.GRAPHHOPPER, "time",
                    String.valueOf(routePoint.getTime()));
            createTag(Namespace.GRAPHHOPPER, "sign", String.valueOf(routePoint.getSign()));

            Hazard hazard = routePoint.getHazard();

            // The hazard goes in the OSROUTE namespace, with its name as text and importance as an
            // attribute, inside the same extensions block.
            if (hazard != null) {
                createTag(Namespace.OSROUTE, "hazard",
                        hazard.getName(), "importance", String.valueOf(hazard.getImportance()));
            }

            // extensions has to be closed before rtept so the elements stay nested.
            endTag(null, "extensions");

            endTag(null, "rtept");
        }
    }
}
