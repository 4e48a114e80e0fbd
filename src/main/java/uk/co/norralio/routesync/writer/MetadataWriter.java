package uk.co.norralio.routesync.writer;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import uk.co.norralio.routesync.model.ActivityType;
import uk.co.norralio.routesync.model.BoundingBox;
import uk.co.norralio.routesync.model.Copyright;
import uk.co.norralio.routesync.model.DifficultyRating;
import uk.co.norralio.routesync.model.GPXModel;
import uk.co.norralio.routesync.model.GPXPoint;
import uk.co.norralio.routesync.model.OSPathModel;
import uk.co.norralio.routesync.model.RouteSourceType;
import uk.co.norralio.routesync.model.SurfaceType;
import uk.co.norralio.routesync.util.TimeUtil;

/**
 * MetadataWriter is responsible for creating the metadata section in a gpx file
 */
public class MetadataWriter extends AbstractDataWriter {

    public MetadataWriter(XmlSerializer xmlSerializer) {
        super(xmlSerializer);
    }

    @Override
    public void write(GPXModel gpxModel) throws IOException {
        startTag(null, "metadata");
        writeBasicMetadata(gpxModel);
        writeExtensions(gpxModel);
        endTag(null, "metadata");
    }

    /**
     * Creates the (relevant) nodes that are required in the "basic" metadata tag
     */
    private void writeBasicMetadata(GPXModel gpxModel) throws IOException {
        // Name and description are always written. createTag omits the text for a null value, so a
        // missing name gives an empty name element.
        createTag(null, "name", gpxModel.getName());
        createTag(null, "desc", gpxModel.getDescription());
        Copyright copyright = gpxModel.getCopyright();

        if (copyright != null) {
            startTag(null, "copyright", "author", copyright.getAuthor());
            createTag(null, "year", String.valueOf(copyright.getYear()));

            String license = copyright.getLicense();
            if (license != null && !license.isEmpty()) {
                createTag(null, "license", license);
            }

            endTag(null, "copyright");
        }

        // Creation time is formatted in the JVM default time zone, with no zone suffix.
        createTag(null, "time", TimeUtil.getTimestampIn8601(gpxModel.getTimeCreated()));

        BoundingBox boundingBox = gpxModel.getBoundingBox();
        if (boundingBox != null) {
            // Bounds is an empty element whose four limits are attributes. createTag reads these
            // as name-value pairs, so they must stay in pairs.
            createTag(null, "bounds", null, "minlat", String.valueOf(boundingBox.getMinLat()), "minlon", String.valueOf(boundingBox.getMinLong()),
                    "maxlat", String.valueOf(boundingBox.getMaxLat()), "maxlon", String.valueOf(boundingBox.getMaxLong()));
        }
    }

    /**
     * Create or append all the gpx extensions. 
     */
    private void writeExtensions(GPXModel gpxModel) throws IOException {
        startTag(null, "extensions");

        List<OSPathModel> osPaths = gpxModel.getOSPaths();
        if (osPaths != null && !osPaths.isEmpty()) {
            startTag(Namespace.OSROUTE, "paths");
            for (OSPathModel path : osPaths) {
                // Each path becomes an empty element with its index range and the enum name in
                // lower case. For example, PLOTTED with a range of 0 to 9 gives start "0", end "9"
                // and type "plotted".
                createTag(Namespace.OSROUTE, "path", null, "start", String.valueOf(path.getStartIndex()),
                        "end", String.valueOf(path.getEndIndex()), "type", path.getType().name().toLowerCase());
            }

            endTag(Namespace.OSROUTE, "paths");
        }

        List<SurfaceType> surfaceTypes = gpxModel.getSufaceTypes();
        if (surfaceTypes != null && !surfaceTypes.isEmpty()) {
            startTag(Namespace.OSROUTE, "surface_types");
            for (SurfaceType surfaceType : surfaceTypes) {
                createTag(Namespace.OSROUTE, "surface_type", String.valueOf(surfaceType.getSurfaceTypeId()));
            }

            endTag(Namespace.OSROUTE, "surface_types");
        }

        // -1 marks an unset version, and distance and total ascent below use the same marker.
        double version = gpxModel.getVersion();
        if (version != -1) {
            createTag(Namespace.OSROUTE, "version", String.valueOf(version));
        }

        ActivityType activityType = gpxModel.getActivity();
        if (activityType != null) {
            createTag(Namespace.OSROUTE, "activity", String.valueOf(activityType.getActivityTypeId()));
        }

        DifficultyRating difficultyRating = gpxModel.getDifficulty();
        if (difficultyRating != null) {
            createTag(Namespace.OSROUTE, "difficulty", String.valueOf(difficultyRating.getDifficulty()));
        }

        double distance = gpxModel.getDistance();
        if (distance != -1) {
            createTag(Namespace.OSROUTE, "distance", String.valueOf(distance));
        }

        // The start and end points share the element name "point" and differ only by the type
        // attribute.
        GPXPoint startPoint = gpxModel.getStartPoint();
        if (startPoint != null) {
            createTag(Namespace.OSROUTE, "point", null, "lat", String.valueOf(startPoint.getLatitude()),
                    "lon", String.valueOf(startPoint.getLongitude()), "type", "start");
        }

        GPXPoint endPoint = gpxModel.getEndPoint();
        if (endPoint != null) {
            createTag(Namespace.OSROUTE, "point", null, "lat", String.valueOf(endPoint.getLatitude()),
                    "lon", String.valueOf(endPoint.getLongitude()), "type", "end");
        }

        double totalAscent = gpxModel.getTotalAscent();
        if (totalAscent != -1) {
            createTag(Namespace.OSROUTE, "elevation_ascent", String.valueOf(totalAscent));
        }

        RouteSourceType routeSource = gpxModel.getSource();
        if (routeSource != null) {
            // The source type id is the element text, and the source id is its id attribute.
            createTag(Namespace.OSROUTE, "source", String.valueOf(gpxModel.getSource().getSourceTypeId()),
                    "id", gpxModel.getSourceId());
        }

        endTag(null, "extensions");
    }
}
