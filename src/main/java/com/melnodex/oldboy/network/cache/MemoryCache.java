/*
 * Keeps byte arrays in memory by string key up to 20 MB in total (1024*1024*20 bytes) and evicts
 * in insertion order; get does not change that order. A single instance is shared through
 * getInstance.
 */
package com.melnodex.oldboy.network.cache;

import com.melnodex.common.utils.StringUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 内存缓存，总大小超过上限时按放入顺序淘汰。
 */
public class MemoryCache {
	private static long MAX_SIZE = 1024 * 1024 * 20;
	/**
	 * Static; it holds the total length of all stored arrays.
	 */
	private static long currentSize = 0;
	private HashMap<String, byte[]> cache;
	private Queue<String> keyQueue;

	private static MemoryCache instance = null;

	private MemoryCache() {
		keyQueue = new LinkedList<String>();
		cache = new HashMap<String, byte[]>();
	}

	public static MemoryCache getInstance() {
		if (null == instance) {
			instance = new MemoryCache();
		}

		return instance;
	}

	/**
	 * Evicts the oldest keys until the total fits. An array larger than the limit evicts itself:
	 * putting 25 MB removes any older entries and then that array, leaving the size at 0.
	 */
	private void trim() {
		while (currentSize > MAX_SIZE) {
			if (keyQueue.isEmpty() || cache.isEmpty()) {
				clear();
				break;
			}
			String key = keyQueue.poll();
			if (StringUtils.isEmpty(key)) {
				clear();
				break;
			}

			byte[] bytes = cache.remove(key);
			if (null != bytes) {
				// byte为1个字节，所以直接减其长度
				currentSize -= bytes.length;
			}
		}
	}

	private void clear() {
		cache.clear();
		keyQueue.clear();
		currentSize = 0;
	}

	public byte[] get(String key) {
		return StringUtils.isEmpty(key) ? null : cache.get(key);
	}

	public void put(String key, byte[] bytes) {
		if (null == bytes || StringUtils.isEmpty(key)) {
			return;
		}

		// Replacing a key subtracts the old length and moves the key to the back of the queue.
		final byte[] old = cache.remove(key);
		if (null != old) {
			currentSize -= old.length;
			keyQueue.remove(key);
		}

		cache.put(key, bytes);
		keyQueue.offer(key);
		currentSize += bytes.length;
		trim();
	}
}
