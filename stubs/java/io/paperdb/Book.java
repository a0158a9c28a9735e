// Stand-in for Paper DB (io.paperdb:paperdb), which is not served: only the members the app calls.
package io.paperdb;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A key-value book: each key is one file holding the value as Gson JSON together with its class
 * (and, for a collection, the class of its elements), so a list of Integers reads back as Integers.
 * Values written in this process are also kept in memory and read back as the same objects.
 */
public class Book {

	private final File dir;
	private final Map<String, Object> cache = new HashMap<>();
	private final Gson gson = new Gson();

	Book(File dir) {
		this.dir = dir;
	}

	/** The value stored under key, or null when there is none (or it cannot be read back). */
	public <T> T read(String key) {
		return read(key, null);
	}

	/** The value stored under key, or defaultValue when there is none. */
	@SuppressWarnings("unchecked")
	public synchronized <T> T read(String key, T defaultValue) {
		if (cache.containsKey(key)) {
			return (T) cache.get(key);
		}
		File file = fileOf(key);
		if (!file.exists()) {
			return defaultValue;
		}
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			JsonObject record = JsonParser.parseReader(reader).getAsJsonObject();
			Class<?> valueClass = Class.forName(record.get("class").getAsString());
			Type type = valueClass;
			if (record.has("element")) {
				type = TypeToken.getParameterized(valueClass, Class.forName(record.get("element").getAsString())).getType();
			}
			T value = gson.fromJson(record.get("value"), type);
			cache.put(key, value);
			return value;
		} catch (Exception e) {
			e.printStackTrace();
			return defaultValue;
		}
	}

	/** Stores value under key, replacing what was there; a null value deletes the key. */
	public synchronized <T> Book write(String key, T value) {
		// Real Paper throws on a null value; this stub deletes the key instead.
		if (value == null) {
			cache.remove(key);
			fileOf(key).delete();
			return this;
		}
		cache.put(key, value);
		JsonObject record = new JsonObject();
		record.addProperty("class", value.getClass().getName());
		if (value instanceof Collection) {
			for (Object element : (Collection<?>) value) {
				if (element != null) {
					record.addProperty("element", element.getClass().getName());
					break;
				}
			}
		}
		JsonElement json = gson.toJsonTree(value);
		record.add("value", json);
		dir.mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(fileOf(key)), StandardCharsets.UTF_8)) {
			gson.toJson(record, writer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	private File fileOf(String key) {
		return new File(dir, key + ".json");
	}
}
