/*
 * Checks GpxWriterService, which saves a model as a .gpx file under an id through a cache and a
 * path provider. The provider built here blocks on a latch before naming the file in a temporary
 * folder. A test can therefore keep a save pending and observe what happens before and after it
 * goes through. Cache calls are logged as strings for comparison.
 */
package uk.co.norralio.routesync.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.kxml2.io.KXmlSerializer;

import rx.Observable;

import uk.co.norralio.routesync.TestGpx;
import uk.co.norralio.routesync.model.GPXModel;

public class GpxWriterServiceTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Filled by the cache from TestGpx in call order, and compared against entries of the form
     * "put <id>" and "remove <id>".
     */
    private final List<String> mCacheEvents = new ArrayList<>();

    private final GPXModel mModel = new GPXModel();

    // Each save waits for it in the path provider, so a test can hold it there.
    private final CountDownLatch mRelease = new CountDownLatch(1);

    /**
     * The await has a five-second timeout whose result is ignored, so a test that never counts the
     * latch down still gets its file named after that delay rather than hanging.
     */
    private GpxWriterService service() {
        mModel.setCreator("routesync test");
        return new GpxWriterService(TestGpx.cache(mCacheEvents), id -> {
            try {
                mRelease.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return new File(mFolder.getRoot(), id + ".gpx");
        }, new KXmlSerializer());
    }

    private String saved(String id) throws Exception {
        return new String(Files.readAllBytes(new File(mFolder.getRoot(), id + ".gpx").toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void savesModelUnderIdAndDropsItFromTheCache() throws Exception {
        mRelease.countDown();
        GpxWriterService service = service();
        mModel.setName("Saved walk");

        // Counting down first lets the save pass straight through, so blocking on the single
        // emission yields the id once the file is written.
        String savedId = service.write("walk-1", mModel).toBlocking().single();

        assertEquals("walk-1", savedId);
        String xml = saved("walk-1");
        assertTrue(xml, xml.contains("<name>Saved walk</name>") && xml.trim().endsWith("</gpx>"));
        // The model goes into the cache before the save and comes out after it.
        assertEquals(Arrays.asList("put walk-1", "remove walk-1"), mCacheEvents);
    }

    @Test
    public void writeReturnsBeforeTheSave() {
        Observable<String> saved = service().write("walk-1", mModel);

        // The provider is still held, so no file can exist yet; write has only handed back an
        // Observable.
        assertFalse(new File(mFolder.getRoot(), "walk-1.gpx").exists());
        mRelease.countDown();
        assertEquals("walk-1", saved.toBlocking().single());
    }

    @Test
    public void newSaveOfTheSameIdCancelsTheEarlierOne() throws Exception {
        // The first save is held until both have been asked for.
        GpxWriterService service = service();
        GPXModel later = new GPXModel();
        later.setCreator("routesync test");
        later.setName("Later walk");
        service.write("walk-1", mModel);
        Observable<String> latest = service.write("walk-1", later);
        mRelease.countDown();
        latest.toBlocking().single();

        // Two puts but one remove: only the later save is expected to finish and clear the cache,
        // and the file holds its name, not the earlier model's.
        assertEquals(Arrays.asList("put walk-1", "put walk-1", "remove walk-1"), mCacheEvents);
        assertTrue(saved("walk-1").contains("<name>Later walk</name>"));
    }
}
