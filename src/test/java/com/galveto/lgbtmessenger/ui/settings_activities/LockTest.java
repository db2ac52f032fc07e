/*
 * Drives the app's lock through Robolectric: each test signs in a fresh user, picks a code,
 * pattern or fingerprint in the lock-choosing screens, sets the auto-lock or screen-saver timer on
 * the Settings timer screens, and then moves the Clock to bring the lock screen up and unlock it.
 * The helpers share the host, the clock and the main activity set up before each test, and
 * lockAfter leaves its timer count in timersBeforeLock for a later wait. Time moves only through
 * clock.pass, so each test sets a timer, waits until the app has started it, and only then passes
 * seconds.
 */
package com.galveto.lgbtmessenger.ui.settings_activities;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.ui.matrix.MatrixActivity;
import com.galveto.lgbtmessenger.ui.zcustom.MyFrameLayout;
import com.galveto.lgbtmessenger.ui.zcustom.patternview.PatternView;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's lock: a code, pattern or fingerprint chosen in Settings, asked for by the lock screen; its timers. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
    /**
     * Static so the count survives the new instance JUnit makes for each test; the pre-increment
     * at sign-in gives the first test suffix 1, the next 2, so each test signs in a different
     * user.
     */
    private static int sUsers;
    private final AppHost host = new AppHost();
    private Clock clock;
    private MainActivity main;
    /**
     * Timers started on the clock just before the final second of lockAfter; anything the lock
     * itself starts pushes the count above this, which the screen-saver test waits on.
     */
    private int timersBeforeLock;

    @BeforeClass
    public static void startServer() {
        AppFixture.server();
    }

    @Before
    public void signedIn() throws Exception {
        AppFixture.reset();
        // Installed before sign-in and launch, so intervals the app builds on RxJava's computation
        // scheduler during this test tick only when the clock is passed, not in real time.
        clock = new Clock().install();
        AppFixture.signIn("+905551130200" + (++sUsers), "Ada");
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        main = (MainActivity) host.current();
    }

    @After
    public void resetRx() {
        // Drops the clock's scheduler handler so the next test, which installs a fresh Clock, does
        // not inherit this one.
        RxJavaPlugins.reset();
    }

    /**
     * Clicks the view with the given id, waits up to 5 s for an activity of the expected class to
     * be on top, and returns it cast; the test fails if it does not open.
     */
    private <T extends Activity> T tap(Activity on, int id, Class<T> opens) {
        on.findViewById(id).performClick();
        assertTrue(host.waitFor(opens, 5000));
        return opens.cast(host.current());
    }

    /** Leaves the screen with back and returns to the one below. */
    private void back(Activity screen, Activity below) {
        screen.onBackPressed();
        host.returnTo(below);
    }

    private LockChooseActivity choose() {
        return tap(main, R.id.txtLockOption, LockChooseActivity.class);
    }

    /** Switches a timer screen of Settings on at a wheel value (1..3: 15, 30, 60 s), or off, and returns. */
    private void timer(int row, Class<? extends Activity> screen, int value) throws Exception {
        Activity timer = tap(main, row, screen);
        Switch sw = timer.findViewById(R.id.swichTime);
        // The switch is first brought to on whatever its stored state, so a value of 0 then turns
        // it off from a known state: off gives click, click; on gives one click.
        if (!sw.isChecked()) {
            sw.performClick();
        }
        if (value == 0) {
            sw.performClick();
        } else {
            AutoRevokeTest.turn(timer.findViewById(R.id.number_picker), value);
        }
        // Read before going back, so awaitTimer sees the timer main starts on its return; only a
        // nonzero auto-lock is waited on.
        int before = clock.started();
        back(timer, main);
        if (row == R.id.txtAutoLock && value != 0) {
            clock.awaitTimer(host, before);
        }
    }

    private MyFrameLayout lockScreen() {
        // Only direct children of the main root are scanned and the first MyFrameLayout is taken;
        // null stands for unlocked.
        ViewGroup root = main.findViewById(R.id.relativeMain);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof MyFrameLayout) {
                return (MyFrameLayout) root.getChildAt(i);
            }
        }
        return null;
    }

    /** The main screen locks after the auto-lock's seconds and opens its unlock panel. */
    private MyFrameLayout lockAfter(int seconds) {
        // Passes all but the last second, e.g. 29 of 30, and checks the lock is not up yet, so the
        // lock is shown to come exactly at the boundary and not early.
        clock.pass(host, seconds - 1, SECONDS);
        assertNull(lockScreen());
        // Taken just before the last second, so timers the lock itself starts count above it.
        timersBeforeLock = clock.started();
        clock.pass(host, 1, SECONDS);
        MyFrameLayout lock = lockScreen();
        assertNotNull(lock);
        // While locked, the main content stays laid out but hidden.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.linearMain).getVisibility());
        lock.findViewById(R.id.imgFrameLock).performClick();
        return lock;
    }

    private void assertUnlocked(boolean unlocked) {
        // The wait's result is ignored; the two asserts after it give the failure, checking that
        // the overlay and the blur flag stored by CacheUtility agree.
        host.runUntil(() -> (lockScreen() == null) == unlocked, 1000);
        assertEquals(unlocked, lockScreen() == null);
        assertEquals(unlocked, !CacheUtility.blured(main));
    }

    /** Types a code into a code field and waits until the screen has taken it (cleared it, or closed). */
    private void type(EditText field, String code, BooleanSupplier closed) {
        field.setText(code);
        // Waits up to 2 s without asserting; the caller checks the outcome, such as a new header
        // or a closed screen.
        host.runUntil(() -> field.length() == 0 || closed.getAsBoolean(), 2000);
    }

    /** Draws through the dots (1..9, rows from the top) as a finger would. */
    private void draw(PatternView view, int... dots) {
        // A third of the shorter side, so the 3x3 grid is square and centred: in a 300x600 view
        // size is 100, the grid starts 150 down, and dot 6 lands at x = (5 % 3 + 0.5) * 100 = 250,
        // y = 150 + (5 / 3 + 0.5) * 100 = 300.
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = (view.getWidth() - size * 3) / 2f + ((dots[i] - 1) % 3 + 0.5f) * size;
            float y = (view.getHeight() - size * 3) / 2f + ((dots[i] - 1) / 3 + 0.5f) * size;
            // Every event carries the same timestamp; the first point is a press and the rest are
            // moves, so the view sees one unbroken stroke through the dots in order.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // The condition is never true, so the device simply runs for the full 400 ms while the
        // view handles the finished stroke.
        host.runUntil(() -> false, 400);
    }

    @Test
    public void aCodeTypedTwiceIsAskedForOnReturn() throws Exception {
        LockChooseActivity choose = choose();
        LockCodeActivity code = tap(choose, R.id.linearCode, LockCodeActivity.class);
        EditText field = code.findViewById(R.id.edtPassWord);
        // The first entry changes the header to ask for the code again; the second, matching one
        // finishes the screen and marks the code as chosen.
        type(field, "1234", code::isFinishing);
        assertEquals(code.getString(R.string.input_password_again), ((TextView) code.findViewById(R.id.txtHeader)).getText().toString());
        type(field, "1234", code::isFinishing);
        assertTrue(code.isFinishing());
        host.returnTo(choose);
        assertEquals(View.VISIBLE, choose.findViewById(R.id.imgCheckCode).getVisibility());
        back(choose, main);
        // Wheel value 2 is 30 s, which lockAfter(30) below matches.
        timer(R.id.txtAutoLock, AutoLockSystemActivity.class, 2);

        MyFrameLayout lock = lockAfter(30);
        host.returnTo(main);
        assertUnlocked(false);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.linearCode).getVisibility());
        EditText unlock = lock.findViewById(R.id.edtPassWord);
        // A wrong code is taken (the field clears) but leaves the lock up; only the stored code
        // removes the overlay.
        type(unlock, "4321", () -> lockScreen() == null);
        assertUnlocked(false);
        type(unlock, "1234", () -> lockScreen() == null);
        assertUnlocked(true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearMain).getVisibility());
    }

    @Test
    public void aSecondCodeThatDiffersStartsOver() {
        LockCodeActivity code = tap(choose(), R.id.linearCode, LockCodeActivity.class);
        EditText field = code.findViewById(R.id.edtPassWord);
        TextView header = code.findViewById(R.id.txtHeader);
        type(field, "1234", code::isFinishing);
        // A second entry that differs shows the error header at once, then the field clears and
        // the first prompt returns, with no lock type stored until a pair matches.
        field.setText("1243");
        assertEquals(code.getString(R.string.input_password_error), header.getText().toString());
        host.runUntil(() -> field.length() == 0, 2000);
        assertEquals(code.getString(R.string.input_password), header.getText().toString());
        assertEquals("", CacheUtility.getDefaultLockType(code));
        type(field, "1243", code::isFinishing);
        type(field, "1243", code::isFinishing);
        assertTrue(code.isFinishing());
        assertEquals("1243", CacheUtility.getLockCode(code));
    }

    @Test
    public void aPatternDrawnTwiceIsAskedFor() throws Exception {
        LockChooseActivity choose = choose();
        LockPatternActivity pattern = tap(choose, R.id.linearPattern, LockPatternActivity.class);
        PatternView view = pattern.findViewById(R.id.patternView);
        TextView retry = pattern.findViewById(R.id.txtBottom);
        // Two different drawings in a row show the retry text and disable the view until retry is
        // tapped.
        draw(view, 1, 2, 3, 6);
        draw(view, 7, 8, 9);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertFalse(view.isEnabled());
        retry.performClick();
        assertTrue(view.isEnabled());
        // Two equal drawings finish the screen and store "pattern" as the lock type.
        draw(view, 1, 5, 9, 6);
        draw(view, 1, 5, 9, 6);
        assertTrue(pattern.isFinishing());
        assertEquals("pattern", CacheUtility.getDefaultLockType(pattern));
        back(choose, main);
        timer(R.id.txtAutoLock, AutoLockSystemActivity.class, 1);

        MyFrameLayout lock = lockAfter(15);
        PatternView unlock = lock.findViewById(R.id.patternView);
        draw(unlock, 1, 2, 3, 6);
        assertUnlocked(false);
        draw(unlock, 1, 5, 9, 6);
        assertUnlocked(true);
    }

    @Test
    public void aFingerprintTurnedOnIsAskedFor() throws Exception {
        LockChooseActivity choose = choose();
        LockFingerPrintActivity finger = tap(choose, R.id.linearFingerPrint, LockFingerPrintActivity.class);
        Switch sw = finger.findViewById(R.id.swichFingerPrint);
        // Through the fingerprint helper, touch(true) turns the switch on (asynchronously, hence
        // the wait), and on the lock screen touch(false) leaves it locked while touch(true)
        // unlocks.
        assertTrue(FingerPrintAuthHelper.touch(true));
        host.runUntil(sw::isChecked, 2000);
        assertEquals("fingerPrint", CacheUtility.getDefaultLockType(finger));
        back(finger, choose);
        assertEquals(View.VISIBLE, choose.findViewById(R.id.imgCheckFinger).getVisibility());
        back(choose, main);
        timer(R.id.txtAutoLock, AutoLockSystemActivity.class, 1);

        lockAfter(15);
        assertTrue(FingerPrintAuthHelper.touch(false));
        assertUnlocked(false);
        assertTrue(FingerPrintAuthHelper.touch(true));
        assertUnlocked(true);
    }

    /** Fingerprint as the lock, turned on in Settings. */
    private void fingerprintLock() {
        LockChooseActivity choose = choose();
        LockFingerPrintActivity finger = tap(choose, R.id.linearFingerPrint, LockFingerPrintActivity.class);
        FingerPrintAuthHelper.touch(true);
        // Waits on the stored lock type instead of the switch, since later steps read only that.
        host.runUntil(() -> "fingerPrint".equals(CacheUtility.getDefaultLockType(finger)), 2000);
        back(finger, choose);
        back(choose, main);
    }

    @Test
    public void theScreenSaverOpensAfterItsIdleTimeWhileLocked() throws Exception {
        fingerprintLock();
        // Screen saver at wheel value 1 (15 s), auto-lock at value 3 (60 s).
        timer(R.id.txtMatrix, LockTimerActivity.class, 1);
        timer(R.id.txtAutoLock, AutoLockSystemActivity.class, 3);

        lockAfter(60);
        // Waits for the screen-saver timer started after the lock, then shows it opens on the 15th
        // second and not the 14th.
        clock.awaitTimer(host, timersBeforeLock);
        clock.pass(host, 14, SECONDS);
        assertFalse(host.current() instanceof MatrixActivity);
        clock.pass(host, 1, SECONDS);
        assertTrue(host.waitFor(MatrixActivity.class, 2000));
        MatrixActivity matrix = (MatrixActivity) host.current();
        // Back does not leave the screen saver; it closes only after the lock's own unlock.
        matrix.onBackPressed();
        assertFalse(matrix.isFinishing());
        matrix.findViewById(R.id.imgFrameLock).performClick();
        FingerPrintAuthHelper.touch(true);
        assertTrue(host.runUntil(matrix::isFinishing, 2000));
        host.returnTo(main);
        assertUnlocked(true);
    }

    @Test
    public void timersSwitchedOffDoNotRun() throws Exception {
        fingerprintLock();
        timer(R.id.txtMatrix, LockTimerActivity.class, 0);
        assertEquals(23, CacheUtility.getTimerToScreenSaver(main));
        timer(R.id.txtAutoLock, AutoLockSystemActivity.class, 1);
        lockAfter(15);
        // 61 s passes any wheel value, so no screen saver may open with its switch off.
        clock.pass(host, 61, SECONDS);
        assertFalse(host.current() instanceof MatrixActivity);

        FingerPrintAuthHelper.touch(true);
        assertUnlocked(true);
        // With auto-lock switched off after unlocking, another 61 s must not lock again.
        timer(R.id.txtAutoLock, AutoLockSystemActivity.class, 0);
        assertEquals(23, CacheUtility.getTimerToLock(main));
        clock.pass(host, 61, SECONDS);
        assertUnlocked(true);
    }
}
