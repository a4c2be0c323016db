/*
 * Shows a SingleMenuView of the stored items in an animated drop-down window, full parent width
 * and content height by default. It has no extra settings: only the base items, anchor and dismiss
 * listener reach the view.
 */
package popup.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.menu.view.SingleMenuView;

public class SingleMenuPopup extends BasePopup<SingleMenuPopup> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SingleMenuPopup(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public SingleMenuPopup(Context context, int width, int height) {
        super(context, width, height, true);
    }

    @Override
    public View createContentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23225, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The anchor view is handed to the menu view here as well as to showAsDropDown in show().
        SingleMenuView mMenuView = new SingleMenuView(context, anchorView);
        mMenuView.setIMenuCallBack(dismissListener);
        mMenuView.addItems(items);
        // Tapping the layer layout tells the dismiss listener first, if one is set, and then
        // dismisses the window.
        mMenuView.getLayerLayout().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23226, new Class[]{View.class}, Void.TYPE).isSupported) {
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
