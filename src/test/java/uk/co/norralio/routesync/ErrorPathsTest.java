/*
 * Each test breaks one precondition of a library call and passes only if the named exception is
 * thrown by the call itself rather than delivered through an observable.
 */
package uk.co.norralio.routesync;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.kxml2.io.KXmlSerializer;

import uk.co.norralio.routesync.model.GPXModel;
import uk.co.norralio.routesync.reader.WayPointReader;
import uk.co.norralio.routesync.repository.GpxFileRepository;
import uk.co.norralio.routesync.service.GpxServiceImpl;
import uk.co.norralio.routesync.writer.GpxWriterService;

/**
 * The error paths that the library checks.
 */
public class ErrorPathsTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test(expected = IllegalArgumentException.class)
    public void removeTrackLastPointWithoutTrack() {
        // A new model has no tracks, so there is no last point to remove.
        new GpxServiceImpl().removeTrackLastPoint(new GPXModel());
    }

    @Test(expected = IllegalArgumentException.class)
    public void writeWithEmptyId() {
        // The id is empty; the exception must come before the cache or the path mapping is used.
        new GpxWriterService(TestGpx.cache(new ArrayList<String>()), id -> new File(mFolder.getRoot(), id), new KXmlSerializer())
                .write("", new GPXModel());
    }

    @Test(expected = IllegalArgumentException.class)
    public void getGpxFileWithNoLocalFileAndNoServerId() {
        // The server throws AssertionError, which is not the expected type, so the test also
        // proves that the missing local file and null server id are rejected before any download
        // starts.
        new GpxFileRepository(id -> new File(mFolder.getRoot(), id), (localRouteId, serverRouteId) -> {
            throw new AssertionError("no download expected");
        }).getGpxFile("walk-1", null);
    }

    @Test(expected = NullPointerException.class)
    public void wayPointWithoutLat() throws Exception {
        // The waypoint has a lon attribute but no lat, and the reader is expected to fail with
        // NullPointerException.
        new WayPointReader().readWayPoint(TestGpx.parserAt(TestGpx.gpx("<wpt lon=\"1\"/>"), "wpt"));
    }
}
