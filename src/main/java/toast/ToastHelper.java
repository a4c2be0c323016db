/*
 * Shows custom toasts built from one layout with two text lines, a title and a content line. Each
 * text is made visible only when it is non-empty. The score variant fills the first line with a
 * reason and an icon and the second with the points won, and skips the toast when the reason is
 * empty.
 */
package toast;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;

import logging.DebugLogger;

public class ToastHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shows a title-only toast by passing empty content to the two-argument form.
     */
    public static void showToast(String title) {
        if (PatchProxy.proxy(new Object[]{title}, null, changeQuickRedirect, true, 20431, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        showToast(title, "");
    }

    public static void showToast(String title, String content) {
        if (PatchProxy.proxy(new Object[]{title, content}, null, changeQuickRedirect, true, 20432, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.debug("showToast : title: " + title + " , content: " + content);
        // No toast when both texts are empty; with title "Saved" and empty content only the first
        // line is shown.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            return;
        }
        ToastUtil2.showCustomToast(R.layout.teaching_plugin_custom_toast_layout, 17, new ToastUtil2.ToastInitializer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void customToastInit(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20434, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                TextView textView = (TextView) view.findViewById(R.id.teaching_plugin_tips_tv);
                TextView textView2 = (TextView) view.findViewById(R.id.teaching_plugin_tips_tv2);
                // Both lines start hidden so that only non-empty texts show, whatever visibility
                // the layout sets.
                textView.setVisibility(View.GONE);
                textView2.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(title)) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(title);
                }
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                textView2.setVisibility(View.VISIBLE);
                textView2.setText(content);
            }
        });
    }

    /** A score toast: the reason, the points won ("+N") and the score icon beside the reason. */
    public static void showScoreToast(final String reason, final int score, final int iconRes) {
        DebugLogger.debug("showScoreToast : reason: " + reason + " , score: " + score);
        // An empty reason suppresses the toast even when a score is given.
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        ToastUtil2.showCustomToast(R.layout.teaching_plugin_custom_toast_layout, 17, new ToastUtil2.ToastInitializer() {
            @Override
            public void customToastInit(View view) {
                TextView textView = (TextView) view.findViewById(R.id.teaching_plugin_tips_tv);
                TextView textView2 = (TextView) view.findViewById(R.id.teaching_plugin_tips_tv2);
                textView.setVisibility(View.VISIBLE);
                textView.setText(reason);
                // Puts the icon to the left of the reason; a resource id of 0 sets no drawable on
                // that side.
                textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                textView2.setVisibility(View.VISIBLE);
                // The score is prefixed with a plus sign, so 5 shows as "+5".
                textView2.setText("+" + score);
            }
        });
    }
}
