/*
 * Event id constants come in two styles: Stat objects that wrap an id in statId, and nested
 * holders with static String fields. Several holder fields alias other constants rather than
 * holding new strings, so changing one source value changes every alias that reads it. No member
 * here records anything.
 */
package stats;

/**
 * Event ids the login pages record (NlogStat / StatisticsBase). Each group names one thing shown
 * or tapped; a page adds its own page id when it records.
 */
public final class StatsConstants {
    /**
     * Only the static fields are used; the class itself is never instantiated.
     */
    private StatsConstants() {
    }

    /** One id, for the pages that name their events as constants. */
    public static final class Stat {
        public final String statId;

        /**
         * Package-private, so only code in package stats can create further Stat ids.
         */
        Stat(String statId) {
            this.statId = statId;
        }
    }

    // Find-password page.
    public static final Stat PAGE_SHOW = new Stat("LOGIN_FIND_PASSWORD_SHOW");
    public static final Stat PHONE_INPUT_CLICK = new Stat("LOGIN_PHONE_INPUT_CLICK");
    public static final Stat CODE_INPUT_CLICK = new Stat("LOGIN_CODE_INPUT_CLICK");
    public static final Stat GET_CODE_CLICK = new Stat("LOGIN_GET_CODE_CLICK");
    public static final Stat PASSWORD_INPUT_CLICK = new Stat("LOGIN_PASSWORD_INPUT_CLICK");
    public static final Stat RESET_SUCCESS = new Stat("LOGIN_RESET_PASSWORD_SUCCESS");

    /**
     * PageEvents.PAGE_SHOW, ActivityEvents.PAGE_SHOW, PageShow and the top-level PAGE_SHOW share a
     * name but hold different ids, so the qualifying class decides which event is recorded.
     */
    public static final class PageEvents {
        public static final String PAGE_SHOW = "LOGIN_VERIFY_CODE_SHOW";
    }

    public static final class ActivityEvents {
        public static final String PAGE_SHOW = "LOGIN_SPLASH_SHOW";
    }

    public static final class PageShow {
        public static final String eventId = "LOGIN_PAGE_SHOW";
        /**
         * EVENT repeats eventId, so both field names record the same event.
         */
        public static final String EVENT = eventId;
    }

    public static final class PageEnter {
        public static final String eventId = "LOGIN_PAGE_ENTER";
    }

    public static final class PageInit {
        public static final String EVENT = "LOGIN_PAGE_INIT";
    }

    public static final class QuickLogin {
        public static final String eventId = "LOGIN_QUICK_SUCCESS";
    }

    public static final class OneKeyLogin {
        public static final String eventId = "LOGIN_ONE_KEY_SUCCESS";
    }

    public static final class OneKeyFailed {
        public static final String eventId = "LOGIN_ONE_KEY_FAILED";
    }

    public static final class AutoLogin {
        public static final String eventId = "LOGIN_AUTO_SUCCESS";
    }

    public static final class GiftButton {
        public static final String eventId = "LOGIN_GIFT_BUTTON_CLICK";
    }

    public static final class CommitButton {
        public static final String eventId = "LOGIN_COMMIT_CLICK";
        public static final String CLICK = eventId;
    }

    public static final class OtherLogin {
        public static final String eventId = "LOGIN_OTHER_WAY_CLICK";
    }

    /**
     * Reads statId from a Stat object, which is not a constant expression, so this value is set
     * when the holder class is initialized instead of being inlined into callers.
     */
    public static final class PhoneInput {
        public static final String CLICK = PHONE_INPUT_CLICK.statId;
    }

    public static final class PasswordInput {
        public static final String CLICK = PASSWORD_INPUT_CLICK.statId;
    }

    public static final class ForgetPassword {
        public static final String CLICK = "LOGIN_FORGET_PASSWORD_CLICK";
    }

    public static final class VerifyCode {
        public static final String CLICK = "LOGIN_VERIFY_CODE_WAY_CLICK";
    }

    public static final class Success {
        public static final String EVENT = "LOGIN_SUCCESS";
    }

    public static final class ClickStat {
        /**
         * Same id as PasswordInput.CLICK; both come from PASSWORD_INPUT_CLICK.
         */
        public static final String CLICK_PASSWORD_INPUT = PASSWORD_INPUT_CLICK.statId;
    }

    public static final class SubmitStat {
        public static final String SUBMIT_LOGIN = "LOGIN_SET_PASSWORD_SUBMIT";
    }

    public static final class ResumeStat {
        public static final String PAGE_RESUME = "LOGIN_SET_PASSWORD_SHOW";
    }

    public static final class LoginStat {
        /**
         * Aliases Success.EVENT; because that is a compile-time constant, its value is copied into
         * each class that reads it when that class is compiled.
         */
        public static final String LOGIN_SUCCESS = Success.EVENT;
    }
}
