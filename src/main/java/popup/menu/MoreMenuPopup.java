/*
 * Shows a MoreMenuView in an animated drop-down window, full width by default. The view holds a
 * title, a grid of the stored items and an OK button whose text and callback come from the
 * setters. A column count of 3, full width and item style 2 are the defaults passed to the view.
 */
package popup.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.menu.view.MoreMenuView;

public class MoreMenuPopup extends BasePopup<MoreMenuPopup> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    private String okText;
    private MoreMenuView.OkButtonCallBack okCallback;

    private int columnCount = 3;
    private boolean fullWidth = true;
    private int itemStyle = 2;

    public MoreMenuPopup(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public MoreMenuPopup(Context context, int width, int height) {
        super(context, width, height, true);
    }

    public MoreMenuPopup setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public MoreMenuPopup setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        return this;
    }

    public MoreMenuPopup setTitle(String title) {
        this.title = title;
        return this;
    }

    public MoreMenuPopup setOkText(String okText) {
        this.okText = okText;
        return this;
    }

    public MoreMenuPopup setOkCallback(MoreMenuView.OkButtonCallBack okCallback) {
        this.okCallback = okCallback;
        return this;
    }

    public MoreMenuPopup setItemStyle(int style) {
        this.itemStyle = style;
        return this;
    }

    @Override
    public View createContentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23223, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A fresh view is built on each show() and reads every stored setting at this point, so
        // values set after show() apply only to the next one.
        MoreMenuView mMenuView = new MoreMenuView(context, columnCount, fullWidth, title, itemStyle, anchorView);
        mMenuView.setIMenuCallBack(dismissListener);
        mMenuView.setOkButtonCallBack(okCallback);
        mMenuView.setBindViewCallBack(null);
        mMenuView.addItems(items);
        // okText is passed even when it is null, which happens when setOkText was never called.
        mMenuView.setOkBtn(okText);
        // A tap on the layer layout notifies the dismiss listener, when one is set, and then
        // dismisses the window; the OK callback is not involved.
        mMenuView.getLayerLayout().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23224, new Class[]{View.class}, Void.TYPE).isSupported) {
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
