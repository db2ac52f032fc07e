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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
    /** Activities started for a result, each with its caller and the intent that started it. */
    private final List<Object[]> forResult = new ArrayList<>();

    public Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    /** Creates, starts and resumes the activity the intent names. */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            controllers.add(controller);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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
                Activity caller = current();
                Activity started = start(next);
                if (caller != null && requestCode(next) >= 0) {
                    forResult.add(new Object[]{started, caller, next});
                }
            }
        }
        deliverResults();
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

    private static int requestCode(Intent intent) {
        Object started = ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        return ReflectionHelpers.getField(started, "requestCode");
    }

    /** Hands the result of each finished activity started for one to its caller, as the device does. */
    private void deliverResults() {
        for (Iterator<Object[]> it = forResult.iterator(); it.hasNext(); ) {
            Object[] r = it.next();
            Activity started = (Activity) r[0];
            if (started.isFinishing() || started.isDestroyed()) {
                it.remove();
                shadowOf((Activity) r[1]).receiveResult((Intent) r[2], shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
            }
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

    /**
     * The device coming back to this activity once those it started have finished: results of those started for one
     * are handed over, then the activity goes through the pause, stop, restart and resume a device gives it while
     * another screen covers it and then closes.
     */
    public void returnTo(Activity activity) {
        deliverResults();
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().resume();
            }
        }
        step();
    }

    /** Takes the activities that called finish() through pause, stop and destroy, as the device does next. */
    public void destroyFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** How many times the app has started the service. */
    public int started(Class<? extends Service> service) {
        return startCounts.getOrDefault(service.getName(), 0);
    }

    public <T extends Activity> boolean waitFor(Class<T> type, long timeoutMillis) {
        return runUntil(() -> type.isInstance(current()), timeoutMillis);
    }
}
