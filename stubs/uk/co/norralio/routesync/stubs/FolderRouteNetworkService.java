/*
 * Stand-in for the route server, which can't be had here: a folder plays the server and holds each
 * route as <serverRouteId>.gpx. It compiles with the tests and stays out of the library's jar.
 */
package uk.co.norralio.routesync.stubs;

import static com.google.common.base.Preconditions.checkNotNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import rx.Observable;
import rx.functions.Func0;

import uk.co.norralio.routesync.api.RouteNetworkService;
import uk.co.norralio.routesync.provider.PathProvider;

public class FolderRouteNetworkService implements RouteNetworkService {

    private final File mServerFolder;

    private final PathProvider mPathProvider;

    public FolderRouteNetworkService(File serverFolder, PathProvider pathProvider) {
        mServerFolder = checkNotNull(serverFolder);
        mPathProvider = checkNotNull(pathProvider);
    }

    /**
     * Copies the server's route into local storage under the local id when subscribed, and emits
     * the local file. A route the server doesn't hold ends in the missing file's IOException.
     */
    @Override
    public Observable<File> downloadGpxFile(final String localRouteId, final String serverRouteId) {
        return Observable.defer(new Func0<Observable<File>>() {
            @Override
            public Observable<File> call() {
                File localFile = mPathProvider.getGPXFile(localRouteId);
                try {
                    Files.copy(new File(mServerFolder, serverRouteId + ".gpx").toPath(), localFile.toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                    return Observable.just(localFile);
                } catch (IOException ioe) {
                    return Observable.error(ioe);
                }
            }
        });
    }
}
