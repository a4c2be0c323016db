package event;

/** Asks the login pages to close (the one-click page's ad took over). */
public class FinishEvent {
}
