/*
 * Wraps one private SharedPreferences file opened through the application context, so the
 * singleton holds that context rather than the one passed in. Plain values are written with
 * apply(), which updates the in-memory copy at once and saves to disk in the background. Objects
 * are Java-serialized into Base64 strings in the same file and also kept in a map, so repeated
 * reads return the cached object without deserializing again. Plain getters and setters bypass
 * that map.
 */
package com.sellevio.utils.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.sellevio.utils.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's key-value store. Absent keys read as "", -1 (int), 0 (long) or false.
 */
public final class SharedPrefs {

    private static final String NAME = "sellevio_prefs";
    /**
     * Created by the first getInstance call; the context passed on any later call is ignored.
     */
    private static SharedPrefs instance;

    private final SharedPreferences prefs;
    /**
     * Holds only non-null objects, because putObject with null removes the key instead of storing
     * it; guarded by the synchronized object methods.
     */
    private final Map<String, Object> objects = new HashMap<>();

    private SharedPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads making the first call at once cannot create two instances.
     */
    public static synchronized SharedPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefs(context);
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public int getInt(String key) {
        // A stored -1 reads the same as a missing key.
        return prefs.getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // Overload resolution by the argument's static type picks put(String, int); the other
        // typed put methods forward the same way.
        put(key, value);
    }

    public int readInt(String key) {
        return getInt(key);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Stores a Serializable object (null removes it); it is kept as Base64 text of its
     * serialized form, and in memory, so getObject returns the same object until it is replaced.
     */
    public synchronized void putObject(String key, Object value) {
        // Null clears both the cached object and the stored text, so a later getObject returns
        // null.
        if (value == null) {
            objects.remove(key);
            prefs.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            // Cached only after serialization succeeded; a value that cannot be serialized throws
            // NotSerializableException, an IOException, and leaves the previous entry untouched.
            objects.put(key, value);
            // NO_WRAP keeps the text on one line; getObject decodes it with the same flag.
            prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            Logger.error("not stored: " + key, e);
        }
    }

    /**
     * The object stored under the key; null when there is none or it cannot be read.
     */
    public synchronized Object getObject(String key) {
        if (objects.containsKey(key)) return objects.get(key);
        String text = prefs.getString(key, "");
        // An empty string means the key was never stored or was removed.
        if (text.isEmpty()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            Object value = in.readObject();
            objects.put(key, value);
            return value;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            Logger.error("not read: " + key, e);
            return null;
        }
    }
}
