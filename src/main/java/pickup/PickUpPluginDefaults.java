package pickup;

/** What an entry takes when it has no rule of its own: the lowest priority, and it may always show. */
public class PickUpPluginDefaults {
    public static int getPriority(PickUpPluginHelper.PickUpPlugin plugin) {
        return 0;
    }

    public static boolean canShow(PickUpPluginHelper.PickUpPlugin plugin) {
        return true;
    }
}
