/*
 * Shows a one-off guide bubble under an anchor view, remembering in private SharedPreferences the
 * last content it displayed. canShow passes only when the server asks for a bubble with non-empty
 * content that differs from that stored content. display does not check canShow itself. It
 * replaces any earlier popup, builds a clickable white-text TextView popup, and records the
 * content. dismiss closes and drops the popup.
 */
package bubble;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.syronix.airclass.sale.R;

/**
 * 年级入口下的引导气泡：服务端要求显示且内容不同于上次显示过的内容时才显示，显示过的内容记下来。
 */
public class BubbleHelper {
    private static final String PREF = "live_grade_bubble";
    private static final String KEY_SHOWN_CONTENT = "shown_content";

    private final Activity activity;
    private PopupWindow popupWindow;

    public BubbleHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean canShow(GoodsGetskucate.BubbleInfo info) {
        if (activity == null || info == null || !info.isNeedBubble || TextUtils.isEmpty(info.bubbleContent)) {
            return false;
        }
        // With nothing stored yet, any non-empty content passes; the same content then returns
        // false until different content is displayed.
        return !info.bubbleContent.equals(prefs().getString(KEY_SHOWN_CONTENT, ""));
    }

    public void display(ViewGroup anchor, String content) {
        if (anchor == null || TextUtils.isEmpty(content) || activity == null || activity.isFinishing()) {
            return;
        }
        // Closes any previous bubble first, so popupWindow only ever holds the newest one.
        dismiss();
        TextView textView = new TextView(activity);
        textView.setText(content);
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundResource(R.drawable.live_grade_bubble_bg);
        // 8dp in pixels: at density 2.0 this gives 16 px left and right and 8 px top and bottom.
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setOnClickListener(v -> dismiss());
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // showAsDropDown needs an anchor attached to a window; without a token the popup is built
        // but not shown.
        if (anchor.getWindowToken() != null) {
            popupWindow.showAsDropDown(anchor, 0, 0, Gravity.START);
        }
        // Stored even when the popup was not shown, so canShow rejects this content from then on.
        prefs().edit().putString(KEY_SHOWN_CONTENT, content).apply();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Nulled in every case, so a later dismiss does nothing.
        popupWindow = null;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }
}
