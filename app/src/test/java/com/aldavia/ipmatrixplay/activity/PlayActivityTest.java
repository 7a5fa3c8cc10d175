/*
 * Drives the box end to end under Robolectric. Each test starts a fresh PlayActivity bound to
 * ClientManageService under new settings, then plays a PC client through Box, sending UDP requests
 * and waiting for the box's answers by category while the main looper runs. Assertions read the
 * screen's views, the windows held by DivisionScreenManage, Robolectric's log and settings, and
 * the service's binder. Most tests register client pc1 first, because the commands name their
 * client by identity.
 */
package com.aldavia.ipmatrixplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldavia.ipmatrixplay.App;
import com.aldavia.ipmatrixplay.Box;
import com.aldavia.ipmatrixplay.R;
import com.aldavia.ipmatrixplay.manage.DivisionScreenManage;
import com.aldavia.ipmatrixplay.service.ClientManageService;
import com.aldavia.ipmatrixplay.tool.Config;
import com.aldavia.ipmatrixplay.ui.VideoPlayView;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The box screen and its PC clients over UDP. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    private PlayActivity activity;

    @Before
    public void start() throws Exception {
        // Resets the screen manager and writes settings with a new UDP port, so each test's
        // service listens on a port no earlier test used.
        activity = Box.start();
        // Binds the client socket on the first call and throws away answers left from earlier
        // tests, so await sees only this test's traffic.
        Box.client();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<VideoPlayView> windows() {
        // The manager is a static instance reset in Box.start, so this lists only the windows of
        // the current test's screen.
        return DivisionScreenManage.getDivisionScreenManage(activity).getVideoPlayViews();
    }

    private void register() throws Exception {
        Box.send(2001, Box.REGISTER);
        // The box answers a registration with category 2001, and null here means no answer came
        // within five seconds.
        assertNotNull(Box.await(2001));
    }

    /** Name, address line, idle prompt, and Menu opens the drawer with the clients. */
    @Test
    public void screenShowsBoxAndItsClients() throws Exception {
        String name = Config.getSingle(activity).getBoxName();
        assertEquals(name, text(R.id.box_name));
        assertEquals(name, text(R.id.box_name1));
        // Before any connectivity is set, the address line is expected to show the
        // not_find_network prompt.
        assertEquals(activity.getString(R.string.not_find_network), text(R.id.ip_address));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.android_box_show_view).getVisibility());
        // Before any split command the screen holds one window.
        assertEquals(1, windows().size());

        register();
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // Lets the drawer open on the main looper before its focus and list are read.
        Box.runLooper(300);
        View drawer = activity.findViewById(R.id.drawer_right);
        assertEquals(android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS, ((android.view.ViewGroup) drawer).getDescendantFocusability());
        ListView list = activity.findViewById(R.id.list_view);
        // One row, for pc1 alone, whose name and address come from the client element of REGISTER.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("PC-1", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) row.findViewById(R.id.address)).getText().toString());
    }

    /** Heartbeat, server info and registration are answered; the client is kept and told the screen. */
    @Test
    public void clientsAreAnsweredRegisteredAndKept() throws Exception {
        Box.send(100, "");
        String heartbeat = Box.await(100);
        assertTrue(heartbeat.contains("<host name=") && heartbeat.contains("<server ") && heartbeat.contains("<screen mode='1'"));
        Box.send(101, "");
        String info = Box.await(101);
        assertTrue(info.contains("<setting ") && info.contains("<server "));

        Box.send(2001, Box.REGISTER);
        assertNotNull(Box.await(2001));
        // After the registration answer, the box also sends the client a category 200 message.
        assertNotNull(Box.await(200));

        // A new port keeps the second service from contending for the first one's socket.
        Box.settings();
        ClientManageService again = Robolectric.buildService(ClientManageService.class).create().get();
        ClientManageService.MyBinder binder = (ClientManageService.MyBinder) again.onBind(null);
        // The second service starts with pc1 already in its list, so a client outlasts the service
        // instance that registered it.
        assertEquals(1, binder.getClientList().size());
        assertEquals("pc1", binder.getClientList().get(0).getID());
    }

    /** Split, play, volume, ratio, full screen, output mode, suspend and stop. */
    @Test
    public void clientCommandsDriveTheWindows() throws Exception {
        register();
        Box.send(1004, "<body><identity>pc1</identity><mode>4</mode></body>");
        // Category 200 carries the screen state, and mode 4 gives four windows.
        assertTrue(Box.await(200).contains("<screen mode='4'"));
        assertEquals(4, windows().size());

        Box.send(1001, "<body><identity>pc1</identity><index>2</index></body>");
        String screen = Box.await(200);
        // Protocol index 2 is the second window, at list position 1, and isfull='0' because it is
        // not full screen.
        assertTrue(screen.contains("<pos index='2' isfull='0' player='pc1' />"));
        Box.runLooper(500);
        VideoPlayView window = windows().get(1);
        assertEquals(VideoPlayView.PLAY_STATE_PLAY, window.getPlayState());
        // The window's second child is expected to be hidden while it plays.
        assertEquals(View.GONE, window.getChildAt(1).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("GlRenderNative").toString().contains("opensingleex[rtsp://127.0.0.1:1554/0"));
        assertEquals(View.GONE, activity.findViewById(R.id.android_box_show_view).getVisibility());

        Box.send(1008, "<body><identity>pc1</identity><playWareSet volumeValue='64'/></body>");
        Box.runLooper(300);
        assertEquals(64, window.getVolumeValue());
        Box.send(1010, "<body><identity>pc1</identity><playWareSet volumeState='0'/></body>");
        Box.runLooper(300);
        // Category 1010 with volumeState 0 and category 1009 with volumeState 1 give the two codes
        // asserted here, compared as plain numbers.
        assertEquals(61682, window.getVolumeState());
        Box.send(1009, "<body><identity>pc1</identity><playWareSet volumeState='1'/></body>");
        Box.runLooper(300);
        assertEquals(61681, window.getVolumeState());

        Box.send(1011, "<body><identity>pc1</identity><widthRatio>1</widthRatio><heightRatio>1</heightRatio></body>");
        Box.runLooper(300);
        // A 1:1 ratio makes the window square.
        assertEquals(window.getLayoutParams().width, window.getLayoutParams().height);
        Box.send(1012, "<body><identity>pc1</identity></body>");
        Box.runLooper(300);
        // Category 1012 undoes the ratio, so in the four-window split the window is back to half
        // of maxWidth.
        assertEquals(DivisionScreenManage.maxWidth / 2, window.getLayoutParams().width);

        Box.send(1005, "<body><identity>pc1</identity></body>");
        assertTrue(Box.await(200).contains("<pos index='2' isfull='1' player='pc1' />"));
        // While window 2 is full screen, the first window is hidden.
        assertEquals(View.GONE, windows().get(0).getVisibility());
        Box.send(1006, "<body><identity>pc1</identity></body>");
        assertNotNull(Box.await(200));
        assertEquals(View.VISIBLE, windows().get(0).getVisibility());

        // The former mode is set first, because the expected 720p60hz keeps the 60hz rate of that
        // value.
        Settings.System.putString(activity.getContentResolver(), "display_output_mode", "1080p60hz");
        Box.send(1007, "<body><identity>pc1</identity><disoutmode>720p</disoutmode></body>");
        assertTrue(Box.await(200).contains("disoutmode='720p'"));
        assertEquals("720p60hz", Settings.System.getString(activity.getContentResolver(), "display_output_mode"));

        Box.send(1002, "<body><identity>pc1</identity></body>");
        Box.runLooper(300);
        assertEquals(VideoPlayView.PLAY_STATE_SUSPEND, window.getPlayState());
        Box.send(1003, "<body><identity>pc1</identity></body>");
        Box.runLooper(500);
        assertEquals(VideoPlayView.PLAY_STATE_STOP, window.getPlayState());
        // Stopping also clears the body the window was playing.
        assertNull(window.getmBody());
    }

    private static KeyEvent key(int code) {
        // A key-down event as the remote would send it, handed straight to onKeyDown.
        return new KeyEvent(KeyEvent.ACTION_DOWN, code);
    }

    /** D-pad and Enter reach the clients, key 131 opens the power dialog, Back twice exits. */
    @Test
    public void remoteKeysReachClientsAndBackTwiceExits() throws Exception {
        register();
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, key(KeyEvent.KEYCODE_DPAD_UP));
        // Each remote key reaches the registered client as a message of its own category: up gives
        // 1013, right 1016 and Enter 1017.
        assertNotNull(Box.await(1013));
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, key(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertNotNull(Box.await(1016));
        activity.onKeyDown(KeyEvent.KEYCODE_ENTER, key(KeyEvent.KEYCODE_ENTER));
        assertNotNull(Box.await(1017));

        activity.onKeyDown(131, key(131));
        Box.runLooper(100);
        // The dialog is shown as a fragment tagged dialog, found once the looper has run.
        assertNotNull(activity.getFragmentManager().findFragmentByTag("dialog"));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK));
        // A single Back does not finish the activity.
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK));
        // The second Back makes the box send the client a category 3000 message and finish the
        // activity.
        assertNotNull(Box.await(3000));
        assertTrue(activity.isFinishing());
    }

    /** Closing the system dialogs for the recent apps, or with no reason, keeps the screen; Home closes it. */
    @Test
    public void onlyTheHomeKeyClosesTheScreen() throws Exception {
        register();
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        // A broadcast with no reason extra is expected to act like the recent-apps one.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        Box.runLooper(100);
        assertFalse(activity.isFinishing());
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The homekey reason sends the same category 3000 message as a double Back.
        assertNotNull(Box.await(3000));
        assertTrue(activity.isFinishing());
    }

    /** No window is left busy: a client without an encoder, a start by URL, a restart of an order's play. */
    @Test
    public void windowsAreNotLeftBusy() throws Exception {
        register();
        // pc2 registers with no encoder element, so it has nothing to play.
        Box.send(2001, "<body><identity>pc2</identity><client name='PC-2' address='127.0.0.1' mac='cc:dd'/></body>");
        assertNotNull(Box.await(2001));
        Box.send(1004, "<body><identity>pc1</identity><mode>4</mode></body>");
        assertNotNull(Box.await(200));
        Box.send(1001, "<body><identity>pc2</identity><index>2</index></body>");
        // pc2's attempt to play in window 2 must not hold the window, or pc1's request below would
        // not reach the play state.
        Box.runLooper(300);
        Box.send(1001, "<body><identity>pc1</identity><index>2</index></body>");
        Box.runLooper(500);
        assertEquals(VideoPlayView.PLAY_STATE_PLAY, windows().get(1).getPlayState());

        VideoPlayView byUrl = windows().get(2);
        // Plays a URL directly, with no client behind it.
        byUrl.startPlay("rtsp://127.0.0.1:1554/5");
        Box.runLooper(500);
        assertEquals(VideoPlayView.PLAY_STATE_PLAY, byUrl.getPlayState());
        assertEquals("rtsp://127.0.0.1:1554/5", byUrl.getPlayUrl());

        VideoPlayView byOrder = windows().get(3);
        CentreOrder order = new CentreOrder();
        order.setPlayUrl("rtsp://127.0.0.1:1554/6");
        byOrder.startPlay(order);
        Box.runLooper(500);
        // Stops the play with the flag true and no body, after which the window must still end in
        // the stop state.
        byOrder.stopPlay(true, null);
        Box.runLooper(500);
        assertEquals(VideoPlayView.PLAY_STATE_STOP, byOrder.getPlayState());
    }

    private static long receivers() {
        // Counts live threads of the service's ReceiveClient class by name, and getAllStackTraces
        // lists only threads that are alive.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().endsWith("ClientManageService$ReceiveClient")).count();
    }

    /** A service whose port is taken still sends; a service's receiving ends when it is destroyed. */
    @Test
    public void busyPortStillSendsAndReceivingEndsWithTheService() throws Exception {
        register();
        // Created without new settings, this service finds its UDP port already held by the first
        // service.
        ClientManageService busy = Robolectric.buildService(ClientManageService.class).create().get();
        ((ClientManageService.MyBinder) busy.onBind(null)).onSendMouseDirection(KeyEvent.KEYCODE_DPAD_UP,
                List.of("127.0.0.1"));
        assertNotNull(Box.await(1013));
        Box.runLooper(200);

        long before = receivers();
        Box.settings();
        ServiceController<ClientManageService> own = Robolectric.buildService(ClientManageService.class).create();
        // A service with a free port starts exactly one receiving thread.
        assertEquals(before + 1, receivers());
        own.destroy();
        // Gives the receiving thread time to notice the destroy and end.
        Box.runLooper(500);
        assertEquals(before, receivers());
    }

    /** A connectivity change brings the address line up to date. */
    @Test
    public void addressFollowsConnectivity() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        // Marks ethernet as connected in the shadow connectivity manager, and the broadcast below
        // makes the activity read it.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ethernet);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Box.runLooper(100);
        // The address line becomes an http URL of digits and dots on port 8080, and the text
        // itself serves as the failure message.
        assertTrue(text(R.id.ip_address), text(R.id.ip_address).matches("http://[0-9.]*:8080"));
    }

    /** An uncaught exception leaves its stack trace in xtairpc_crash.log, then goes on to the platform. */
    @Test
    public void crashIsLoggedToExternalStorage() throws Exception {
        // A one-element array, so the lambda can store what it receives.
        Throwable[] passedOn = new Throwable[1];
        // The platform's handler, which ends the process, is replaced by one that only records.
        ReflectionHelpers.setField(App.getApp(), "mDefaultUncaughtExceptionHandler",
                (Thread.UncaughtExceptionHandler) (t, e) -> passedOn[0] = e);
        IllegalStateException crash = new IllegalStateException("box test crash");
        // Called directly, as the runtime would call the app's handler for an uncaught exception.
        App.getApp().uncaughtException(Thread.currentThread(), crash);
        assertEquals(crash, passedOn[0]);
        File log = new File(Environment.getExternalStorageDirectory(), "xtairpc_crash.log");
        // The log file's content must hold the exception's message.
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("box test crash"));
    }
}
