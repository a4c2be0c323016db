/*
 * Bottom popup with a text field and a send control that collects text and hands it to a
 * HybridWebView.ReturnCallback through InputResults. The constructor inflates the layout, wires
 * the listeners and takes the character limit and mode from the page parameters. showAtLocation
 * focuses the field and raises the soft keyboard a moment later. While the popup shows, keyboard
 * resize events grow or shrink a spacer view by the reported size, and InputWatcher keeps the
 * counter, the send control's enabled state and the length limit in step with the text. Sending
 * from the IME action, the Enter key or the send control delivers the text, clears the field and
 * dismisses; dismiss also hides the keyboard, collapses the spacer and drops the callback.
 */
package app.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;

import app.concern.ui.ConcernPageParams;
import app.concern.ui.ConcernView;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.keyboard.MvpKeyBoardPlugin;
import com.dradenor.yike.mvp.people.TxPeopleConstant;
import keyboard.InputResults;
import toast.ToastHelper;

import java.lang.ref.WeakReference;

public class SendInputPopupWindow extends BasePopupWindow implements View.OnClickListener
{
    /**
     * Character limit: 100 unless params.type is positive. It is set only in the constructor, so
     * bindParams never changes it.
     */
    private int maxLength;
    /**
     * Size from the first shown resize event with a non-zero value. It is never cleared, so the
     * height limit is computed only at that point.
     */
    private int lastSizeSubtract;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the sent text. dismiss sets it to null at the end, so it must be set again before
     * the next showing.
     */
    private HybridWebView.ReturnCallback resultCallback;
    private EditText inputEdit;
    private TextView countText;
    private int inputMode;
    private LinearLayout sendLayout;
    private TextView sendButton;
    /**
     * Spacer whose height follows the keyboard size in resize and is reset to zero on dismiss.
     */
    private TextView animTargetView;
    private InputWatcher textWatcher;
    private Activity activity;
    private View rootView;
    private InputMethodManager inputMethodManager;
    /**
     * Bound to the looper of the constructing thread; used to delay showing the keyboard.
     */
    private Handler handler;

    public SendInputPopupWindow(@NonNull final ConcernPageParams params, @NonNull final ConcernView callback) {
        super(params, callback);
        this.maxLength = 100;
        this.lastSizeSubtract = 0;
        // Mode defaults to 1 and is replaced only by a positive params.position.
        this.inputMode = 1;
        this.handler = new Handler();
        // activity must be assigned before initView runs, because initView reads its resources for
        // the send text color.
        this.activity = params.activity;
        // Example: params.type 50 gives a 50-character limit, while 0 or a negative value keeps
        // 100.
        if (params.type > 0) {
            this.maxLength = params.type;
        }
        if (params.position > 0) {
            this.inputMode = params.position;
        }
        this.initView(this.activity);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup itself pans for the keyboard, while toggleSoftInput changes the activity
        // window's mode separately.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(this.rootView);
        // Fetched after the view is built; toggleSoftInput does nothing while this is null.
        this.inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
    }

    private void enableSendButton() {
        if (PatchProxy.proxy(new Object[0], this, SendInputPopupWindow.changeQuickRedirect, false, 19383, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The guard makes repeated non-empty edits cheap. On enabling, the counter is refreshed
        // from the field's current length.
        if (this.sendLayout.isEnabled()) {
            return;
        }
        this.sendLayout.setEnabled(true);
        this.sendLayout.setBackgroundResource(R.drawable.mvp_keybord_show_bt_selecter);
        this.sendButton.setTextColor(-10929879);
        this.updateCount(this.inputEdit.getText().length());
    }

    private void disableSendButton() {
        // Returns early when the control is already disabled, so repeated empty-text events change
        // nothing.
        if (PatchProxy.proxy(new Object[0], this, SendInputPopupWindow.changeQuickRedirect, false, 19384, new Class[0], Void.TYPE).isSupported || !this.sendLayout.isEnabled()) {
            return;
        }
        this.sendLayout.setEnabled(false);
        this.sendLayout.setBackgroundResource(R.drawable.live_normal_btn_pop_pressed);
        this.sendButton.setTextColor(this.activity.getResources().getColor(R.color.live_common_gray_2));
    }

    private void setupEditListeners() {
        if (PatchProxy.proxy(new Object[0], this, SendInputPopupWindow.changeQuickRedirect, false, 19381, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The watcher holds this popup weakly and updates the counter, the limit and the send
        // state on every edit.
        this.inputEdit.addTextChangedListener(this.textWatcher = new InputWatcher(this.inputEdit, this));
        this.inputEdit.setOnKeyListener(new View.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
                // Returning false passes every key event on to the field's default handling.
                return false;
            }
        });
        this.inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
                final PatchProxyResult proxy = PatchProxy.proxy(new Object[]{textView, actionId, keyEvent}, this, changeQuickRedirect, false, 19397, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return (boolean)proxy.result;
                }
                // The send action or the enter key sends the text.
                if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    MvpKeyBoardPlugin.logger.e("popupWindow", new StringBuilder().append("test onEditorAction ..  ").append((keyEvent == null) ? "" : Integer.valueOf(keyEvent.getKeyCode())).toString());
                    InputResults.postResult(SendInputPopupWindow.this.resultCallback, SendInputPopupWindow.this.inputEdit.getText().toString());
                    // Clearing before dismiss leaves dismiss an empty field, so it posts nothing
                    // more. The text change also runs the watcher, which resets the counter to 0
                    // and disables the send control.
                    SendInputPopupWindow.this.inputEdit.setText("");
                    SendInputPopupWindow.this.dismiss();
                }
                // False is returned even after sending, so the action is not reported as consumed.
                return false;
            }
        });
    }

    private void initView(final Context context) {
        if (PatchProxy.proxy(new Object[] { context }, this, SendInputPopupWindow.changeQuickRedirect, false, 19377, new Class[] { Context.class }, Void.TYPE).isSupported) {
            return;
        }
        // The inflated root is kept in rootView, which the constructor later sets as the content
        // view.
        this.inputEdit = (EditText)(this.rootView = LayoutInflater.from(context).inflate(R.layout.mvp_subjective_popup_window_send_edit_layout, null)).findViewById(R.id.subjective_et_input_view);
        final ImageView imageView = (ImageView)this.rootView.findViewById(R.id.mvp_plugin_keybord_pull_img);
        this.countText = (TextView)this.rootView.findViewById(R.id.subjective_et_input_count);
        this.sendLayout = (LinearLayout)this.rootView.findViewById(R.id.subjective_ll_popup_send);
        this.sendButton = (TextView)this.rootView.findViewById(R.id.subjective_btn_popup_send);
        this.animTargetView = (TextView)this.rootView.findViewById(R.id.subjective_anim_target_view);
        // Set directly because disableSendButton leaves the color untouched when the layout is
        // already disabled.
        this.sendButton.setTextColor(this.activity.getResources().getColor(R.color.live_common_gray_2));
        this.sendLayout.setOnClickListener(this);
        imageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(final View view) {
                if (PatchProxy.proxy(new Object[] { view }, this, changeQuickRedirect, false, 19396, new Class[] { View.class }, Void.TYPE).isSupported) {
                    return;
                }
                // The pull image closes the popup without sending, and any text stays in the
                // field.
                SendInputPopupWindow.this.dismiss();
            }
        });
        // Starting disabled with a count of 0 matches the empty field.
        this.disableSendButton();
        this.updateCount(0);
        this.setupEditListeners();
        MvpKeyBoardPlugin.logger.e("popupWindow", "initView ");
    }

    private void toggleSoftInput(final boolean show) {
        if (PatchProxy.proxy(new Object[] { new Byte(show ? (byte) 1 : (byte) 0) }, this, SendInputPopupWindow.changeQuickRedirect, false, 19390, new Class[] { Boolean.TYPE }, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing until both the input manager and the field exist.
        if (this.inputMethodManager != null && this.inputEdit != null) {
            if (show) {
                // Each request also changes the activity window's soft input mode: adjust-resize
                // with always-visible when showing, and always-hidden when hiding.
                this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                this.inputMethodManager.showSoftInput(this.inputEdit, 0);
            }
            else if (this.inputMethodManager.isActive(this.inputEdit)) {
                this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                this.inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
            }
        }
    }

    private void updateCount(final int count) {
        if (PatchProxy.proxy(new Object[] { count }, this, SendInputPopupWindow.changeQuickRedirect, false, 19382, new Class[] { Integer.TYPE }, Void.TYPE).isSupported) {
            return;
        }
        if (this.countText == null) {
            return;
        }
        // Only an exact match with the limit gets the highlight color. With a limit of 100, a
        // count of 100 is highlighted and 99 stays gray; longer text is cut back to the limit by
        // InputWatcher.
        if (count == this.maxLength) {
            this.countText.setTextColor(Color.parseColor("#FF7C49"));
        }
        else {
            this.countText.setTextColor(Color.parseColor("#666666"));
        }
        this.countText.setText("" + count);
    }

    public String takeInputText() {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, SendInputPopupWindow.changeQuickRedirect, false, 19379, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String)proxy.result;
        }
        // Returns an empty string before the view exists.
        if (this.inputEdit == null) {
            return "";
        }
        // Dismissing first hides the keyboard and, when getCurrentAiWriteState is true, may post
        // the text. The field is not cleared, so its text can still be read afterwards.
        this.dismiss();
        return this.inputEdit.getText().toString();
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, SendInputPopupWindow.changeQuickRedirect, false, 19386, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MvpKeyBoardPlugin.logger.e("popupWindow", "release ");
        if (this.inputEdit != null) {
            // Clearing before dismiss leaves dismiss nothing to post, so release never delivers
            // text.
            this.inputEdit.setText("");
        }
        this.dismiss();
    }

    public void setInputText(final String text) {
        if (!PatchProxy.proxy(new Object[] { text }, this, SendInputPopupWindow.changeQuickRedirect, false, 19380, new Class[] { String.class }, Void.TYPE).isSupported && this.inputEdit != null) {
            // Empty or null text keeps what the field already holds, and the hint is replaced only
            // by a non-empty subtitle.
            if (!TextUtils.isEmpty(text)) {
                this.inputEdit.setText(text);
            }
            if (!TextUtils.isEmpty(this.params.subtitle)) {
                this.inputEdit.setHint(this.params.subtitle);
            }
            // Moves the cursor to the end of the resulting text.
            this.inputEdit.setSelection(this.inputEdit.getText().length());
        }
    }

    public void setReturnCallback(final HybridWebView.ReturnCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void bindParams(final ConcernPageParams params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 19378,
                new Class[]{ConcernPageParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // Assigned before setInputText because that call reads params.subtitle for the hint.
        this.params = params;
        this.setInputText(params.pageKey);
        // Only a positive position changes the mode; otherwise the previous value stays.
        if (params.position > 0) {
            this.inputMode = params.position;
        }
    }

    @Override
    public void showAtLocation(final View parent, final int gravity, final int x, final int y) {
        if (PatchProxy.proxy(new Object[]{parent, gravity, x, y}, this, SendInputPopupWindow.changeQuickRedirect, false, 19387, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The window is shown before focus is requested, and the keyboard request is delayed 50 ms
        // so it runs after both steps.
        super.showAtLocation(parent, gravity, x, y);
        if (!this.inputEdit.isFocused()) {
            this.inputEdit.requestFocus();
        }
        this.handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19398, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                SendInputPopupWindow.this.toggleSoftInput(true);
            }
        }, 50L);
    }

    /**
     * Resizes textView from "from" to "to" over 30 ms. Each frame sets its layout height to the
     * animated value between from and to.
     */
    public void animateHeight(final TextView textView, final int from, final int to) {
        if (PatchProxy.proxy(new Object[]{textView, from, to}, this, SendInputPopupWindow.changeQuickRedirect, false, 19391, new Class[]{TextView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // ofInt animates the TextView's height property. The update listener below also writes
        // each value into the layout params, so the parent lays the view out at that height.
        final ObjectAnimator animator = ObjectAnimator.ofInt(textView, "height", new int[] { from, to });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[] { valueAnimator }, this, changeQuickRedirect, false, 19399, new Class[] { ValueAnimator.class }, Void.TYPE).isSupported) {
                    return;
                }
                final int height = (Integer)valueAnimator.getAnimatedValue();
                final ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.height = height;
                textView.setLayoutParams(layoutParams);
            }
        });
        // restoreOnEnd is true only for collapses to 0.
        animator.addListener(new AnimationListener(this, to == 0));
        animator.setDuration(30L);
        animator.start();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, SendInputPopupWindow.changeQuickRedirect, false, 19385, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LinearLayout.LayoutParams layoutParams;
        // The spacer collapses at once, without animation. If the view has no layout params, a new
        // match-parent, zero-height set is made.
        if ((layoutParams = (LinearLayout.LayoutParams)this.animTargetView.getLayoutParams()) == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        else {
            layoutParams.height = 0;
        }
        this.animTargetView.setLayoutParams(layoutParams);
        // The keyboard is hidden before super.dismiss, so the field's window token is read while
        // the popup is still showing.
        this.toggleSoftInput(false);
        // When getCurrentAiWriteState is true, closing also delivers non-empty text. The send
        // paths clear the field first, so this does not post their text twice.
        if (TxPeopleConstant.Companion.getCurrentAiWriteState() && this.resultCallback != null && this.inputEdit != null) {
            final String text = this.inputEdit.getText().toString();
            MvpKeyBoardPlugin.logger.e("popupWindow", "获取到editContent");
            if (!TextUtils.isEmpty(text)) {
                MvpKeyBoardPlugin.logger.e("popupWindow", "获取到editContent不为空=" + text);
                InputResults.postResult(this.resultCallback, text);
            }
        }
        super.dismiss();
        if (this.activity != null) {
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        MvpKeyBoardPlugin.logger.e("popupWindow", "dismiss ");
        // Cleared last, after any post above has used it.
        this.resultCallback = null;
    }

    public void onClick(final View view) {
        if (PatchProxy.proxy(new Object[] { view }, this, SendInputPopupWindow.changeQuickRedirect, false, 19388, new Class[] { View.class }, Void.TYPE).isSupported) {
            return;
        }
        // Only the send control counts, and only while the popup shows. The control is disabled
        // while the field is empty, so taps reach here only when there is text.
        if (view.getId() == R.id.subjective_ll_popup_send && this.isShowing()) {
            final String text = this.inputEdit.getText().toString();
            // This path uses submitResult, while the IME path uses postResult.
            InputResults.submitResult(this.resultCallback, text);
            // Cleared before dismiss so dismiss does not post the same text again.
            this.inputEdit.setText("");
            this.dismiss();
            MvpKeyBoardPlugin.logger.e("popupWindow", "\u63d0\u4ea4\u5185\u5bb9 " + text);
        }
    }

    @Override
    public void resize(final boolean shown, final int sizeSubtract, final int keyboardHeight) {
        if (PatchProxy.proxy(new Object[]{new Byte(shown ? (byte) 1 : (byte) 0), sizeSubtract, keyboardHeight}, this, SendInputPopupWindow.changeQuickRedirect, false, 19389, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.resize(shown, sizeSubtract, keyboardHeight);
        // Keyboard events while hidden are logged by the base class but change nothing.
        if (!this.isShowing()) {
            return;
        }
        if (shown) {
            // Example: the first shown event with 600 stores 600 and sets the height limit. A
            // later one with 650 animates the spacer to 650 but keeps the stored 600 and the
            // limit.
            if (this.lastSizeSubtract == 0) {
                this.lastSizeSubtract = sizeSubtract;
                this.updateMaxHeight(sizeSubtract);
            }
            this.animateHeight(this.animTargetView, 0, sizeSubtract);
        }
        else {
            // On hide, the spacer shrinks from this event's size to 0 rather than from the stored
            // size.
            this.animateHeight(this.animTargetView, sizeSubtract, 0);
        }
    }

    /**
     * Listener given to each height animation. It reaches the popup through a WeakReference, so
     * the animator holds no strong link to it, and its flag is true for collapses.
     */
    public static class AnimationListener implements Animator.AnimatorListener
    {
        private boolean restoreOnEnd;
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<SendInputPopupWindow> ownerRef;

        public AnimationListener(final SendInputPopupWindow referent, final boolean restoreOnEnd) {
            this.ownerRef = new WeakReference<SendInputPopupWindow>(referent);
            this.restoreOnEnd = restoreOnEnd;
        }

        public void onAnimationCancel(final Animator animator) {
        }

        public void onAnimationEnd(final Animator animator) {
            if (PatchProxy.proxy(new Object[] { animator }, this, AnimationListener.changeQuickRedirect, false, 19400, new Class[] { Animator.class }, Void.TYPE).isSupported) {
                return;
            }
            if (this.restoreOnEnd) {
                final SendInputPopupWindow sendInputPopupWindow = this.ownerRef.get();
            }
        }

        public void onAnimationRepeat(final Animator animator) {
        }

        public void onAnimationStart(final Animator animator) {
        }
    }

    /**
     * Text watcher attached in setupEditListeners. It reaches the popup through a WeakReference
     * and does nothing once that reference is cleared.
     */
    public static class InputWatcher implements TextWatcher
    {
        private EditText editText;
        private WeakReference<SendInputPopupWindow> ownerRef;
        public static ChangeQuickRedirect changeQuickRedirect;

        public InputWatcher(final EditText editText, final SendInputPopupWindow referent) {
            this.editText = editText;
            this.ownerRef = new WeakReference<SendInputPopupWindow>(referent);
        }

        public void afterTextChanged(final Editable editable) {
            if (PatchProxy.proxy(new Object[] { editable }, this, InputWatcher.changeQuickRedirect, false, 19401, new Class[] { Editable.class }, Void.TYPE).isSupported) {
                return;
            }
            final SendInputPopupWindow sendInputPopupWindow = this.ownerRef.get();
            if (sendInputPopupWindow != null) {
                if (!TextUtils.isEmpty(editable)) {
                    sendInputPopupWindow.updateCount(editable.length());
                    // Example with a limit of 100: pasting up to 105 characters first shows 105,
                    // then cuts the field to the first 100 characters. That setText re-enters this
                    // method, which shows 100 in the highlight color; the cursor is then placed at
                    // position 100.
                    if (editable.length() >= sendInputPopupWindow.maxLength + 1) {
                        // The toast names the limit.
                        ToastHelper.showToast("不能超过" + String.valueOf(sendInputPopupWindow.maxLength) + "字哦～");
                        final String text = editable.toString();
                        this.editText.setText(text.substring(0, sendInputPopupWindow.maxLength));
                        this.editText.requestFocus();
                        this.editText.setSelection(sendInputPopupWindow.maxLength);
                    }
                }
                else {
                    sendInputPopupWindow.updateCount(0);
                }
                // Empty text disables the send control and non-empty text enables it. Both calls
                // return at once when the state already matches.
                if (TextUtils.isEmpty(editable)) {
                    sendInputPopupWindow.disableSendButton();
                }
                else {
                    sendInputPopupWindow.enableSendButton();
                }
            }
        }

        public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        }

        public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        }
    }
}
