package com.baidu.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.sapi2.social.config.Sex;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;
import com.zhilinzhixue.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.DebugPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserMyProfileActivityTest {

    @Before
    public void setUp() throws Exception {
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
        ServiceProvider.get(UserService.class).logout(false);
        UserMoreSettingActivityTest.signIn();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /** The profile row labelled {@code label}, searched in the page's tables. */
    private static View row(UserMyProfileActivity page, int label) {
        String text = page.getString(label);
        for (int table : new int[]{R.id.user_activity_personal_info_layout, R.id.user_activity_phone_number_layout}) {
            TableLayout layout = page.findViewById(table);
            for (int i = 0; i < layout.getChildCount(); i++) {
                TextView name = layout.getChildAt(i).findViewById(R.id.user_profile_classify_name);
                if (name != null && text.contentEquals(name.getText())) {
                    return layout.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static String value(View row) {
        return ((TextView) row.findViewById(R.id.user_profile_classify_value)).getText().toString();
    }

    private static boolean posted(String path, String key, String value) {
        for (BackendStub.Recorded r : BackendStub.requests()) {
            if (r.path.equals(path) && value.equals(r.params.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheUserAndASexChangePostsAndShows() throws Exception {
        UserMyProfileActivity page = Robolectric.buildActivity(UserMyProfileActivity.class).setup().get();
        assertEquals("小明", value(row(page, R.string.user_nickname)));
        assertEquals("男", value(row(page, R.string.user_sex)));
        assertEquals("3", value(row(page, R.string.user_class)));

        row(page, R.string.user_sex).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = choice.findViewById(com.dradenor.ai.R.id.iknow_alert_dialog_content_list);
        assertNotNull(list);
        // The rows are 男, 女, 保密; the second is 女.
        list.performItemClick(list.getChildAt(1), 1, 1);

        UserMoreSettingActivityTest.await(() -> "女".equals(value(row(page, R.string.user_sex))));
        assertEquals("女", value(row(page, R.string.user_sex)));
        assertTrue(posted("/mcourse/user/sexupdate", "sex", "2"));
        assertEquals(Sex.FEMALE, ServiceProvider.get(UserService.class).getUser().sex);
    }

    @Test
    public void classRuleRefusesFourDigitsAndAcceptsTwo() throws Exception {
        UserMyProfileActivity page = Robolectric.buildActivity(UserMyProfileActivity.class).setup().get();

        row(page, R.string.user_class).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.user_my_profile_student_number_text);
        input.setText("1234");
        dialog.findViewById(R.id.iknow_alert_dialog_button2).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入三位以内的数字", ShadowToast.getTextOfLatestToast());
        assertEquals("3", value(row(page, R.string.user_class)));

        input.setText("12");
        dialog.findViewById(R.id.iknow_alert_dialog_button2).performClick();
        UserMoreSettingActivityTest.await(() -> "12".equals(value(row(page, R.string.user_class))));
        assertEquals("12", value(row(page, R.string.user_class)));
        assertTrue(posted("/mcourse/user/classupdate", "classId", "12"));
        assertEquals("12", ServiceProvider.get(UserService.class).getUser().classId);
    }
}
