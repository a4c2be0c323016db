/*
 * Full-screen text input dialog with an emotion-face panel: the user types text or picks faces,
 * and send passes the text to an InputCallback and closes the dialog. createDialog stores the
 * callback, activity, starting text and hint; onCreate builds the views. Each show fills the field
 * and registers onGlobalLayout, which dismiss unregisters. onGlobalLayout watches the input row
 * move as the keyboard opens and closes to measure the keyboard height, and that height then sizes
 * the lazily inflated emotion panel. inputMode records whether the keyboard (2) or the panel (1)
 * is in use, and the mode button toggles between them.
 */
package com.baidu.homework.activity.live.lesson.teachermsg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.baidu.homework.belvozo.emotion.EmotionFaces;
import com.baidu.homework.belvozo.emotion.EmotionPanelPager;
import com.baidu.homework.belvozo.util.EmotionSpanHelper;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import com.baidu.homework.activity.live.lesson.teachermsg.KeyboardShowHelper;

public class InputDialog extends AlertDialog implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private InputCallback callback;
    private TextView closeView;
    private EmotionPanelPager emotionPanel;
    /**
     * Attached to the panel in showEmotionPanel, but only when the panel's data had not yet been
     * initialised.
     */
    private EmotionPanelPager.OnPagerItemClickListener emotionItemListener = new EmotionPanelPager.OnPagerItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onEmotionClick(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1381, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // position indexes allFaceResIds. The resource id found there maps to the face code
            // text that gets inserted. The insertion fires onTextChanged, which applies emotion
            // spans to the new range.
            int resId = EmotionFaces.allFaceResIds.get(position);
            String code = EmotionFaces.resIdToFaceCode.get(resId);
            // The insert offset is whatever findImageSpanEnd returns for the cursor position, not
            // the raw cursor. Any exception from the insert is printed and ignored.
            int posi = EmotionSpanHelper.findImageSpanEnd(InputDialog.this.editText.getText(), InputDialog.this.editText.getSelectionStart());
            try {
                InputDialog.this.editText.getText().insert(posi, code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBackspace() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1382, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            try {
                // Deletion is done by sending a key event to the field, so the EditText applies
                // its own delete handling to spans and selection.
                InputDialog.this.sendBackspace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private EditText editText;
    /**
     * 0 until the first switch. switchToEmotion sets 2 (keyboard shown, panel hidden);
     * switchToKeyboard sets 1 (keyboard hidden, panel shown).
     */
    private byte inputMode;
    /**
     * Follows the field's text on every change. dismiss passes it to onDismiss, so it carries the
     * unsent draft, or "" after a send.
     */
    private String inputText;
    private RelativeLayout inputLayout;
    private ImageButton inputTypeButton;
    private View rootView;
    private String hint;
    private TextView sendButton;
    private Handler handler;
    private int savedTop;
    /**
     * The input row's top at the first layout of a showing, before the keyboard is raised; the
     * keyboard height is measured from this.
     */
    private int windowTop;
    /**
     * Set from the measured keyboard height and not cleared by dismiss, so later showings size the
     * panel with the last measured value.
     */
    private int emotionPanelHeight;
    /**
     * Zero marks that the next layout is the first of this showing; dismiss resets it to zero.
     */
    private int initialHeight;
    /**
     * Holds the smallest top seen so far, meaning the highest the input row has risen.
     */
    private int layoutTop;
    /**
     * Stays 0 until measured, so the height is computed only once per showing.
     */
    private int keyboardHeight;
    /**
     * False until the first text change after creation or dismiss; the 400-character cut is
     * skipped for that first change.
     */
    private boolean textChanged;
    /**
     * True once the input row has risen above its first position, which shows the keyboard has
     * opened.
     */
    private boolean layoutShifted;

    public InputDialog(Context context) {
        super(context);
    }

    /**
     * The order matters: setHint falls back to a string from the activity, and onCreate inflates
     * the layout with the activity, so setActivity must run before both.
     */
    public static InputDialog createDialog(InputCallback callback, Activity activity, String content, String hint) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback, activity, content, hint}, null, changeQuickRedirect, true, 1358, new Class[]{InputCallback.class, Activity.class, String.class, String.class}, InputDialog.class);
        if (result.isSupported) {
            return (InputDialog) result.result;
        }
        InputDialog dlg = new InputDialog(activity);
        dlg.setCallback(callback);
        dlg.setActivity(activity);
        dlg.setInputText(content);
        dlg.setHint(hint);
        return dlg;
    }

    /**
     * Needs rootView to be inflated already; onCreate calls it right after the inflate and before
     * setContentView.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1360, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.inputLayout = (RelativeLayout) this.rootView.findViewById(R.id.ll_input_layout);
        this.closeView = (TextView) this.rootView.findViewById(R.id.close);
        this.editText = (EditText) this.rootView.findViewById(R.id.edit_send_message);
        this.sendButton = (TextView) this.rootView.findViewById(R.id.btn_send);
        this.inputTypeButton = (ImageButton) this.rootView.findViewById(R.id.btn_input_type);
        this.inputTypeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1375, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Any mode other than 1, including the initial 0, switches to mode 1 and the
                // panel. Mode 1 goes back to the keyboard.
                if (InputDialog.this.inputMode != 1) {
                    InputDialog.this.switchToKeyboard();
                } else {
                    InputDialog.this.switchToEmotion();
                }
            }
        });
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1376, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Empty text makes send do nothing. Otherwise inputText is cleared before dismiss,
                // so onDismiss receives "" rather than the sent text.
                if (!TextUtils.isEmpty(InputDialog.this.editText.getText().toString())) {
                    if (InputDialog.this.callback != null) {
                        InputDialog.this.callback.onInput(InputDialog.this.editText.getText().toString());
                    }
                    InputDialog.this.inputText = "";
                    InputDialog.this.dismiss();
                }
            }
        });
        this.closeView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1377, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                InputDialog.this.dismiss();
            }
        });
        this.editText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 1378, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // count is above zero only when characters were inserted. Those characters get
                // emotion spans sized to the text size plus one pixel.
                if (count > 0) {
                    EmotionSpanHelper.setEmotionSpans(InputDialog.this.activity, (Spannable) s, start, count, (int) InputDialog.this.editText.getTextSize() + 1);
                }
                InputDialog.this.inputText = InputDialog.this.editText.getText().toString();
                // Example: a paste that brings the text to 450 characters keeps the first 400,
                // moves the cursor to the end and shows a toast. The setText re-enters this
                // watcher with exactly 400 characters, so it stops there. Because textChanged is
                // false on the first change, preset text longer than 400 set in show is not cut.
                if (!TextUtils.isEmpty(InputDialog.this.editText.getText().toString()) && InputDialog.this.inputText.length() > 400 && InputDialog.this.textChanged) {
                    InputDialog.this.inputText = InputDialog.this.inputText.substring(0, 400);
                    InputDialog.this.editText.setText(InputDialog.this.inputText);
                    InputDialog.this.editText.setSelection(InputDialog.this.inputText.length());
                    ToastUtil2.showToast(R.string.laoshishuo_input_max);
                }
                InputDialog.this.textChanged = true;
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.editText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1379, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Tapping the field runs switchToEmotion, which hides the emotion panel and shows
                // the keyboard.
                InputDialog.this.switchToEmotion();
            }
        });
    }

    /**
     * Applies only when the panel exists and a positive height has been measured, and the panel's
     * current height is 0 or different. Both the panel and its view pager get the height, then
     * each requests a new layout.
     */
    private void adjustEmotionPanelHeight() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1370, new Class[0], Void.TYPE).isSupported && this.emotionPanel != null && this.emotionPanelHeight > 0 && ((this.emotionPanel.getHeight() == 0 || (this.emotionPanel.getHeight() != 0 && this.emotionPanel.getHeight() != this.emotionPanelHeight)) && this.emotionPanelHeight > 0)) {
            this.emotionPanel.getLayoutParams().height = this.emotionPanelHeight;
            this.emotionPanel.mViewPager.getLayoutParams().height = this.emotionPanelHeight;
            this.emotionPanel.mViewPager.requestLayout();
            this.emotionPanel.requestLayout();
        }
    }

    /**
     * The stub is inflated only once. Afterwards emotionPanel is non-null, so the block is skipped
     * and the panel is just made visible.
     */
    private void showEmotionPanel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1369, new Class[0], Void.TYPE).isSupported) {
            if (this.emotionPanel == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.emotion_emoji_stub);
                if (stub != null) {
                    stub.setLayoutResource(R.layout.laoshishuo_input_emotionpanel_page_stub);
                    View v = stub.inflate();
                    v.setVisibility(View.VISIBLE);
                    this.emotionPanel = (EmotionPanelPager) v.findViewById(R.id.emotion_emoji);
                    if (!this.emotionPanel.isDataInited()) {
                        this.emotionPanel.initData(EmotionFaces.allFaceResIds);
                        this.emotionPanel.setOnPagerItemClickListener(this.emotionItemListener);
                    }
                    // Before the keyboard has been measured, emotionPanelHeight is 0 and the panel
                    // keeps its layout's own height.
                    adjustEmotionPanelHeight();
                }
            }
            if (this.emotionPanel != null) {
                this.emotionPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes the decor padding, makes the window fill the screen with a transparent
     * ColorDrawable(0) background and no dimming. It sets SOFT_INPUT_ADJUST_RESIZE so the keyboard
     * shrinks the window; that moves the input row's top, which onGlobalLayout measures.
     */
    private void configureWindow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1368, new Class[0], Void.TYPE).isSupported) {
            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.0f;
            window.setAttributes(params);
        }
    }

    void sendBackspace() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1371, new Class[0], Void.TYPE).isSupported) {
            // The event is ACTION_DOWN (0) with KEYCODE_DEL (67), meaning a single delete key
            // press.
            this.editText.dispatchKeyEvent(new KeyEvent(0, 67));
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    public void setHint(String hint) {
        if (!PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 1357, new Class[]{String.class}, Void.TYPE).isSupported) {
            // An empty or null hint is replaced with the default hint string from the activity, so
            // the activity must already be set.
            if (TextUtils.isEmpty(hint)) {
                hint = this.activity.getString(R.string.laoshishuo_input_hint);
            }
            this.hint = hint;
        }
    }

    public void switchToEmotion() {
        // Does nothing when already in mode 2. Otherwise it focuses the field, hides the panel if
        // it was inflated and shows the keyboard.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1364, new Class[0], Void.TYPE).isSupported && this.inputMode != 2) {
            this.inputMode = 2;
            this.inputTypeButton.setBackgroundResource(R.drawable.btn_insert_face);
            if (!this.editText.isFocused()) {
                this.editText.requestFocus();
            }
            if (this.emotionPanel != null) {
                this.emotionPanel.setVisibility(View.GONE);
            }
            KeyboardShowHelper.showKeyboard(this.activity, this.editText);
        }
    }

    void switchToKeyboard() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1362, new Class[0], Void.TYPE).isSupported) {
            // Focus is requested even when already in mode 1, but the keyboard and panel change
            // only on an actual mode switch.
            if (!this.editText.isFocused()) {
                this.editText.requestFocus();
            }
            if (this.inputMode != 1) {
                this.inputMode = 1;
                KeyboardHideHelper.hideKeyboard(this.editText.getContext(), this.editText);
                // The emotion panel is shown 50 ms after the keyboard is hidden, in a later
                // message rather than in this call.
                this.handler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1380, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        InputDialog.this.showEmotionPanel();
                    }
                }, 50);
                // The button icon changes at once, while the panel appears only after the delayed
                // post runs.
                this.inputTypeButton.setBackgroundResource(R.drawable.btn_insert_keyboard);
            }
        }
    }

    @RequiresApi(api = 16)
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1366, new Class[0], Void.TYPE).isSupported) {
            // The listener is removed before the measurement state is reset, so a late layout pass
            // cannot record values after the reset. The reset makes the next show measure the
            // keyboard again.
            this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            super.dismiss();
            this.savedTop = 0;
            this.keyboardHeight = 0;
            this.initialHeight = 0;
            this.textChanged = false;
            this.layoutShifted = false;
            if (this.callback != null) {
                this.callback.onDismiss(this.inputText);
            }
        }
    }

    public void hide() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1365, new Class[0], Void.TYPE).isSupported) {
            // Unlike dismiss, this keeps the layout listener and the measurements and does not
            // call onDismiss.
            KeyboardHideHelper.hideKeyboard(this.editText.getContext(), this.editText);
            super.hide();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1359, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Feature 1 is FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        // Inflated with the stored activity rather than the dialog's own context, so the activity
        // must be set before the first show.
        this.rootView = View.inflate(this.activity, R.layout.laoshishuo_input_dialog, null);
        this.handler = new Handler();
        configureWindow();
        initViews();
        setContentView(this.rootView);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 1374, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                // Only the back key (code 4) is handled. It dismisses through dismiss, so
                // onDismiss fires, and returns true to consume the event; other keys pass through.
                if (keyCode != 4) {
                    return false;
                }
                InputDialog.this.dismiss();
                return true;
            }
        });
    }

    public void onGlobalLayout() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1372, new Class[0], Void.TYPE).isSupported) {
            // On the first layout of a showing, the row's top is recorded as both the resting
            // position and the current lowest. The keyboard is raised 20 ms later through
            // switchToEmotion.
            if (this.initialHeight == 0) {
                this.initialHeight = this.inputLayout.getHeight();
                this.handler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1383, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        InputDialog.this.switchToEmotion();
                    }
                }, 20);
                this.layoutTop = this.inputLayout.getTop();
                this.windowTop = this.layoutTop;
                return;
            }
            // A smaller top means the row moved up as the resized window shrank for the keyboard.
            if (this.inputLayout.getTop() < this.layoutTop) {
                this.layoutTop = this.inputLayout.getTop();
                this.layoutShifted = true;
            } else if (this.inputLayout.getTop() > this.layoutTop && this.layoutShifted) {
                // When the row drops again after rising, the keyboard height is the distance it
                // rose. Example: first top 1800, lowest top 1000, so keyboardHeight = 800 and the
                // panel becomes 800 high.
                if (this.keyboardHeight == 0) {
                    this.keyboardHeight = this.windowTop - this.layoutTop;
                    this.savedTop = this.layoutTop;
                    this.emotionPanelHeight = this.keyboardHeight;
                    adjustEmotionPanelHeight();
                }
                this.inputLayout.getTop();
            }
        }
    }

    public void show() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1361, new Class[0], Void.TYPE).isSupported) {
            // super.show runs onCreate on the first call, so the views exist by the next line.
            super.show();
            if (this.editText != null) {
                // This setText fires the text watcher, which stores the text and sets textChanged.
                this.editText.setText(this.inputText);
                this.editText.setHint(this.hint);
                if (!TextUtils.isEmpty(this.inputText)) {
                    this.editText.setSelection(this.inputText.length());
                }
            }
            // Paired with the removal in dismiss, so layouts are tracked only while the dialog is
            // open.
            this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * onInput is called only on send with non-empty text. onDismiss is called on every dismiss
     * with the current inputText.
     */
    public interface InputCallback {
        void onDismiss(String text);

        void onInput(String text);
    }
}
