package uk.co.norralio.routesync.provider;

import java.io.File;

/**
 * Maps a route id to its GPX file in local storage. The library's caller hands it in.
 */
public interface PathProvider {

    File getGPXFile(String id);
}
