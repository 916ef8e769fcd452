/*
 * Robolectric tests of the app's start-up against the test backend from BackendRule. A shared
 * listener records each finished or error callback in events, in the order they arrive.
 */
package com.melvavik.demo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvavik.core.app.InitializationListener;
import com.melvavik.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MidrangeAppTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final List<String> events = new ArrayList<>();
    private final InitializationListener listener = new InitializationListener() {
        @Override
        public void onInitializationFinished() {
            events.add("finished");
        }

        @Override
        public void onInitializationError() {
            events.add("error");
        }
    };

    @Test
    public void initialisationTakesTheBackendSettingsAndTellsLateListeners() {
        MidrangeApp app = (MidrangeApp) RuntimeEnvironment.getApplication();
        // Before initialisation finishes, the general settings hold #FFECEFF1. The backend's
        // settings then replace this with #FFE3F2FD.
        assertEquals("#FFECEFF1", app.generalSettings().getSettings().getMenuBackgroundColor());
        List<String> emitted = new ArrayList<>();
        app.settings().subscribe(settings -> emitted.add(settings.getMenuBackgroundColor()));

        app.registerInitializationListener(listener);
        assertTrue(BackendRule.idleUntil(() -> !events.isEmpty()));
        // A listener registered after initialisation has finished is told at once, without further
        // idling, which gives the second "finished".
        app.registerInitializationListener(listener);

        assertEquals(List.of("finished", "finished"), events);
        // The settings stream emitted only the backend's colour, not the earlier one.
        assertEquals(List.of("#FFE3F2FD"), emitted);
        assertEquals("#FFE3F2FD", app.generalSettings().getSettings().getMenuBackgroundColor());
    }

    @Test
    public void initialisationFailsWhenTheBackendIsDown() {
        // With the server stopped, initialisation reports a single error and no finish.
        backend.server.stop();
        MidrangeApp.from(RuntimeEnvironment.getApplication()).registerInitializationListener(listener);
        assertTrue(BackendRule.idleUntil(() -> !events.isEmpty()));
        assertEquals(List.of("error"), events);
    }
}
