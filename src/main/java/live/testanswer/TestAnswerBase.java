/*
 * Common parent of the result views, giving the show-with-grade-URL and dismiss entry points that
 * both subclasses override.
 */
package live.testanswer;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;

public class TestAnswerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void show(Activity activity, String gradeUrl) {
        throw null;
    }

    public void dismiss() {
        throw null;
    }
}
