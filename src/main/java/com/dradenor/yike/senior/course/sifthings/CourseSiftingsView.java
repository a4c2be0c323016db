/*
 * Builds a right-hand filter panel over the activity's content frame, with a three-column grid of
 * options that slides in over a dimming background and slides back out. Callers pass options to
 * setData, which inflates the views once there is an activity. show then attaches the root to
 * android.R.id.content and runs the slide-in, and dismiss runs the slide-out, which detaches the
 * root when it ends. Clicks on reset, confirm and the area outside the panel go to an
 * ISiftingsListener. release drops the views and the activity, so later show and setData calls do
 * not rebuild anything.
 */
package com.dradenor.yike.senior.course.sifthings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.StatusBarHelper;
import com.baidu.homework.common.utils.ViewUtils;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;
import com.dradenor.yike.lesson.common.widget.RetangleShapeDrawableView;
import com.dradenor.yike.senior.course.sifthings.adapter.CourseSiftingsAdapter;
import com.dradenor.yike.senior.course.sifthings.model.SiftingsModelInfo;

import java.util.List;

import app.context.BelvoZoManager;

/**
 * @Description 高中课程列表筛选概览view
 */
public class CourseSiftingsView implements View.OnClickListener {
    /**
     * Each method first calls PatchProxy.proxy with this field and returns at once when the result
     * reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<SiftingsModelInfo> siftingsModelInfos;
    private Activity activity;
    /**
     * Read once at construction; both the panel width and its hidden offset are 7/9 of it, e.g.
     * 1080 px gives 840 px.
     */
    private int screenWith = DensityUtils.getScreenWidth();
    private View rootView;
    private View mSiftingsContainer;
    private RecyclerView mRecycleView;
    private GridLayoutManager gridLayoutManager;
    private TextView mCancelTv;
    private TextView mConfirmTv;
    private ISiftingsListener siftingsListener;
    private CourseSiftingsAdapter adapter;
    private View mSiftBgView;
    private int gradeId;//年级ID
    /**
     * Set by endAnim and cleared only by show, so dismiss does nothing from the first slide-out
     * until the next show.
     */
    private boolean isDismissing;

    public CourseSiftingsView(Activity act) {
        activity = act;
    }

    /**
     * Slides the panel out by its width and fades the background, then hides and detaches the root
     * view.
     */
    private void endAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56573, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isDismissing = true;
        // Waits 100 ms before the slide-out; the container may be nulled by release in that time,
        // hence the check in run.
        mSiftingsContainer.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56580, new Class[0], Void.TYPE).isSupported || mSiftingsContainer == null) {
                    return;
                }
                // Uses the container's current width so the panel ends fully past the right edge,
                // whatever width initView set.
                int with = mSiftingsContainer.getWidth();
                mSiftingsContainer.animate().translationX(with).setDuration(350).setListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 56582, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onAnimationEnd(animation);
                        // rootView is checked again because release may clear it during the 350 ms
                        // animation.
                        if (rootView != null) {
                            rootView.setVisibility(View.GONE);
                            ViewGroup parent = (ViewGroup) rootView.getParent();
                            if (parent != null) {
                                parent.removeView(rootView);
                            }
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 56581, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onAnimationStart(animation);
                        // The background fades to 0 over the same 350 ms as the panel slides.
                        mSiftBgView.animate().alpha(0f).setDuration(350).start();
                    }
                }).start();

            }
        }, 100);

    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56569, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a parent; show attaches the root later and removes it from any previous
        // parent first.
        rootView = LayoutInflater.from(activity).inflate(R.layout.live_teaching_senior_course_siftings_view, null);
        mSiftingsContainer = rootView.findViewById(R.id.senior_siftings_container);
        mSiftBgView = rootView.findViewById(R.id.senior_siftings_bg);
        mRecycleView = (RecyclerView) rootView.findViewById(R.id.senior_sifthings_recycle);

        mCancelTv = rootView.findViewById(R.id.senior_sifthings_reset_tv);
        mConfirmTv = rootView.findViewById(R.id.senior_sifthings_confirm_tv);

        RetangleShapeDrawableView cancelDrawable = new RetangleShapeDrawableView();

        cancelDrawable.setStroke(2, activity.getResources().getColor(R.color.color_E5E5E5));
        cancelDrawable.setCornerRadius(DensityUtils.dp2px(20.f));
        cancelDrawable.setColor(activity.getResources().getColor(R.color.white));
        mCancelTv.setBackground(cancelDrawable);


        RetangleShapeDrawableView confirmDrawable = new RetangleShapeDrawableView(activity.getResources().getColor(R.color.senior_siftings_gradient_start),
                activity.getResources().getColor(R.color.senior_siftings_gradient_end));
        confirmDrawable.setCornerRadius(DensityUtils.dp2px(20.f));
        mConfirmTv.setBackground(confirmDrawable);

        adapter = new CourseSiftingsAdapter(activity);
        // siftingsModelInfos may still be null here when show builds the views before any setData
        // call.
        adapter.setmDatas(siftingsModelInfos);


        ((SimpleItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);


        gridLayoutManager = new GridLayoutManager(activity, 3);

        mRecycleView.setLayoutManager(gridLayoutManager);
        mRecycleView.setAdapter(adapter);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSiftingsContainer.getLayoutParams();
        // Integer math: the width is multiplied before dividing, so 1080 becomes 7560 / 9 = 840
        // rather than losing precision.
        params.width = screenWith * 7 / 9;
        mSiftingsContainer.setLayoutParams(params);
        // The container takes its own clicks, and onClick matches neither button id for it, so
        // taps inside the panel never reach the root's cancel listener.
        mSiftingsContainer.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        // Taps outside the panel only notify onCancel; the view does not dismiss itself, so the
        // listener has to call dismiss.
        rootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56577, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (siftingsListener != null) {
                    siftingsListener.onCancel(v);
                }
            }
        });

        // A zero-duration move parks the panel off-screen to the right, which is where startAnim
        // slides it in from.
        mSiftingsContainer.animate().translationX(screenWith * 7 / 9).setDuration(0).start();
        // Top padding equal to the status bar height keeps the panel below the status bar.
        ViewUtils.setPaddingTop(rootView, StatusBarHelper.getStatusbarHeight(rootView.getContext()));
    }


    private void startAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56572, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The background is made transparent and hidden so each show fades it from 0 to 0.5 after
        // the delay.
        mSiftBgView.setAlpha(0);
        mSiftBgView.setVisibility(View.GONE);
        // Waits 200 ms after attachment before sliding; the null checks cover a release during
        // that wait.
        mSiftingsContainer.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56578, new Class[0], Void.TYPE).isSupported || rootView == null || mSiftingsContainer == null) {
                    return;
                }
                // The root is made visible again because endAnim and release set it to GONE.
                rootView.setVisibility(View.VISIBLE);
                mSiftingsContainer.animate().translationX(0).setDuration(350).setListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 56579, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onAnimationStart(animation);
                        mSiftBgView.setVisibility(View.VISIBLE);
                        mSiftBgView.animate().alpha(0.5f).setDuration(350).start();
                    }
                }).start();

            }
        }, 200);

    }


    /**
     * Ignored while a slide-out is pending or done, so repeated calls start only one animation.
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56574, new Class[0], Void.TYPE).isSupported || isDismissing) {
            return;
        }
        endAnim();

    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 56575, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both buttons log a statistics event with the grade id read at the last show.
        int id = v.getId();
        if (id == R.id.senior_sifthings_reset_tv) {
            StatisticsBase.onNlogStatEvent("YK_N138_16_2", "gradeId", gradeId + "");
            // The choices are cleared only when a listener is set; the model list is reset first,
            // then the adapter gets it back and its own selection is reset, and finally onReset is
            // called.
            if (siftingsListener != null) {
                SiftingsModelInfo.resetAllChoose(siftingsModelInfos);
                if (adapter != null) {
                    adapter.setmDatas(siftingsModelInfos);
                    adapter.reset();
                }
                siftingsListener.onReset(v);
            }
        } else if (id == R.id.senior_sifthings_confirm_tv) {
            StatisticsBase.onNlogStatEvent("YK_N138_17_2", "gradeId", gradeId + "");
            if (siftingsListener != null) {
                if (adapter != null) {
                    // The adapter's current selections are passed as they stand; -1 is sent for
                    // all three when there is no adapter.
                    siftingsListener.onConfirm(v, adapter.currentSubject, adapter.currentType, adapter.currentStatus);
                } else {
                    siftingsListener.onConfirm(v, -1, -1, -1);
                }
            }
        }
    }

    /**
     * After this the activity is null, so show returns early and setData no longer inflates views.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56576, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mSiftingsContainer != null) {
            mSiftingsContainer.clearAnimation();
            // Nulling the container lets pending delayed runnables see release and stop.
            mSiftingsContainer = null;
        }
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            rootView = null;
        }
        gridLayoutManager = null;
        activity = null;
    }

    /**
     * Keeps the list for a later initView, and builds the views now if none exist and an activity
     * is present.
     */
    public void setData(List<SiftingsModelInfo> datas) {
        if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 56570, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        siftingsModelInfos = datas;
        if (rootView == null && activity != null) {
            initView();
        }

        // An existing adapter gets the new list and redraws every item.
        if (adapter != null) {
            adapter.setmDatas(datas);
            adapter.notifyDataSetChanged();
        }
    }

    public void setSiftingsListener(ISiftingsListener siftingsListener) {
        this.siftingsListener = siftingsListener;
    }

    /**
     * Clears isDismissing before checking the activity, so a dismiss after a failed show is not
     * blocked.
     */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56571, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isDismissing = false;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (rootView == null) {
            initView();
        }
        // The root is removed from any old parent first, because addView throws for a child that
        // already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(rootView);
        startAnim();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The grade id is read at each show for later reset and confirm statistics.
        gradeId = BelvoZoManager.getGradeId();
    }


    /**
     * Callback for the panel's three actions; onConfirm receives the adapter's subject, type and
     * status selections, or -1 for each.
     */
    public interface ISiftingsListener {
        void onConfirm(View v, int currentSubject, int currentType, int currentStatus);

        void onReset(View v);

        void onCancel(View v);
    }
}
