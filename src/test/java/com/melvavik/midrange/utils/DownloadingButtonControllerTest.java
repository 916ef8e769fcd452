/*
 * Robolectric tests for DownloadingButtonController, the four-state button (NONE, DOWNLOADING,
 * PAUSED, FINISHED) that starts, pauses, resumes and clears a track download. A click moves the
 * state on, and each state shows its own drawable on the bound ImageView. One test serves a large
 * file from a temporary folder to check that pausing and resuming keeps the partial data. The
 * others use the backend rule's server to show that download state is shared between controllers
 * bound to the same URI, and that a failed download turns PAUSED with nothing on disk.
 */
package com.melvavik.midrange.utils;

import static com.melvavik.midrange.utils.DownloadingButtonController.ButtonState.DOWNLOADING;
import static com.melvavik.midrange.utils.DownloadingButtonController.ButtonState.FINISHED;
import static com.melvavik.midrange.utils.DownloadingButtonController.ButtonState.NONE;
import static com.melvavik.midrange.utils.DownloadingButtonController.ButtonState.PAUSED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.melvavik.core.models.sermons.LocalTracksStore;
import com.melvavik.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Random;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadingButtonControllerTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh ImageView with a grey drawable and binds a controller to the URI. On return
     * the controller already reflects whatever the track store knows about that URI, as the test
     * with an earlier download shows.
     */
    private DownloadingButtonController bind(String uri) {
        ImageView view = new ImageView(context);
        view.setImageDrawable(new ColorDrawable(0xFF9E9E9E));
        DownloadingButtonController controller = new DownloadingButtonController(null, view);
        controller.bind(uri, null);
        return controller;
    }

    /** The one downloaded file in the app's files. */
    private File downloaded() {
        // listFiles() returns null if the "tracks" folder does not exist, so the length check
        // would then throw rather than fail the assertion.
        File[] files = new File(context.getFilesDir(), "tracks").listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void clicksStartPauseResumeFromThePartAndClear() throws Exception {
        // 16 << 20 is 16,777,216 random bytes from a fixed seed of 7, large enough that the
        // download can be paused before it completes.
        byte[] bytes = new byte[16 << 20];
        new Random(7).nextBytes(bytes);
        File media = data.newFile("long.mp3");
        Files.write(media.toPath(), bytes);
        // A separate server serves the temporary folder, so the test can rewrite the source file
        // between the pause and the resume.
        BackendServer server = new BackendServer(data.getRoot(), 0);
        try {
            DownloadingButtonController controller = bind(server.url() + "long.mp3");
            ImageView view = controller.mImageView;
            ColorDrawable none = (ColorDrawable) controller.mNoneDrawable;
            assertEquals(NONE, controller.mCurrentState);

            controller.onClick();
            assertEquals(DOWNLOADING, controller.mCurrentState);
            assertSame(controller.mDownloadingDrawable, view.getDrawable());
            // The looper is idled until the downloading drawable's level turns non-zero, meaning
            // some progress was reported, or until 10 s pass. This makes sure part of the file
            // exists before pausing.
            for (long end = System.currentTimeMillis() + 10000; controller.mDownloadingDrawable.getLevel() == 0
                    && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            controller.onClick();
            assertEquals(PAUSED, controller.mCurrentState);
            assertSame(controller.mPausedDrawable, view.getDrawable());
            assertTrue(controller.mPausedDrawable.getLevel() > 0);

            // at least 1 % is in the part: a resume that fetched it again would get these zeros
            try (RandomAccessFile file = new RandomAccessFile(media, "rw")) {
                // The first 16,777,216 / 200 = 83,886 bytes of the source file are zeroed. The
                // final equality with the original bytes can hold only if the resume kept the part
                // instead of fetching it again.
                file.write(new byte[bytes.length / 200]);
            }
            controller.onClick();
            assertEquals(DOWNLOADING, controller.mCurrentState);
            assertTrue(BackendRule.idleUntil(() -> controller.mCurrentState == FINISHED));
            assertSame(controller.mFinishedDrawable, view.getDrawable());
            // The finished file must equal the original bytes exactly, and downloaded() checks
            // that it is the only file in tracks.
            assertArrayEquals(bytes, Files.readAllBytes(downloaded().toPath()));

            // A click on a finished track clears it, restoring the state, the drawable captured at
            // the start and an empty tracks folder.
            controller.onClick();
            assertEquals(NONE, controller.mCurrentState);
            assertSame(none, view.getDrawable());
            assertEquals(0, new File(context.getFilesDir(), "tracks").listFiles().length);
        } finally {
            server.stop();
        }
    }

    @Test
    public void bindOnADownloadedTrackShowsItFinished() throws Exception {
        String uri = backend.server.url() + "media/sermon.mp3";
        DownloadingButtonController first = bind(uri);
        first.onClick();
        assertTrue(BackendRule.idleUntil(() -> first.mCurrentState == FINISHED));
        // The stored file must equal the stub file that the backend serves for this path.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/media/sermon.mp3").toPath()),
                Files.readAllBytes(downloaded().toPath()));

        // A second controller bound to an already downloaded URI starts as FINISHED without any
        // click.
        DownloadingButtonController second = bind(uri);
        assertEquals(FINISHED, second.mCurrentState);
        assertSame(second.mFinishedDrawable, second.mImageView.getDrawable());
        // Clearing through the second controller also returns the first one to NONE, so the state
        // comes from the shared track store, not from each controller.
        second.onClick();
        assertEquals(NONE, first.mCurrentState);
        assertEquals(NONE, second.mCurrentState);
    }

    @Test
    public void aFailedDownloadTurnsPausedWithNothingOnDisk() {
        // The backend has no file at this path, so the download fails.
        String uri = backend.server.url() + "media/missing.mp3";
        DownloadingButtonController controller = bind(uri);
        controller.onClick();
        // The failure turns the button PAUSED, and the store does not report the track as
        // downloaded.
        assertTrue(BackendRule.idleUntil(() -> controller.mCurrentState == PAUSED));
        assertFalse(LocalTracksStore.getInstance().isDownloaded(uri));
        // Clearing the downloads through the store, not through a click, also resets the bound
        // controller to NONE.
        LocalTracksStore.getInstance().clearDownloads(uri);
        assertEquals(NONE, controller.mCurrentState);
    }
}
