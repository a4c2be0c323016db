package app.plugin;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.plugin.AlriLixConfig;

import app.live.lesson.LessonData;
import app.live.lesson.LiveBasePresenter2;
import app.live.lesson.LiveLessonContext;

/**
 * Every hook is a no-op by default.
 */
public class AlriLixBase<T extends LiveLessonContext, E extends LessonData> extends LiveBasePresenter2<T, E> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AlriLixBase(T ctx, E data) {
        super(ctx, data);
    }

    public void onConfig(AlriLixConfig config) {
    }

    /** The close of the page from the classroom signal (the plugin's closeTest). */
    public void onCloseTest() {
        hideFromLcs();
    }

    public void onStop2() {

    }

    /**
     * Reports unavailable unless a subclass overrides this.
     */
    public boolean isAvailable() {
        return false;
    }

    public void onRelease2() {
    }

    /** The test's entry was tapped. */
    public void onTestEntryClick() {
    }

    /** The H5 plugin page of the config was hidden. */
    public void onHideAlriLixSuccess(AlriLixConfig config) {
    }
}
