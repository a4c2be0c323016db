/*
 * Walks an activity's view tree depth first, starting at the window's decor view, and passes each
 * HybridWebView it meets to the Visitor. It does not descend into a HybridWebView, so a web view
 * nested inside another one is never visited.
 */
package com.syronix.hybrid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.widget.HybridWebView;

/** Finds every HybridWebView in an activity's view tree. */
public class HybridWebViewLifecycleHelper {

    public interface Visitor {
        void visit(HybridWebView webView);
    }

    public static void traverse(Activity activity, Visitor visitor) {
        if (activity == null || visitor == null || activity.getWindow() == null) {
            return;
        }
        traverse(activity.getWindow().getDecorView(), visitor);
    }

    private static void traverse(View view, Visitor visitor) {
        if (view instanceof HybridWebView) {
            visitor.visit((HybridWebView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so the visitor sees web views in the order the
            // layout holds them.
            for (int i = 0; i < group.getChildCount(); i++) {
                traverse(group.getChildAt(i), visitor);
            }
        }
    }
}
