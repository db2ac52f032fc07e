package com.galveto.lgbtmessenger;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: the application named in the manifest is created by Robolectric,
 * this launches the manifest's launcher activity and starts each activity the app starts, as the device would.
 */
public final class AppHost {
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<String, Integer> startCounts = new HashMap<>();
    private int startId;
    private final Map<Activity, Activity> callers = new HashMap<>();

    public Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    /** Creates, starts and resumes the activity the intent names. */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity caller = current();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            controllers.add(controller);
            if (caller != null) {
                callers.put(controller.get(), caller);
            }
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device coming back to this activity once those it started have finished: each of them started for a
     * result hands its result over (onActivityResult), then the activity goes through the pause, stop, restart and
     * resume a device gives it while another screen covers it and then closes.
     */
    public void returnTo(Activity activity) {
        ActivityController<? extends Activity> own = null;
        for (ActivityController<? extends Activity> controller : controllers) {
            Activity started = controller.get();
            if (started == activity) {
                own = controller;
            } else if (callers.get(started) == activity && started.isFinishing()) {
                callers.remove(started);
                try {
                    shadowOf(activity).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
                } catch (NullPointerException notStartedForResult) {
                    // started with startActivity: nothing to hand over
                }
            }
        }
        own.pause().stop().restart().resume();
        step();
    }

    /** Runs the main looper and the app's background work, starting every activity the app starts, until the condition holds. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Hands a started service its intent, creating the service on its first start, as the device does. */
    public void startService(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, controller);
            }
            startCounts.merge(name, 1, Integer::sum);
            controller.withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One step of the device: pending main-thread work, 100 ms of its clock, and the activities and services started meanwhile. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ComponentName target = next.getComponent();
            if (target != null && target.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(next);
            }
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ComponentName target = next.getComponent();
            if (target != null && target.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                startService(next);
            }
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The newest activity that is resumed and not finishing. */
    public Activity current() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** How many times the app has started the service. */
    public int started(Class<? extends Service> service) {
        return startCounts.getOrDefault(service.getName(), 0);
    }

    public <T extends Activity> boolean waitFor(Class<T> type, long timeoutMillis) {
        return runUntil(() -> type.isInstance(current()), timeoutMillis);
    }
}
