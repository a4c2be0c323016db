/*
 * Builds the database debug tab. It logs each table's name and columns, then adds a header item
 * followed by one item per table, whose view is a DatabaseListPage set to that table name.
 */
package app.ui.database;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import java.util.List;

import com.work.debugplugin.base.BaseDebugPage;
import app.data.sqlite.DatabaseQuery;

import debug.message.database.DatabaseListPage;

public class DatabasePage extends BaseDebugPage {

    public DatabasePage(Activity contact) {
        super(contact);
    }

    @Override
    public void fillItems(List<PageItem> pageItems) {

        // A fresh query object still reuses the one static connection in DatabaseHelper.
        DatabaseQuery queryHelper = new DatabaseQuery();

        List<String> tables = queryHelper.listTables(activity);
        for (String tableName : tables) {
            Log.e("debug_plugin_database", "表名： " + tableName);
            List<String> columns = queryHelper.listColumns(activity, tableName);
            StringBuilder builder = new StringBuilder();
            for (String col : columns) {
                // Leaves a trailing ", ", e.g. "_id, name, sex, age, " for the user table.
                builder.append(col + ", ");
            }
            Log.e("debug_plugin_database", "表结构： " + builder.toString() );
            Log.e("debug_plugin_database", "===========  ");
        }

        pageItems.add(new PageItem("表名|数据", new TextView(activity), new PageContent(activity), 60));
        for (String tableName : tables) {
            DatabaseListPage databaseListPage = new DatabaseListPage(activity);
            databaseListPage.setDatabaseName(tableName);
            pageItems.add(new PageItem(tableName, databaseListPage.getView(), 60));
        }

    }

}
