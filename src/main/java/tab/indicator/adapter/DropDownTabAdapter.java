/*
 * Builds and styles the tab views for a drop-down tab bar: setData stores the tab list, createView
 * inflates one text-plus-arrow view per index and records its name and arrow views by index, and
 * setTabSelected later restyles the views recorded for that index. setData must run before
 * createView, which reads the list, and createView for an index must run before setTabSelected for
 * that index, which looks the views up. Each overridden method first asks PatchProxy whether a
 * patched body should run, and skips its own body if so.
 */
package tab.indicator.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.homework.common.ui.util.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.R;
import com.syronix.design.tabbar.indicators.TabItem;
import com.syronix.design.tabbar.indicators.TabPageIndicatorV2;

import picker.util.PickerUtils;

import java.util.ArrayList;
import java.util.List;

public class DropDownTabAdapter extends TabPageIndicatorV2.TabAdapter<TabItem> {

    /**
     * PatchProxy checks this redirect in each method; while it holds no patch for that method, the
     * result is unsupported and the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One flag for the whole adapter, not one per tab: a selected call turns it on, and the next
     * call of any kind turns it off. So two selected calls in a row leave the second tab in the
     * collapsed style.
     */
    private boolean expanded;
    private ImageView arrowView;
    private Context context;
    private TextView nameView;
    /**
     * Views keyed by tab index, filled by createView and read by setTabSelected; creating the same
     * index again replaces its entry.
     */
    private final SparseArray<TextView> nameViews = new SparseArray<>();
    private final SparseArray<ImageView> arrowViews = new SparseArray<>();
    private List<TabItem> items;
    private int selectedPosition;
    private TabItem selectedItem;

    public DropDownTabAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, int index) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, new Integer(index)}, this, changeQuickRedirect, false, 23607, new Class[]{LayoutInflater.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View itemView = inflater.inflate(R.layout.uxc_tab_bar_pager_drop_down_item, null);
        nameView = itemView.findViewById(R.id.view_pager_indicator_name);
        arrowView = itemView.findViewById(R.id.drop_down_icon);
        nameViews.put(index, nameView);
        arrowViews.put(index, arrowView);
        // Width starts as wrap-content, and only lists of one to four tabs get a fixed width.
        // Example: a 1080 px screen with 3 tabs gives each tab 360 px, while 5 or more tabs keep
        // wrap-content and get 16dp of side padding on the name.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nameView.setText(PickerUtils.identity(items.get(index).getText()));
        if (items.size() <= 4) {
            if(items.size() > 0) {
                layoutParams.width = ScreenUtil.getScreenWidth() / items.size();
            }
        } else {
            nameView.setPadding(ScreenUtil.dp2px(16), 0, ScreenUtil.dp2px(16), 0);
        }
        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    @Override
    public void setData(int selectedIndex, List<TabItem> data) {

        if (!PatchProxy.proxy(new Object[]{new Integer(selectedIndex), data}, this, changeQuickRedirect, false, 23606, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            if (data == null) {
                data = new ArrayList();
            }
            items = data;
            if (selectedIndex < data.size()) {
                selectedItem = items.get(selectedIndex);
            }
        }
    }

    @Override
    public void setTabSelected(int index, boolean selected) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23608, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        selectedPosition = index;
        nameView = nameViews.get(index);
        arrowView = arrowViews.get(index);
        nameView.getPaint();
        // The icon_jiantou_s arrow and c7_1 color apply only when the adapter is not already
        // expanded. Every other case, including deselecting, shows icon_jiantou in c1_2. The arrow
        // stays visible and the text stays 14sp in both branches.
        if (selected && !expanded) {
            expanded = true;
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setImageResource(R.drawable.icon_jiantou_s);
            nameView.setTextColor(ContextCompat.getColor(context, R.color.c7_1));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            expanded = false;
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setImageResource(R.drawable.icon_jiantou);
            nameView.setTextColor(ContextCompat.getColor(context, R.color.c1_2));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }
}
