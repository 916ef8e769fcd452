package com.melvavik.testing;

import com.melvavik.demo.core.MidrangeApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app's start (README): the backend stand-in on the sample data, then the launcher as Android
 * creates it; prints what the screen shows. -Dmenu.type=0..6 picks the main menu type. Not part of
 * the test run (the pom leaves it out); run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void start() throws Exception {
        String type = System.getProperty("menu.type");
        if (type != null) {
            String settings = new String(Files.readAllBytes(Paths.get("stubs/data/settings.json")), "UTF-8");
            backend.restart(BackendRule.dataWithSettings(settings.replaceFirst("\"mainMenuType\": \"\\d\"", "\"mainMenuType\": \"" + type + "\"")));
        }
        AppScreen screen = AppScreen.launch();
        BackendRule.idleUntil(MidrangeApp.from(RuntimeEnvironment.getApplication())::isSessionInitialized);
        System.out.println("backend:  " + backend.server.url() + " serving " + new File("stubs/data").getAbsolutePath());
        System.out.println("menu:     " + (screen.menu() == null ? "(none)" : screen.menu().getClass().getSimpleName() + " " + screen.menuItems()));
        System.out.println("content:  " + (screen.content() == null ? "(none)" : screen.content().getClass().getSimpleName()));
        System.out.println("dialog:   " + AppScreen.dialogMessage());
        System.out.println("toast:    " + AppScreen.toast());
    }
}
