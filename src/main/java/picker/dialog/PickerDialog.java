/*
 * Builds and presents a picker either inside a bottom sheet dialog or as a full-screen overlay
 * added to the window's decor view, choosing the path through isInlineMode. config must be set
 * before initView, which inflates the shared picker layout, finds content_container, builds the
 * dialog in inline mode and enables key handling. show and dismiss then route to the dialog or to
 * the overlay. config.useLinkageDialog picks between a BottomSheetDialog whose three list columns
 * are bound into a ColumnLinkage on each show, and a CustomHeightBottomSheetDialog sized from
 * config.
 */
package picker.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.baidu.homework.common.ui.list.CustomRecyclerView;
import com.google.android.material.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.widget.BottomSheetDialog;
import com.syronix.design.dialog.widget.ColumnLinkage;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

import pickerconfig.PickerConfig;

public class PickerDialog{
    /**
     * Static Robust hook checked by every PatchProxy.proxy call in this class; when a patch
     * handles a call, the method returns the patch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Root of the full-screen overlay; only the non-inline branch of initView inflates it, and
     * show adds it to config.decorView.
     */
    private ViewGroup pickerView;
    /**
     * Picker layout used as dialog content in inline mode; createDialog builds no dialog while
     * this is null.
     */
    private ViewGroup contentView;

    protected View rootView;
    protected ViewGroup contentContainer;
    protected PickerConfig config;
    /**
     * createDialog builds only one of these two, chosen by config.useLinkageDialog, and leaves the
     * other null, which is why dismissDialog and showBottomSheet check for null.
     */
    private CustomHeightBottomSheetDialog customDialog;
    private BottomSheetDialog bottomSheet;
    private Context context;

    public PickerDialog(Context context) {
        this.context = context;
    }

    private void attachView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23386, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // config.decorView is the Activity's decor view unless one was configured; initView fills
        // it in when unset.
        config.decorView.addView(view);
    }

    private void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23396, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the dialog kind chosen by the flag is dismissed; if createDialog has not run, the
        // matching field is null and nothing happens.
        if (config.useLinkageDialog) {
            if (bottomSheet != null) {
                bottomSheet.dismiss();
            }
        } else if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    private void showBottomSheet() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23395, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (config.useLinkageDialog) {
            if (bottomSheet != null) {
                bottomSheet.show();
                // The linkage is built after show on every call, so each show creates and binds a
                // new ColumnLinkage over the coordinator, the sheet's behavior and the three lists
                // found in contentView, added in that order.
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) contentView.findViewById(com.syronix.design.R.id.coordinator);
                ColumnLinkage wColumnLinkage = new ColumnLinkage(coordinatorLayout, bottomSheet.getBehavior(), bottomSheet.getBottomSheet());
                CustomRecyclerView rvProvinceColumn = (CustomRecyclerView) contentView.findViewById(com.syronix.design.R.id.province_listview);
                CustomRecyclerView rvCityColumn = (CustomRecyclerView) contentView.findViewById(com.syronix.design.R.id.city_listview);
                CustomRecyclerView rvDistrictColumn = (CustomRecyclerView) contentView.findViewById(com.syronix.design.R.id.district_listview);
                wColumnLinkage.addColumn(rvProvinceColumn);
                wColumnLinkage.addColumn(rvCityColumn);
                wColumnLinkage.addColumn(rvDistrictColumn);
                wColumnLinkage.bind();
                return;
            }
            return;
        }
        if (customDialog != null) {
            customDialog.show();
        }
    }

    public void createDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23394, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The drawable is loaded before the contentView check, so it is read even when no dialog
        // is built; only the custom-height branch uses it.
        final Drawable backgroudRoundDrawable = context.getResources().getDrawable(com.syronix.design.R.drawable.skin_common_alert_dialog_shape_t_round);
        if (contentView == null) {
            return;
        }
        if (config.useLinkageDialog) {
            bottomSheet = new BottomSheetDialog(context);
            bottomSheet.setContentView(contentView);
            // The same config.cancelable value governs both back-key cancel and touch-outside
            // cancel for the linkage sheet.
            bottomSheet.setCancelable(config.cancelable);
            bottomSheet.setCanceledOnTouchOutside(config.cancelable);
            bottomSheet.getBehavior().setState(4);
            bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 23400, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
            });
            // Returning here leaves customDialog null in linkage mode.
            return;
        }
        // Height limits are taken from config.dialogHeight and config.dialogMaxHeight when the
        // dialog is constructed.
        customDialog = new CustomHeightBottomSheetDialog(context, config.dialogHeight, config.dialogMaxHeight);
        customDialog.setCancelable(config.cancelable);
        customDialog.setContentView(contentView);
        // Runs after setContentView; the window's Material design_bottom_sheet frame gets the
        // drawable loaded above as its background.
        customDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(backgroudRoundDrawable);
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 23401, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
            }
        });
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23388, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // In inline mode this closes the dialog; otherwise the first call only sets backPressed
        // and leaves the overlay in place, and later calls do nothing.
        if (isInlineMode()) {
            dismissDialog();
            return;
        }
        if (!backPressed) {
            backPressed = true;
            return;
        }
    }

    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23383, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Full width, wrap-content height, pinned to the bottom; both branches give
        // content_container these params so the picker sits at the bottom of its parent.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (isInlineMode()) {
            // Inflated with no parent because the dialog supplies one through setContentView.
            contentView = (ViewGroup) inflater.inflate(com.syronix.design.R.layout.common_ui_base_picker_view, null, false);
            contentContainer = (ViewGroup) contentView.findViewById(com.syronix.design.R.id.content_container);
            contentContainer.setLayoutParams(lp);
            // createDialog needs contentView, so it has to run after the inflate above.
            createDialog();
        } else {
            if (config.decorView == null) {
                // This cast requires context to be an Activity whenever no decorView was
                // configured.
                config.decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            }
            // Inflating against decorView with attachToRoot false resolves params for that parent
            // without adding the view; show adds it later, and the params are then replaced with
            // full-screen ones.
            pickerView = (ViewGroup) inflater.inflate(com.syronix.design.R.layout.common_ui_base_picker_view, config.decorView, false);
            pickerView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A backgroundColor of -1 leaves the inflated background unchanged.
            if (config.backgroundColor != -1) {
                pickerView.setBackgroundColor(config.backgroundColor);
            }
            contentContainer = (ViewGroup) pickerView.findViewById(com.syronix.design.R.id.content_container);
            contentContainer.setLayoutParams(lp);
        }
        // setKeyEnabled works on the root inflated above, so it must come after the inflate.
        setKeyEnabled(true);
    }

    public View findView(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 23393, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Searches only under content_container, so it depends on initView having run and returns
        // null for ids not found there.
        return contentContainer.findViewById(id);
    }

    // The picker is always presented inside a bottom sheet dialog.
    public boolean isInlineMode() {
        return true;
    }

    public boolean isPresented() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23387, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // In inline mode presence is not tracked; for the overlay, either a parent or the attached
        // flag set by show counts.
        if (isInlineMode()) {
            return false;
        }
        return pickerView.getParent() != null || attached;
    }


    /**
     * Applies the configured cancelable flag to the custom-height dialog.
     */
    public void updateCancelable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23392, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Before createDialog, or in linkage mode, customDialog is null and this does nothing; the
        // linkage sheet keeps the value set when it was created.
        if (customDialog != null) {
            customDialog.setCancelable(this.config.cancelable);
        }
    }

    /**
     * Set by show once the overlay is added; nothing in this class clears it.
     */
    private boolean attached;
    /**
     * Set by the first non-inline dismiss call; nothing in this class clears it.
     */
    private boolean backPressed;

    public void setKeyEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23390, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Picks contentView in inline mode and pickerView otherwise; that view must already exist,
        // or the calls below throw a NullPointerException.
        View view = isInlineMode() ? contentView : pickerView;
        // Focusability, including in touch mode, lets the view take focus and so receive key
        // events for the listener.
        view.setFocusable(enabled);
        view.setFocusableInTouchMode(enabled);
        if (enabled) {
            view.setOnKeyListener(keyListener);
        } else {
            view.setOnKeyListener(null);
        }

    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 23398, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            // Only the back key's ACTION_DOWN is handled, so one press dismisses at most once; the
            // event is consumed only when isPresented is true, otherwise it passes on.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isPresented()) {
                    dismiss();
                    return true;
                }
            }
            return false;
        }
    };

    public PickerDialog setTouchOutside(boolean touchEnable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(touchEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23391, new Class[]{Boolean.TYPE}, PickerDialog.class);
        if (result.isSupported) {
            return (PickerDialog) result.result;
        }
        // pickerView exists only after the non-inline branch of initView, so in inline mode this
        // changes nothing; returning this allows chained calls.
        if (pickerView != null) {
            View outmost = pickerView.findViewById(com.syronix.design.R.id.outmost_container);
            if (touchEnable) {
                outmost.setOnTouchListener(touchListener);
            } else {
                outmost.setOnTouchListener(null);
            }
        }
        return this;
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 23399, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            // Dismisses on the first touch down and returns false, so the event still reaches the
            // view's own touch handling.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return false;
        }
    };

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23385, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isInlineMode()) {
            showBottomSheet();
            return;
        }
        // The isPresented check stops a second show from adding pickerView again; requestFocus
        // lets the overlay's key listener receive the back key.
        if (!isPresented()) {
            attached = true;
            attachView(pickerView);
            pickerView.requestFocus();
        }
    }
}
