package uk.co.norralio.routesync.writer;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlSerializer;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func0;
import rx.observables.ConnectableObservable;
import rx.observers.SafeSubscriber;
import rx.schedulers.Schedulers;

import uk.co.norralio.routesync.model.GPXModel;
import uk.co.norralio.routesync.provider.GpxDataProvider;
import uk.co.norralio.routesync.provider.PathProvider;

/*
 * Saves GPX models to files in the background
 */
public class GpxWriterService {

    // One daemon thread runs the saves in the order they are asked for, so the shared serializer
    // writes one file at a time and a later save of an id is written after an earlier one.
    private static final Scheduler SAVE_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor(
            runnable -> {
                Thread thread = new Thread(runnable, "GpxWriterService");
                thread.setDaemon(true);
                return thread;
            }));

    private final GpxDataProvider mMemoryCache;

    private final Map<String, Subscription> mCurrentOperations = new HashMap<>();

    private final XmlSerializer mXmlSerializer;

    private final PathProvider mPathProvider;

    public GpxWriterService(GpxDataProvider memoryCache, PathProvider pathProvider, XmlSerializer xmlSerializer) {
        mMemoryCache = checkNotNull(memoryCache);
        mPathProvider = checkNotNull(pathProvider);
        mXmlSerializer = checkNotNull(xmlSerializer);
    }

    /**
     * Each call makes a new GpxWriter that points the shared serializer at the given writer.
     */
    public GpxWriter provideSerializer(Writer writer) throws IOException {
        return new GpxWriter(writer, mXmlSerializer);
    }

    /**
     * Persist the given gpxmodel with the given id to a file.
     * This will cancel any other requests to save the file with the given id.
     */
    public Observable<String> write(String id, GPXModel gpxModel) {
        checkArgument(id != null && !id.isEmpty());
        checkNotNull(gpxModel);

        // Cancels a save of the same id still held in mCurrentOperations before starting a new
        // one.
        terminateOperationWithId(id);

        // keep the model in memory while it is being saved
        mMemoryCache.put(id, gpxModel);

        // replay() lets subscribers that arrive after the save has finished still receive the id
        // or the error.
        ConnectableObservable<String> observable = createObservable(id, gpxModel)
                .subscribeOn(SAVE_SCHEDULER).replay();
        // start saving the gpxmodel
        Subscription subscription = observable.subscribe(createSubscriber());
        synchronized (this) {
            mCurrentOperations.put(id, subscription);
        }

        // connect() starts the deferred write once, on the save thread, and returns at once; later
        // subscribers get the replayed result, not a second write.
        observable.connect();
        return observable;
    }

    private Observable<String> createObservable(String id, GPXModel gpxModel) {
        // Deferred so the file is only opened when the observable is subscribed, not when it is
        // built.
        return Observable.defer(new Func0<Observable<String>>() {

            @Override
            public Observable<String> call() {
                try {
                    File file = mPathProvider.getGPXFile(id);
                    FileWriter fileWriter = new FileWriter(file);
                    try {
                        GpxWriter writer = provideSerializer(fileWriter);
                        writer.write(gpxModel); // write to file
                    } finally {
                        // The file is closed even when writing fails. An IOException from either
                        // step is emitted as an error rather than thrown.
                        fileWriter.close();
                    }
                    return Observable.just(id);
                } catch (IOException ioe) {
                    return Observable.error(ioe);
                }
            }
        });
    }

    /**
     * On success the model is dropped from the memory cache, and on error it stays there. Both
     * terminal events prune the operations map.
     */
    private SafeSubscriber<String> createSubscriber() {
        Subscriber<String> subscriber = new Subscriber<String>() {

            public void onCompleted() {
                removeUnsubscribedSubscriptions();
            }

            public void onError(Throwable e) {
                removeUnsubscribedSubscriptions();
            }

            @Override
            public void onNext(String id) {
                synchronized (this) {
                    mMemoryCache.remove(id);
                }
            }
        };

        // SafeSubscriber delivers at most one terminal event and unsubscribes after it.
        return new SafeSubscriber<>(subscriber);
    }

    private void terminateOperationWithId(String id) {
        synchronized (this) {
            Subscription subscription = mCurrentOperations.get(id);
            if (subscription != null) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * Removes map entries whose subscription has already ended.
     */
    private void removeUnsubscribedSubscriptions() {
        synchronized (this) {
            Iterator<Map.Entry<String, Subscription>> it = mCurrentOperations.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, Subscription> entry = it.next();
                if (entry.getValue().isUnsubscribed()) {
                    it.remove();
                }
            }
        }
    }
}
