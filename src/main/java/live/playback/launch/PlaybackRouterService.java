package live.playback.launch;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.router.service.RouterService;

/**
 * The replay links (/live/native/playback, and its mvp twin): their query names the lesson and
 * where to start, and the launcher opens it.
 */
@Route(path = "/live/native/playback")
public class PlaybackRouterService implements RouterService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void executeService(Activity activity, Uri uri) {
        PlaybackLauncher.prepareAndPlay(activity, null, uri.toString(), uri.getQueryParameter("from"));
    }

    /** The mvp replay link opens the same way; the launcher reads isMvp from the query. */
    @Route(path = "/live/native/mvp/playback")
    public static class Mvp extends PlaybackRouterService {
    }
}
