package com.baidu.homework.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.db.model.PlaybackScheduleModel;
import com.db.model.VideoInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import app.context.BelvoZoManager;

/**
 * The device store of downloaded replays: one table per model class (video_info,
 * playback_schedule), one column per public field. Values always go in as SQL parameters.
 */
public class ProviderFactory {
    private static final String DB_NAME = "playback_cache.db";
    private static final String TABLE_VIDEO = "video_info";
    private static final String TABLE_SCHEDULE = "playback_schedule";
    private static Helper helper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createSql(TABLE_VIDEO, VideoInfoModel.class));
            db.execSQL(createSql(TABLE_SCHEDULE, PlaybackScheduleModel.class));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new Helper(BelvoZoManager.getApplication());
        }
        return helper.getWritableDatabase();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                fields.add(f);
            }
        }
        return fields;
    }

    private static String createSql(String table, Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(type)) {
            Class<?> t = f.getType();
            boolean number = t == int.class || t == long.class || t == boolean.class;
            sql.append(", ").append(f.getName()).append(number ? " INTEGER" : " TEXT");
        }
        return sql.append(")").toString();
    }

    private static String tableOf(Object model) {
        if (model instanceof VideoInfoModel) {
            return TABLE_VIDEO;
        }
        if (model instanceof PlaybackScheduleModel) {
            return TABLE_SCHEDULE;
        }
        throw new IllegalArgumentException("no table for " + model);
    }

    private static void put(ContentValues values, Object model, Field f) {
        try {
            Object v = f.get(model);
            String name = f.getName();
            if (v == null) {
                values.putNull(name);
            } else if (v instanceof Integer) {
                values.put(name, (Integer) v);
            } else if (v instanceof Long) {
                values.put(name, (Long) v);
            } else if (v instanceof Boolean) {
                values.put(name, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof String) {
                values.put(name, (String) v);
            } else {
                values.put(name, new Gson().toJson(v));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T read(Cursor c, Class<T> type) {
        try {
            T model = type.getConstructor().newInstance();
            for (Field f : columns(type)) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || c.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == int.class) {
                    f.setInt(model, c.getInt(i));
                } else if (t == long.class) {
                    f.setLong(model, c.getLong(i));
                } else if (t == boolean.class) {
                    f.setBoolean(model, c.getInt(i) != 0);
                } else if (t == String.class) {
                    f.set(model, c.getString(i));
                } else if (t == ArrayList.class) {
                    f.set(model, new Gson().fromJson(c.getString(i), new TypeToken<ArrayList<String>>() {
                    }.getType()));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String[] toArgs(Object... args) {
        String[] out = new String[args == null ? 0 : args.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(args[i]);
        }
        return out;
    }

    /** Stores a new row for model. */
    public static long save(Object model) {
        ContentValues values = new ContentValues();
        for (Field f : columns(model.getClass())) {
            put(values, model, f);
        }
        return db().insert(tableOf(model), null, values);
    }

    /** Writes the named fields of model into the rows that where (with its ? args) picks. */
    public static int update(Object model, String[] fields, String where, Object... args) {
        ContentValues values = new ContentValues();
        for (String name : fields) {
            try {
                put(values, model, model.getClass().getField(name));
            } catch (NoSuchFieldException e) {
                // A field the model does not have is not written.
            }
        }
        if (values.size() == 0) {
            return 0;
        }
        return db().update(tableOf(model), values, where, toArgs(args));
    }

    public static int updateSchedule(PlaybackScheduleModel model, String[] fields, String where, Object... args) {
        return update(model, fields, where, args);
    }

    public static List<PlaybackScheduleModel> queryScheduleList(String videoId, long uid) {
        return query(TABLE_SCHEDULE, PlaybackScheduleModel.class, videoId, uid);
    }

    /** The user's stored replay videoId, or null. */
    public static VideoInfoModel queryVideoInfo(String videoId, long uid) {
        List<VideoInfoModel> list = query(TABLE_VIDEO, VideoInfoModel.class, videoId, uid);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Every stored replay of the user, in storing order. */
    public static List<VideoInfoModel> queryVideoInfoList(long uid) {
        return query(TABLE_VIDEO, VideoInfoModel.class, "userid = ?", toArgs(uid));
    }

    /** Removes the user's stored replay videoId. */
    public static int deleteVideoInfo(String videoId, long uid) {
        return db().delete(TABLE_VIDEO, "videoId=? and userid = ?", toArgs(videoId, uid));
    }

    private static <T> List<T> query(String table, Class<T> type, String videoId, long uid) {
        return query(table, type, "videoId=? and userid = ?", toArgs(videoId, uid));
    }

    private static <T> List<T> query(String table, Class<T> type, String where, String[] args) {
        List<T> out = new ArrayList<>();
        Cursor c = db().query(table, null, where, args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                out.add(read(c, type));
            }
        } finally {
            c.close();
        }
        return out;
    }
}
