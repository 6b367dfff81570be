/*
 * Keeps String keys upper-cased on put and lookup in an insertion-ordered map, and evicts the
 * earliest-inserted entry once the map grows past its size limit.
 */
package com.elbelix.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 键不区分大小写的映射，键统一按大写保存
 */
public class CaseInsensitiveMap extends LinkedHashMap {


    private int maxSize = -1;

	public CaseInsensitiveMap(int maxSize) {
        this.maxSize = maxSize;
	}

	public String getIgnoreCase(Object key) {
		if (null == key) {
			return (String) super.get(key);
		}
		String realKey = ((String)key).toUpperCase();
		// A missing key yields "" rather than null, so callers cannot tell an absent key from a
		// key stored with an empty value.
		return containsKey(realKey) ? (String) super.get(realKey) : "";
	}
	
	public String putIgnoreCase(String key, String value) {
		String realKey = key.toUpperCase();
		return (String) super.put(realKey, value);
	}
	
	public String get(Object key) {
		return getIgnoreCase(key);
	}

	public String put(Object key, Object value) {
		return putIgnoreCase((String)key, (String)value);
	}

	/**
	 * Past the size given to the constructor, the oldest entry is dropped.
	 */
	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		return size() > maxSize;
	}
}
