/*
 * Writes each track as a GPX trk element holding an optional line-style extension (colour,
 * opacity, width) and its segments of trkpt points with optional times. Before opening a trk,
 * write asks validTrackExtension and validTrackSegments whether there is anything to put in it,
 * and skips the track if neither holds, so no empty trk is written. Absent style values are marked
 * by null or empty colour and by -1.0 for opacity and width. A point time of zero or less means no
 * time element.
 */
package uk.co.norralio.routesync.writer;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import uk.co.norralio.routesync.model.GPXModel;
import uk.co.norralio.routesync.model.GPXPoint;
import uk.co.norralio.routesync.model.TrackModel;
import uk.co.norralio.routesync.model.TrackSegmentModel;
import uk.co.norralio.routesync.util.TimeUtil;
import uk.co.norralio.routesync.util.WriterUtil;

/**
 * Handles writing out track data from the model.
 */
public class TrackDataWriter extends AbstractDataWriter {

    public TrackDataWriter(XmlSerializer xmlSerializer) {
        super(xmlSerializer);
    }

    @Override
    public void write(GPXModel gpxModel) throws IOException {
        List<TrackModel> trackModels = gpxModel.getTracks();

        if (trackModels == null) {
            System.out.println("TrackModel list is null");
            return;
        }

        for (TrackModel model : trackModels) {
            boolean hasTrackExtension = validTrackExtension(model);
            // Both checks are computed once per track and reused below, so the decision to open
            // trk and the writes inside it agree.
            boolean hasTrackSegment = validTrackSegments(model.getTrackSegments());

            //make sure we have at least one element while writing the track
            boolean hasTrack = hasTrackExtension || hasTrackSegment;

            if (!hasTrack) {
                continue;
            }

            startTag(null, "trk");

            if (hasTrackExtension) {
                writeTrackExtension(model);
            }

            if (hasTrackSegment) {
                // Once any segment has points, every segment in the list is written, so empty
                // segments still appear as trkseg elements.
                writeTrackSegment(model.getTrackSegments());
            }

            endTag(null, "trk");
        }
    }

    private void writeTrackExtension(TrackModel model) throws IOException {
        startTag(null, "extensions");
        // This method is only reached when validTrackExtension found at least one style value, so
        // line is never left without a child.
        startTag(Namespace.TOPOGRAFIX_STYLE, "line");

        if (validateTrackColor(model)) {
            createTag(Namespace.TOPOGRAFIX_STYLE, "color", model.getLineColour());
        }

        if (validateTrackOpacity(model)) {
            createTag(Namespace.TOPOGRAFIX_STYLE, "opacity", String.valueOf(model.getLineOpacity()));
        }

        if (validateTrackWidth(model)) {
            createTag(Namespace.TOPOGRAFIX_STYLE, "width", String.valueOf(model.getLineWidth()));
        }

        endTag(Namespace.TOPOGRAFIX_STYLE, "line");
        endTag(null, "extensions");
    }

    private void writeTrackSegment(List<TrackSegmentModel> trackSegmentList) throws IOException {

        for (TrackSegmentModel segmentModel : trackSegmentList) {
            startTag(null, "trkseg");
            List<GPXPoint> gpxPoints = segmentModel.getTrackPoints();

            // A segment with a null point list is still written as an empty trkseg, closed here so
            // the start and end tags stay balanced.
            if (gpxPoints == null) {
                System.out.println("TrackModel list is null");
                endTag(null, "trkseg");
                continue;
            }

            for (GPXPoint point : gpxPoints) {
                // For example, a time of 0 writes a trkpt with only lat and lon; a positive time
                // is formatted by TimeUtil.getTimestampIn8601 into a time child.
                boolean timestampAvailable = point.getTime() > 0L;
                startTag(null, "trkpt", "lat", WriterUtil.writeDouble(point.getLatitude()),
                        "lon", WriterUtil.writeDouble(point.getLongitude()));

                if (timestampAvailable) {
                    createTag(null, "time", TimeUtil.getTimestampIn8601(point.getTime()));
                }

                endTag(null, "trkpt");

            }

            endTag(null, "trkseg");
        }
    }

    private boolean validateTrackColor(TrackModel model) {
        String lineColor = model.getLineColour();
        return lineColor != null && !lineColor.isEmpty();
    }

    private boolean validateTrackOpacity(TrackModel model) {
        double lineOpacity = model.getLineOpacity();
        // -1.0 marks an unset opacity; any other value, including 0.0, counts as set and is
        // written.
        return lineOpacity != -1.0;
    }

    private boolean validateTrackWidth(TrackModel model) {
        double lineWidth = model.getLineWidth();
        // Same sentinel rule as opacity: only exactly -1.0 suppresses the width element.
        return lineWidth != -1.0;
    }

    private boolean validTrackExtension(TrackModel model) {
        return validateTrackColor(model) || validateTrackOpacity(model) || validateTrackWidth(model);
    }

    /**
     * True only if at least one segment holds a point; for example, two segments with empty lists
     * give false, so the track is then written only if it has style values.
     */
    private boolean validTrackSegments(List<TrackSegmentModel> trackSegmentModels) {
        if (trackSegmentModels == null) {
            System.out.println("TrackSegmentModel list is null");
            return false;
        }

        if (trackSegmentModels.isEmpty()) {
            return false;
        }

        //check if any of the segments hold points
        for (TrackSegmentModel model : trackSegmentModels) {
            // Null and empty point lists both count as holding no points.
            if (model.getTrackPoints() != null && !model.getTrackPoints().isEmpty()) {
                return true;
            }
        }

        return false;
    }
}
