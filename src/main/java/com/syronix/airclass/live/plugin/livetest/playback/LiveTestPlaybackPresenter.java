/*
 * Shows a practice-test prompt as a dialog over a SeekView host during playback, driven by a
 * LiveTestController model. fail accepts an exercise item, stores it and passes it to subclasses
 * through bindTestItem. It then chooses between a not-yet-submitted dialog and an
 * already-submitted dialog from the model's item status or the hasCommitted flag, and logs an
 * entry event. Both dialogs reuse one PlayBackLiveTestView and one dialog field, and every
 * confirm, close and cancel path ends in onPause, which dismisses the dialog. Subclasses supply
 * onTestConfirm and bindTestItem, and onDestroy unregisters from the event bus and releases the
 * view.
 */
package com.syronix.airclass.live.plugin.livetest.playback;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.dialogs.MDialog;

import fenvilia.TeachingDrawableHelper;

import app.live.lesson.LessonType;

import livetest.view.LiveTestController;

import livetest.view.SeekView;

import app.plugin.AlriLixBase;

import logging.DebugLogger;

import spantext.SpanTextBuilder;

import stat.StatLogger;

import eventbus.EventBusHelper;

public abstract class LiveTestPlaybackPresenter extends AlriLixBase<LiveTestController, SeekView> {
    /**
     * Inside the anonymous listeners, the this passed to PatchProxy.proxy is the listener
     * instance, while changeQuickRedirect still resolves to this outer static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * At most one dialog is held here, and it is set to null after each dismiss so the later null
     * checks skip it.
     */
    private com.syronix.dialogs.MDialog dialog;
    /**
     * Set by fail, read by seekPastTest and cleared in onDestroy.
     */
    private Videomap.ExerciseNewListItem testItem;
    /**
     * Created once in the constructor and reconfigured by whichever show method runs, so both
     * dialogs display the same view instance; onDestroy sets it to null.
     */
    private PlayBackLiveTestView testView;

    /**
     * When true, fail shows the submitted dialog even if the model's item status is not 1.
     */
    protected boolean hasCommitted = false;

    public LiveTestPlaybackPresenter(@NonNull LiveTestController model, @NonNull SeekView host) {
        super(model, host);
        testView = new PlayBackLiveTestView(model);
    }

    /**
     * Fills testView with the suggested time and question count, wires its button and close
     * callbacks, then replaces any existing dialog with a new cancelable one around the view.
     */
    private void showNoCommitDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19764, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 设置测试内容参数
        testView.setVisibility(View.VISIBLE);
        testView.setTestTitleVisibility(true);
        testView.setTestTimeSize(24);//放大时间
        testView.setTestQuestionNum(this.model.getTestItem().exerciseNum);
        testView.setBtnVisibility(true);
        testView.setTestMsgTvVisibility(false);
        // 设置TestView样式
        SpanTextBuilder builder = new SpanTextBuilder();
        builder.append("测试建议时间")
                .setColor(this.model.mActivity.getResources().getColor(R.color.live_common_gray_1));// 字体颜色
        // 设置字体颜色
        builder.append(String.valueOf(model.getTestItem().proposalTime > 0 ? model.getTestItem().proposalTime : 0))
                .setColor(TeachingDrawableHelper.getAccentColor(model.mActivity,model.mType));
        builder.append("分钟").setColor(this.model.mActivity.getResources().getColor(R.color.live_common_gray_1));// 字体颜色

        // 设置Title
        builder.setTitle(model.mActivity , testView.getTestDialogTitle());
        testView.setBtnText("立即答题");
        reportStat("YK_N110_51_1");
        // onTestConfirm runs before onPause, so the subclass acts while the dialog is still
        // showing and onPause then dismisses it.
        testView.setiDialogBtnClickListener(new PlayBackLiveTestView.TestButtonClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19769, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                reportStat("YK_N110_48_2");
                DebugLogger.log("LiveTestView noCommitShow showDialog click");
                onTestConfirm();
                onPause();
            }
        });

        // Closing only reports the stat and dismisses through onPause; it does not call
        // onTestConfirm.
        testView.setiDialogCloseListener(new PlayBackLiveTestView.TestCloseListener() {
            @Override
            public void close() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19770, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                reportStat("YK_N110_49_2");
                onPause();

            }
        });

        // Dismissing the previous dialog first keeps repeated calls from stacking dialogs that
        // share the same testView.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }

        MDialog.MDialogBuilder builder1 = new MDialog.MDialogBuilder(model.mActivity);
        // Because the dialog is cancelable, a cancel also leads to onPause, just like the close
        // callback.
        builder1.setView(testView, false)
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 19771, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onPause();
                    }
                });
        dialog = builder1.create();
        // The window type is set after create and before show.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dialog.show();
    }

    /**
     * Same flow as the not-submitted dialog, except that the message line is shown and the content
     * and button text depend on the lesson type.
     */
    private void showHasCommitDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19766, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        testView.setTestTitleVisibility(true);
        testView.setTestTimeSize(24);// 放大时间
        testView.setTestQuestionNum(this.model.getTestItem().exerciseNum);
        testView.setBtnVisibility(true);
        testView.setTestMsgTvVisibility(true);

        // Math live and math playback lessons get an empty message and a button labelled for
        // viewing the analysis. Every other type states that answers are not recorded and offers
        // another attempt.
        if (this.model.mType == LessonType.MATH_LIVE
                || this.model.mType == LessonType.MATH_PLAY_BACK) {
            testView.setTestMsgTv("");
            testView.setContentTv("堂堂练已完成");
            testView.setBtnText("查看解析");
        } else {
            testView.setTestMsgTv("练习不记录答题结果");
            testView.setContentTv("堂堂练已完成");
            testView.setBtnText("再练一次");
        }
        reportStat("YK_N110_52_1");
        testView.setiDialogBtnClickListener(new PlayBackLiveTestView.TestButtonClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19772, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                reportStat("YK_N110_50_2");
                DebugLogger.log("LiveTestView hasCommitShow showDialog click");
                onTestConfirm();
                onPause();
            }
        });
        testView.setiDialogCloseListener(new PlayBackLiveTestView.TestCloseListener() {
            @Override
            public void close() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19773, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                reportStat("YK_N110_53_2");
                onPause();

            }
        });

        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }

        MDialog.MDialogBuilder builder1 = new MDialog.MDialogBuilder(model.mActivity);
        builder1.setView(testView, false)
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 19774, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onPause();
                    }
                });
        dialog = builder1.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dialog.show();
    }

    /**
     * Called by the confirm button of both dialogs, before the dialog is dismissed.
     */
    public abstract void onTestConfirm();

    private void reportStat(String stat){
        if (PatchProxy.proxy(new Object[]{stat}, this, changeQuickRedirect, false, 19765, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Statistics are sent only for math playback lessons. Other lesson types, or a null
        // model, report nothing.
        if(model != null && model.mType == LessonType.MATH_PLAY_BACK) {
            StatLogger.stat(stat);
        }
    }

    /**
     * Calls super first, then dismisses only a showing dialog. A dialog that exists but is not
     * showing keeps its reference until the next show method dismisses it.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19762, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        DebugLogger.log("PlayBackLiveTestPresenter  closeDialog...  ");
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Order matters: the presenter unregisters from the event bus, dismisses a showing dialog,
     * releases and drops testView, then clears the stored item.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19763, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("PlayBackLiveTestPresenter  release...  ");
        EventBusHelper.unregister(this);
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        if(testView != null) {
            testView.release();
            testView = null;
        }

        this.testItem = null;
    }

    /**
     * Takes an exercise item as an Object and, when the model has a test item, shows the matching
     * dialog and logs the entry event.
     */
    @Override
    public void fail(Object object) {
        // 展示堂堂练弹窗
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 19761, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // instanceof is already false for null, so any non-ExerciseNewListItem argument, null
        // included, returns without storing anything.
        if (object == null || !(object instanceof Videomap.ExerciseNewListItem)) {
            return;
        }
        testItem = (Videomap.ExerciseNewListItem) object;
        // The item is bound before the model check, so subclasses receive it even when no
        // dialog follows.
        bindTestItem(testItem);
        // Starts at 1 but is overwritten by both branches below, so the logged value always
        // matches the dialog shown.
        int type = 1;//1:已提交 0:未提交

        // Returns after bindTestItem has run, with no dialog and no entry event.
        if (model.hasNoTestItem()) {
            DebugLogger.log("PlayBackLiveTestPresenter  showTestDialog testItem is null return ...  ");
            return;
        }

        // The choice reads model.getTestItem(), not the object just passed in. Status 1 or a true
        // hasCommitted selects the submitted dialog.
        if (model.getTestItem().status == 1 || hasCommitted) {
            // 测试已提交
            DebugLogger.log("PlayBackLiveTestPresenter  showTestDialog has commit show ...  ");
            showHasCommitDialog();
            type = 1;
        } else {
            // 测试未提交
            DebugLogger.log("PlayBackLiveTestPresenter  showTestDialog no commit show ...  ");
            showNoCommitDialog();
            type = 0;
        }

        // The type is sent as text, so a not-submitted dialog for lesson 42 logs lessonId "42" and
        // type "0".
        StatisticsBase.onNlogStatEvent("PLAYERBACK_CLASSROOM_TEST_ENTRY_START",
                new String[]{"lessonId", "" + model.mLessonId, "type", type+""});


    }

    /**
     * Called for every accepted item before the model's test-item check, so it runs even when no
     * dialog is shown.
     */
    public abstract void bindTestItem(Videomap.ExerciseNewListItem testItem);

    /**
     * Relies on testItem stored by fail and seeks the host to endTime plus one after truncating to
     * int, so an endTime of 300 seeks to 301.
     */
    public void seekPastTest(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19767, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        host.seekToTime((int) (testItem.endTime + 1));
    }

    public interface TestVisibilityListener {
        void onShow();
        void onHide();
    }
}
