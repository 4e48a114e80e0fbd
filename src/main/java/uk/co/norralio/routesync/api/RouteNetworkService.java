package uk.co.norralio.routesync.api;

import java.io.File;

import rx.Observable;

/**
 * The route server. The library's caller hands it in.
 */
public interface RouteNetworkService {

    /**
     * Downloads the server's route into local storage under the local id and emits the file.
     */
    Observable<File> downloadGpxFile(String localRouteId, String serverRouteId);
}
