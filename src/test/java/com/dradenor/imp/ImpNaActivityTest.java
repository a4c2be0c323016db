/*
 * Opens IMP native pages the way a link does. Page JSON is gzipped, Base64-encoded and URL-encoded
 * into an approuter link, the link is routed, and the activity intent the router started is then
 * built. The tests check which top-level components become module views, how the {grade}
 * placeholder and the danmu lines are filled from pageData, and that a grade picked in the dialog
 * reaches the text, the button and keyInfo. They also check that the first back press shows the
 * leave dialog and the second finishes, that the pay grid preselects and switches channels, and
 * that a direct intent with unusable data shows the empty notice.
 */
package com.dradenor.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.router.WebRouteActivity;
import com.dradenor.imp.module.NaContainerModule;
import com.dradenor.imp.module.PictureModule;
import com.dradenor.imp.widget.DanMuWidget;
import com.dradenor.imp.widget.GradeWidget;
import com.dradenor.imp.widget.TextWidget;
import com.dradenor.imp.widget.view.GradeBtnView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

import service.ServiceLocator;

/** An IMP native page opened by its link: its modules, the grade dialog, the back-press dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImpNaActivityTest {

    /**
     * Five top-level components: P, T and C are expected as the three module views, while GD
     * (trigger 2) and D (trigger 3) are expected only as dialogs. GH nested in P holds the grade
     * button. BC nested in C has rowNum 2, so two of the three danmu lines show. flowPond is JSON
     * kept as a string inside JSON, hence the doubled escaping.
     */
    private static final String PAGE = "{"
            + "\"keyInfo\":{\"pageId\":12,\"actId\":\"a1\",\"sessionId\":\"s1\",\"flowPond\":\"{\\\"pvid\\\":\\\"p9\\\"}\"},"
            + "\"pageData\":{\"gradeStr\":\"一年级\",\"gradeId\":\"1\",\"danmuList\":[\"甲 报名了\",\"乙 报名了\",\"丙 报名了\"]},"
            + "\"componentList\":["
            + " {\"uid\":\"p1\",\"componentName\":\"P\",\"propsData\":{\"style\":{\"width\":7.2,\"height\":3.0},"
            + "   \"desc\":{\"imageUrl\":\"https://img.example/a.png\"}},"
            + "  \"componentList\":[{\"uid\":\"gh1\",\"componentName\":\"GH\",\"propsData\":{\"style\":{\"width\":2,\"height\":0.6}}}]},"
            + " {\"uid\":\"t1\",\"componentName\":\"T\",\"propsData\":{\"style\":{\"width\":7.2,\"height\":0.8},"
            + "   \"desc\":{\"text\":\"当前 {grade}\",\"fontSize\":32}}},"
            + " {\"uid\":\"c1\",\"componentName\":\"C\",\"propsData\":{\"style\":{\"width\":7.2,\"height\":2}},"
            + "  \"componentList\":[{\"uid\":\"bc1\",\"componentName\":\"BC\",\"propsData\":{\"style\":{\"width\":7.2,\"height\":1},\"desc\":{\"rowNum\":2}}}]},"
            + " {\"uid\":\"gd1\",\"componentName\":\"GD\",\"propsData\":{\"desc\":{\"title\":\"选择年级\",\"trigger\":2,"
            + "   \"gradeList\":[{\"gradeId\":\"1\",\"gradeName\":\"一年级\"},{\"gradeId\":\"5\",\"gradeName\":\"五年级\"}]}}},"
            + " {\"uid\":\"d1\",\"componentName\":\"D\",\"propsData\":{\"style\":{\"width\":5.6},"
            + "   \"desc\":{\"title\":\"确定离开吗\",\"trigger\":3,\"showClose\":true}}}"
            + "]}";

    private Application app;

    @Before
    public void setUp() {
        // The locator is given the test application before any page is routed.
        app = RuntimeEnvironment.getApplication();
        ServiceLocator.getInstance().init(app);
    }

    /**
     * Builds the data parameter the page is read from. The GZIP stream is closed by
     * try-with-resources before toByteArray, so the trailer is written first. NO_WRAP keeps the
     * Base64 text on one line. URL encoding protects the '+', '/' and '=' characters Base64 can
     * produce, which would otherwise be altered in a query value.
     */
    private static String link(String json) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(json.getBytes("UTF-8"));
        }
        String b64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        return "approuter://app/imp/native/page?from=test&data=" + URLEncoder.encode(b64, "UTF-8");
    }

    /**
     * Routes the link, asserts the router chose ImpNaActivity, and builds that same started
     * intent, so the activity reads exactly the data the link carried.
     */
    private ImpNaActivity open(String json) throws Exception {
        WebRouteActivity.route(app, link(json));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ImpNaActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ImpNaActivity.class, started).setup().get();
    }

    /**
     * Depth-first search that also tests the root itself and returns the first view of the given
     * type, or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void linkOpensThePageWithItsModules() throws Exception {
        ImpNaActivity page = open(PAGE);
        LinearLayout modules = page.findViewById(R.id.imp_na_modules);
        // Three of the five top-level components: the two dialog components add no module view.
        assertEquals(3, modules.getChildCount());
        assertTrue(modules.getChildAt(0) instanceof PictureModule);
        assertTrue(modules.getChildAt(1) instanceof TextWidget);
        assertTrue(modules.getChildAt(2) instanceof NaContainerModule);
        // The {grade} placeholder in the text is replaced by pageData's gradeStr.
        assertEquals("当前 一年级", ((TextView) modules.getChildAt(1)).getText().toString());
        assertEquals("一年级", find(modules.getChildAt(0), GradeBtnView.class).getText().toString());
        DanMuWidget danmu = find(modules.getChildAt(2), DanMuWidget.class);
        // rowNum 2 gives two child rows even though pageData lists three lines; the first line
        // shown is the first in the list.
        assertEquals(2, danmu.getChildCount());
        assertEquals("甲 报名了", danmu.shownLines().get(0));
    }

    @Test
    public void gradeButtonOpensTheGradeDialogAndTheChoiceReachesTheModules() throws Exception {
        ImpNaActivity page = open(PAGE);
        LinearLayout modules = page.findViewById(R.id.imp_na_modules);
        GradeBtnView gradeBtn = find(modules.getChildAt(0), GradeBtnView.class);
        gradeBtn.performClick();
        // Idling runs the work the click posted, so the dialog exists before getLatestDialog is
        // read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        GradeWidget grades = find(dialog.getWindow().getDecorView(), GradeWidget.class);
        assertEquals(2, grades.getChildCount());
        // Picks the second entry, gradeId 5. The choice must close the dialog and update the text
        // module, the button and keyInfo.gradeId, which the page JSON never set.
        grades.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("当前 五年级", ((TextView) modules.getChildAt(1)).getText().toString());
        assertEquals("五年级", gradeBtn.getText().toString());
        assertEquals("5", page.getNativeData().keyInfo.gradeId);
    }

    @Test
    public void backShowsTheStayDialogOnceThenLeaves() throws Exception {
        ImpNaActivity page = open(PAGE);
        // The first back press shows the trigger 3 dialog instead of finishing.
        page.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        Dialog stay = ShadowDialog.getLatestDialog();
        assertTrue(stay.isShowing());
        TextView title = stay.getWindow().getDecorView().findViewById(R.id.imp_dialog_title_text);
        assertEquals("确定离开吗", title.getText().toString());
        // After the dialog has been shown once and dismissed, the next back press finishes the
        // activity.
        stay.dismiss();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void payGridShowsThePageChannelsAndKeepsTheChoice() throws Exception {
        // A single PAY component with payType 2 and two channels, 1 and 9; channel 1 is expected
        // preselected.
        String page = "{\"pageData\":{\"xbSubTitle\":\"可抵扣\",\"payChannelList\":["
                + "{\"payChannel\":1,\"payName\":\"微信\"},{\"payChannel\":9,\"payName\":\"学币\"}]},"
                + "\"componentList\":[{\"uid\":\"pay1\",\"componentName\":\"PAY\","
                + "\"propsData\":{\"style\":{\"width\":7.2},\"desc\":{\"payType\":2}}}]}";
        ImpNaActivity activity = open(page);
        // Runs work posted during setup before the grid and the selected channel are read.
        ShadowLooper.idleMainLooper();
        LinearLayout modules = activity.findViewById(R.id.imp_na_modules);
        assertEquals(1, modules.getChildCount());
        androidx.recyclerview.widget.RecyclerView grid = find(modules, androidx.recyclerview.widget.RecyclerView.class);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(1L, activity.getPayChannel());
        // The RecyclerView creates its rows only after measure and layout; 1080 px wide exactly,
        // height at most 1920. Without this getChildCount would not reach 2.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        assertEquals(2, grid.getChildCount());
        // Clicking the section in the second row switches the activity's channel from 1 to 9.
        find(grid.getChildAt(1), com.dradenor.imp.widget.pay.ImpNativePayViewItemSection3.class).performClick();
        assertEquals(9L, activity.getPayChannel());
    }

    @Test
    public void linkWithoutAPageShowsTheEmptyNotice() throws Exception {
        // The intent is built directly with createIntent, without the router, and its data is not
        // produced by link(). The page must show the empty notice and add no module views.
        Intent intent = ImpNaActivity.createIntent(app, "approuter://app/imp/native/page?data=bm90LWd6aXA%3D");
        ImpNaActivity page = Robolectric.buildActivity(ImpNaActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.imp_na_empty).getVisibility());
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.imp_na_modules)).getChildCount());
    }
}
