package com.aldavia.ipmatrixplay;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.aldavia.ipmatrixplay.activity.PlayActivity;
import com.aldavia.ipmatrixplay.service.ClientManageService;
import com.xt.web.server.WebService;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the box app under Robolectric, which plays Android's part: the App from the manifest,
 * ClientManageService created and bound to PlayActivity, WebService started as InstallUitl asks.
 * The main looper then runs, and the log goes to stdout, for -Dseconds (default 60). Not a test:
 * run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxStart {

    /** Creates the service and hands its binder to whoever binds it, as Android does. */
    public static ClientManageService bindService() {
        App app = (App) RuntimeEnvironment.getApplication();
        ClientManageService service = Robolectric.buildService(ClientManageService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ClientManageService.class), service.onBind(null));
        return service;
    }

    /** Starts the service that the app asked for last. */
    public static WebService startWebService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(WebService.class, intent).create().startCommand(0, 1).get();
    }

    /** Runs the main looper for the given time, as Android's main thread would. */
    public static void runLooper(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        bindService();
        Robolectric.buildActivity(PlayActivity.class).setup();
        startWebService();
        runLooper(TimeUnit.SECONDS.toMillis(Long.getLong("seconds", 60)));
    }
}
