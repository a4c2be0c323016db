/*
 * Builds a debug page that lists key-value rows in a vertical RecyclerView. The rows come from the
 * shared DebugInfo: refresh() runs first, then its params are added, then the entries of its
 * optional extra-info map. Rows are collected once, when initView runs, so values that change
 * later show only when the view is built again.
 */
package basicinfo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.base.BasePage;
import com.work.debugplugin.core.message.basicinfo.basic.BasicInfoAdapter;

import java.util.ArrayList;
import java.util.Map;

import action.ActionRegistry;
import debug.info.model.DebugInfo;
import infomodel.LcsManager;
import model.KeyValueItem;

/**
 * The basic-info tab: app, user and device values from DebugInfo, collected again each time the
 * tab is built, then the extra rows the app supplies. Tapping a row copies its value.
 */
public class BasicInfoPage extends BasePage {

    private BasicInfoAdapter adapter;

    public BasicInfoPage(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // Inflated with a null parent, so the root layout's own layout_ attributes are not applied
        // here.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_message_basicinfo, null);
        RecyclerView list = rootView.findViewById(R.id.debug_plugin_message_basicinfo_list);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new BasicInfoAdapter(activity);
        adapter.setData(collect());
        list.setAdapter(adapter);
    }

    private ArrayList<KeyValueItem> collect() {
        ArrayList<KeyValueItem> items = new ArrayList<>();
        DebugInfo info = ActionRegistry.getInstance().getDebugInfo();
        // Refreshing before reading makes the rows show current values instead of those from an
        // earlier build.
        info.refresh();
        for (LcsManager<String, String> param : info.getParams()) {
            items.add(new KeyValueItem(param.getKey(), param.getValue()));
        }
        // Extra info may be absent, and then only the params are listed. When present, its entries
        // follow the params in the map's iteration order.
        if (info.getExtraInfo() != null) {
            for (Map.Entry<String, String> e : info.getExtraInfo().getExtraInfo().entrySet()) {
                items.add(new KeyValueItem(e.getKey(), e.getValue()));
            }
        }
        return items;
    }
}
