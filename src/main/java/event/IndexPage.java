package event;

/** The login flow goes on to the home page: the login pages close. */
public class IndexPage {
}
