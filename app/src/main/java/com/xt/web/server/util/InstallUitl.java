/*
 * Installs a web app bundled as a raw resource by unpacking it into jetty/webapps/xtxk on external
 * storage, and keeps an integer version in the private "Config" preferences. getSingle stores the
 * context in a static field, starts WebService and returns one shared instance, and every instance
 * method reads that context. initPref must run before setVersionCode or getVersionCode, since only
 * it sets the preference fields. install returns at once and extracts on a new thread, so the
 * files may not exist yet when it returns.
 */
package com.xt.web.server.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.xt.web.inst.R;
import com.xt.web.server.WebService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.eclipse.jetty.util.IO;

public class InstallUitl {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private static final String CONFIG = "Config";
	private static final String VERSION = "version";
	private static Context context;

	public static InstallUitl installUitl = new InstallUitl();

	private static final String TAG = "InstallUitl";

	public static InstallUitl getSingle(Context mContext) {
		context = mContext;
		Intent i = new Intent(context, WebService.class);
		context.startService(i);
		return installUitl;
	}

	public void initPref() {
		preferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public void setVersionCode(int version) {

		editor.putInt(VERSION, version);
		editor.commit();
	}

	public int getVersionCode() {
		// Returns 0 when no version has been stored yet.
		return preferences.getInt(VERSION, 0);
	}

	/**
	 * Extracts the bundled archive on a background thread only when the xtxk directory is absent;
	 * an existing directory is left as is, and one left by a failed extraction is removed.
	 */
	public void install() {

		File file = getWebApp();
		if (file == null) {
			Thread task = new Thread(new Runnable() {
				@Override
				public void run() {
					InputStream warStream = context.getResources().openRawResource(R.raw.xtxk);
					try {
						System.out.println("warStream" + warStream);
						InstallUitl.this.extract(warStream);
					} catch (IOException e) {
						e.printStackTrace();
						// A part copy is removed, so that the next start extracts again.
						File webapp = getWebApp();
						if (webapp != null) {
							delete(webapp);
						}
					}
				}
			});
			task.start();
		}
	}

	/**
	 * Returns null unless both webapps and webapps/xtxk already exist; getJettyInstallDir creates
	 * the jetty folder itself as a side effect.
	 */
	public File getWebApp() {
		File jettyDir = getJettyInstallDir();
		if (jettyDir == null) {
			return null;
		}

		File webappsDir = new File(jettyDir, "webapps");
		if (!webappsDir.exists()) {
			return null;
		}

		File webapp = new File(webappsDir, "xtxk");
		if (!webapp.exists()) {
			return null;
		}
		return webapp;
	}

	/**
	 * Children are deleted before their directory, because File.delete fails on a directory that
	 * still has entries.
	 */
	public void delete(File webapp) {
		if (webapp.isDirectory()) {
			File[] files = webapp.listFiles();
			for (File f : files) {
				delete(f);
			}
			webapp.delete();
		} else {
			webapp.delete();
		}
	}

	private void extract(InputStream warStream) throws IOException {
		if (warStream == null) {
			Log.i(TAG, "war资源包出错");
		}

		File jettyDir = getJettyInstallDir();
		if (jettyDir == null) {
			Log.i(TAG, "jettyDir:" + jettyDir + "出错");
		}
		File webappsDir = new File(jettyDir, "webapps");
		if (!webappsDir.exists()) {
			webappsDir.mkdirs();
			Log.i(TAG, "webappsDir:" + webappsDir + "出错");
		}
		File webapp = new File(webappsDir, "xtxk");

		// create the web app if needed

		JarInputStream jin = new JarInputStream(warStream);
		JarEntry entry;
		while ((entry = jin.getNextJarEntry()) != null) {
			String entryName = entry.getName();
			File file = new File(webapp, entryName);
			if (entry.isDirectory()) {
				if (!file.exists()) {
					file.mkdirs();
				}

			} else {
				// Parent folders are made here too, since an archive may list a file without a
				// separate directory entry before it.
				File dir = new File(file.getParent());
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fout = null;
				try {
					fout = new FileOutputStream(file);
					// JarInputStream reports end of stream at the end of the current entry, so
					// this copies exactly one entry's bytes.
					IO.copy(jin, fout);
				} finally {
					IO.close(fout);
				}
				// getTime gives -1 when the entry carries no time, and the file then keeps its
				// write time.
				if (entry.getTime() >= 0) {
					file.setLastModified(entry.getTime());
				}
			}
		}

		IO.close(jin);

	}

	private File getJettyInstallDir() {

		// The folder is created when missing, and the returned File is never null.
		File jettyDir = new File(Environment.getExternalStorageDirectory(), "jetty");

		if (!jettyDir.exists()) {
			jettyDir.mkdirs();
		}

		return jettyDir;
	}
}
