/*
 * Shows a CommonMenuView in a plain, non-animated drop-down window, with an optional title, OK
 * button text, button callback, column count, item style and selection mode. The popup registers
 * itself as the view's ICallBack, so the view can call onDismiss() to notify the dismiss listener
 * and close the window. Tapping the layer layout does not close the popup directly; it starts the
 * view's close animation instead.
 */
package popup.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.menu.view.CommonMenuView;

public class CommonMenuPopup extends BasePopup<CommonMenuPopup> implements CommonMenuView.ICallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept from the last createContentView() so the close animation can reach it; it is null until
     * then, and in that case playCloseAnimation() does nothing.
     */
    private CommonMenuView menuView;
    private String title;
    private String okText;

    private int columnCount = 3;
    private boolean fullWidth = true;
    private int itemStyle = 2;
    private int selectMode = 1;
    private CommonMenuView.ButtonCallBack buttonCallback;

    public CommonMenuPopup(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CommonMenuPopup(Context context, int width, int height) {
        super(context, width, height, false);
    }

    public CommonMenuPopup setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public CommonMenuPopup setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        return this;
    }

    public CommonMenuPopup setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonMenuPopup setOkText(String okText) {
        this.okText = okText;
        return this;
    }

    public CommonMenuPopup setButtonCallBack(CommonMenuView.ButtonCallBack callBack) {
        this.buttonCallback = callBack;
        return this;
    }

    public CommonMenuPopup setItemStyle(int style) {
        this.itemStyle = style;
        return this;
    }

    public CommonMenuPopup setSelectMode(int mode) {
        this.selectMode = mode;
        return this;
    }


    @Override
    public View createContentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23218, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // selectMode goes both to the view constructor and to addItems, so both see the same mode;
        // changes made after show() apply only when a new view is built.
        menuView = new CommonMenuView(context, columnCount, fullWidth, title, itemStyle, anchorView, selectMode);
        menuView.setIMenuCallBack(dismissListener);
        menuView.setButtonCallBack(buttonCallback);
        menuView.setBindViewCallBack(null);
        // Registering this popup as the callback lets the view reach onDismiss().
        menuView.setICallBack(this);
        menuView.addItems(items, selectMode, false);
        // okText is passed as it is, including null when setOkText was never called.
        menuView.setOkBtn(okText);
        menuView.getLayerLayout().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23221, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                playCloseAnimation();
            }
        });
        return menuView;
    }

    private void playCloseAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23216, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (menuView != null) {
            menuView.createCloseAnimation(true).start();
        }
    }

    /**
     * Called by the view through ICallBack. The listener is told first and the window is dismissed
     * second, the same order the other menu popups use on a layer tap.
     */
    @Override
    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23219, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
        if (null != getPopupWindow()) {
            getPopupWindow().dismiss();
        }
    }
}
