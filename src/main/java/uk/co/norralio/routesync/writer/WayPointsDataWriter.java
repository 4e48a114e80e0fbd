/*
 * Writes each way point of the model as a GPX wpt element with lat and lon attributes and optional
 * name, desc and type children, in that order. A null list writes nothing.
 */
package uk.co.norralio.routesync.writer;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import uk.co.norralio.routesync.model.GPXModel;
import uk.co.norralio.routesync.model.WayPointModel;
import uk.co.norralio.routesync.util.WriterUtil;

/**
 * Handles writing out way point data from the model.
 */
public class WayPointsDataWriter extends AbstractDataWriter {
    public WayPointsDataWriter(XmlSerializer xmlSerializer) {
        super(xmlSerializer);
    }

    @Override
    public void write(GPXModel gpxModel) throws IOException {
        List<WayPointModel> wayPointModelList = gpxModel.getWayPoints();

        // Unlike the route and track writers, a null list returns here without logging.
        if (wayPointModelList == null) {
            return;
        }

        for (WayPointModel model : wayPointModelList) {
            // Way points are not filtered, so each entry produces a wpt, with coordinates
            // formatted by WriterUtil.writeDouble.
            startTag(null, "wpt", "lat", WriterUtil.writeDouble(model.getLatitude()),
                    "lon", WriterUtil.writeDouble(model.getLongitude()));
            String name = model.getName();

            // Null and empty text fields are omitted, so a way point with none of them becomes a
            // wpt with only its coordinates.
            if (name != null && !name.isEmpty()) {
                createTag(null, "name", name);
            }

            String desc = model.getDescription();

            if (desc != null && !desc.isEmpty()) {
                createTag(null, "desc", desc);
            }

            String type = model.getType();

            if (type != null && !type.isEmpty()) {
                createTag(null, "type", type);
            }

            endTag(null, "wpt");
        }
    }
}
