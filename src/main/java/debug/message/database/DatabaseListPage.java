/*
 * Debug page that lists a database's contents in a scrolling list. setDatabaseName must be called
 * before createView, which inflates the layout, loads the data and hands it to the adapter.
 * loadData builds one header record of column names followed by one record per row, all read
 * through DatabaseQuery.
 */
package debug.message.database;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.core.message.database.view.DatabseAdapter;

import java.util.ArrayList;
import java.util.List;

import app.data.sqlite.DatabaseQuery;
import com.work.debugplugin.base.BasePage;
import dbmodel.DatabaseRecord;
public class DatabaseListPage extends BasePage {

    private TextView newMsgView;

    private RecyclerView listView;

    private DatabseAdapter adapter;

    /**
     * Header record at index 0, then one record per row, so three rows give four entries.
     */
    private ArrayList<DatabaseRecord> sections = new ArrayList<>();

    private List<String> rows = new ArrayList<>();

    private String databaseName;

    private DatabaseQuery repository = new DatabaseQuery();

    public DatabaseListPage(Activity ac) {
        super(ac);
    }

    @Override
    public void createView() {
        rootView =
                (ViewGroup)
                        LayoutInflater.from(activity)
                                .inflate(
                                        R.layout.debug_plugin_page_message_database_container_item,
                                        null);
        listView =
                (RecyclerView)
                        rootView.findViewById(R.id.debug_plugin_message_database_list);
        newMsgView =
                (TextView)
                        rootView.findViewById(R.id.debug_plugin_message_database_list_new_msg);
        LinearLayoutManager db_layout =
                new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(db_layout);
        adapter = new DatabseAdapter(activity);
        // Runs before setData so the adapter receives the filled list.
        loadData();

        adapter.setData(sections);

        listView.setAdapter(adapter);
        // Positions the list at the last record so the end of the table is visible first.
        db_layout.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
    }

    private void loadData() {
        rows = repository.listColumns(activity, databaseName);
        DatabaseRecord record = new DatabaseRecord();
        record.setData(rows);
        // Cleared so a second createView doesn't append a duplicate header and rows.
        if (sections.size() > 0) {
            sections.clear();
        }
        sections.add(record);
        for (List<String> row : repository.queryRows(activity, databaseName)) {
            DatabaseRecord section = new DatabaseRecord();
            section.setData(row);
            sections.add(section);
        }
    }

    @Override
    protected void onRelease() {

    }

    /**
     * Read by loadData, so set it before createView.
     */
    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }
}
