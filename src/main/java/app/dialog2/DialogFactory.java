/*
 * Creates bottom-sheet dialogs and hands each one to a builder that configures and shows it. The
 * sized creators replace non-positive limits with defaultSize and construct a
 * CustomHeightBottomSheetDialog or its CustomEditBottomSheetDialog subtype. They store it in
 * currentDialog and wrap it in a builder along with a type code. createActionSheet and
 * createItemSheet instead pass the factory itself and create no dialog here. currentDialog tracks
 * only the newest dialog, which dismissCurrent and dismissViewDialog close.
 */
package app.dialog2;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.widget.CustomEditBottomSheetDialog;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

public class DialogFactory extends DialogUtil{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Overwritten by every sized creator and cleared by dismissCurrent. An earlier dialog is
     * replaced without being dismissed, so it is no longer reachable from here.
     */
    private CustomHeightBottomSheetDialog currentDialog;

    /**
     * 默认全屏高度
     */
    private int defaultSize = ScreenUtil.getScreenHeight() - (ScreenUtil.dp2px(48));

    /**
     * Delegates to createPopupSheet with defaultSize for both limits. defaultSize is computed once
     * per factory as screen height minus dp2px(48): a screen height of 2000 with dp2px(48)
     * returning 144 gives 1856.
     */
    public BottomListDialogBuilder createFullHeightSheet(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity},this,changeQuickRedirect,false,23085,new Class[]{Activity.class},BottomListDialogBuilder.class);
        if (result.isSupported) {
            return (BottomListDialogBuilder)result.result;
        }
        return createPopupSheet(activity,defaultSize,defaultSize);
    }

    /**
     * 默认创建Base Bottom Sheet
     */
    public BottomSheetBuilder createSheetBuilder(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity},this,changeQuickRedirect,false,23081,new Class[]{Activity.class},BottomSheetBuilder.class);
        if (result.isSupported) {
            return (BottomSheetBuilder)result.result;
        }
        // Same as createSizedSheetBuilder with both limits at defaultSize.
        return createSizedSheetBuilder(activity,defaultSize,defaultSize);
    }

    public BottomSheetBuilder createSizedSheetBuilder(Activity activity, int maxWidth, int maxHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity,maxWidth,maxHeight},this,changeQuickRedirect,false,23082,new Class[]{Activity.class,int.class,int.class},BottomSheetBuilder.class);
        if (result.isSupported) {
            return (BottomSheetBuilder)result.result;
        }

        // Non-positive limits fall back independently: (activity, 0, 600) yields width defaultSize
        // and height 600.
        if (maxWidth <= 0) {
            maxWidth = defaultSize;
        }

        if (maxHeight <= 0) {
            maxHeight = defaultSize;
        }

        currentDialog = new CustomHeightBottomSheetDialog(activity,maxWidth,maxHeight);

        // Type 7 is the only value BottomSheetBuilder.build acts on.
        BottomSheetBuilder builder = new BottomSheetBuilder(activity, currentDialog, 7);
        return builder;
    }

    /**
     * 默认创建输入框 Base Sheet
     */
    public BottomSheetBuilder createEditSheetBuilder(Activity activity, int maxWidth, int maxHeight, int peekHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity,maxWidth,maxHeight,peekHeight},this,changeQuickRedirect,false,23084,new Class[]{Activity.class,int.class,int.class,int.class},BottomSheetBuilder.class);
        if (result.isSupported) {
            return (BottomSheetBuilder)result.result;
        }

        // Only maxHeight and peekHeight get the fallback; maxWidth is passed on as given, even
        // when zero or negative.
        if (maxHeight <= 0) {
            maxHeight = defaultSize;
        }

        if (peekHeight <= 0) {
            peekHeight = defaultSize;
        }

        // Stored in the same field as the plain sheets, so dismissCurrent also closes edit sheets.
        currentDialog = new CustomEditBottomSheetDialog(activity,maxWidth,maxHeight,peekHeight);

        BottomSheetBuilder builder = new BottomSheetBuilder(activity, currentDialog, 7);
        return builder;
    }


    /**
     * Dismisses the dialog only if it is showing but always drops the reference, so a second call
     * does nothing.
     */
    public void dismissCurrent() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,23091,new Class[0],Void.TYPE).isSupported) {
            return;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = null;
    }

    /**
     * Runs the parent's dismissal first, then closes the tracked bottom sheet.
     */
    @Override
    public void dismissViewDialog() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,23090,new Class[0],Void.TYPE).isSupported) {
            return;
        }
        super.dismissViewDialog();
        dismissCurrent();
    }

    public OperationDialogBuilder createActionSheet(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity},this,changeQuickRedirect,false,23079,new Class[]{Activity.class},OperationDialogBuilder.class);
        if (result.isSupported) {
            return (OperationDialogBuilder)result.result;
        }

        // Passes the factory and type 5, creates no dialog here and leaves currentDialog
        // untouched.
        return new OperationDialogBuilder(this, activity, 5);
    }

    public HeadImageDialogBuilder createItemSheet(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity},this,changeQuickRedirect,false,23080,new Class[]{Activity.class},HeadImageDialogBuilder.class);
        if (result.isSupported) {
            return (HeadImageDialogBuilder)result.result;
        }

        // Same pattern with type 6: the factory itself is passed and no dialog is created here.
        return new HeadImageDialogBuilder(this, activity, 6);
    }

    public CustomListDialogBuilder createSimpleSheet(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity},this,changeQuickRedirect,false,23087,new Class[]{Activity.class},CustomListDialogBuilder.class);
        if (result.isSupported) {
            return (CustomListDialogBuilder)result.result;
        }
        // Both limits are set to defaultSize by going through createListSheet.
        return createListSheet(activity,defaultSize,defaultSize);
    }

    public CustomListDialogBuilder createListSheet(Activity activity, int maxWidth, int maxHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity,maxWidth,maxHeight},this,changeQuickRedirect,false,23088,new Class[]{Activity.class,int.class,int.class},CustomListDialogBuilder.class);
        if (result.isSupported) {
            return (CustomListDialogBuilder)result.result;
        }
        if (maxWidth <= 0) {
            maxWidth = defaultSize;
        }
        if (maxHeight <= 0) {
            maxHeight = defaultSize;
        }
        currentDialog = new CustomHeightBottomSheetDialog(activity,maxWidth,maxHeight);
        // The list builder receives the new dialog with type code 10.
        return new CustomListDialogBuilder(activity, currentDialog, 10);
    }

    public BottomListDialogBuilder createPopupSheet(Activity activity, int maxWidth, int maxHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity,maxWidth,maxHeight},this,changeQuickRedirect,false,23086,new Class[]{Activity.class,int.class,int.class},BottomListDialogBuilder.class);
        if (result.isSupported) {
            return (BottomListDialogBuilder)result.result;
        }

        if (maxWidth <= 0) {
            maxWidth = defaultSize;
        }
        if (maxHeight <= 0) {
            maxHeight = defaultSize;
        }
        currentDialog = new CustomHeightBottomSheetDialog(activity,maxWidth,maxHeight);
        // The popup list builder receives the new dialog with type code 9; createFullHeightSheet
        // also ends here.
        return new BottomListDialogBuilder(activity, currentDialog, 9);
    }



}
