/*
 * Starts the box and its web service, then checks three things. The web app must be unpacked under
 * external storage, and port 8080 must serve its page. Raising the stored version code and running
 * initWeb again must unpack it anew, replacing the old directory.
 */
package com.xt.web.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.aldavia.ipmatrixplay.Box;
import com.aldavia.ipmatrixplay.activity.PlayActivity;
import com.xt.web.server.util.InstallUitl;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web app: unpacked to external storage and served on port 8080. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    private static File waitFor(File file) throws InterruptedException {
        // Polls every 50 ms for at most 100 tries, about 5 s, and returns the file whether or not
        // it appeared; the caller does the assert.
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
        }
        return file;
    }

    @Test
    public void webAppIsUnpackedAndServedAgainAfterAnUpdate() throws Exception {
        PlayActivity activity = Box.start();
        WebService web = Box.startWebService();
        try {
            File webapp = new File(Environment.getExternalStorageDirectory(), "jetty/webapps/xtxk");
            assertTrue(waitFor(new File(webapp, "index.html")).exists());
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8080/").openConnection();
            // Redirects are not followed, so the 200 must come from the root itself.
            http.setInstanceFollowRedirects(false);
            assertEquals(200, http.getResponseCode());
            try (InputStream in = http.getInputStream()) {
                String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(page, page.contains("IPMatrixPlay"));
            }

            File stale = new File(webapp, "stale.html");
            assertTrue(stale.createNewFile());
            // A version code of 999 must make the next initWeb unpack again; the stale file must
            // be gone afterwards, so the old tree is replaced rather than written over.
            InstallUitl.getSingle(activity).setVersionCode(999);
            activity.initWeb();
            assertTrue(waitFor(new File(webapp, "index.html")).exists());
            assertFalse(stale.exists());
        } finally {
            // Stops the service even when an assertion fails.
            web.onDestroy();
        }
    }
}
