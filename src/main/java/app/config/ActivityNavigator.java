package app.config;

/** A room switch's config as read for one use: its value, of the type asked for, or null. */
public class ActivityNavigator {
    public Object value;
}
