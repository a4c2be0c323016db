/*
 * Moves the courseware container and its mirror between three layouts: a centred full-screen box,
 * a half layout that fills the width between equal side margins, and the normal size from
 * InClassSizeUtils.getPPtSize. showFullScreen, showHalfScreen and showNormal each pass their two
 * arguments to one private method. With anim false, that method rewrites the layout params of both
 * views and calls onStart and then onEnd at once. With anim true, it posts to the main container,
 * hands current and target sizes to ScreenScaleUtil.scalePPT, calls onStart, and calls onEnd after
 * duration milliseconds.
 */
package com.dradenor.yike.mvp.animation;

import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.lib_teaching_xiaozu.R;
import com.dradenor.yike.mvp.util.InClassSizeUtils;
import com.dradenor.yike.mvp.util.ScreenScaleUtil;
import com.dradenor.yike.mvp.util.Size;

public class CourseWareComponentAnimExecutor extends AbsComponentAnimExecutor {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewGroup courseWareContainer;
    /**
     * Receives the same width and horizontal margins as courseWareContainer in each layout; its
     * height is never assigned directly here.
     */
    private ViewGroup courseWareMirrorContainer;

    public CourseWareComponentAnimExecutor(ViewGroup courseWareContainer, ViewGroup courseWareMirrorContainer) {
        // The base class records only courseWareContainer's starting size.
        super(courseWareContainer);
        this.courseWareContainer = courseWareContainer;
        this.courseWareMirrorContainer = courseWareMirrorContainer;

    }

    private void animateCourseWareSectionFullScreen(boolean anim, AnimCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 40913, new Class[]{Boolean.TYPE, AnimCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!anim) {
            // The cast requires both containers to sit in parents whose layout params extend
            // MarginLayoutParams; otherwise it throws ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) courseWareContainer.getLayoutParams();
            // Height is the display area's height minus twice the top margin, and width follows as
            // height * 513 / 289. For a 1280x720 area with a 71-pixel margin, that gives a height
            // of 578, a width of 1026, and a left margin of (1280 - 1026) / 2 = 127, which centres
            // the box. Integer division truncates at each step.
            int containerHeight = InClassSizeUtils.getLiveDisplayArea().getHeight() - InClassSizeUtils.getDimen(R.dimen.mvp_inclass_ppt_margin_top) * 2;
            int containerWidth = containerHeight * 513 / 289;
            int leftMargin = (InClassSizeUtils.getLiveDisplayArea().getWidth() - (InClassSizeUtils.getLiveDisplayArea().getHeight() - InClassSizeUtils.getDimen(R.dimen.mvp_inclass_ppt_margin_top) * 2) * 513 / 289) / 2;
            layoutParams.height = containerHeight;
            layoutParams.width = containerWidth;
            layoutParams.leftMargin = leftMargin;
            courseWareContainer.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams mirrorlayoutParams = (ViewGroup.MarginLayoutParams) courseWareMirrorContainer.getLayoutParams();
            mirrorlayoutParams.width = layoutParams.width;
            mirrorlayoutParams.leftMargin = leftMargin;
            courseWareMirrorContainer.setLayoutParams(mirrorlayoutParams);
            // Without animation, both callbacks run synchronously on the caller's thread before
            // this method returns.
            if (callback != null) {
                callback.onStart();
                callback.onEnd();
            }
        } else {
            // Posting defers the getWidth and getHeight reads until after pending layout, so the
            // starting size is the one on screen.
            courseWareContainer.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40917, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    int targetWidth = courseWareContainer.getWidth();
                    // targetWidth holds the current width and targetHeight2 holds the width from
                    // the 513 / 289 ratio. They reach scalePPT as its second and third arguments,
                    // next to the current height and the computed height.
                    int targetHeight2 = (InClassSizeUtils.getLiveDisplayArea().getHeight() - InClassSizeUtils.getDimen(R.dimen.mvp_inclass_ppt_margin_top) * 2) * 513 / 289;
                    int targetHeight = InClassSizeUtils.getLiveDisplayArea().getHeight() - InClassSizeUtils.getDimen(R.dimen.mvp_inclass_ppt_margin_top) * 2;
                    ScreenScaleUtil.scalePPT(courseWareContainer, targetWidth, targetHeight2, courseWareContainer.getHeight(), targetHeight, true);
                    // targetHeight is reused for the mirror's own height, which is therefore
                    // passed as both of the mirror's height arguments.
                    targetHeight = courseWareMirrorContainer.getHeight();
                    ScreenScaleUtil.scalePPT(courseWareMirrorContainer, targetWidth, targetHeight2, courseWareMirrorContainer.getHeight(), targetHeight, true);

                    if (callback != null) {
                        // onStart fires as scaling begins, and onEnd is posted to run duration
                        // milliseconds later on the same view.
                        callback.onStart();
                        courseWareContainer.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40918, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                callback.onEnd();
                            }
                        }, duration);
                    }
                }
            });
        }
    }

    private void animateCourseWareSectionHalfFullScreen(boolean anim, AnimCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 40914, new Class[]{Boolean.TYPE, AnimCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        int halfWitdh = courseWareContainer.getLayoutParams().width;
        Size pptSize = InClassSizeUtils.getPPtSize();
        int halfWitdhHieght = Math.max(halfWitdh, pptSize.getHeight() * 513 / 289);
        int halfWitdhHieghts = pptSize.getHeight();

        if (!anim) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) courseWareContainer.getLayoutParams();
            // Height becomes the normal courseware height while width is MATCH_PARENT, so the real
            // width is whatever the parent leaves between two equal margins. Those margins use the
            // full-screen centring formula, which gives 127 in the 1280x720 example.
            layoutParams.height = pptSize.getHeight();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            int margin = (InClassSizeUtils.getLiveDisplayArea().getWidth() - (InClassSizeUtils.getLiveDisplayArea().getHeight() - InClassSizeUtils.getDimen(R.dimen.mvp_inclass_ppt_margin_top) * 2) * 513 / 289) / 2;
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            courseWareContainer.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams mirrorlayoutParams = (ViewGroup.MarginLayoutParams) courseWareMirrorContainer.getLayoutParams();
            // Copying the width gives the mirror MATCH_PARENT (-1) as well, along with the same
            // two margins.
            mirrorlayoutParams.width = layoutParams.width;
            mirrorlayoutParams.leftMargin = margin;
            mirrorlayoutParams.rightMargin = margin;
            courseWareMirrorContainer.setLayoutParams(mirrorlayoutParams);

            if (callback != null) {
                callback.onStart();
                callback.onEnd();
            }
        } else {
            courseWareContainer.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40919, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Size pptSize = InClassSizeUtils.getPPtSize();
                    int currentWidth = courseWareContainer.getWidth();
                    // The target width equals the full-screen width from the ratio, while the
                    // height goes to the normal courseware height. This path passes false as
                    // scalePPT's last argument, where the other two layouts pass true.
                    int targetWidth = (InClassSizeUtils.getLiveDisplayArea().getHeight() - InClassSizeUtils.getDimen(R.dimen.mvp_inclass_ppt_margin_top) * 2) * 513 / 289;
                    ScreenScaleUtil.scalePPT(courseWareContainer, currentWidth, targetWidth, courseWareContainer.getHeight(), pptSize.getHeight(), false);
                    // The mirror's height is again given as both its current and its target
                    // height.
                    ScreenScaleUtil.scalePPT(courseWareMirrorContainer, courseWareMirrorContainer.getWidth(), (InClassSizeUtils.getLiveDisplayArea().getHeight() - InClassSizeUtils.getDimen(R.dimen.mvp_inclass_ppt_margin_top) * 2) * 513 / 289, courseWareMirrorContainer.getHeight(), courseWareMirrorContainer.getHeight(), false);
                    if (callback != null) {
                        callback.onStart();
                        courseWareContainer.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40920, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                callback.onEnd();
                            }
                        }, duration);
                    }
                }
            });
        }
    }

    private void animateCourseWareSectionOriginalScreen(boolean anim, AnimCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 40912, new Class[]{Boolean.TYPE, AnimCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // An animated return scales both views toward the getPPtSize width, but only the main view
        // is also scaled toward the getPPtSize height.
        if (anim) {
            courseWareContainer.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40915, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Size pptSize = InClassSizeUtils.getPPtSize();

                    ScreenScaleUtil.scalePPT(courseWareContainer, courseWareContainer.getWidth(), pptSize.getWidth(), courseWareContainer.getHeight(), pptSize.getHeight(), true);
                    ScreenScaleUtil.scalePPT(courseWareMirrorContainer, courseWareMirrorContainer.getWidth(), pptSize.getWidth(), courseWareMirrorContainer.getHeight(), courseWareMirrorContainer.getHeight(), true);
                    if (callback != null) {
                        callback.onStart();
                        courseWareContainer.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40916, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                callback.onEnd();
                            }
                        }, duration);
                    }
                }
            });
        } else {
            // Without animation, the main view takes the getPPtSize width and height and the
            // display-area left padding as its left margin. The mirror copies the width and left
            // margin.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) courseWareContainer.getLayoutParams();
            Size pptSize = InClassSizeUtils.getPPtSize();
            layoutParams.height = pptSize.getHeight();
            layoutParams.width = pptSize.getWidth();
            layoutParams.leftMargin = InClassSizeUtils.getDimen(R.dimen.mvp_inclass_display_area_padding_left);
            courseWareContainer.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams mirrorlayoutParams = (ViewGroup.MarginLayoutParams) courseWareMirrorContainer.getLayoutParams();
            mirrorlayoutParams.width = layoutParams.width;
            mirrorlayoutParams.leftMargin = InClassSizeUtils.getDimen(R.dimen.mvp_inclass_display_area_padding_left);
            courseWareMirrorContainer.setLayoutParams(mirrorlayoutParams);
            if (callback != null) {
                callback.onStart();
                callback.onEnd();
            }
        }
    }

    /**
     * Public entry points: each passes its arguments straight to the matching private method, so
     * the layout applied depends only on which one is called, not on the current state. callback
     * may be null.
     */
    public void showFullScreen(boolean anim, AnimCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 40909, new Class[]{Boolean.TYPE, AnimCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        animateCourseWareSectionFullScreen(anim, callback);
    }

    public void showHalfScreen(boolean anim, AnimCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 40910, new Class[]{Boolean.TYPE, AnimCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        animateCourseWareSectionHalfFullScreen(anim, callback);
    }

    public void showNormal(boolean anim, AnimCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 40911, new Class[]{Boolean.TYPE, AnimCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        animateCourseWareSectionOriginalScreen(anim, callback);
    }

    /**
     * Both hooks are empty and package-private, so only subclasses inside this package can
     * override them. onEnd follows onStart either at once or after duration milliseconds.
     */
    public static class AnimCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        void onStart() {

        }

        void onEnd() {

        }
    }

}
