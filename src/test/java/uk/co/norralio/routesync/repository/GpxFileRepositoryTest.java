package uk.co.norralio.routesync.repository;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.co.norralio.routesync.api.RouteNetworkService;
import uk.co.norralio.routesync.provider.PathProvider;

public class GpxFileRepositoryTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final PathProvider mPaths = id -> new File(mFolder.getRoot(), id + ".gpx");

    private final RouteNetworkService mNoServer = (localRouteId, serverRouteId) -> {
        throw new AssertionError("no download expected for " + localRouteId);
    };

    @Test
    public void returnsLocalFileAndDeletesIt() throws Exception {
        File local = mFolder.newFile("walk-1.gpx");
        GpxFileRepository repository = new GpxFileRepository(mPaths, mNoServer);

        assertEquals(local, repository.getGpxFile("walk-1", null).toBlocking().single());
        assertEquals(true, repository.deleteGpxFile("walk-1").toBlocking().single());
        assertEquals(false, repository.deleteGpxFile("walk-1").toBlocking().single());
    }
}
