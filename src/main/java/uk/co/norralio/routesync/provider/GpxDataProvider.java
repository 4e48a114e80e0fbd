package uk.co.norralio.routesync.provider;

import uk.co.norralio.routesync.model.GPXModel;

/**
 * The in-memory cache that holds a model while it is saved. The library's caller hands it in.
 */
public interface GpxDataProvider {

    void put(String id, GPXModel model);

    void remove(String id);
}
