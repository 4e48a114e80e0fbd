/*
 * Parses a GPX file given on the command line into a model, lets the transformer and service fill
 * in its derived data, writes it to the output folder, then fetches the same route by server id
 * through the file repository and deletes that copy. Each asynchronous step is blocked on with
 * toBlocking().single(), so the steps run strictly in order and any error ends main with an
 * exception. The one outputPaths mapping is shared by the writer, the repository and the folder
 * network service, so all three agree on where an id's file lives.
 */
package uk.co.norralio.routesync.example;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;

import uk.co.norralio.routesync.model.BoundingBox;
import uk.co.norralio.routesync.model.GPXModel;
import uk.co.norralio.routesync.provider.GpxDataProvider;
import uk.co.norralio.routesync.provider.PathProvider;
import uk.co.norralio.routesync.reader.RouteReader;
import uk.co.norralio.routesync.reader.TrackReader;
import uk.co.norralio.routesync.reader.WayPointReader;
import uk.co.norralio.routesync.repository.GpxFileRepository;
import uk.co.norralio.routesync.service.GpxService;
import uk.co.norralio.routesync.service.GpxServiceImpl;
import uk.co.norralio.routesync.stubs.FolderRouteNetworkService;
import uk.co.norralio.routesync.transformation.OsRouteTransformer;
import uk.co.norralio.routesync.util.ParserUtil;
import uk.co.norralio.routesync.writer.GpxWriterService;

/**
 * A caller's use of the library: GpxExample <gpx file> <output folder>. Reads the file, fills in
 * its derived parts, saves it to the output folder, then gets it again as a route that is not
 * local yet from the route server's stand-in, serving the file's folder.
 */
public final class GpxExample {

    private GpxExample() {
    }

    public static void main(String[] args) throws Exception {
        // Made absolute so that getParentFile() below is non-null even when a bare file name is
        // given.
        File input = new File(args[0]).getAbsoluteFile();
        final File outputFolder = new File(args[1]);
        outputFolder.mkdirs();
        // An id maps to "<outputFolder>/<id>.gpx", so id "ridge" becomes outputFolder/ridge.gpx.
        PathProvider outputPaths = id -> new File(outputFolder, id + ".gpx");
        // Strips only a trailing lowercase ".gpx": "ridge.gpx" gives "ridge", but "ridge.GPX"
        // stays as it is. The name serves both as the saved id and as the server id looked up in
        // the input's folder.
        String routeName = input.getName().replaceFirst("\\.gpx$", "");

        GPXModel model = read(input);
        System.out.println("read " + model.getWayPoints().size() + " waypoints, " + model.getRoutes().size()
                + " routes, " + model.getTracks().size() + " tracks");

        GpxService gpxService = new GpxServiceImpl();
        // Must run before the next line, because read() never sets a bounding box and a new
        // model's box is null.
        new OsRouteTransformer(gpxService).transform(model);
        BoundingBox box = model.getBoundingBox();
        System.out.println("points: " + gpxService.getPointsNumber(model));
        System.out.println("bounds: lat " + box.getMinLat() + " to " + box.getMaxLat() + ", lon "
                + box.getMinLong() + " to " + box.getMaxLong());

        final Map<String, GPXModel> memory = new ConcurrentHashMap<>();
        // Only mirrors put and remove into the map; nothing in main reads the map back.
        GpxDataProvider memoryCache = new GpxDataProvider() {
            @Override
            public void put(String id, GPXModel gpxModel) {
                memory.put(id, gpxModel);
            }

            @Override
            public void remove(String id) {
                memory.remove(id);
            }
        };
        model.setCreator("routesync example");
        // single() waits for the write and rethrows its error, or throws if the observable emits
        // no item or more than one.
        String savedId = new GpxWriterService(memoryCache, outputPaths, new KXmlSerializer())
                .write(routeName, model).toBlocking().single();
        System.out.println("saved " + savedId + " to " + outputPaths.getGPXFile(savedId));

        // Differs from routeName so that no local file exists yet for this id, which forces the
        // repository to download instead of returning the file just saved.
        String localId = routeName + "-downloaded";
        // Sharing outputPaths means the download lands at the very file the repository maps
        // localId to.
        GpxFileRepository repository = new GpxFileRepository(outputPaths,
                new FolderRouteNetworkService(input.getParentFile(), outputPaths));
        File downloaded = repository.getGpxFile(localId, routeName).toBlocking().single();
        System.out.println("downloaded server route " + routeName + " to " + downloaded);
        System.out.println("deleted " + downloaded + ": " + repository.deleteGpxFile(localId).toBlocking().single());
    }

    /**
     * Reads every top-level <wpt>, <rte> and <trk> of a GPX file into a model.
     */
    private static GPXModel read(File file) throws Exception {
        GPXModel model = new GPXModel();
        XmlPullParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        // try-with-resources closes the stream even when parsing throws part way through.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            parser.setInput(reader);
            // Moves to the root element, skipping whitespace, and throws if the first content is
            // text rather than a tag.
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "gpx");
            // Ends at </gpx>, where nextTag returns END_TAG. Each reader must leave the parser on
            // its element's end tag so that the next nextTag reaches the following sibling.
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("wpt")) {
                    model.getWayPoints().add(new WayPointReader().readWayPoint(parser));
                } else if (name.equals("rte")) {
                    model.getRoutes().add(new RouteReader().readRoute(parser));
                } else if (name.equals("trk")) {
                    model.getTracks().add(new TrackReader().readTrack(parser));
                } else {
                    // Skips an unknown child whole, such as <metadata>, so that its nested tags
                    // are not taken for top-level ones.
                    ParserUtil.skip(parser);
                }
            }
        }
        return model;
    }
}
