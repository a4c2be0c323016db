package app.live;

/**
 * Empty marker type for the startup parameters passed to engine init.
 */
public interface StreamInfo {
}
