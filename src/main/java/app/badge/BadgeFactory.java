/*
 * Builds preconfigured BadgeTextView instances in four styles, each anchored to the top-right
 * corner with Gravity.TOP | Gravity.RIGHT. Every factory first asks PatchProxy whether a
 * replacement result is supported and returns it if so. Otherwise it chains BadgeTextView setters
 * on a fresh view bound to the given Context. Each call returns a new view, so the caller owns it
 * and attaches it.
 */
package app.badge;

import android.content.Context;
import android.view.Gravity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.badge.BadgeTextView;

public class BadgeFactory {

    /**
     * Static redirect handed to every PatchProxy.proxy call in this class; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 小圆点，不显示文字
     */
    public static BadgeTextView smallDotBadge(Context context) {
        // If PatchProxy reports this call as supported, its result is cast and returned instead of
        // building the dot.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true,22929,new Class[]{Context.class},BadgeTextView.class);
        if (result.isSupported) {
            return (BadgeTextView)result.result;
        }
        // Text size 0 keeps the dot blank. The first setSpace value is half the width here (3 of
        // 6), as in the sized badges below (13 of 26, 14 of 28).
        return new BadgeTextView(context)
                .setWidthAndHeight(6, 10)
                .setSpace(3, 3)
                .setTextSize(0)
                .setBadgeGravity(Gravity.TOP | Gravity.RIGHT)
                .setShape(1);
    }

    public static BadgeTextView textBadge(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true,22930,new Class[]{Context.class},BadgeTextView.class);
        if (result.isSupported) {
            return (BadgeTextView)result.result;
        }
        // Sets no width, height, spacing or corner radii, so those stay at BadgeTextView's own
        // defaults.
        return new BadgeTextView(context)
                .setTextSize(10)
                .setBadgeGravity(Gravity.TOP | Gravity.RIGHT)
                .setShape(2);
    }

    public static BadgeTextView mediumBadge(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true,22931,new Class[]{Context.class},BadgeTextView.class);
        if (result.isSupported) {
            return (BadgeTextView)result.result;
        }
        return new BadgeTextView(context)
                .setWidthAndHeight(26, 20)
                .setSpace(13, 8)
                .setCircleRadius(7,7,7,1)
                .setTextSize(9)
                .setBadgeGravity(Gravity.TOP | Gravity.RIGHT)
                .setShape(3);
    }

    public static BadgeTextView largeBadge(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true,22932,new Class[]{Context.class},BadgeTextView.class);
        if (result.isSupported) {
            return (BadgeTextView)result.result;
        }
        return new BadgeTextView(context)
                .setWidthAndHeight(28,21)
                .setSpace(14,8)
                .setCircleRadius(7,7,7,7)
                .setTextSize(10)
                .setBadgeGravity(Gravity.TOP | Gravity.RIGHT)
                .setShape(5);
    }
}
