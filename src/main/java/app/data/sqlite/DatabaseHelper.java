/*
 * Opens the app's SQLite file airclass.db at schema version 1 and hands out one writable
 * connection kept in a static field, so every helper instance returns the same database. onCreate
 * defines the user table the first time the file is created.
 */
package app.data.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private Context context;
    /**
     * Shared by all instances. It is filled on the first getDatabase call and reused after that.
     */
    private static SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        this(context, "airclass.db", null, 1);
        this.context = context;
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    public SQLiteDatabase getDatabase(){
        if (database == null) {
            SQLiteOpenHelper helper = new DatabaseHelper(this.context);
            database = helper.getWritableDatabase();
        }
       return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        /** 用户表 */
        db.execSQL("CREATE TABLE IF NOT EXISTS user(_id integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n                                name text,\n                                sex text,\n                                age integer);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
