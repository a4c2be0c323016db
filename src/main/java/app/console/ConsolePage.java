/*
 * Shows the signal console from SignalConsoleStore. initView fills the list with the store's
 * current signals, scrolls to the end and sets itself as the store's observer. Each later change
 * replaces the list and shows a new-message badge instead of scrolling. Tapping the badge hides it
 * and jumps to the last row. onDetach removes the observer.
 */
package app.console;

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
import com.work.debugplugin.core.message.signal.console.SignalConsoleAdapter;

import java.util.ArrayList;

/**
 * The signal console: every signal the classroom received, newest last. A row can be saved to
 * the history or sent into the classroom again.
 */
public class ConsolePage extends BasePage {

    private RecyclerView recyclerView;
    private SignalConsoleAdapter adapter;
    private TextView newMessageView;

    public ConsolePage(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_message_signal_console, null);
        recyclerView = rootView.findViewById(R.id.debug_plugin_message_signal_console);
        newMessageView = rootView.findViewById(R.id.debug_plugin_message_signal_console_new_msg);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SignalConsoleAdapter(activity);

        SignalConsoleStore.getInstance().setObserver(new BaseStore.ChangeObserver<SignalMessage>() {
            @Override
            public boolean isVisible() {
                return ConsolePage.this.isVisible();
            }

            @Override
            public void onChanged(ArrayList<SignalMessage> data) {
                // The whole list is replaced and the reader's scroll place is kept; the badge
                // alone signals that more arrived.
                adapter.setData(data);
                newMessageView.setVisibility(View.VISIBLE);
            }
        });
        newMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMessageView.setVisibility(View.GONE);
                // Integer.MIN_VALUE is LinearLayoutManager's no-offset marker, so this simply
                // brings the last row into view.
                layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
            }
        });
        // Seeds the list with what the store shows now, filtered while a filter is set.
        adapter.setData(SignalConsoleStore.getInstance().getSignals());
        recyclerView.setAdapter(adapter);
        layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
    }

    @Override
    public void onDetach() {
        // Without this the store would keep calling into this page's views after it leaves.
        SignalConsoleStore.getInstance().setObserver(null);
    }
}
