/*
 * Runs a Jetty HTTP server inside an Android service, serving static files from a folder on
 * external storage. onStartCommand builds and starts the server only while none is held, and
 * onDestroy stops it and drops it. Both methods are synchronized, so a start and a stop never
 * interleave on the server field.
 */
package com.xt.web.server;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.xt.web.inst.R;

import java.io.File;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.ResourceHandler;

/**
 * Serves the unpacked web app (external storage jetty/webapps/xtxk) over HTTP with Jetty, on the
 * port of the default preference pref_port_key. It starts once, however often it is asked, and
 * stops with the service.
 */
public class WebService extends Service {
	private static final String TAG = "WebService";
	private Server server;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId) {
		// A failed start leaves server null, so the next start command tries again.
		if (server == null) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// Falls back to the pref_port_value string when no port has been saved.
			int port = Integer.parseInt(preferences.getString(getString(R.string.pref_port_key),
					getString(R.string.pref_port_value)));
			File webapp = new File(Environment.getExternalStorageDirectory(), "jetty/webapps/xtxk");
			ResourceHandler handler = new ResourceHandler();
			handler.setResourceBase(webapp.getAbsolutePath());
			handler.setWelcomeFiles(new String[] { "index.html" });
			// With redirect off, a request for a directory is served index.html in place instead
			// of being redirected to it.
			handler.setRedirectWelcome(false);
			ContextHandler context = new ContextHandler("/");
			context.setHandler(handler);
			server = new Server(port);
			server.setHandler(context);
			try {
				server.start();
				Log.i(TAG, "serving " + webapp + " on port " + port);
			} catch (Exception e) {
				Log.e(TAG, "web server failed to start", e);
				server = null;
			}
		}
		// Asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}

	@Override
	public synchronized void onDestroy() {
		super.onDestroy();
		if (server != null) {
			try {
				server.stop();
			} catch (Exception e) {
				Log.e(TAG, "web server failed to stop", e);
			}
			server = null;
		}
	}
}
