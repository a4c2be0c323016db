package com.dradenor.yike.mvp.plugin.plugin.floatingbutton.view;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.input.QuestionPickUpInfo;

public class PickUpView$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PickUpView this$0;

    PickUpView$1(PickUpView pickUpView) {
        this.this$0 = pickUpView;
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50589, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removed first so the size is taken and the move is scheduled once, not on every later
        // layout.
        this.this$0.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // If the frame is missing, the button size stays 0.
        if (this.this$0.mFloatFrame != null) {
            PickUpView pickUpView = this.this$0;
            pickUpView.buttonWidth = pickUpView.mFloatFrame.getWidth();
            PickUpView pickUpView2 = this.this$0;
            pickUpView2.buttonHeight = pickUpView2.mFloatFrame.getHeight();
        }
        // 非V2样式延迟移动到父容器左下角的修正位置
        if(!QuestionPickUpInfo.isInteractiveV2()) {
            this.this$0.postDelayed(() -> {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50590, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ViewGroup parentView = this.this$0.getParentView();
                // The parent height is preferred so the button sits at the container's bottom.
                // Screen height is used only when there is no parent.
                int height = parentView != null ? parentView.getHeight() : DensityUtils.getScreenHeight();
                // Same formula as translationInitLocation, but against the container height.
                this.this$0.animate().x(this.this$0.correctX).y(height - (this.this$0.correctY + this.this$0.buttonHeight)).setDuration(10).start();
            }, 50);
        }
    }
}
