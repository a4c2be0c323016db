package livelog;

import com.meituan.robust.ChangeQuickRedirect;

import logmodule.LiveLogModule;

public final class LiveLogDownload extends LiveLogModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public static final LiveLogDownload instance = new LiveLogDownload();

    private LiveLogDownload() {
    }

    @Override
    public String getModuleName() {
        return "LiveLog_download";
    }
}
