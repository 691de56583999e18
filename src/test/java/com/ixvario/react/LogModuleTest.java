/*
 * Drives LogModule through ReactHost and the app's xlog directory. Each log level settles its
 * promise and appends a line to the day's file. upload zips the logs, sends the zip to a local
 * S3Server, emits progress events and leaves no zip behind. With nothing listening on the
 * endpoint, upload rejects exactly once.
 */
package com.ixvario.react;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.ixvario.MainApplication;
import com.ixvario.stub.S3Server;
import com.ixvario.util.PreferenceUtils;
import com.ixvario.xlog.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class LogModuleTest {

    private final ReactHost host = new ReactHost();
    private final LogModule log = host.module("LogModule");
    /**
     * The first test expects exactly one file in this directory after logging.
     */
    private final File logDir = Util.getLogDir(MainApplication.getInstance());

    /**
     * Polls up to 300 times, with 50 ms of looper time and 50 ms of real sleep per round, about 15
     * s. It does not assert; callers check settled themselves.
     */
    private static void waitFor(ReactHost.Result result) {
        for (int i = 0; i < 300 && result.settled == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void eachLevelAppendsALineToTheDaysFileAndSettles() throws Exception {
        ReactHost.Result debug = new ReactHost.Result();
        ReactHost.Result error = new ReactHost.Result();
        log.d("Trade", "order sent", debug);
        log.e("Trade", "order failed", error);

        // Logging settles its promise before returning, with no looper time needed.
        assertEquals(1, debug.settled);
        assertEquals(1, error.settled);
        File[] files = logDir.listFiles();
        // Both levels land in the same single file, one line each. Only the end of each line,
        // level letter, tag and message, is checked.
        assertEquals(1, files.length);
        String[] lines = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8).split("\n");
        assertTrue(lines[0].endsWith(" D/Trade: order sent"));
        assertTrue(lines[1].endsWith(" E/Trade: order failed"));
    }

    @Test
    public void uploadSendsOneZipOfTheLogsAndRemovesIt() throws Exception {
        // The ANDROID_ID becomes the prefix of the uploaded zip's name.
        Settings.Secure.putString(host.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
        File bucketDir = Files.createTempDirectory("s3").toFile();
        S3Server s3 = new S3Server(0, bucketDir);
        try {
            // Points the upload at the local server's port.
            PreferenceUtils.putString("log_upload_endpoint", "http://127.0.0.1:" + s3.getPort());
            log.i("App", "started", new ReactHost.Result());
            ReactHost.Result upload = new ReactHost.Result();
            log.upload(upload);
            waitFor(upload);

            assertEquals("success", upload.value);
            assertEquals(1, upload.settled);
            // The zip lands under the bucket folder "ixvario-android-log" on the local server.
            File[] stored = new File(bucketDir, "ixvario-android-log").listFiles();
            assertEquals(1, stored.length);
            assertTrue(stored[0].getName().startsWith("device42") && stored[0].getName().endsWith(".zip"));
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(stored[0].toPath()))) {
                zip.getNextEntry();
                assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).endsWith(" I/App: started\n"));
            }
            // The last event carries 100, and the first is named log_upload_progress.
            assertEquals(100, host.events.get(host.events.size() - 1)[1]);
            assertEquals("log_upload_progress", host.events.get(0)[0]);
            // No zip may remain in the log directory after a successful upload.
            assertArrayEquals(new String[0], logDir.list((dir, name) -> name.endsWith(".zip")));
        } finally {
            s3.stop();
        }
    }

    @Test
    public void uploadWithNoServerRejectsOnce() throws Exception {
        // The socket is closed before use, so nothing listens on this port.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        PreferenceUtils.putString("log_upload_endpoint", "http://127.0.0.1:" + port);
        log.w("App", "offline", new ReactHost.Result());
        ReactHost.Result upload = new ReactHost.Result();
        log.upload(upload);
        waitFor(upload);
        // Extra looper time after settling, so a second settle would be counted.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1, upload.settled);
        // A rejection leaves value null.
        assertNull(upload.value);
    }
}
