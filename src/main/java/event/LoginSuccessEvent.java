package event;

/** A sign-in succeeded: the login pages hear it and finish their flow. */
public class LoginSuccessEvent {
}
