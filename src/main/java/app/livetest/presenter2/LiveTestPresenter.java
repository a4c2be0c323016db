/*
 * Live-test presenter that adds event-bus hooks to the playback presenter. It registers with
 * EventBusHelper on construction and unregisters after the parent's onDestroy. A commit, signalled
 * through onRelease or event 34, sets the inherited hasCommitted flag. Events 33 and 43 seek past
 * the test, and confirming a test opens the test item's URL through AdLandingOpener.
 */
package app.livetest.presenter2;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.eventbus.ThreadMode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.livetest.playback.LiveTestPlaybackPresenter;

import livetest.view.LiveTestController;
import livetest.view.SeekView;
import logging.DebugLogger;
import router.AdLandingOpener;
import eventbus.Subscribe;
import eventbus.EventBusHelper;
import eventbus.EventMessage;

public class LiveTestPresenter extends LiveTestPlaybackPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveTestPresenter(@NonNull LiveTestController model, @NonNull SeekView context) {
        super(model, context);
        // Pairs with the unregister in onDestroy; until then the presenter keeps receiving events.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19793, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19790, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("liveTest submitSuccess ");
        // Same effect as commitTestSuccess: marks the test as submitted in the inherited flag.
        hasCommitted = true;
    }

    @Override
    public void onTestConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19789, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("liveTest enterTest 进入新的堂堂测");
        // The landing URL is read from the model's current test item.
        AdLandingOpener.openLanding(model.mActivity, model.getTestItem().testUrl);
    }

    @Override
    public void onPlaybackEvent(LiveTestPlaybackPresenter.TestVisibilityListener listener) {

    }

    @Override
    public void bindTestItem(Videomap.ExerciseNewListItem item) {
        // A null model skips the update.
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 19788, new Class[]{Videomap.ExerciseNewListItem.class}, Void.TYPE).isSupported || model == null) {
            return;
        }
        model.updateFromExerciseItem(item);
    }

    /**
     * Runs on the main thread for event id 34 only.
     */
    @Subscribe(eventId = 34, threadMode = ThreadMode.MAIN)
    public void commitTestSuccess(EventMessage eventMessage) {
        if (PatchProxy.proxy(new Object[]{eventMessage}, this, changeQuickRedirect, false, 19791, new Class[]{EventMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("liveTest submitSuccess ");
        hasCommitted = true;
    }

    /**
     * No event id is set in the annotation; the method filters ids itself below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endTest(EventMessage eventMessage) {
        if (PatchProxy.proxy(new Object[]{eventMessage}, this, changeQuickRedirect, false, 19792, new Class[]{EventMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("liveTest endTest ");
        int eventId = eventMessage.getEventId();
        // Only ids 33 and 43 move playback past the test; any other id is just logged.
        if (eventId == 33 || eventId == 43) {
            seekPastTest();
        }
    }
}
