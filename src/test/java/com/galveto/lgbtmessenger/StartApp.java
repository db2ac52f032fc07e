package com.galveto.lgbtmessenger;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does (README): LGBTApp from the manifest, then the launcher activity, pointed at the
 * stub server through the lgbt.* settings given on the command line; lets the start-up navigation run and prints
 * which activity is showing. Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AppHost host = new AppHost();
        host.launch();
        long seconds = Long.getLong("lgbt.run_seconds", 10);
        host.runUntil(() -> false, seconds * 1000);
        Activity showing = host.current();
        System.out.println("Showing: " + (showing == null ? "nothing" : showing.getClass().getName()));
    }
}
