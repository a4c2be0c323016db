/*
 * Shows a ChoiceMenuView grid of the stored items in an animated drop-down window, full parent
 * width and content height by default. The column count defaults to 3 and multi-selection stays on
 * unless changed before show().
 */
package popup.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.menu.view.ChoiceMenuView;

public class ChoiceMenuPopup extends BasePopup<ChoiceMenuPopup> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int columnCount = 3;
    private boolean multiSelect = true;

    public ChoiceMenuPopup(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ChoiceMenuPopup(Context context, int width, int height) {
        super(context, width, height, true);
    }


    public ChoiceMenuPopup setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public ChoiceMenuPopup setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    @Override
    public View createContentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23214, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A new view is built on every show(), so column and selection settings changed later
        // apply only at the next show().
        ChoiceMenuView mMenuView = new ChoiceMenuView(context, columnCount, multiSelect, anchorView);
        mMenuView.setIMenuCallBack(dismissListener);
        mMenuView.setBindViewCallBack(null);
        mMenuView.addItems(items);
        // Tapping the layer layout closes the menu: the dismiss listener is told first, then the
        // window is dismissed. A missing listener only skips the first step.
        mMenuView.getLayerLayout().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23215, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
                if (null != getPopupWindow()) {
                    getPopupWindow().dismiss();
                }
            }
        });
        return mMenuView;
    }
}
