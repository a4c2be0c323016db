/*
 * Shows a HintMenuView of the stored items in a plain, content-sized drop-down window, with no
 * layer-tap handler of its own.
 */
package popup.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.menu.view.HintMenuView;

public class HintMenuPopup extends BasePopup<HintMenuPopup> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Offsets passed to setTipsTagOffset as (x, y). They start at (0, 5) and have no setters, so
     * every hint uses those values.
     */
    private int tipsOffsetX;
    private int tipsOffsetY = 5;

    public HintMenuPopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public HintMenuPopup(Context context, int width, int height) {
        super(context, width, height, false);
    }

    @Override
    public View createContentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23222, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Unlike the other popups, this one gives the view only the context and not the anchor.
        HintMenuView mMenuView = new HintMenuView(context);
        mMenuView.setIMenuCallBack(dismissListener);
        mMenuView.setTipsTagOffset(tipsOffsetX, tipsOffsetY);
        mMenuView.addItems(items);
        return mMenuView;
    }
}
