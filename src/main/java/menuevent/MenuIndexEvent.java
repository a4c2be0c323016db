package menuevent;

/**
 * Asks the discovery tab to show its sub-tab at index.
 */
public class MenuIndexEvent {
    public final int index;

    public MenuIndexEvent(int index) {
        this.index = index;
    }
}
