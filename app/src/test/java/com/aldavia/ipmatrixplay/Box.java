package com.aldavia.ipmatrixplay;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.aldavia.ipmatrixplay.activity.PlayActivity;
import com.aldavia.ipmatrixplay.manage.DivisionScreenManage;
import com.aldavia.ipmatrixplay.service.ClientManageService;
import com.xt.web.server.WebService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Helpers that play Android's and the clients' part around the box: the settings file, the
 * service bound as Android binds it, the main looper, and a PC client on UDP 20001.
 */
public class Box {
    public static final String SETTINGS = "/etc/xtconfig/d/netmcset/MainIP.ini";
    /** The box answers every client on this port. */
    public static final int CLIENT_PORT = 20001;
    /**
     * Each settings call takes the next port, so a box of an earlier test still holding its socket
     * does not clash with the new one.
     */
    private static int nextPort = 20100;
    private static DatagramSocket client;
    /** The box's UDP port of the last settings written. */
    public static int port;

    /**
     * Writes MainIP.ini pointing the box at this machine, with a listen port of its own. The file
     * as it was is put back when the test JVM ends.
     */
    public static void settings() throws IOException {
        // port is 0 only on the first call, so the hook is added once and restores the file as it
        // was before any test wrote it.
        if (port == 0) {
            Path file = Paths.get(SETTINGS);
            byte[] original = Files.exists(file) ? Files.readAllBytes(file) : null;
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    if (original == null) {
                        Files.deleteIfExists(file);
                    } else {
                        Files.write(file, original);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }));
        }
        port = nextPort++;
        new File(SETTINGS).getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(SETTINGS)) {
            // Matrix, centre and broadcast all point at loopback, so everything the box sends
            // stays on this machine.
            w.write("[System]\nAndroidUDPCtrl=" + port + "\nMatrixIP=127.0.0.1\nCenterIP=127.0.0.1\n"
                    + "BroadcastIP=127.0.0.1\n");
        }
    }

    /** Creates the service and hands its binder to whoever binds it, as Android does. */
    public static ClientManageService bindService() {
        App app = (App) RuntimeEnvironment.getApplication();
        ClientManageService service = Robolectric.buildService(ClientManageService.class).create().get();
        // From now on any bindService for this component receives this service's binder, so the
        // activity talks to the instance returned here.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ClientManageService.class), service.onBind(null));
        return service;
    }

    /**
     * Settings, service, then PlayActivity set up and bound to the service. The screen manager
     * is made anew, as in the new process of each start of the app.
     */
    public static PlayActivity start() throws IOException, InterruptedException {
        // Clears the static singleton, so the screen layout left by an earlier test does not carry
        // over.
        ReflectionHelpers.setStaticField(DivisionScreenManage.class, "divisionScreenManage", null);
        settings();
        bindService();
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        // Lets work posted during setup, such as service connection callbacks, run before the test
        // continues.
        runLooper(100);
        return activity;
    }

    /** Starts the service that the app asked for last. */
    public static WebService startWebService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(WebService.class, intent).create().startCommand(0, 1).get();
    }

    /** Runs the main looper for the given time, as Android's main thread would. */
    public static void runLooper(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // do-while gives at least one step even for 0 ms. The real sleep lets socket threads
        // progress, while idleFor moves the paused main looper's clock.
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        } while (System.currentTimeMillis() < end);
    }

    /** The PC client's socket on 127.0.0.1:20001, emptied of earlier answers. */
    public static DatagramSocket client() throws IOException {
        if (client == null) {
            // Created unbound, because SO_REUSEADDR only takes effect when set before bind.
            client = new DatagramSocket(null);
            client.setReuseAddress(true);
            client.bind(new InetSocketAddress("127.0.0.1", CLIENT_PORT));
        }
        // A 1 ms timeout ends draining at the first empty wait, so no stale answer is taken for a
        // new one.
        client.setSoTimeout(1);
        try {
            while (true) {
                // 65536 bytes holds any UDP payload, so no answer is cut short.
                client.receive(new DatagramPacket(new byte[65536], 65536));
            }
        } catch (SocketTimeoutException drained) {
            return client;
        }
    }

    /** Sends a request of the client protocol to the box. */
    public static void send(int category, String body) throws IOException {
        String xml = "<?xml version='1.0' encoding='utf-8'?><xtxk.ipz.android><request category='" + category
                + "'><host address='127.0.0.1'/>" + body + "</request></xtxk.ipz.android>";
        byte[] data = xml.getBytes(StandardCharsets.UTF_8);
        // Goes to the port of the last settings call, so settings must have run first.
        client().send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), port));
    }

    /** The next answer of the given category, the main looper running meanwhile; null after 5 s. */
    public static String await(int category) throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Uses the client field directly, so client or send must have been called before.
        client.setSoTimeout(20);
        while (System.currentTimeMillis() < end) {
            runLooper(10);
            DatagramPacket p = new DatagramPacket(new byte[65536], 65536);
            try {
                client.receive(p);
            } catch (SocketTimeoutException e) {
                continue;
            }
            String xml = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
            // Answers of other categories are read and dropped while waiting.
            if (xml.contains("category='" + category + "'")) {
                return xml;
            }
        }
        return null;
    }

    /** A registration 2001 of the client pc1 at 127.0.0.1, whose encoder is of type 1. */
    public static final String REGISTER = "<body><identity>pc1</identity><client name='PC-1' address='127.0.0.1' "
            + "mac='aa:bb'><encoder type='1' address='127.0.0.1'/></client></body>";
}
