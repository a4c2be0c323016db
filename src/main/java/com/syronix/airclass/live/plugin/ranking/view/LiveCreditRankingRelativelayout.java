/*
 * Slides its content horizontally with a Scroller. closeOrOpenRankingView records the requested
 * state and starts a scroll between 0 and the given width. During drawing the framework calls
 * computeScroll, which moves the content to the scroller's current position and invalidates so the
 * next frame continues the motion. isStateOpen returns the last requested state, not whether the
 * scroll has finished.
 */
package com.syronix.airclass.live.plugin.ranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LiveCreditRankingRelativelayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as open before any request is made.
     */
    private boolean isOpen = true;
    private ActionupListener actionupListener;
    private Scroller mScroller;

    public LiveCreditRankingRelativelayout(Context context) {
        super(context);
        init();
    }

    public LiveCreditRankingRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveCreditRankingRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setEventActionupListener(ActionupListener listener) {
    }

    public void setDirection(int direction) {
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20239, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Created by every constructor, so closeOrOpenRankingView and computeScroll can rely on it
        // being set.
        this.mScroller = new Scroller(getContext());
    }

    public interface ActionupListener {
    }

    public void closeOrOpenRankingView(boolean open, int width) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(open ? (byte) 1 : (byte) 0), Integer.valueOf(width)}, this, changeQuickRedirect, false, 20241, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Offsets are absolute: with width 300, opening scrolls x from 300 by -300 to 0 and
        // closing scrolls from 0 by +300 to 300, where a positive scroll x shifts the content
        // left. A request made during a running scroll restarts from these start points.
        this.isOpen = open;
        if (open) {
            this.mScroller.startScroll(width, 0, -width, 0);
        } else {
            this.mScroller.startScroll(0, 0, width, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20240, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.computeScroll();
        // computeScrollOffset turns false once the scroll ends, so scrollTo only runs while a
        // scroll is active.
        if (this.mScroller.computeScrollOffset()) {
            scrollTo(this.mScroller.getCurrX(), this.mScroller.getCurrY());
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 20242, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        motionEvent.getAction();
        return super.dispatchTouchEvent(motionEvent);
    }

    public boolean isStateOpen() {
        return this.isOpen;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20238, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
    }
}
