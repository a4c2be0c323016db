/*
 * Shows LogStore's lines in a list and keeps it current. initView inflates the layout and
 * registers an observer that swaps in new data and reveals the new-message banner. It then loads
 * the stored lines and scrolls to the last one. Tapping the banner hides it and jumps to the end.
 * onDetach clears the observer so the store stops calling into this page.
 */
package logpage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.base.BasePage;
import com.work.debugplugin.base.BaseStore;
import com.work.debugplugin.base.LogRecord;
import com.work.debugplugin.core.message.log.normal.LogAdapter;

import java.util.ArrayList;

/**
 * The log tab: the app's log lines, newest last.
 */
public class LogPage extends BasePage {

    private RecyclerView recyclerView;
    private LogAdapter adapter;
    private TextView newMessageView;

    public LogPage(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_message_log, null);
        recyclerView = rootView.findViewById(R.id.debug_plugin_message_log_list);
        newMessageView = rootView.findViewById(R.id.debug_plugin_message_log_new_msg);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LogAdapter(activity);
        // setObserver replaces whatever observer was set before. isVisible lets the store ask
        // whether this page is showing.
        LogStore.getInstance().setObserver(new BaseStore.ChangeObserver<LogRecord>() {
            @Override
            public boolean isVisible() {
                return LogPage.this.isVisible();
            }

            @Override
            public void onChanged(ArrayList<LogRecord> data) {
                adapter.setData(data);
                // The list is not scrolled on a change. The banner lets the user jump to the
                // newest lines when they choose.
                newMessageView.setVisibility(View.VISIBLE);
            }
        });
        newMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMessageView.setVisibility(View.GONE);
                // Integer.MIN_VALUE is LinearLayoutManager's invalid-offset value, so this only
                // brings the last item, at getItemCount() - 1, into view.
                layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
            }
        });
        // The data is set before the adapter is attached, so the first layout already holds the
        // stored lines and the scroll below has a real last item to target.
        adapter.setData(LogStore.getInstance().getLogs());
        recyclerView.setAdapter(adapter);
        layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
    }

    @Override
    public void onDetach() {
        // Clearing the observer stops the store from updating this detached page's views.
        LogStore.getInstance().setObserver(null);
    }
}
