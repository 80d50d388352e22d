/*
 * Thin HashMap wrapper: add replaces any value under the same key, and get returns null when the
 * key is absent.
 */
package com.elraro.framework.player.utils;

import java.util.HashMap;

/**
 * 按键缓存对象。
 */
public class SkyPlayerCache<K, V> {

	private HashMap<K, V> cache = new HashMap<K, V>();

	public void add(K key, V value) {
		cache.put(key, value);
	}

	public V get(K key) {
		return cache.get(key);
	}
}
