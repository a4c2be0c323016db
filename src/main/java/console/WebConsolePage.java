/*
 * Page showing web console logs in a RecyclerView fed by ConsoleLogManager. initView loads the
 * stored logs and scrolls to the end, then registers an observer that swaps in each new list and
 * shows a new-message banner. Tapping the banner hides it and scrolls to the last item. onDetach
 * removes the observer.
 */
package console;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.core.message.webview.console.ConsoleAdapter;

import java.util.ArrayList;

import com.work.debugplugin.base.BasePage;
import com.work.debugplugin.base.BaseStore;
import com.work.debugplugin.base.LogRecord;
public class WebConsolePage extends BasePage {

    private RecyclerView recyclerView;
    private ConsoleAdapter adapter;
    private TextView newMsgView;

    public WebConsolePage(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_message_web_console, null);
        recyclerView = rootView.findViewById(R.id.debug_plugin_message_web_console);
        newMsgView = rootView.findViewById(R.id.debug_plugin_message_web_console_new_msg);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ConsoleAdapter(activity);
        ConsoleLogManager.getInstance().setObserver(new BaseStore.ChangeObserver<LogRecord>() {
            @Override
            public boolean isVisible() {
                return WebConsolePage.this.isVisible();
            }

            @Override
            public void onChanged(ArrayList<LogRecord> logs) {
                // The list passed is either the full or the filtered log list, depending on
                // whether a filter is set.
                adapter.setData(logs);
                newMsgView.setVisibility(View.VISIBLE);
            }
        });
        newMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMsgView.setVisibility(View.GONE);
                // Uses the adapter's current count, so it reaches records that arrived after the
                // banner appeared.
                layoutManager.scrollToPositionWithOffset(adapter.getItemCount()-1, Integer.MIN_VALUE);
            }
        });
        // Stored records are loaded before the adapter is attached, so the first layout already
        // holds them and the scroll below can target the last one.
        adapter.setData(ConsoleLogManager.getInstance().getLogs());
        recyclerView.setAdapter(adapter);
        layoutManager.scrollToPositionWithOffset(adapter.getItemCount()-1, Integer.MIN_VALUE);
    }

    @Override
    public void onDetach() {
        ConsoleLogManager.getInstance().setObserver(null);
    }
}
