package uk.co.norralio.routesync.repository;

import com.google.common.base.Preconditions;

import java.io.File;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

import uk.co.norralio.routesync.api.RouteNetworkService;
import uk.co.norralio.routesync.provider.PathProvider;

/**
 * Implements correct logic of retrieving a {@link File}.
 * If the {@link File} is in remote storage it will get it from there
 * except if it is on cache. It checks if the {@link File} is present in cache before
 * making a network request.
 */
public class GpxFileRepository {

  private final PathProvider mPathProvider;
  private final RouteNetworkService mRouteNetworkService;

  public GpxFileRepository(PathProvider pathProvider, RouteNetworkService routeNetworkService) {
    mPathProvider = Preconditions.checkNotNull(pathProvider);
    mRouteNetworkService = Preconditions.checkNotNull(routeNetworkService);
  }

  /**
   * Deletion runs only when the result is subscribed. It emits File.delete's result, so false
   * means the file was not removed, for example because it was absent.
   */
  public Observable<Boolean> deleteGpxFile(final String id) {
    Preconditions.checkArgument(id != null && !id.isEmpty());
    File file = mPathProvider.getGPXFile(id);
    return getFileFromStorage(file).map(new Func1<File, Boolean>() {
      @Override
      public Boolean call(File file) {
        return file.delete();
      }
    });
  }

  /**
   * Whether the file exists is checked when this method is called, not at subscription.
   * serverRouteId is only required when no local file exists.
   */
  public Observable<File> getGpxFile(String localRouteId, String serverRouteId) {
    Preconditions.checkArgument(localRouteId != null && !localRouteId.isEmpty());
    File file = mPathProvider.getGPXFile(localRouteId);
    if (file.exists()) {
      return getFileFromStorage(file);
    } else {
      return getFileFromCloud(localRouteId, serverRouteId);
    }
  }

  private Observable<File> getFileFromStorage(final File file) {
    // Defer creates a fresh Observable for each subscriber, so nothing happens before
    // subscription.
    return Observable.defer(new Func0<Observable<File>>() {
      @Override
      public Observable<File> call() {
        return Observable.just(file);
      }
    });
  }

  private Observable<File> getFileFromCloud(String localRouteId, String serverRouteId) {
    // The server id is validated only on this path, because a cached file needs no server lookup.
    Preconditions.checkArgument(serverRouteId != null && !serverRouteId.isEmpty());
    return mRouteNetworkService.downloadGpxFile(localRouteId, serverRouteId);
  }
}
