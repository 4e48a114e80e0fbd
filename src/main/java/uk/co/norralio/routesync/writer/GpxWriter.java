package uk.co.norralio.routesync.writer;

import static com.google.common.base.Preconditions.checkNotNull;

import java.io.IOException;
import java.io.Writer;

import org.xmlpull.v1.XmlSerializer;

import uk.co.norralio.routesync.model.GPXModel;

/*
 * The base GpxWriter class. A new GpxWriter instance must be created for each data object, but we do not guarantee they are in any way synced
 */
public class GpxWriter extends AbstractDataWriter {

    public static final String VERSION = "1.1";

    private static final String FEATURE_INDENT_OUTPUT = "http://xmlpull.org/v1/doc/features.html#indent-output";

    private final MetadataWriter mMetadataWriter;

    private final WayPointsDataWriter mWayPointsDataWriter;

    private final RoutePointsDataWriter mRoutePointsDataWriter;

    private final TrackDataWriter mTrackDataWriter;

    /*
     * A new GpxWriter instance MUST be created for the GPXModel data to be persisted
     */
    public GpxWriter(Writer writer, XmlSerializer serializer) throws IOException {
        super(serializer);
        checkNotNull(writer, "trying to create GpxWriter with null Writer");
        serializer.setOutput(writer);
        // Turns on indented output; a serializer that lacks this feature may throw here.
        serializer.setFeature(FEATURE_INDENT_OUTPUT, true);
        // All sub-writers share this serializer, so their output goes into the same document in
        // the order write calls them.
        mMetadataWriter = new MetadataWriter(serializer);
        mWayPointsDataWriter = new WayPointsDataWriter(serializer);
        mRoutePointsDataWriter = new RoutePointsDataWriter(serializer);
        mTrackDataWriter = new TrackDataWriter(serializer);
    }

    @Override
    public void write(GPXModel gpxModel) throws IOException {
        checkNotNull(gpxModel);
        startDocument("UTF-8", null);
        // Prefixes must be set before the root start tag so their declarations land on <gpx>.
        setPrefix("gh", Namespace.GRAPHHOPPER);
        setPrefix("gs", Namespace.TOPOGRAFIX_STYLE);
        setPrefix("os", Namespace.OSROUTE);
        setPrefix("xsi", Namespace.SCHEMA);

        // The top-level element shall be <gpx>
        startTag(null, "gpx", "version", VERSION, "creator", gpxModel.getCreator(), "xmlns", Namespace.TOPOGRAFIX);
        // Must directly follow the start tag while attributes can still be added. The value pairs
        // the GPX namespace with its XSD.
        createAttribute(Namespace.SCHEMA, "schemaLocation", Namespace.TOPOGRAFIX + " " + Namespace.TOPOGRAFIX_XSD);
        // Sections follow the GPX 1.1 order: metadata, waypoints, routes, then tracks.
        mMetadataWriter.write(gpxModel);
        mWayPointsDataWriter.write(gpxModel);
        mRoutePointsDataWriter.write(gpxModel);
        mTrackDataWriter.write(gpxModel);

        endTag(null, "gpx");
        endDocument();
    }
}
