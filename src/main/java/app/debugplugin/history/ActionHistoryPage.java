/*
 * Shows the stored web-action history in a vertical list that tracks the history store live. On
 * init the page registers as the store's observer, loads the current history and scrolls to the
 * newest entry. Each later change refreshes the list and shows a new-message hint. Tapping the
 * hint hides it and scrolls to the end. dismiss removes the observer again.
 */
package app.debugplugin.history;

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
import com.work.debugplugin.core.message.webview.action.actionlist.ActionAdapter;

import java.util.ArrayList;

import message.webaction.ActionItem;

public class ActionHistoryPage extends BasePage {

    private ActionAdapter adapter;
    private RecyclerView recyclerView;
    private TextView newMessageHint;


    public ActionHistoryPage(final Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_message_web_history_action, null);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.debug_plugin_message_web_history_action);
        newMessageHint = (TextView) rootView.findViewById(R.id.debug_plugin_message_web_action_history_new_msg);

        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new ActionAdapter(activity);

        ActionHistoryManager.getInstance().setObserver(new BaseStore.ChangeObserver<ActionItem>() {
            @Override
            public boolean isActive() {
                return isAttached();
            }

            @Override
            public void onChanged(ArrayList<ActionItem> data) {
                // The hint appears on every change, even when the list is already scrolled to the
                // bottom.
                adapter.setData(data);
                newMessageHint.setVisibility(View.VISIBLE);
            }
        });

        newMessageHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMessageHint.setVisibility(View.GONE);
                // Integer.MIN_VALUE is LinearLayoutManager's invalid-offset value, so this only
                // scrolls far enough to bring the last item into view.
                manager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
            }
        });

        // Seeds the adapter with the manager's own history list before the adapter is attached to
        // the RecyclerView.
        adapter.setData(ActionHistoryManager.getInstance().getHistory());
        recyclerView.setAdapter(adapter);

        manager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
    }


    @Override
    public void dismiss() {
        // Clearing the observer stops change callbacks from reaching this page's views after it
        // closes.
        ActionHistoryManager.getInstance().setObserver(null);
    }

}
