/*
 * Process-wide registry mapping Long ids to writer threads, every method synchronized on the
 * single instance. A repeated id replaces the earlier writer, and getById returns null for an
 * unknown id.
 */
package com.aldavia.ipmatrixplay.socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送消息线程 管理类
 */
public class OutputThreadMap {

	private HashMap<Long, OutputThread> map = new HashMap<Long, OutputThread>();
	private static OutputThreadMap instance;


	private OutputThreadMap() {
		super();
	}

	public static synchronized OutputThreadMap getInstance() {
		if (null == instance)
			instance = new OutputThreadMap();
		return instance;
	}

	public synchronized void add(Long id, OutputThread out) {
		map.put(id, out);
	}

	public synchronized void remove(Long id) {
		map.remove(id);
	}

	public synchronized OutputThread getById(Long id) {
		OutputThread sout = null;
		try {
			sout = map.get(id);
		} catch (Exception e) {
		}
		return sout;
	}

	/**
	 * Returns a new list, so callers can iterate without holding the lock or seeing later changes.
	 */
	public synchronized List<OutputThread> getAll() {
		List<OutputThread> list = new ArrayList<OutputThread>();
		for (Map.Entry<Long, OutputThread> entry : map.entrySet()) {
			list.add(entry.getValue());
		}
		return list;
	}
}
