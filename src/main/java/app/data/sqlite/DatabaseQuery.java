/*
 * Reads the schema and contents of the database that DatabaseHelper opens, for display in the
 * debug pages. Each method gets the connection through getDatabase, which builds a helper on first
 * use and then relies on that helper's shared static connection. Cursors are closed before the
 * lists are returned, and all values come back as strings.
 */
package app.data.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseQuery {

    private DatabaseHelper helper;

    public SQLiteDatabase getDatabase(Context context) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        return helper.getDatabase();
    }

    public List<String> listColumns(Context context, String tableName) {
        List<String> columns = new ArrayList<>();
        // LIMIT 1 keeps the read small; the column names come from the query itself, so an empty
        // table still lists its columns.
        String sql = "select * from " + tableName +" limit 1";
        SQLiteDatabase sqLiteDatabase = getDatabase(context);
        Cursor query = sqLiteDatabase.rawQuery(sql, null);
        String[] columnNames = query.getColumnNames();
        for (String col:columnNames) {
            columns.add(col);
        }
        query.close();
        return columns;
    }

    public List<String> listTables(Context context) {
        List<String> table = new ArrayList<>();
        // Also returns SQLite's own tables, such as sqlite_sequence, which the AUTOINCREMENT key
        // of the user table creates.
        String sql = "select name from sqlite_master where type='table';";
        SQLiteDatabase sqLiteDatabase = getDatabase(context);
        Cursor query = sqLiteDatabase.rawQuery(sql, null);
        while (query.moveToNext()) {
            String tableName = query.getString(0);
            table.add(tableName);
        }
        query.close();
        return table;
    }


    public List<List<String>> queryRows(Context context, String tableName) {
        List<List<String>> rows = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getDatabase(context);
        Cursor cursor = sqLiteDatabase.query(tableName, null, null, null, null, null, null);
        String[] columnNames = cursor.getColumnNames();
        while (cursor.moveToNext()) {
           List<String> model = new ArrayList<>();
            for (int i = 0; i < columnNames.length; i++) {
                // Kept when getString throws, for example on a BLOB cell; a NULL cell yields null
                // instead.
                String text = "unKnow";
                try {
                    text = cursor.getString(i);
                } catch (Exception e) {
                }
                model.add(text);
            }
            rows.add(model);
        }
        cursor.close();
        return rows;
    }

}
