/*
 * Page that shows the stored sign history in a vertical list and follows it live. initView fills
 * the adapter from SignHistory and registers an observer that refreshes the adapter and reveals a
 * new-message label on each change. Tapping the label hides it and scrolls to the last record.
 * onDetach resets the singleton store's observer to null.
 */
package lannora;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.core.message.signal.console.SignalConsoleAdapter;

import java.util.ArrayList;

import com.work.debugplugin.base.BaseStore;
import com.work.debugplugin.base.BasePage;
import app.console.SignalMessage;

public class LannoRaView extends BasePage {
    private RecyclerView recyclerView;
    private SignalConsoleAdapter adapter;
    private TextView newMessageView;

    public LannoRaView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_message_signal_console, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.debug_plugin_message_signal_console);

        newMessageView = (TextView) rootView.findViewById(R.id.debug_plugin_message_signal_console_new_msg);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SignalConsoleAdapter(activity);

        // SignHistory is a singleton, so the observer set here outlives this page unless onDetach
        // resets it.
        SignHistory.getInstance().setObserver(new BaseStore.ChangeObserver<SignalMessage>() {
            @Override
            public boolean shouldScroll() {
                return isAtBottom();
            }

            @Override
            public void onDataChanged(ArrayList<SignalMessage> data) {
                adapter.setData(data);
                // The label is shown on every change, even when the list is already at the bottom.
                newMessageView.setVisibility(View.VISIBLE);
            }
        });

        newMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMessageView.setVisibility(View.GONE);
                // Integer.MIN_VALUE is LinearLayoutManager's invalid-offset value, so this behaves
                // like a plain scroll that brings the last item into view.
                linearLayoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
            }
        });

        // The adapter gets the current records before it is attached, so the first layout already
        // shows them and the scroll below can target the last one.
        adapter.setData(SignHistory.getInstance().getHistory());
        recyclerView.setAdapter(adapter);
        linearLayoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
    }

    @Override
    public void onDetach() {
        SignHistory.getInstance().setObserver(null);
    }
}
