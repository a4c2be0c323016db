/*
 * Base for view animators. It remembers the size a container first had, holds a duration that
 * subclasses use as a delay in milliseconds, and can show or hide every SurfaceView beneath a
 * view. The constructor reads the size at once when both dimensions are already positive.
 * Otherwise it posts a task that reads them after layout, so originalWidth and originalHeight stay
 * 0 until that task runs. Surface visibility is switched while ElementFinder walks the view tree
 * through ProviderFactory.findViews.
 */
package com.dradenor.yike.mvp.animation;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.widget.ProviderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AbsComponentAnimExecutor {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to 300. CourseWareComponentAnimExecutor waits this many milliseconds before calling
     * onEnd.
     */
    protected int duration = 300;
    protected ViewGroup container;
    protected int originalWidth;
    protected int originalHeight;

    public AbsComponentAnimExecutor(ViewGroup container) {
        this.container = container;
        if (container == null) {
            return;
        }
        // Math.max lets a fixed layout width or height stand in before measuring, while
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) lose to any measured size. For example, a
        // measured width of 0 with a layout width of 600 gives 600. The container must already
        // have layout params.
        int w = Math.max(container.getMeasuredWidth(), container.getLayoutParams().width);
        int h = Math.max(container.getMeasuredHeight(), container.getLayoutParams().height);
        if (w > 0 && h > 0) {
            originalWidth = w;
            originalHeight = h;
        } else {
            // Size not known yet: read it once the container has been laid out
            container.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40906, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    originalWidth = container.getWidth();
                    originalHeight = container.getHeight();
                }
            });
        }

    }

    /**
     * Returns this, cast to whatever subclass type the caller assigns it to, so chained calls keep
     * the subclass type. A wrong target type fails with ClassCastException at the call site.
     */
    public <T extends AbsComponentAnimExecutor> T setDuration(int duration) {
        this.duration = duration;
        return (T) this;
    }


    public void visibilitySurfaceViewsOf(View container, boolean visible) {
        if (PatchProxy.proxy(new Object[]{container, new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40905, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ElementFinder.find(container, new ProviderFactory.ViewFilter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean instanceOf(View view) {
                PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 40907, new Class[]{View.class}, Boolean.TYPE);
                if (patchProxy.isSupported) {
                    return ((Boolean) patchProxy.result).booleanValue();
                }
                if (view instanceof SurfaceView) {
                    SurfaceView surfaceView = (SurfaceView) view;
                    // 0 is View.VISIBLE and 8 is View.GONE, so hidden surfaces also give up their
                    // layout space.
                    surfaceView.setVisibility(visible ? 0 : 8);
                }
                // Returning false means the filter accepts no view; its work is the visibility
                // change it makes on each view it is shown.
                return false;
            }
        });
    }

    public static class ElementFinder {

        public static ChangeQuickRedirect changeQuickRedirect;

        static void find(View view, ProviderFactory.ViewFilter instanceProvider) {
            if (PatchProxy.proxy(new Object[]{view, instanceProvider}, null, changeQuickRedirect, true, 40908, new Class[]{View.class, ProviderFactory.ViewFilter.class}, Void.TYPE).isSupported) {
                return;
            }
            ProviderFactory.findViews(view, instanceProvider);
        }
    }

}
