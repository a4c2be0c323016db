/*
 * Reads and writes typed values in SharedPreferences, each entry described by a
 * DefaultValueInterface whose namespace selects the file and whose key and default drive the
 * lookup. Each read resolves the file through prefs and falls back to the entry's default in three
 * cases: there is no app context, nothing is stored, or the key holds another type, which would
 * otherwise throw ClassCastException. Each write goes through edit, which applies one change and
 * saves it with apply. setValue and getValue choose the storage form from the default's runtime
 * type, so an entry should keep a default of one type. Several put, read and write names simply
 * forward.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.livecommon.util.PreferenceKeyUtils;
import com.dradenor.privacy.ContextHolder;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Typed access to the app's SharedPreferences. Each entry is described by a
 * {@link DefaultValueInterface}: its namespace names the preference file, its key the entry, and
 * its default value is returned while nothing is stored. Values the platform cannot hold directly
 * (maps, models) are kept as JSON.
 */
public class PreferenceUtils {

    /**
     * One preference entry. Enums implement it, one constant per key.
     */
    public interface DefaultValueInterface {
        /**
         * Sets the fallback for reads and, for setValue and getValue, the storage form; with null,
         * getValue returns whatever raw object is stored.
         */
        Object getDefaultValue();

        /**
         * Used as the SharedPreferences file name, so entries with the same namespace share one
         * file.
         */
        String getNameSpace();

        /**
         * Delegated to PreferenceKeyUtils; overriding it moves where the value lives, so earlier
         * writes under the old key are no longer read.
         */
        default String getKey() {
            return PreferenceKeyUtils.getKey(this);
        }

        /** Whether the entry belongs to the logged-in user rather than the device. */
        default boolean isUser() {
            return PreferenceKeyUtils.isUser(this);
        }

        default void set(Object value) {
            PreferenceUtils.setValue(this, value);
        }

        default Object get() {
            return PreferenceUtils.getValue(this);
        }

        default Object get(Class as) {
            return PreferenceUtils.getTypedValue(this, as);
        }
    }

    /**
     * A single shared Gson instance; Gson is thread-safe, so concurrent reads and writes can use
     * it.
     */
    private static final Gson GSON = new Gson();

    protected PreferenceUtils() {
    }

    /** The preference file holding this entry; null while the app has no context. */
    static SharedPreferences prefs(DefaultValueInterface pref) {
        Context context = ContextHolder.getAppContext();
        if (context == null) {
            return null;
        }
        // MODE_PRIVATE keeps the file to this app, and the platform returns the same cached
        // instance for a given name, so calling this on each access is cheap.
        return context.getSharedPreferences(pref.getNameSpace(), Context.MODE_PRIVATE);
    }

    private static void edit(DefaultValueInterface pref, Editing editing) {
        SharedPreferences sp = prefs(pref);
        // Without a context the write is dropped silently.
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editing.apply(editor, pref.getKey());
        // apply updates memory at once and writes to disk in the background, so an immediate read
        // sees the new value, but a process death before the disk write can lose it.
        editor.apply();
    }

    private interface Editing {
        void apply(SharedPreferences.Editor editor, String key);
    }

    // ---- boolean ----

    public static boolean getBoolean(DefaultValueInterface pref) {
        Object def = pref.getDefaultValue();
        // Any default that is not a Boolean, including null, reads as false.
        boolean fallback = def instanceof Boolean && (Boolean) def;
        SharedPreferences sp = prefs(pref);
        if (sp == null) {
            return fallback;
        }
        try {
            // A key stored under another type, such as an int, makes getBoolean throw
            // ClassCastException, and the fallback is returned instead.
            return sp.getBoolean(pref.getKey(), fallback);
        } catch (ClassCastException e) {
            return fallback;
        }
    }

    public static void setBoolean(DefaultValueInterface pref, boolean value) {
        edit(pref, (editor, key) -> editor.putBoolean(key, value));
    }

    public static void putBoolean(DefaultValueInterface pref, boolean value) {
        setBoolean(pref, value);
    }

    // ---- int ----

    public static int getInt(DefaultValueInterface pref) {
        Object def = pref.getDefaultValue();
        // Any Number default is narrowed, so a Long default of 5000000000 would become 705032704
        // here.
        int fallback = def instanceof Number ? ((Number) def).intValue() : 0;
        SharedPreferences sp = prefs(pref);
        if (sp == null) {
            return fallback;
        }
        try {
            return sp.getInt(pref.getKey(), fallback);
        } catch (ClassCastException e) {
            return fallback;
        }
    }

    public static void setInt(DefaultValueInterface pref, int value) {
        edit(pref, (editor, key) -> editor.putInt(key, value));
    }

    public static void putInt(DefaultValueInterface pref, int value) {
        setInt(pref, value);
    }

    // ---- long ----

    private static long getLong(DefaultValueInterface pref) {
        Object def = pref.getDefaultValue();
        long fallback = def instanceof Number ? ((Number) def).longValue() : 0L;
        SharedPreferences sp = prefs(pref);
        if (sp == null) {
            return fallback;
        }
        try {
            return sp.getLong(pref.getKey(), fallback);
        } catch (ClassCastException e) {
            return fallback;
        }
    }

    private static void setLong(DefaultValueInterface pref, long value) {
        edit(pref, (editor, key) -> editor.putLong(key, value));
    }

    // ---- String ----

    public static String getString(DefaultValueInterface pref) {
        Object def = pref.getDefaultValue();
        // A default that is not text is converted to text, so a default of 3 reads as "3" while
        // nothing is stored.
        String fallback = def == null ? null : String.valueOf(def);
        SharedPreferences sp = prefs(pref);
        if (sp == null) {
            return fallback;
        }
        try {
            return sp.getString(pref.getKey(), fallback);
        } catch (ClassCastException e) {
            return fallback;
        }
    }

    public static void setString(DefaultValueInterface pref, String value) {
        edit(pref, (editor, key) -> editor.putString(key, value));
    }

    public static void putString(DefaultValueInterface pref, String value) {
        setString(pref, value);
    }

    /** The entry read as text. */
    public static String getStringPreference(DefaultValueInterface pref) {
        return getString(pref);
    }

    /** The entry read as text. */
    public static String getPreference(DefaultValueInterface pref) {
        return getString(pref);
    }

    // ---- Set<String> ----

    @SuppressWarnings("unchecked")
    public static Set<String> getStringSet(DefaultValueInterface pref) {
        Object def = pref.getDefaultValue();
        // The fallback is a new HashSet on each call, so a caller that adds to it leaves the
        // entry's default untouched.
        Set<String> fallback = def instanceof Set ? new HashSet<>((Set<String>) def) : new HashSet<>();
        SharedPreferences sp = prefs(pref);
        if (sp == null) {
            return fallback;
        }
        try {
            Set<String> stored = sp.getStringSet(pref.getKey(), null);
            // A copy: the platform forbids changing the returned set.
            return stored == null ? fallback : new HashSet<>(stored);
        } catch (ClassCastException e) {
            return fallback;
        }
    }

    public static void setStringSet(DefaultValueInterface pref, Set<String> value) {
        // The set is stored as a copy so that later changes to the caller's set do not reach the
        // editor; a null set removes the key.
        edit(pref, (editor, key) -> editor.putStringSet(key, value == null ? null : new HashSet<>(value)));
    }

    public static void putStringSet(DefaultValueInterface pref, Set<String> value) {
        setStringSet(pref, value);
    }

    // ---- objects kept as JSON ----

    /**
     * The stored JSON read as {@code type}; without a stored value (or when it does not parse) the
     * default value if it is of that type, otherwise null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(DefaultValueInterface pref, Class<T> type) {
        Object def = pref.getDefaultValue();
        // The default is used only when it is already an instance of type, and a HashMap or
        // HashSet default is copied first.
        T fallback = type != null && type.isInstance(def) ? (T) copyOfDefault(def) : null;
        SharedPreferences sp = prefs(pref);
        if (sp == null || type == null) {
            return fallback;
        }
        String json;
        try {
            json = sp.getString(pref.getKey(), null);
        } catch (ClassCastException e) {
            return fallback;
        }
        if (json == null || json.isEmpty()) {
            return fallback;
        }
        try {
            // Gson returns null for the JSON literal null, and that case also falls back.
            T value = GSON.fromJson(json, type);
            return value != null ? value : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A fresh copy of a map or set default, so callers that change it leave the default alone. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object copyOfDefault(Object def) {
        // Subclasses such as LinkedHashMap also match and come back as a plain HashMap; any other
        // default is returned as the same object.
        if (def instanceof HashMap) {
            return new HashMap((Map) def);
        } else if (def instanceof HashSet) {
            return new HashSet((Set) def);
        }
        return def;
    }

    public static void setObject(DefaultValueInterface pref, Object value) {
        // A null value clears the key rather than storing the JSON text null.
        if (value == null) {
            edit(pref, (editor, key) -> editor.remove(key));
            return;
        }
        String json = GSON.toJson(value);
        // The value is serialised before editing, so a Gson failure throws from here and leaves
        // the stored value unchanged.
        edit(pref, (editor, key) -> editor.putString(key, json));
    }

    public static void putObject(DefaultValueInterface pref, Object value) {
        setObject(pref, value);
    }

    public static void writePreference(DefaultValueInterface pref, Object value) {
        setObject(pref, value);
    }

    public static <T> T readPreference(DefaultValueInterface pref, Class<T> type) {
        return getObject(pref, type);
    }

    // ---- values typed by the entry's default ----

    /**
     * Stores the value in the form the entry's default has (boolean, int, long, float, text, set of
     * text); any other default makes it JSON.
     */
    @SuppressWarnings("unchecked")
    public static void setValue(DefaultValueInterface pref, Object value) {
        Object def = pref.getDefaultValue();
        // With a null default, the value's own type decides the form: a null default with the
        // value 7 stores an int. A null value always removes the key.
        Object kind = def != null ? def : value;
        if (value == null) {
            edit(pref, (editor, key) -> editor.remove(key));
        } else if (kind instanceof Boolean && value instanceof Boolean) {
            setBoolean(pref, (Boolean) value);
        } else if (kind instanceof Integer && value instanceof Number) {
            // Numbers are converted, not rejected, so with an Integer default, setting 3.9 stores
            // 3.
            setInt(pref, ((Number) value).intValue());
        } else if (kind instanceof Long && value instanceof Number) {
            setLong(pref, ((Number) value).longValue());
        } else if (kind instanceof Float && value instanceof Number) {
            float f = ((Number) value).floatValue();
            edit(pref, (editor, key) -> editor.putFloat(key, f));
        } else if (kind instanceof String) {
            setString(pref, String.valueOf(value));
        } else if (kind instanceof Set && value instanceof Set) {
            setStringSet(pref, (Set<String>) value);
        } else {
            // Also reached when the kind and the value disagree. For example, a Boolean default
            // given "yes" stores the JSON text "\"yes\"", which getBoolean cannot read, so it
            // answers with the default.
            setObject(pref, value);
        }
    }

    public static void putValue(DefaultValueInterface pref, Object value) {
        setValue(pref, value);
    }

    /** The entry read in the form of its default value. */
    public static Object getValue(DefaultValueInterface pref) {
        Object def = pref.getDefaultValue();
        if (def instanceof Boolean) {
            return getBoolean(pref);
        } else if (def instanceof Integer) {
            return getInt(pref);
        } else if (def instanceof Long) {
            return getLong(pref);
        } else if (def instanceof Float) {
            SharedPreferences sp = prefs(pref);
            try {
                // Float is read inline because there is no float helper; with no context the
                // default object itself is returned.
                return sp == null ? def : sp.getFloat(pref.getKey(), (Float) def);
            } catch (ClassCastException e) {
                return def;
            }
        } else if (def instanceof String) {
            return getString(pref);
        } else if (def instanceof Set) {
            return getStringSet(pref);
        } else if (def == null) {
            SharedPreferences sp = prefs(pref);
            // A null default means no declared type, so the raw stored object of whatever type is
            // returned, or null.
            return sp == null ? null : sp.getAll().get(pref.getKey());
        }
        // Any other default, such as a model object or a map, is read back from JSON as the
        // default's runtime class. Generic element types are erased, so Gson fills a map with its
        // own value types, such as Double for numbers.
        return getObject(pref, def.getClass());
    }

    /**
     * The entry read as {@code type}: the platform types directly, anything else from its JSON.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getTypedValue(DefaultValueInterface pref, Class<T> type) {
        if (type == Boolean.class || type == boolean.class) {
            return (T) Boolean.valueOf(getBoolean(pref));
        } else if (type == Integer.class || type == int.class) {
            return (T) Integer.valueOf(getInt(pref));
        } else if (type == Long.class || type == long.class) {
            return (T) Long.valueOf(getLong(pref));
        } else if (type == Float.class || type == float.class) {
            SharedPreferences sp = prefs(pref);
            try {
                // contains is checked first so that an absent key goes on to getObject's fallback
                // instead of returning 0f.
                if (sp != null && sp.contains(pref.getKey())) {
                    return (T) Float.valueOf(sp.getFloat(pref.getKey(), 0f));
                }
            } catch (ClassCastException e) {
                // Not stored as a float: read it as JSON below.
            }
        } else if (type == String.class) {
            return (T) getString(pref);
        } else if (type != null && Set.class.isAssignableFrom(type)) {
            return (T) getStringSet(pref);
        }
        // Also reached for a float key that is absent or not stored as a float: a string key
        // holding "1.5" is then parsed by Gson as 1.5. A null type gives null.
        return getObject(pref, type);
    }
}
