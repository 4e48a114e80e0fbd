/*
 * Checks GpxFileRepository over a temporary folder: returning an existing local file without the
 * server, deleting it, downloading a missing route into local storage, and reporting an unknown
 * server route as an error.
 */
package uk.co.norralio.routesync.repository;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rx.observers.TestSubscriber;

import uk.co.norralio.routesync.api.RouteNetworkService;
import uk.co.norralio.routesync.provider.PathProvider;
import uk.co.norralio.routesync.stubs.FolderRouteNetworkService;

public class GpxFileRepositoryTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * An id maps to "<root>/<id>.gpx", the same mapping the folder network service is given.
     */
    private final PathProvider mPaths = id -> new File(mFolder.getRoot(), id + ".gpx");

    /**
     * Fails the test on any download attempt, which proves a call was served from local storage.
     */
    private final RouteNetworkService mNoServer = (localRouteId, serverRouteId) -> {
        throw new AssertionError("no download expected for " + localRouteId);
    };

    @Test
    public void returnsLocalFileAndDeletesIt() throws Exception {
        File local = mFolder.newFile("walk-1.gpx");
        GpxFileRepository repository = new GpxFileRepository(mPaths, mNoServer);

        // The local file exists, so it is returned even with a null server id.
        assertEquals(local, repository.getGpxFile("walk-1", null).toBlocking().single());
        // Delete emits true when it removes the file and false once the file is already gone.
        assertEquals(true, repository.deleteGpxFile("walk-1").toBlocking().single());
        assertEquals(false, repository.deleteGpxFile("walk-1").toBlocking().single());
    }

    @Test
    public void downloadsAMissingRouteFromTheServerIntoLocalStorage() throws Exception {
        File server = mFolder.newFolder("server");
        byte[] route = "<gpx/>".getBytes(StandardCharsets.UTF_8);
        // The server folder holds r42.gpx only.
        Files.write(new File(server, "r42.gpx").toPath(), route);
        GpxFileRepository repository = new GpxFileRepository(mPaths, new FolderRouteNetworkService(server, mPaths));

        File downloaded = repository.getGpxFile("walk-1", "r42").toBlocking().single();

        // The download lands at the path for the local id walk-1, not at one named after r42.
        assertEquals(mPaths.getGPXFile("walk-1"), downloaded);
        assertArrayEquals(route, Files.readAllBytes(downloaded.toPath()));
        // A second repository with no server now finds the downloaded file locally.
        assertEquals(downloaded, new GpxFileRepository(mPaths, mNoServer).getGpxFile("walk-1", "r42").toBlocking().single());
        TestSubscriber<File> unknown = new TestSubscriber<>();
        // r43 does not exist on the server; the IOException arrives through the observable, which
        // TestSubscriber captures instead of letting it throw.
        repository.getGpxFile("walk-2", "r43").subscribe(unknown);
        unknown.assertError(IOException.class);
    }
}
