package com.aldavia.ipmatrixplay;

import com.aldavia.ipmatrixplay.activity.PlayActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the box app under Robolectric, which plays Android's part: the App from the manifest,
 * ClientManageService created and bound to PlayActivity, WebService started as InstallUitl asks.
 * The main looper then runs, and the log goes to stdout, for -Dseconds (default 60). Not a test:
 * run it with the README's start command; it reads MainIP.ini as it stands.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxStart {

    @Test
    public void run() throws Exception {
        // Robolectric's log is sent to stdout, so the box's own log lines show while it runs.
        ShadowLog.stream = System.out;
        Box.bindService();
        Robolectric.buildActivity(PlayActivity.class).setup();
        Box.startWebService();
        // Long.getLong reads the system property "seconds": -Dseconds=10 runs the looper for 10000
        // ms, and no property gives 60000 ms.
        Box.runLooper(TimeUnit.SECONDS.toMillis(Long.getLong("seconds", 60)));
    }
}
