package com.melvavik.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.melvavik.demo.core.MidrangeApp;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import backend.BackendServer;

/** Starts the backend stand-in on the sample data and points the app at it. */
public class BackendRule extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Exception {
        restart(new File("stubs/data"));
    }

    /** Serves dataDir instead, on a new port the app is pointed at. */
    public void restart(File dataDir) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new BackendServer(dataDir, 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(MidrangeApp.BACKEND_URL, server.url()).commit();
    }

    /** A copy of the sample data whose settings.json has the given text. */
    public static File dataWithSettings(String settingsJson) throws Exception {
        Path dir = Files.createTempDirectory("backend");
        Path data = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : (Iterable<Path>) files.skip(1)::iterator) {
                Files.copy(file, dir.resolve(data.relativize(file).toString()));
            }
        }
        Files.write(dir.resolve("settings.json"), settingsJson.getBytes(StandardCharsets.UTF_8));
        return dir.toFile();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until condition holds (10 s at most); false when it never did. */
    public static boolean idleUntil(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
