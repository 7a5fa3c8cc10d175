package com.aldavia.ipmatrixplay.tool;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool for the app's background work. Its threads are daemons, so they never keep the
 * process alive.
 */
public class MyThreadPool {
	private final ThreadPoolExecutor executor;

	public MyThreadPool() {
		// Arguments are in the order max, core, keep-alive: at most 10 threads, 5 kept, and 60
		// seconds of idle time.
		this(10, 5, 60);
	}

	/**
	 * @param maxPoolSize  largest number of threads
	 * @param corePoolSize threads kept while idle
	 * @param keepAliveSeconds how long a thread above the core number waits for work
	 */
	public MyThreadPool(int maxPoolSize, int corePoolSize, int keepAliveSeconds) {
		// Math.max keeps the maximum at or above the core size, which ThreadPoolExecutor requires.
		// Because the queue has no bound, tasks wait in it once corePoolSize threads are busy.
		executor = new ThreadPoolExecutor(corePoolSize, Math.max(maxPoolSize, corePoolSize),
				keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
				new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						// All threads share this one name.
						Thread t = new Thread(r, "MyThreadPool");
						t.setDaemon(true);
						return t;
					}
				});
	}

	public Future<?> submit(Runnable task) {
		// An exception thrown by the task is held in the returned Future and shows up only through
		// get.
		return executor.submit(task);
	}
}
