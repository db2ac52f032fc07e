package com.galveto.lgbtmessenger.ui.settings_activities;

import com.galveto.lgbtmessenger.AppHost;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertTrue;

/**
 * The clock of the app's timers (Observable.interval runs on RxJava's computation scheduler), moved by the test.
 * It counts the timers started on it, so a test can wait until the app has started one before time passes.
 */
final class Clock extends Scheduler {
    private final TestScheduler time = new TestScheduler();
    private final AtomicInteger started = new AtomicInteger();

    Clock install() {
        RxJavaPlugins.setComputationSchedulerHandler(computation -> this);
        return this;
    }

    int started() {
        return started.get();
    }

    /** Waits until the app has started a timer after the given count. */
    void awaitTimer(AppHost host, int before) {
        assertTrue("a timer starts", host.runUntil(() -> started.get() > before, 3000));
    }

    /** Lets the time pass one unit at a time, the device running between them. */
    void pass(AppHost host, int count, TimeUnit unit) {
        for (int i = 0; i < count; i++) {
            time.advanceTimeBy(1, unit);
            host.step();
        }
    }

    @Override
    public Worker createWorker() {
        Worker worker = time.createWorker();
        return new Worker() {
            @Override
            public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                return worker.schedule(run, delay, unit);
            }

            @Override
            public Disposable schedulePeriodically(Runnable run, long initialDelay, long period, TimeUnit unit) {
                started.incrementAndGet();
                return super.schedulePeriodically(run, initialDelay, period, unit);
            }

            @Override
            public long now(TimeUnit unit) {
                return worker.now(unit);
            }

            @Override
            public void dispose() {
                worker.dispose();
            }

            @Override
            public boolean isDisposed() {
                return worker.isDisposed();
            }
        };
    }

    @Override
    public long now(TimeUnit unit) {
        return time.now(unit);
    }
}
