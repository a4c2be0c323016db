/*
 * Runs the update offer on the course tab against BackendStub. The appupdate route answers with
 * one package whose url points at a static file on the stub server and whose md5 the test computes
 * from that same file. Clicking the update button must end with an ACTION_VIEW intent for an APK,
 * served through the app's file provider authority. setUp mounts external storage and runs the
 * application's init before any tab is built.
 */
package app.liveupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.activity.live.main.tab.SelectCourseTabFragment;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.syronix.airclass.sale.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

/**
 * The course tab offers an update the backend names: "立即升级" downloads the package, checks its
 * MD5 and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateDialogTest {
    /**
     * A static file the stub serves, used as the package; its bytes only need to match the md5
     * sent in the offer.
     */
    private static final String PACKAGE_PATH = "/static/material/lesson1.pdf";

    private String host;

    @Before
    public void setUp() {
        host = BackendStub.start();
        BackendStub.reset();
        // A device whose storage is there to download to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /**
     * Idles the main looper every 10 ms until the condition holds or 10 seconds pass, returning
     * without error on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Reads the file BackendStub serves for the path from the stubs data folder, relative to the
     * working directory, with the leading slash dropped. It formats the file's MD5 as 32 lowercase
     * hex digits, zero-padded so a digest with leading zero bits keeps its length.
     */
    private static String md5Of(String staticPath) throws Exception {
        File dir = new File("stubs/com/baidu/homework/common/net/backend/data");
        byte[] bytes = Files.readAllBytes(new File(dir, staticPath.substring(1)).toPath());
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    /** Home's course tab with an update of the given MD5 on offer; returns the offer's button. */
    private Button offerUpdate(FragmentActivity activity, String md5) throws Exception {
        // The response lists one package with the stub's url and the given md5; the tab must show
        // it as the dialog layout holding the update button.
        BackendStub.put("/mcourse/index/appupdate", "{\"packageList\":[{\"packageName\":\"index\",\"needUpdate\":2,"
                + "\"updateUrl\":\"" + host + PACKAGE_PATH + "\",\"packMd5\":\"" + md5 + "\",\"updateTitle\":\"新版本\","
                + "\"updateDesc\":\"\",\"taskId\":\"u1\",\"guideStoreList\":[]}]}");
        SelectCourseTabFragment tab = new SelectCourseTabFragment();
        // commitNow attaches the tab synchronously, then waitFor gives its request time to come
        // back and inflate the update button.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor(() -> tab.getView() != null && tab.getView().findViewById(R.id.live_update_btn) != null);
        ViewGroup root = tab.getView().findViewById(R.id.live_container_dialog_root_layout);
        assertEquals(View.VISIBLE, root.getVisibility());
        Button button = root.findViewById(R.id.live_update_btn);
        assertEquals("立即升级", button.getText().toString());
        return button;
    }

    @Test
    public void checkedPackageGoesToTheInstaller() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Button button = offerUpdate(activity, md5Of(PACKAGE_PATH));

        button.performClick();
        Intent[] install = new Intent[1];
        // The lambda stores each polled intent in the one-element array, since a lambda cannot
        // assign a local; polling stops at the first started activity.
        waitFor(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertNotNull(install[0]);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The data uri's authority must be the file provider's, not a plain file path.
        assertEquals("com.zhilinzhixue.file.path.share", install[0].getData().getAuthority());
    }
}
