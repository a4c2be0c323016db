package hybridcontroller;

import androidx.annotation.NonNull;

import com.syronix.action.core.CoreShareWebAction;

import app.web.uri.HybridParamsInfo;

/**
 * Decides what the share button of a hybrid page shares: the share data the page set last
 * (core_share bean, then older share info), else the page itself (its title and address).
 */
public class ShareController {

    private final ShareControllerListener listener;

    public ShareController(ShareControllerListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the share the page's params call for.
     *
     * @return false when there are no params (nothing was shared)
     */
    public boolean canShare(HybridParamsInfo params) {
        if (params == null || listener == null) {
            return false;
        }
        if (params.isShowNewShare && params.newShareBean != null) {
            listener.shareFromBean(params.newShareBean);
        } else if (params.shareInfo != null) {
            listener.shareFromInfo(params.shareInfo);
        } else {
            listener.shareFromQuery();
        }
        return true;
    }

    /** Runs the share of one kind. */
    public interface ShareControllerListener {
        void shareFromBean(@NonNull CoreShareWebAction.CommonShareBean data);

        void shareFromInfo(@NonNull HybridParamsInfo.ShareInfo data);

        void shareFromQuery();
    }
}
