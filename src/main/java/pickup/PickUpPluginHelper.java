package pickup;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's floating entries that take turns (the sale bubble, the trial countdown): of those
 * registered, the one of the highest priority that can show is shown and the others are hidden.
 */
public class PickUpPluginHelper {
    private static final PickUpPluginHelper INSTANCE = new PickUpPluginHelper();
    private final List<PickUpPlugin> plugins = new ArrayList<>();
    private PickUpPluginCallback listener;

    public static PickUpPluginHelper getInstance() {
        return INSTANCE;
    }

    public void register(PickUpPlugin plugin) {
        if (plugin != null && !plugins.contains(plugin)) {
            plugins.add(plugin);
        }
        refresh();
    }

    public void unregister(PickUpPlugin plugin) {
        plugins.remove(plugin);
        refresh();
    }

    /** Who is told about the packed-up question page; null when none. */
    public void setListener(PickUpPluginCallback listener) {
        this.listener = listener;
    }

    public PickUpPluginCallback getListener() {
        return listener;
    }

    /** Shows the first of the highest priority that can show, hides the others. */
    public void refresh() {
        PickUpPlugin chosen = null;
        for (PickUpPlugin plugin : new ArrayList<>(plugins)) {
            if (plugin.canShow() && (chosen == null || plugin.getPriority() > chosen.getPriority())) {
                chosen = plugin;
            }
        }
        for (PickUpPlugin plugin : new ArrayList<>(plugins)) {
            if (plugin == chosen) {
                plugin.show();
            } else {
                plugin.hide();
            }
        }
    }

    /** An entry that takes its turn. */
    public interface PickUpPlugin {
        int getPriority();

        boolean canShow();

        void show();

        void hide();
    }

    /** Hears of the packed-up question page. */
    public interface PickUpPluginCallback {
    }

    /** An entry that also moves with the room's control bar. */
    public interface ControlbarListener extends PickUpPlugin {
        void onControlbarShow();

        void onControlbarHide();
    }
}
