package com.aldavia.ipmatrixplay.tool;

import android.app.ActivityManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Figures for the player's debug text: free disc space, this process's CPU share and the share of
 * memory still available.
 */
public class PerformanceDetection {
	/**
	 * Samples from the previous call. On the first call these are 0, so the rate covers the time
	 * since boot.
	 */
	private static long lastTotalCpu = 0;
	private static long lastProcessCpu = 0;

	/** Free space of external storage, in MB. */
	public static String getDiscSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes() / (1024 * 1024) + "MB";
	}

	/** CPU used by this process since the previous call, in percent of all CPU time. */
	public static synchronized float getProcessCpuRate() {
		try {
			long total = 0;
			// The first line is "cpu" followed by jiffy counters. The label is skipped and all
			// counters are summed.
			for (String v : firstLine("/proc/stat").trim().split("\\s+")) {
				if (!v.startsWith("cpu")) {
					total += Long.parseLong(v);
				}
			}
			String[] stat = firstLine("/proc/self/stat").split(" ");
			// Fields 14 and 15 of /proc/self/stat hold user and system time in jiffies.
			long process = Long.parseLong(stat[13]) + Long.parseLong(stat[14]);
			float rate = total > lastTotalCpu
					? 100f * (process - lastProcessCpu) / (total - lastTotalCpu) : 0f;
			lastTotalCpu = total;
			lastProcessCpu = process;
			return rate;
		} catch (IOException | RuntimeException e) {
			return 0f;
		}
	}

	/** Available memory, in percent of all memory. */
	public static float getRamRate(ActivityManager am) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// With 512 MB available out of 2048 MB this gives 25.
		return info.totalMem > 0 ? 100f * info.availMem / info.totalMem : 0f;
	}

	private static String firstLine(String path) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
			return reader.readLine();
		} finally {
			reader.close();
		}
	}
}
