/*
 * Builds tab views for a third-level tab bar, each a single tag-style text view: setData stores
 * the list, and createView inflates a view per index, sets its text and width, and records it by
 * index. setTabSelected then restyles the recorded view with a fill color and text color for the
 * selected or unselected state. setData must run before createView, and createView for an index
 * must run before setTabSelected for that index.
 */
package tab.indicator.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.baidu.homework.common.ui.util.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.R;
import com.syronix.design.tabbar.indicators.TabItem;
import com.syronix.design.tabbar.indicators.TabPageIndicatorV2;
import com.syronix.design.tag.TagTextView;

import picker.util.PickerUtils;

import java.util.ArrayList;
import java.util.List;

public class ThirdLevelTabAdapter extends TabPageIndicatorV2.TabAdapter<TabItem> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Mirrors the selected flag of the latest setTabSelected call, whichever tab that call was
     * for.
     */
    private boolean selected;
    /**
     * Holds the most recently created view; setTabSelected reads from tagViews through a local of
     * the same name instead.
     */
    private TagTextView tagView;
    private final SparseArray<TagTextView> tagViews = new SparseArray<>();
    private List<TabItem> items;
    private int selectedPosition;
    private TabItem selectedTab;

    public ThirdLevelTabAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, int index) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, new Integer(index)}, this, changeQuickRedirect, false, 23623, new Class[]{LayoutInflater.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View itemView = inflater.inflate(R.layout.uxc_tab_bar_third_level_item, null);
        tagView  = itemView.findViewById(R.id.view_pager_indicator_name);
        tagViews.put(index, tagView);
        // Example: 4 tabs on a 1080 px screen get 270 px each. With five or more tabs the width
        // stays wrap-content, and only the padding sets the room around the text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tagView.setText(PickerUtils.identity(items.get(index).getText()));
        if (items.size() < 5) {
            //平分space width
            layoutParams.width = ScreenUtil.getScreenWidth() / items.size();
        } else {//标题文字两边留白16dp
            tagView.setPadding(ScreenUtil.dp2px(16), 0, ScreenUtil.dp2px(16), 0);
        }
        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    @Override
    public void setData(int selectedIndex, List<TabItem> data) {

        if (!PatchProxy.proxy(new Object[]{new Integer(selectedIndex), data}, this, changeQuickRedirect, false, 23622, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            if (data == null) {
                data = new ArrayList<>();
            }
            items = data;
            // An index past the end keeps the earlier selectedTab; a null list has already been
            // replaced by an empty one.
            if (selectedIndex < data.size()) {
                selectedTab = items.get(selectedIndex);
            }
        }
    }

    @Override
    public void setTabSelected(int index, boolean selected) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23624, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        selectedPosition = index;
        TagTextView tagView = tagViews.get(index);
        // Every call makes the tag visible, then both branches pass a fill color and the same 12dp
        // value to bindSolidView. Selected uses the third-level indicator background with c7_1
        // text, and unselected uses c1_8 with c1_4 text.
        tagView.setVisibility(View.VISIBLE);
        tagView.getPaint();
        if (selected) {
            this.selected = true;
            tagView.bindSolidView(ContextCompat.getColor(context, R.color.uxc_tab_third_level_indicator_bg),
                    ScreenUtil.dp2px(12));
            tagView.setTextColor(ContextCompat.getColor(context, R.color.c7_1));
        } else {
            this.selected = false;
            tagView.bindSolidView(ContextCompat.getColor(context, R.color.c1_8),ScreenUtil.dp2px(12));
            tagView.setTextColor(ContextCompat.getColor(context, R.color.c1_4));
        }
    }
}
