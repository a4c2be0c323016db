/*
 * Shows ActionManager's items in a vertical RecyclerView and follows their changes while the page
 * is open. onCreateView builds the views, registers an observer on the ActionManager singleton,
 * loads the current items and schedules a scroll to the end; onDestroy removes that observer.
 */
package message.webaction;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.core.message.webview.action.actionlist.ActionAdapter;

import java.util.ArrayList;

import com.work.debugplugin.base.BasePage;
import com.work.debugplugin.base.BaseStore;
public class ActionListPage extends BasePage {
    private RecyclerView recyclerView;
    private ActionAdapter adapter;
    private TextView newMsgView;

    public ActionListPage(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreateView() {
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_message_web_action, null);
        recyclerView = rootView.findViewById(R.id.debug_plugin_message_web_action);
        newMsgView = rootView.findViewById(R.id.debug_plugin_message_web_action_new_msg);
        final LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new ActionAdapter(activity);

        // Reports the page's visibility as the active state; on a change it swaps the adapter data
        // and shows the new-message bar without scrolling, leaving the jump to the user.
        ActionManager.getInstance().setObserver(new BaseStore.ChangeObserver<ActionItem>() {
            @Override
            public boolean isActive() {
                return isPageVisible();
            }

            @Override
            public void onDataChanged(ArrayList<ActionItem> data) {
                adapter.setData(data);
                newMsgView.setVisibility(View.VISIBLE);
            }
        });

        newMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMsgView.setVisibility(View.GONE);
                // The last position holds the newest item, because ActionManager appends at the
                // end.
                manager.scrollToPositionWithOffset(adapter.getItemCount() - 1,  Integer.MIN_VALUE);
            }
        });

        // Passes ActionManager's own list object, the one later messages keep changing.
        adapter.setData(ActionManager.getInstance().getAllItems());
        recyclerView.setAdapter(adapter);

        // One scroll to the last item after a fixed 3000 ms delay, so the page opens at the newest
        // entry.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                manager.scrollToPositionWithOffset(adapter.getItemCount() - 1,  Integer.MIN_VALUE);
            }
        },3000);
    }

    @Override
    public void onDestroy() {
        // Drops the observer set in onCreateView so the store stops calling into this page's
        // views.
        ActionManager.getInstance().setObserver(null);
    }
}
