package uk.co.norralio.routesync.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.kxml2.io.KXmlSerializer;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

import uk.co.norralio.routesync.TestGpx;
import uk.co.norralio.routesync.model.GPXModel;

public class GpxWriterServiceTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final List<String> mCacheEvents = new ArrayList<>();

    private final GPXModel mModel = new GPXModel();

    private GpxWriterService service() {
        mModel.setCreator("routesync test");
        return new GpxWriterService(TestGpx.cache(mCacheEvents),
                id -> new File(mFolder.getRoot(), id + ".gpx"), new KXmlSerializer());
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    @Test
    public void savesModelUnderIdAndDropsItFromTheCache() throws Exception {
        // The saver's own subscriber runs on the caller's thread, so its cache removal is done
        // when write returns.
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> Schedulers.immediate());
        GpxWriterService service = service();
        mModel.setName("Saved walk");

        String savedId = service.write("walk-1", mModel).toBlocking().single();

        assertEquals("walk-1", savedId);
        String xml = new String(Files.readAllBytes(new File(mFolder.getRoot(), "walk-1.gpx").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<name>Saved walk</name>") && xml.trim().endsWith("</gpx>"));
        assertEquals(Arrays.asList("put walk-1", "remove walk-1"), mCacheEvents);
    }

    @Test
    public void newSaveOfTheSameIdCancelsTheEarlierOne() {
        // The saver's subscribers wait on a test scheduler until its actions are triggered.
        TestScheduler scheduler = new TestScheduler();
        RxJavaHooks.setOnNewThreadScheduler(newThread -> scheduler);

        GpxWriterService service = service();
        service.write("walk-1", mModel);
        service.write("walk-1", mModel);
        scheduler.triggerActions();

        assertEquals(Arrays.asList("put walk-1", "put walk-1", "remove walk-1"), mCacheEvents);
    }
}
