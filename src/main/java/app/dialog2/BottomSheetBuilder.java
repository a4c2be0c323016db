/*
 * Collects bottom-sheet options through chained setters and applies them in build() to a dialog
 * supplied by the caller, usually DialogFactory. Setters only store fields, and nothing reaches
 * the dialog until build() runs, so every setter must be called before it. build() acts only when
 * type is 7. It may shift the window, then sets the cancel behaviour and creates a BottomSheetView
 * holding the title, content, close button and callback. It then styles the Material container and
 * shows the dialog if it is hidden.
 */
package app.dialog2;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

import com.baidu.homework.common.ui.util.ScreenUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.R;
import com.syronix.design.dialog.template.BottomSheetView;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

import app.callback3.CloseListener;
import app.util.SheetOffsetUtil;

public class BottomSheetBuilder  {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must stay above the margin fields, because their initializers read it and Java runs field
     * initializers in declaration order.
     */
    private int defaultMargin = ScreenUtil.dp2px(16);

    // 控制Dialog是否可取消
    private boolean cancelable = true;

    // 设置Dialog外点击是否可取消
    private boolean canceledOnTouchOutside = true;

    /**
     * When true, build() passes it to BottomSheetView and skips the margin and padding settings.
     */
    private boolean fullScreen = false;

    private CustomHeightBottomSheetDialog dialog;

    private Activity activity;

    /**
     * Only 7 makes build() configure anything; DialogFactory passes 7 in both places that create
     * this builder.
     */
    private int type;

    private Drawable sheetBackground;

    private CloseListener callback;

    private int marginLeft = defaultMargin;
    private int marginTop = defaultMargin;
    private int marginRight = defaultMargin;
    private int marginBottom = defaultMargin;

    private int  paddingLeft = 0;
    private int  paddingTop = 0;
    private int  paddingRight = 0;
    /**
     * Only the bottom padding has a nonzero default, and all four paddings are ignored in
     * full-screen mode.
     */
    private int  paddingBottom = ScreenUtil.dp2px(12);

    private String title;

    private boolean showClose = false;

    private Drawable iconDrawable;

    // 弹窗内容
    private View contentView;

    private BottomSheetView sheetView;

    /**
     * The dialog may be null, in which case build() returns null.
     */
    public BottomSheetBuilder(Activity activity, CustomHeightBottomSheetDialog dialog, int type) {
        this.activity = activity;
        this.type = type;
        this.dialog = dialog;
    }

    public BottomSheetBuilder setSheetPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        return this;
    }

    public BottomSheetBuilder setCallback(CloseListener callback) {
        this.callback = callback;
        return this;
    }

    public BottomSheetBuilder setIcon(Drawable icon) {
        this.iconDrawable = icon;
        return this;
    }

    public BottomSheetBuilder setSheetBackground(Drawable background) {
        this.sheetBackground = background;
        return this;
    }

    public BottomSheetBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BottomSheetBuilder setShowClose(boolean show) {
        this.showClose = show;
        return this;
    }

    public BottomSheetBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public BottomSheetBuilder setContentMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
        return this;
    }

    public BottomSheetBuilder setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    /**
     * 设置标题
     */
    public BottomSheetBuilder setTitle(String title) {
        this.title = title;
        return this;
    }


    public BottomSheetBuilder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }


    /**
     * Reads the stored options each time it runs. A second call creates a new BottomSheetView and
     * sets it as the dialog content again.
     */
    public BottomSheetDialog build() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,23078,new Class[0],BottomSheetDialog.class);
        if (result.isSupported) {
            return (BottomSheetDialog)result.result;
        }
        // For any other type the dialog is returned as it came, unconfigured and unshown.
        if (type == 7) {
            if (dialog == null) {
                return null;
            }

            Configuration configuration = activity.getResources().getConfiguration();
            // The window's y offset comes from SheetOffsetUtil only in portrait, and only when
            // SheetOffsetUtil reports that an offset is needed. Otherwise the window attributes
            // are left unchanged.
            if (SheetOffsetUtil.needsOffset(activity) && Configuration.ORIENTATION_PORTRAIT == configuration.orientation) {
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.y = SheetOffsetUtil.getOffsetY(activity);
                dialog.getWindow().setAttributes(lp);
            }

            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // The sheet view becomes the dialog content before it is filled. The callback, title
            // and content are passed to it as stored, including null values.
            sheetView = new BottomSheetView(activity,fullScreen);
            dialog.setContentView(sheetView);
            sheetView.setBottomSheetCallBack(callback);
            sheetView.setTitleText(title);
            sheetView.setContentView(contentView);
            sheetView.setCloseBtn(showClose);
            if (sheetBackground != null) {
                sheetView.setBottomSheetViewBackground(sheetBackground);
            }
            if (!fullScreen) {
                sheetView.setContentViewMargins(marginLeft,marginTop,marginRight,marginBottom);
                sheetView.setSheetLayoutPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
            }

            // The drawable from setIcon becomes the background of the Material design_bottom_sheet
            // container in the dialog window. If none was set, the bundled
            // common_ui_dialog_bottom_sheet_shape_t_round drawable is used.
            Drawable drawable = iconDrawable;
            if (iconDrawable == null) {
                drawable = activity.getResources().getDrawable(R.drawable.common_ui_dialog_bottom_sheet_shape_t_round);
            }

            dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundDrawable(drawable);

            // Skipping show() on a visible dialog lets build() restyle an open sheet without
            // showing it twice.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        return dialog;
    }
}
