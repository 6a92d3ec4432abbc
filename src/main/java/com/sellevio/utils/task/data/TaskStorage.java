/*
 * Singleton wrapper over AppInitializer.prefs that gets and puts strings, longs and objects. Each
 * method catches only NullPointerException, so a call made while prefs is null prints a stack
 * trace instead of crashing. In that case puts are dropped, getString and getObject return null,
 * and getLong returns 0. Any other exception from prefs reaches the caller.
 */
package com.sellevio.utils.task.data;

import com.sellevio.utils.plugin.AppInitializer;

public class TaskStorage {

    private static final TaskStorage instance = new TaskStorage();

    private TaskStorage() {
    }

    public static TaskStorage getInstance() {
        return instance;
    }

    public void putString(String key, String value) {
        try {
            AppInitializer.prefs.putString(key, value);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        String str = null;
        try {
            str = AppInitializer.prefs.getString(key);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return str;
    }

    public void putLong(String key, long value) {
        try {
            AppInitializer.prefs.putLong(key, value);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The default 0 cannot be told apart from a stored 0 or a missing key.
     */
    public long getLong(String key) {
        long value = 0;
        try {
            value = AppInitializer.prefs.getLong(key);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return value;
    }

    public void putObject(String key, Object value) {
        try {
            AppInitializer.prefs.putObject(key, value);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public Object getObject(String key) {
        Object value = null;
        try {
            value = AppInitializer.prefs.getObject(key);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return value;
    }

}
