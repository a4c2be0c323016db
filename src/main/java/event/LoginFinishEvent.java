package event;

/** A login finished: the login pages under the one that finished close. */
public class LoginFinishEvent {
}
