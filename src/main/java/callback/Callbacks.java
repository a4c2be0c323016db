package callback;

import com.baidu.homework.common.net.NetError;

/**
 * Callback types shared by request helpers.
 */
public final class Callbacks {
    private Callbacks() {
    }

    /** The outcome of a request whose data the helper keeps itself. */
    public interface RequestCallback {
        void onSuccess();

        /** @param error the last failure; null when there was nothing to try */
        void onError(NetError error);
    }
}
