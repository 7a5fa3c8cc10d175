package com.rentelin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.rentelin.example.activity.GL_Activity;
import com.rentelin.example.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts a SimplePlayer screen under Robolectric: the launcher MainActivity, or GL_Activity with
 * -Dscreen=gl. The main looper then runs, and the log goes to stdout, for -Dseconds (default 60).
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class SimplePlayerStart {

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log to stdout so the run can be watched.
        ShadowLog.stream = System.out;
        Class<? extends Activity> screen = "gl".equals(System.getProperty("screen"))
                ? GL_Activity.class : MainActivity.class;
        Robolectric.buildActivity(screen).setup();
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(Long.getLong("seconds", 60));
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Sleeping alongside keeps the looper clock near wall time. idleFor then runs the
            // messages that fell due, including those posted from other threads.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }
}
