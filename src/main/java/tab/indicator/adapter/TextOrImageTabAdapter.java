/*
 * Builds tab views that each show either a text label or an image loaded from the item's picture
 * URL, chosen per item by its meta type. setData stores the list, and createView inflates a view
 * per index, sizes it and records its text and image views by index. setTabSelected then switches
 * which of the two views is visible and sizes it for the selected or unselected state. setData
 * must run before createView, and createView for an index must run before setTabSelected for that
 * index.
 */
package tab.indicator.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.homework.common.net.img.NetImg;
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

public class TextOrImageTabAdapter extends TabPageIndicatorV2.TabAdapter<TabItem> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private TextView textView;
    private ImageView imageView;
    private final SparseArray<TextView> textViews = new SparseArray<>();
    private final SparseArray<ImageView> imageViews = new SparseArray<>();
    private List<TabItem> items;
    private int selectedPosition;
    private TabItem selectedTab;

    public TextOrImageTabAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, int index) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater,new Integer(index)}, this, changeQuickRedirect, false, 23618, new Class[]{LayoutInflater.class, int.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View itemView = inflater.inflate(R.layout.uxc_tab_bar_pager_indicator_item, null);
        textView = itemView.findViewById(R.id.view_pager_indicator_name);
        imageView = itemView.findViewById(R.id.type_pic);
        textViews.put(index, textView);
        imageViews.put(index, imageView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A single tab, or five or more tabs, keep wrap-content widths sized by their content. Two
        // to four tabs split the screen width evenly instead, e.g. 1080 / 3 = 360 px. Items of any
        // other meta type keep plain wrap-content.
        if(items.size() == 1 || items.size() >=5) {
            // meta type 0: text, 1: image
            if(items.get(index).getMetaType() == 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setText(PickerUtils.identity(items.get(index).getText()));
                textView.setPadding(ScreenUtil.dp2px(16), 0, ScreenUtil.dp2px(16), 0);
            } else if(items.get(index).getMetaType() == 1) {
                // Scales the image to 14dp tall, keeping its aspect ratio, and adds 32dp of room.
                // Example at 3 px per dp: a 120x40 image gives 120 * 42 / 40 = 126 px, plus 96,
                // for 222 px. Multiplying before dividing keeps integer precision, and a zero
                // height skips the calculation and leaves wrap-content.
                int imgHeight = items.get(index).getImgHeight();
                if(imgHeight != 0){
                    layoutParams.width = items.get(index).getImgWidth() * ScreenUtil.dp2px(14) / imgHeight +
                            ScreenUtil.dp2px(32);
                }
            }
            // 最后一项不要距离
            if(index == items.size() -1) {
                layoutParams.setMargins(0,0,0,0);
            }
        } else {
            if(items.size() > 0) {
                layoutParams.width = ScreenUtil.getScreenWidth() / items.size();
            }
        }
        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    @Override
    public void setData(int selectedIndex, List<TabItem> data) {

        if (!PatchProxy.proxy(new Object[]{new Integer(selectedIndex), data}, this, changeQuickRedirect, false, 23617, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            if (data == null) {
                data = new ArrayList();
            }
            items = data;
            if (selectedIndex < items.size()) {
                selectedTab = items.get(selectedIndex);
            }
        }
    }

    @Override
    public void setTabSelected(int index, boolean selected) {

        if (PatchProxy.proxy(new Object[]{new Integer(index), new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23619, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        selectedPosition = index;
        textView = textViews.get(index);
        imageView = imageViews.get(index);
        // Meta types other than 0 and 1 leave both views untouched.
        int type= items.get(index).getMetaType();
        if(type == 0) {
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            textView.setText(PickerUtils.identity(items.get(index).getText()));
            // Selected text is 18sp, bold and c1_2; unselected text is 14sp, c1_3 and not bold.
            // The text is set again here, so text tabs built in the even-split layout, where
            // createView sets no text, get their label on their first call.
            Paint textPaint = textView.getPaint();
            if (selected) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.c1_2));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textPaint.setFakeBoldText(true);
            }  else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.c1_3));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textPaint.setFakeBoldText(false);
            }
        } else if (type == 1) {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // The cast needs the image view's parent in the inflated layout to be a
            // RelativeLayout; otherwise it throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if(selected){
                // Height is 18dp when selected and 14dp otherwise, and the width keeps the image's
                // aspect ratio. With the 120x40 image at 3 px per dp, that is 54 by 162 px when
                // selected and 42 by 126 px when not.
                layoutParams.height = ScreenUtil.dp2px(18);
                int imgHeight = items.get(index).getImgHeight();
                if(imgHeight != 0){
                    layoutParams.width= items.get(index).getImgWidth() * ScreenUtil.dp2px(18) / imgHeight;
                }
            } else {
                layoutParams.height = ScreenUtil.dp2px(14);
                int imgHeight = items.get(index).getImgHeight();
                if(imgHeight != 0){
                    layoutParams.width = items.get(index).getImgWidth() * ScreenUtil.dp2px(14) / imgHeight;
                }
            }
            imageView.setLayoutParams(layoutParams);
            // The image is requested again on every call, selected or not, after its size has been
            // set.
            NetImg.create().load(items.get(index).getPicUrl()).into(imageView);
        }
    }
}
