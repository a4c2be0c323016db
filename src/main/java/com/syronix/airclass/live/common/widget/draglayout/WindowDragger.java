/*
 * Shows a draggable copy of a view as a separate floating window and moves it as the touch point
 * moves. showView renders the view into a bitmap inside an ImageView, adds it to the WindowManager
 * at a screen position with a 1.2x window size, and animates its scale from 1.0 to 1.2. moveTo
 * shifts the window by an offset from the position given to showView. DragTouchListener turns raw
 * touch coordinates into those offsets and reports drags and releases to a DragCallback. Call
 * showView before moveTo, because moveTo throws while no window is shown, and call dismiss to
 * remove the window.
 */
package com.syronix.airclass.live.common.widget.draglayout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 拖动浮动窗口的工具类
 *
 */
public class WindowDragger {
    /**
     * Passed to every PatchProxy.proxy call in this class; when the returned result reports
     * isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    /**
     * Subtracted from screen Y coordinates to get window Y coordinates, unless the hosting
     * Activity is full screen.
     */
    private final int statusBarHeight;
    /**
     * Distance in pixels that an offset on either axis must exceed before a touch move counts as a
     * drag.
     */
    private final float touchSlop;
    private final boolean fullScreen;

    private View floatView;
    private DragCallback dragCallback;
    private AnimatorSet animatorSet;
    /**
     * Screen position passed to showView; moveTo adds its offsets to this position rather than to
     * the current one.
     */
    private int startX;
    private int startY;
    /**
     * Subtracted from raw touch coordinates in DragTouchListener, so a touch at this point maps to
     * zero offset.
     */
    private int touchOffsetX;
    private int touchOffsetY;

    public interface DragCallback {
        boolean onDrag(View floatingView, MotionEvent ev);

        void onRelease(View floatingView, MotionEvent ev);
    }

    public WindowDragger(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = createLayoutParams();
        // From API 30 the status bar height is read through a different helper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            statusBarHeight = StatusBarHelper2.getStatusBarHeight(context);
        } else {
            statusBarHeight = StatusBarHelper2.getStatusBarHeightApi30(context);
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Only an Activity whose own window has FLAG_FULLSCREEN counts as full screen; any other
        // Context keeps the status bar subtraction.
        fullScreen =  context instanceof Activity && ((((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    /**
     * True when either axis is past the slop; for example, with a slop of 8, dx = 5 and dy = -9
     * returns true because abs(-9) > 8.
     */
    private boolean exceedsSlop(float dx, float dy) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(dx), new Float(dy)}, this, changeQuickRedirect, false, 17597, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
    }

    /**
     * Example: realY = 300 with a status bar height of 60 gives 240 when not full screen.
     */
    private int toWindowY(int realY) {
        if (fullScreen) {
            return realY;
        }
        return realY - statusBarHeight;
    }

    /**
     * Built once in the constructor and reused by every showView and moveTo call. Top-left gravity
     * makes x and y plain offsets from the top-left corner. FLAG_NOT_FOCUSABLE leaves key input
     * with the window underneath.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17592, new Class[0], WindowManager.LayoutParams.class);
        if (result.isSupported) {
            return (WindowManager.LayoutParams) result.result;
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        return layoutParams;
    }

    /**
     * Does nothing while no window is shown. The touch listener is cleared and the scale animation
     * cancelled before the view is removed, so neither acts on a detached view.
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17596, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (floatView != null) {
            floatView.setOnTouchListener(null);
            animatorSet.cancel();
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    /**
     * Returns null before showView and after dismiss.
     */
    public View getView(){
        return floatView;
    }

    public void setTouchOffset(int touchOffsetX, int touchOffsetY) {
        this.touchOffsetX = touchOffsetX;
        this.touchOffsetY = touchOffsetY;
    }

    /**
     * 将目标元素渲染为浮动窗口
     *
     * @param view      需要渲染的视图
     * @param x         初始的x位置
     * @param y         初始的y位置
     * @param fromActivity 是否需要自己处理touch事件
     * @param dragCallback  拖动回调
     */
    public void showView(final View view, int viewWidth, int viewHeight, int x, int y, boolean fromActivity, DragCallback dragCallback) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(viewWidth), new Integer(viewHeight), new Integer(x), new Integer(y), new Byte(fromActivity ? (byte) 1 : (byte) 0), dragCallback}, this, changeQuickRedirect, false, 17593, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, DragCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removes any earlier floating window, so at most one is shown at a time.
        dismiss();
        startX = x;
        startY = y;
        // A null callback keeps the previously set one instead of clearing it.
        if (dragCallback != null) {
            this.dragCallback = dragCallback;
        }
        view.setDrawingCacheEnabled(true);

        ImageView imageView = new ImageView(view.getContext());
        // The bitmap is copied before destroyDrawingCache releases the cache, so the ImageView
        // keeps its own image.
        imageView.setImageBitmap(Bitmap.createBitmap(view.getDrawingCache()));
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        view.destroyDrawingCache();

        this.floatView = imageView;

        // Without this listener nothing moves the window from touches, and the caller must drive
        // moveTo itself.
        if (fromActivity) {
            imageView.setOnTouchListener(new DragTouchListener());
        }

        layoutParams.x = x;
        layoutParams.y = toWindowY(y);
        // The window is 1.2 times the view size so the scaled-up image still fits; for example,
        // 100x40 gives a 120x48 window.
        layoutParams.width = (int) (viewWidth * 1.2);
        layoutParams.height = (int) (viewHeight * 1.2);
        windowManager.addView(floatView, layoutParams);


        // Both axes scale from 1.0 to 1.2 together over 200 ms, matching the enlarged window size.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(floatView, "scaleX", 1.0F, 1.2F);
        animatorX.setDuration(200);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(floatView, "scaleY", 1.0F, 1.2F);
        animatorY.setDuration(200);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.start();
    }

    public void moveTo(int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 17594, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (floatView == null) {
            throw new IllegalStateException("must call #showView first");
        }

        // Example: start (100, 500), dx = 30, dy = -20 and a status bar height of 60 give x = 130
        // and y = 480 - 60 = 420.
        layoutParams.x = startX + dx;
        layoutParams.y = toWindowY(startY + dy);
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    public class DragTouchListener implements View.OnTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DragTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 17599, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Read once, so the same callback instance is used for the whole event.
            DragCallback callback = dragCallback;

            // Release and cancel always return false, so the event is not consumed here.
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                if (callback != null) {
                    callback.onRelease(v, event);
                }
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Example: a touch offset of (200, 600) and a raw touch at (230, 580) give dx = 30
                // and dy = -20.
                int dx = (int) event.getRawX() - touchOffsetX;
                int dy = (int) event.getRawY() - touchOffsetY;

                // Moves that stay within the slop on both axes leave the window where it is.
                if (!exceedsSlop(dx, dy)) {
                    return false;
                }

                moveTo(dx, dy);
                // The event is consumed only when the callback's onDrag returns true.
                if (callback != null && callback.onDrag(v, event)) {
                    return true;
                }
            }
            return false;
        }
    }
}
