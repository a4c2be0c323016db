/*
 * Loads a grade page in the hybrid web activity, fires the page's openGrade action by hand and
 * checks the dialog that appears: its rows, what a grade tap stores and reports back to the page,
 * and what the not-now footer does. Setup fixes the current grade at 3, clears the not-grade flag,
 * and stores a category object with one school stage holding grades 3 and 5 plus an empty stage.
 * Answers to the page are read from the last JavaScript its system WebView evaluated. tearDown
 * runs the activity through pause, stop and destroy, then dismisses the helper's dialogs and
 * clears the backend helper.
 */
package com.baidu.homework.activity.live.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.airclass.sale.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.privacyconfig.PrivacySettingService;
import com.syronix.spi.service.user.GradeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** A web page opens the grade chooser (openGrade); the grade the user taps becomes the user's grade. */
@RunWith(RobolectricTestRunner.class)
public class GradeSelectDialogHelperTest {
    /**
     * Kept so tearDown can run the activity to destroy, and page is the activity's web view, whose
     * system view records the JavaScript sent back.
     */
    private org.robolectric.android.controller.ActivityController<LiveCacheHybridActivity> controller;
    private LiveCacheHybridActivity activity;
    private HybridWebView page;

    @Before
    public void setUp() {
        // start returns the helper's base address, which the page URL below is built on.
        String host = BackendStub.start();
        BackendStub.reset();
        BaseApplication.getBaseApplication().onCreateInit();
        ServiceProvider.get(GradeService.class).setGradeId(3);
        ServiceProvider.get(PrivacySettingService.class).setNotGrade(false);
        // the categories the course tab keeps: 小学 with grades 3 and 5
        GoodsGetskucate cate = new GoodsGetskucate();
        cate.gradeId = 3;
        cate.cateTitle = "选择年级";
        GoodsGetskucate.CateList.XuebuListItem xuebu = new GoodsGetskucate.CateList.XuebuListItem();
        xuebu.xuebuName = "小学";
        xuebu.gradeList.add(grade(3, "三年级"));
        xuebu.gradeList.add(grade(5, "五年级"));
        cate.cateList.xuebuList.add(xuebu);
        cate.cateList.xuebuList.add(new GoodsGetskucate.CateList.XuebuListItem()); // no grades: no row
        // The chooser builds its rows from this stored object, as the row count in the tap test
        // shows.
        LivePreferenceUtils.setObject(LiveCommonPreference.KEY_GET_SKU_CATE, cate);

        Intent intent = LiveCacheHybridActivity.createIntent(RuntimeEnvironment.getApplication(), host + "/static/grade.html");
        controller = Robolectric.buildActivity(LiveCacheHybridActivity.class, intent).setup();
        activity = controller.get();
        page = activity.getWebView();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        GradeSelectDialogHelper.dismissDialogs();
        BackendStub.reset();
    }

    /**
     * Builds one grade entry with its id and display name for a stage's grade list.
     */
    private static GoodsGetskucate.CateList.XuebuListItem.GradeListItem grade(int id, String name) {
        GoodsGetskucate.CateList.XuebuListItem.GradeListItem g = new GoodsGetskucate.CateList.XuebuListItem.GradeListItem();
        g.gradeId = id;
        g.gradeName = name;
        return g;
    }

    /**
     * Same polling as the other tests: looper runs and 10 ms sleeps until the condition holds or
     * 10 s pass, with no failure on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first walk that returns the first TextView whose text equals the string exactly,
     * checking a view before its children and the children in index order. It returns null when
     * none match.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Dialog openChooser() {
        // Passes the action name, a JSON argument with the current grade, grade name and city, and
        // "onGrade" as the name of the callback that receives the answer.
        page.handleAction("openGrade", "{\"gradeId\":3,\"gradeName\":\"三年级\",\"currentCity\":\"北京\"}", "onGrade");
        // Runs the posted work so the dialog shows and the answer to the page is evaluated before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(page.getSystemWebView()).getLastEvaluatedJavascript();
        assertNotNull(answer);
        // The script is used as the failure message so a wrong answer is visible in the report.
        assertTrue(answer, answer.contains("success"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void tappedGradeBecomesTheUsersGrade() throws Exception {
        Dialog dialog = openChooser();
        RecyclerView rows = dialog.findViewById(R.id.recycle_grade);
        // one row for 小学 and the "暂不设置" footer; the empty xuebu has no row
        assertEquals(2, rows.getAdapter().getItemCount());
        View root = dialog.getWindow().getDecorView();
        // Rows bind during layout, so this waits until the grade's text is actually in the
        // dialog's view tree.
        waitFor(() -> findText(root, "五年级") != null);
        TextView fifth = findText(root, "五年级");
        assertNotNull(fifth);

        ((View) fifth.getParent()).performClick();
        // Runs the tap's posted work, then waits in real time for the grade update request, which
        // is sent off the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> requested("/mcourse/user/gradeupdate"));

        assertEquals(5, ServiceProvider.get(GradeService.class).getGradeId());
        assertEquals("五年级", ServiceProvider.get(GradeService.class).getGradeName());
        assertTrue(requested("/mcourse/user/gradeupdate"));
        String script = shadowOf(page.getSystemWebView()).getLastEvaluatedJavascript();
        // The update must name updateGrade, carry gradeId 5 and keep the city "北京" that came in
        // with the open call.
        assertTrue(script, script.contains("updateGrade") && script.contains("\"gradeId\":5") && script.contains("北京"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void chooserOpensBeforeAnyCategoriesAreKept() {
        // With no category object stored, openChooser's own checks still demand a showing dialog
        // and a success answer.
        LivePreferenceUtils.setObject(LiveCommonPreference.KEY_GET_SKU_CATE, null);
        openChooser();
    }

    @Test
    public void notNowClearsTheGrade() throws Exception {
        Dialog dialog = openChooser();
        View root = dialog.getWindow().getDecorView();
        waitFor(() -> findText(root, "暂不设置") != null);

        // The wait above found the footer text, so this lookup does not return null.
        findText(root, "暂不设置").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ServiceProvider.get(PrivacySettingService.class).isSetNotGrade());
        String script = shadowOf(page.getSystemWebView()).getLastEvaluatedJavascript();
        // Not-now reports gradeId -1 together with the set-grade label.
        assertTrue(script, script.contains("\"gradeId\":-1") && script.contains("设置年级"));
    }

    /**
     * True when any recorded request has exactly this path. Its parameters are not compared.
     */
    private static boolean requested(String path) {
        for (BackendStub.Recorded r : BackendStub.requests()) {
            if (r.path.equals(path)) {
                return true;
            }
        }
        return false;
    }
}
