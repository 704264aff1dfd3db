package com.ssm.asiana.base;

import com.ssm.asiana.utils.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Key/value model behind every model class. Parsed JSON keeps its scalars as Strings (see
 * JsonUtil), so the typed getters accept Strings as well as boxed values.
 */
public class BaseObj {
	private Map<String, Object> dataMap;

	public BaseObj() {
		dataMap = new HashMap<String, Object>();
	}

	/**
	 * Parses JSON through JsonUtil and wraps the resulting map in a new T. Returns null when the
	 * text is not a JSON object or array.
	 */
	public static <T extends BaseObj> T parse(String json, Class<T> clazz) {
		Map<String, Object> map = JsonUtil.parse(json);
		if (map == null)
			return null;
		// Throws IllegalArgumentException when clazz has no public no-arg constructor.
		T obj = newInstance(clazz);
		obj.setDataMap(map);
		return obj;
	}

	private static <T extends BaseObj> T newInstance(Class<T> clazz) {
		try {
			return clazz.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(clazz.getName() + " needs a public no-arg constructor", e);
		}
	}

	public Map<String, Object> getDataMap() {
		return dataMap;
	}

	public void setDataMap(Map<String, Object> dataMap) {
		// Null becomes an empty map, so the getters never meet a null map.
		this.dataMap = dataMap != null ? dataMap : new HashMap<String, Object>();
	}

	/**
	 * The same data seen through another model class: the new T shares this object's map.
	 */
	public <T extends BaseObj> T as(Class<T> clazz) {
		// A T already is returned itself, not wrapped again.
		if (clazz.isInstance(this))
			return clazz.cast(this);
		T obj = newInstance(clazz);
		// The map is shared, not copied, so a put through either object shows in both.
		obj.setDataMap(dataMap);
		return obj;
	}

	public Object get(String key) {
		return dataMap.get(key);
	}

	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String defaultValue) {
		Object value = dataMap.get(key);
		return value == null ? defaultValue : value.toString();
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int defaultValue) {
		Object value = dataMap.get(key);
		// Numbers are truncated by intValue: 2.9 gives 2.
		if (value instanceof Number)
			return ((Number) value).intValue();
		if (value != null) {
			try {
				// "12 " parses as 12. "1.5", "" and other text fall to the default.
				return Integer.parseInt(value.toString().trim());
			} catch (NumberFormatException e) {
				// not a number: the default below
			}
		}
		return defaultValue;
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		Object value = dataMap.get(key);
		if (value instanceof Boolean)
			return (Boolean) value;
		if (value != null) {
			String text = value.toString().trim();
			// Only "true" and "false", in any case, count. "1" or "Y" give the default.
			if ("true".equalsIgnoreCase(text))
				return true;
			if ("false".equalsIgnoreCase(text))
				return false;
		}
		return defaultValue;
	}

	public void put(String key, String value) {
		dataMap.put(key, value);
	}

	public void put(String key, int value) {
		dataMap.put(key, value);
	}

	public void put(String key, boolean value) {
		dataMap.put(key, value);
	}

	public void put(String key, List<?> list) {
		dataMap.put(key, list);
	}

	/**
	 * The list stored under key as T's: parsed entries (Maps) are wrapped, entries that are
	 * already BaseObj are seen as T. Returns null when the key holds no list.
	 */
	@SuppressWarnings("unchecked")
	public <T extends BaseObj> List<T> getList(String key, Class<T> clazz) {
		Object value = dataMap.get(key);
		if (!(value instanceof List<?>))
			return null;
		List<T> result = new ArrayList<T>();
		// Entries that are neither BaseObj nor Map are skipped, so the result can be shorter than
		// the stored list.
		for (Object item : (List<?>) value) {
			if (item instanceof BaseObj) {
				result.add(((BaseObj) item).as(clazz));
			} else if (item instanceof Map<?, ?>) {
				T obj = newInstance(clazz);
				// The wrapper shares the stored entry's map.
				obj.setDataMap((Map<String, Object>) item);
				result.add(obj);
			}
		}
		return result;
	}

	@Override
	public String toString() {
		try {
			return JsonUtil.toJson(this);
		} catch (IOException e) {
			// Falls back to the Map's own toString form.
			return String.valueOf(dataMap);
		}
	}
}
