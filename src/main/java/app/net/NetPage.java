/*
 * Shows the recorded network calls in a vertical RecyclerView that follows NetStore. createView
 * inflates the layout, registers an observer on the store singleton, loads the current entries and
 * scrolls to the newest one. release unregisters the observer so the store stops calling back into
 * this page.
 */
package app.net;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.core.message.network.net.NetWorkAdapter;

import java.util.ArrayList;

import com.work.debugplugin.base.BasePage;
import com.work.debugplugin.base.BaseStore;
public class NetPage extends BasePage {

    private RecyclerView list;
    private TextView newMessageHint;// 新消息提示
    private NetWorkAdapter adapter;

    public NetPage(Activity contact) {
        super(contact);
    }

    @Override
    public void createView() {
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_message_net_item, null);
        list = (RecyclerView) rootView.findViewById(R.id.debug_plugin_message_net_list);
        newMessageHint = (TextView) rootView.findViewById(R.id.debug_plugin_message_net_list_new_msg);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        adapter = new NetWorkAdapter(activity);
        // The observer is notified only while the page is visible; each change replaces the
        // adapter data and shows the new-message hint.
        NetStore.getInstance().setObserver(new BaseStore.ChangeObserver<NetEntry>() {

            @Override
            public boolean shouldNotify() {
                return isPageVisible();
            }

            @Override
            public void onChanged(ArrayList<NetEntry> entries) {
                adapter.setData(entries);
                newMessageHint.setVisibility(View.VISIBLE);
            }
        });

        newMessageHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMessageHint.setVisibility(View.GONE);
                // Jumps to the last item, which is the newest entry because NetStore appends to
                // the end of its list.
                layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
            }
        });

        adapter.setData(NetStore.getInstance().getEntries());
        list.setAdapter(adapter);
        layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
    }

    @Override
    public void release() {
        // Clearing the observer drops the store's reference to this page's adapter and views once
        // the page is gone.
        NetStore.getInstance().setObserver(null);
    }
}
