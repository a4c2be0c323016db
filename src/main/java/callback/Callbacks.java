package callback;

import com.baidu.homework.common.net.NetError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callbacks shared by the room's entry pages.
 */
public class Callbacks {

    /** Told when the user leaves a room's entry flow (e.g. exits the courseware download). */
    public interface ExitListener {
        void onExit();
    }

    /** Result of a background request with no data to hand back. */
    public interface RequestCallback {
        void onSuccess();

        void onError(NetError error);
    }

    private static final List<ExitListener> exitListeners = new CopyOnWriteArrayList<>();

    public static void addExitListener(ExitListener listener) {
        if (listener != null && !exitListeners.contains(listener)) {
            exitListeners.add(listener);
        }
    }

    public static void removeExitListener(ExitListener listener) {
        exitListeners.remove(listener);
    }

    /** The user left the entry flow: tells every listener. */
    public static void onExit() {
        for (ExitListener listener : exitListeners) {
            listener.onExit();
        }
    }
}
