/*
 * Builds an alert dialog's view tree once, from fields that the owning AlertDialog fills in before
 * its first show. installContent inflates the layout into the window and sizes and styles the
 * panel. It then fills or hides the title, message, custom view, item list and two buttons, and
 * last passes the root to the modifier. The fields are read only inside installContent, so changes
 * made after it has run do not reach the views, and getRootView returns null until then.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.common.ui.dialog.widget.CustomDialogButton;
import com.zhilinzhixue.R;

/**
 * Binds an alert dialog's parts into the iknow_alert_dialog layout. Button 1 is the left
 * (positive, DialogInterface.BUTTON_POSITIVE) button, button 2 the right (negative) one. A part
 * left null is hidden. After binding, the modifier gets the root view.
 */
public class AlertController {

    private final Context mContext;
    /**
     * Handed back to every button and item listener, and used to close the dialog after a tap.
     */
    private final DialogInterface mDialogInterface;
    private final Window mWindow;

    /**
     * Package-private so AlertDialog's setters can write these directly; null or empty text hides
     * that part of the dialog.
     */
    CharSequence mTitle;
    CharSequence mMessage;
    View mView;
    CharSequence mPositiveText;
    DialogInterface.OnClickListener mPositiveListener;
    CharSequence mNegativeText;
    DialogInterface.OnClickListener mNegativeListener;
    /**
     * Both default to true, so a button tap closes the dialog unless setDismissOnButtons turns
     * that off.
     */
    boolean mDismissOnPositive = true;
    boolean mDismissOnNegative = true;
    CharSequence[] mItems;
    DialogInterface.OnClickListener mItemListener;
    BaseDialogModifier mModifier;
    boolean mNoBackground;
    int[] mContentPadding;
    int[] mPanelMargin;
    /**
     * Pixel sizes from setPanelSize; only values above 0 replace the layout's, so 0 or a negative
     * value such as MATCH_PARENT (-1) leaves the layout's size unchanged.
     */
    int mWidth;
    int mHeight;

    /**
     * Null until installContent has run.
     */
    private View mRoot;

    public AlertController(Context context, DialogInterface di, Window window) {
        mContext = context;
        mDialogInterface = di;
        mWindow = window;
    }

    public void setModifier(BaseDialogModifier modifier) {
        mModifier = modifier;
    }

    /** Whether the left / right button closes the dialog after its callback. */
    public void setDismissOnButtons(boolean left, boolean right) {
        mDismissOnPositive = left;
        mDismissOnNegative = right;
    }

    /** Panel size in pixels; 0 keeps the layout's size. */
    public void setPanelSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /** Rows of a list dialog; a tap reports the position and closes the dialog. */
    public void setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        mItems = items;
        mItemListener = listener;
    }

    /**
     * noBackground drops the white panel; padding (of the custom content slot) and margin (of
     * the panel) are {left, top, right, bottom} in pixels, null to keep the layout's.
     */
    public void setPanel(boolean noBackground, int[] padding, int[] margin) {
        mNoBackground = noBackground;
        mContentPadding = padding;
        mPanelMargin = margin;
    }

    public View getRootView() {
        return mRoot;
    }

    public void installContent() {
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.iknow_alert_dialog, null);
        mWindow.setContentView(mRoot);
        // A transparent window background leaves the panel wrapper's own background as the only
        // visible panel, which is why mNoBackground can remove it entirely.
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);

        View panel = mRoot.findViewById(R.id.iknow_alert_dialog_panel_wrapper);
        if (mNoBackground) {
            panel.setBackground(null);
        }
        // Assumes the wrapper's parent gives it margin-capable params, otherwise the cast throws;
        // margins, width and height all go into this one params object, which is written back
        // once.
        ViewGroup.MarginLayoutParams panelParams = (ViewGroup.MarginLayoutParams) panel.getLayoutParams();
        if (mPanelMargin != null) {
            panelParams.setMargins(mPanelMargin[0], mPanelMargin[1], mPanelMargin[2], mPanelMargin[3]);
        }
        // Example: setPanelSize(600, 0) sets the width to 600 px and keeps the layout's height.
        if (mWidth > 0) {
            panelParams.width = mWidth;
        }
        if (mHeight > 0) {
            panelParams.height = mHeight;
        }
        panel.setLayoutParams(panelParams);

        TextView title = mRoot.findViewById(R.id.iknow_alert_dialog_title_text);
        bindText(title, mTitle);
        TextView message = mRoot.findViewById(R.id.iknow_alert_dialog_content_message);
        bindText(message, mMessage);

        FrameLayout custom = mRoot.findViewById(R.id.iknow_alert_dialog_custom_content);
        if (mView != null) {
            // A view can have only one parent, and addView throws IllegalStateException if a view
            // still attached elsewhere, for example in an earlier dialog, is added without
            // detaching it first.
            ViewGroup oldParent = (ViewGroup) mView.getParent();
            if (oldParent != null) {
                oldParent.removeView(mView);
            }
            custom.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            custom.setVisibility(View.VISIBLE);
            // Padding is applied only when a custom view is present; otherwise the slot is gone
            // and the padding is ignored.
            if (mContentPadding != null) {
                custom.setPadding(mContentPadding[0], mContentPadding[1], mContentPadding[2], mContentPadding[3]);
            }
        } else {
            custom.setVisibility(View.GONE);
        }

        ListView list = mRoot.findViewById(R.id.iknow_alert_dialog_content_list);
        if (mItems != null && mItems.length > 0) {
            // Arrows show unless the modifier is a DialogModifier with list navigation turned off;
            // no modifier or a plain BaseDialogModifier keeps them. The flag is read once here, so
            // changing it later does not redraw the rows.
            final boolean navigate = !(mModifier instanceof DialogModifier) || ((DialogModifier) mModifier).isListNavigate();
            list.setAdapter(new ArrayAdapter<CharSequence>(mContext, R.layout.iknow_alert_dialog_list_item,
                    R.id.iknow_alert_dialog_list_item_text, mItems) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View row = super.getView(position, convertView, parent);
                    // Set on every call because rows are recycled through convertView and must not
                    // keep a stale visibility.
                    row.findViewById(R.id.iknow_alert_dialog_list_item_arrow)
                            .setVisibility(navigate ? View.VISIBLE : View.GONE);
                    return row;
                }
            });
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener may be null; the dialog closes after any row tap either way,
                    // and the position is the row's index in mItems.
                    if (mItemListener != null) {
                        mItemListener.onClick(mDialogInterface, position);
                    }
                    mDialogInterface.dismiss();
                }
            });
            list.setVisibility(View.VISIBLE);
        } else {
            list.setVisibility(View.GONE);
        }

        CustomDialogButton left = mRoot.findViewById(R.id.iknow_alert_dialog_button1);
        CustomDialogButton right = mRoot.findViewById(R.id.iknow_alert_dialog_button2);
        bindButton(left, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE, mDismissOnPositive);
        bindButton(right, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE, mDismissOnNegative);
        // Checked after both bindButton calls, so the whole button bar disappears when neither
        // button has text.
        boolean anyButton = left.getVisibility() == View.VISIBLE || right.getVisibility() == View.VISIBLE;
        mRoot.findViewById(R.id.iknow_alert_dialog_button_panel).setVisibility(anyButton ? View.VISIBLE : View.GONE);

        // Runs last so a modifier sees, and can override, every text and visibility set above.
        if (mModifier != null) {
            mModifier.customModify(this, mRoot);
        }
    }

    private static void bindText(TextView view, CharSequence text) {
        // TextUtils.isEmpty treats null and an empty string alike, so both hide the view.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    private void bindButton(CustomDialogButton button, CharSequence text,
                            final DialogInterface.OnClickListener listener, final int which,
                            final boolean dismiss) {
        // A button without text gets no click listener; one with text but a null listener still
        // shows and, if dismiss is set, closes the dialog.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(mDialogInterface, which);
                }
                // A listener may keep the dialog open by clearing Dialog.mShowing first; dismiss
                // then does nothing.
                if (dismiss) {
                    mDialogInterface.dismiss();
                }
            }
        });
    }
}
