/*
 * Shows a full-width popup where the user types a label title of at most 10 characters, then
 * passes it to a LessonLabelHelper to set, upload and close the label popup. The constructor
 * inflates the layout and wires the input listeners, and showAtLocation focuses the field and
 * opens the keyboard 50 ms later. A SoftKeyboardWatcher calls resize, which animates the height of
 * a spacer view as the keyboard size changes, and dismiss collapses that spacer to zero and hides
 * the keyboard. Each method first asks PatchProxy whether a patch handles the call, and returns
 * early when it does.
 */
package app.labelhelper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

/**
 * Serves as the click listener for its own save button and as the ResizeListener that a
 * SoftKeyboardWatcher drives.
 */
public class SignSendPopup extends PopupWindow implements View.OnClickListener, SoftKeyboardWatcher.ResizeListener {
    /**
     * Passed to each PatchProxy.proxy call below, which uses it to decide whether a patch takes
     * over that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View contentView;
    private EditText inputView;
    /**
     * Receives the trimmed title on submit, from either the editor action or the save button; set
     * through setSender.
     */
    private LessonLabelHelper sender;
    /**
     * Created on the constructing thread, so the delayed keyboard request in showAtLocation runs
     * on that thread's looper.
     */
    private Handler handler = new Handler();
    private LessonLabelHelper.LabelController inputCallback;
    private TextView saveButton, limitNumView;
    private Activity activity;
    /**
     * Keyboard height stored by the first resize call with shown true; it stays 0 until then.
     */
    private int savedHeight = 0;
    private InputMethodManager inputMethodManager;
    /**
     * Spacer view whose height follows the keyboard: resize animates it, and dismiss sets it
     * straight to 0.
     */
    private TextView animTargetView;
    // Rejects input containing anything other than letters, digits, punctuation, CJK ideographs and underscores
    InputFilter charFilter = new InputFilter() {
        public static ChangeQuickRedirect changeQuickRedirect;
        // The character class is negated, so find() succeeds on the first disallowed character;
        // \p{P} is Unicode punctuation and 4E00–9FA5 the common CJK block, so spaces and other
        // symbols are rejected.
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\p{P}\\u4E00-\\u9FA5_]");

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source, Integer.valueOf(start), Integer.valueOf(end), dest, Integer.valueOf(dstart), Integer.valueOf(dend)}, this, changeQuickRedirect, false, 18784, new Class[] {CharSequence.class, int.class, int.class, Spanned.class, int.class, int.class}, CharSequence.class);
            if (patchProxyResult.isSupported)
                return (CharSequence)patchProxyResult.result;
            // Returning "" drops the whole inserted chunk when any character in it is disallowed,
            // e.g. pasting "ab c" inserts nothing; null accepts the source as it is.
            return pattern.matcher(source).find() ? "" : null;
        }
    };


    /**
     * initViews must run before setContentView because it creates contentView. Outside-touchable
     * plus a background drawable lets a touch outside the popup dismiss it, and focusable lets the
     * EditText take keyboard input.
     */
    public SignSendPopup(Activity activity) {
        this.activity = activity;
        initViews(activity);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(this.contentView);
        // toggleSoftInput skips all work while this manager is null.
        this.inputMethodManager = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Called once from initViews; it wires the counter, the save-button state, submission on done
     * or enter, and the character and length filters.
     */
    private void setupInputListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18771, new Class[0], Void.TYPE).isSupported)
            return;
        this.inputView.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void afterTextChanged(Editable editable) {
              if (PatchProxy.proxy(new Object[] { editable }, this, changeQuickRedirect, false, 18782, new Class[] { Editable.class }, Void.TYPE).isSupported)
                return;
              // 10 matches the LengthFilter limit set below, so at the cap the counter shows a
              // formatted warning instead of "n/10".
              if (editable.length() == 10) {
                String limitMessage = String.format(SignSendPopup.this.activity.getString(R.string.live_sign_limit_num), new Object[] { Integer.valueOf(10) });
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(limitMessage);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(SignSendPopup.this.activity.getResources().getColor(R.color.live_sign_send_window_limit_num));
                // Only the first two characters of the formatted message get the limit color.
                spannableStringBuilder.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                SignSendPopup.this.limitNumView.setText(spannableStringBuilder);
                return;
              }
              // Below the cap the counter reads length/limit, e.g. 4 characters gives "4/10".
              TextView textView = SignSendPopup.this.limitNumView;
              StringBuilder stringBuilder = new StringBuilder();
              stringBuilder.append(editable.length());
              stringBuilder.append("/");
              stringBuilder.append(10);
              textView.setText(stringBuilder.toString());
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            public void onTextChanged(CharSequence text, int start, int before, int count) {
              if (!PatchProxy.proxy(new Object[]{text, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 18781, new Class[] { CharSequence.class, int.class, int.class, int.class }, Void.TYPE).isSupported) {
                // Clearing the field, including the setText("") after a submit, disables the save
                // button again; any other text enables it.
                if ("".equals(text.toString())) {
                  SignSendPopup.this.disableSaveButton();
                  return;
                }
                SignSendPopup.this.enableSaveButton();
              }
            }
          });
        // Returning false leaves every key to the EditText's default handling.
        this.inputView.setOnKeyListener(new View.OnKeyListener() {
              public static ChangeQuickRedirect changeQuickRedirect;

              public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                return false;
              }
            });
        this.inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
              public static ChangeQuickRedirect changeQuickRedirect;

              public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { textView, Integer.valueOf(actionId), keyEvent }, this, changeQuickRedirect, false, 18783, new Class[] { TextView.class, int.class, KeyEvent.class }, Boolean.TYPE);
                if (patchProxyResult.isSupported)
                  return ((Boolean)patchProxyResult.result).booleanValue();
                // Only react to the IME "done" action or the enter key
                if (actionId != EditorInfo.IME_ACTION_DONE && (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER))
                  return false;
                // Returning false whenever nothing is submitted lets the default editor-action
                // handling run.
                if (SignSendPopup.this.sender == null)
                  return false;
                String title = SignSendPopup.this.inputView.getText().toString().trim();
                if (TextUtil.isEmpty(title))
                  return false;
                // Steps run as set title, upload, then clear and close; onClick runs the same
                // steps but clears and closes before it uploads.
                SignSendPopup.this.sender.setLabelTitle(title);
                SignSendPopup.this.sender.uploadLabel();
                SignSendPopup.this.inputView.setText("");
                SignSendPopup.this.sender.dismissLabelPopup();
                return true;
              }
            });
        // Filters run in array order: charFilter may drop the insert entirely, then LengthFilter
        // trims what is left to fit 10 characters, e.g. pasting 4 characters into a field of 8
        // keeps 2.
        this.inputView.setFilters(new InputFilter[] { this.charFilter, new InputFilter.LengthFilter(10) });
    }

    private void bindSaveClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18770, new Class[0], Void.TYPE).isSupported)
            return;
        this.saveButton.setOnClickListener(this);
    }

    /**
     * Called from the constructor before the content view is set; save starts disabled because the
     * field starts empty.
     */
    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 18769, new Class[] { Context.class }, Void.TYPE).isSupported)
            return;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.live_common_popup_window_sign_send_layout, null, true);
        View view = this.contentView;
        this.inputView = (EditText)view.findViewById(R.id.et_input_view);
        this.saveButton = (TextView)this.contentView.findViewById(R.id.ll_popup_save);
        this.limitNumView = (TextView)this.contentView.findViewById(R.id.tv_show_limit_num);
        this.animTargetView = (TextView)this.contentView.findViewById(R.id.anim_target_view);
        setupInputListeners();
        bindSaveClick();
        disableSaveButton();
    }

    /**
     * Does nothing when the input manager or field is missing. Showing first sets the activity
     * window to resize with an always-visible keyboard state, then asks the input method to show
     * for the field.
     */
    private void toggleSoftInput(boolean show) {
        if (!PatchProxy.proxy(new Object[] { new Byte(show ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 18778, new Class[] { boolean.class }, Void.TYPE).isSupported && this.inputMethodManager != null && this.inputView != null)
            if (show) {
                this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                this.inputMethodManager.showSoftInput(this.inputView, 0);
            } else {
                // Hiding only happens while the input method is active for this field.
                if (this.inputMethodManager.isActive(this.inputView)) {
                    this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Hides through the field's window token, which ties the request to the popup
                    // window that holds the field.
                    this.inputMethodManager.hideSoftInputFromWindow(this.inputView.getWindowToken(), 0);
                }
                return;
            }
    }

    /**
     * Package-visible and paired with disableSaveButton; the text watcher calls one of the two on
     * every text change.
     */
    void enableSaveButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18772, new Class[0], Void.TYPE).isSupported)
            return;
        this.saveButton.setEnabled(true);
        // The background color marks the enabled state, since the button is a TextView.
        this.saveButton.setBackgroundColor(this.activity.getResources().getColor(R.color.live_common_airclass_color));
    }

    void disableSaveButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18773, new Class[0], Void.TYPE).isSupported)
            return;
        this.saveButton.setEnabled(false);
        this.saveButton.setBackgroundColor(this.activity.getResources().getColor(R.color.live_sing_send_btn_unable));
    }

    public void setInputCallback(LessonLabelHelper.LabelController labelController) {
        this.inputCallback = labelController;
    }

    /**
     * Animates target from "from" to "to" over 30 ms. The update listener also sets the layout
     * height to the animated value between from and to, e.g. 0 to 600 at fraction 0.5 gives 300.
     */
    public void animateHeight(final TextView target, final int from, final int to) {
        if (!PatchProxy.proxy(new Object[]{target, Integer.valueOf(from), Integer.valueOf(to)}, this, changeQuickRedirect, false, 18779, new Class[] { TextView.class, int.class, int.class }, Void.TYPE).isSupported) {
            // The animator calls TextView.setHeight for the "height" property, and the update
            // listener also writes layoutParams.height, which sets the size the spacer takes in
            // its parent.
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(target, "height", new int[] { from, to });
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onAnimationUpdate(ValueAnimator animation) {
                          if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 18786, new Class[] {ValueAnimator.class}, void.class).isSupported) {
                            int height = (Integer) animation.getAnimatedValue();
                            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                            layoutParams.height = height;
                            target.setLayoutParams(layoutParams);
                          }
                        }
                      });
            // to == 0 marks a collapse, which the listener records as dismissOnEnd.
            objectAnimator.addListener(new HideAnimationListener(this, (to == 0)));
            // 30 ms makes the height change close to immediate.
            objectAnimator.setDuration(30L);
            objectAnimator.start();
            return;
        }
    }

    /**
     * Static nested class that holds the popup only through a WeakReference.
     */
    public static class HideAnimationListener implements Animator.AnimatorListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * True when the animation collapses the spacer to height 0.
         */
        private boolean dismissOnEnd;

        private WeakReference<SignSendPopup> popupRef;

        public HideAnimationListener(SignSendPopup popup, boolean dismissOnEnd) {
            this.popupRef = new WeakReference<SignSendPopup>(popup);
            this.dismissOnEnd = dismissOnEnd;
        }

        public void onAnimationCancel(Animator animator) {}

        public void onAnimationEnd(Animator animator) {
            if (PatchProxy.proxy(new Object[] { animator }, this, changeQuickRedirect, false, 18787, new Class[] { Animator.class }, Void.TYPE).isSupported)
                return;
            if (this.dismissOnEnd) {
                SignSendPopup signSendPopup = this.popupRef.get();
            } else {
                return;
            }
        }

        public void onAnimationRepeat(Animator animator) {}

        public void onAnimationStart(Animator animator) {}
    }

    public void setSender(LessonLabelHelper sender) {
        this.sender = sender;
    }

    /**
     * Resets the spacer to 0 without animation so the next show starts with no spacer, and hides
     * the keyboard before the popup window closes.
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18774, new Class[0], Void.TYPE).isSupported)
            return;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.animTargetView.getLayoutParams();
        // A spacer with no layout params gets new LinearLayout params of match-parent width and 0
        // height; the cast relies on the spacer sitting in a LinearLayout.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        } else {
            layoutParams.height = 0;
        }
        this.animTargetView.setLayoutParams(layoutParams);
        toggleSoftInput(false);
        super.dismiss();
        Activity activity = this.activity;
        // Adds FLAG_LAYOUT_NO_LIMITS, which lets the activity window lay out beyond the screen
        // limits; this class never clears the flag.
        if (activity != null)
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Only the save button submits, and only with a non-blank title while the popup is showing;
     * sender must be set before then.
     */
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[] { view }, this, changeQuickRedirect, false, 18776, new Class[] { View.class }, Void.TYPE).isSupported)
            return;
        int viewId = view.getId();
        String title = this.inputView.getText().toString().trim();
        if (viewId == R.id.ll_popup_save && !TextUtils.isEmpty(title) && isShowing()) {
            this.sender.setLabelTitle(title);
            this.inputView.setText("");
            this.sender.dismissLabelPopup();
            this.sender.uploadLabel();
        }
    }

    /**
     * Ignored while the popup is hidden. keyboardHeight is the keyboard height, e.g. 720 grows the
     * spacer from 0 to 720. savedHeight keeps only the first non-zero height.
     */
    public void resize(boolean shown, int keyboardHeight, int fullHeight) {
        if (!PatchProxy.proxy(new Object[]{new Byte(shown ? (byte) 1 : (byte) 0), new Integer(keyboardHeight), new Integer(fullHeight)}, this, changeQuickRedirect, false, 18777, new Class[] { boolean.class, int.class, int.class }, Void.TYPE).isSupported && isShowing()) {
            if (shown) {
                if (this.savedHeight == 0)
                    this.savedHeight = keyboardHeight;
                // Each show animates from 0 instead of from the spacer's current height.
                animateHeight(this.animTargetView, 0, keyboardHeight);
                return;
            }
            // A hide animates from the reported height back to 0.
            animateHeight(this.animTargetView, keyboardHeight, 0);
        }
    }

    /**
     * Focus is taken first so the field owns the keyboard; the keyboard request is posted 50 ms
     * later, after the popup window has been shown.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!PatchProxy.proxy(new Object[]{parent, Integer.valueOf(gravity), Integer.valueOf(x), Integer.valueOf(y)}, this, changeQuickRedirect, false, 18775, new Class[] { View.class, int.class, int.class, int.class }, Void.TYPE).isSupported) {
            super.showAtLocation(parent, gravity, x, y);
            if (!this.inputView.isFocused())
                this.inputView.requestFocus();
            this.handler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18785, new Class[0], void.class).isSupported)
                                SignSendPopup.this.toggleSoftInput(true);
                        }
                    }, 50L);
            return;
        }
    }
}
