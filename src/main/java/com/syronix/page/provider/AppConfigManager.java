/*
 * Builds one plain-text ACTION_SEND intent from the page's text and link and starts it through the
 * system chooser. The private answer helper turns the outcome into a code for the page's callback.
 * The title serves both as the subject extra and as the chooser's title.
 */
package com.syronix.page.provider;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The share provider of a hybrid page: shares a title, text and link through the system share
 * sheet and tells the page ({@code {"code":0}} opened, 500 failed).
 */
public class AppConfigManager {

    public void share(Activity activity, String title, String text2, String img, String weiboSuffix,
                      String url2, String origin, List<Integer> typeList, HybridWebView.ReturnCallback returnCallback) {
        if (activity == null || activity.isFinishing()) {
            answer(returnCallback, 500);
            return;
        }
        // The body is the text, then the link on its own line: text "Hi" and link "u" give
        // "Hi\nu". With only one of the two set, no newline is added.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(text2)) {
            text.append(text2);
        }
        if (!TextUtils.isEmpty(url2)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(url2);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            // Code 0 means only that the chooser was started, not that anything was shared. A
            // throw from startActivity, such as no activity to handle the intent, becomes 500.
            activity.startActivity(Intent.createChooser(send, title));
            answer(returnCallback, 0);
        } catch (Exception e) {
            answer(returnCallback, 500);
        }
    }

    /**
     * With a null callback nothing is sent.
     */
    private static void answer(HybridWebView.ReturnCallback callback, int code) {
        if (callback == null) {
            return;
        }
        try {
            callback.call(new JSONObject().put("code", code));
        } catch (JSONException ignored) {
        }
    }
}
