/*
 * Holds string constants only: each nested final class exposes one static id that callers read and
 * pass to their own recording call, so nothing here records, validates or keeps state.
 */
package statcodes;

/**
 * 用户中心、设置页、评分弹窗、未成年人提示弹窗的打点事件码。
 */
public final class StatEventCodes {
    /**
     * The private constructor stops the outer class from being instantiated; only the static
     * fields are used.
     */
    private StatEventCodes() {
    }

    public static final class Common {
        /**
         * This holder names its field category instead of CODE or EVENT_ID, so callers must read
         * Common.category.
         */
        public static final String category = "YK_N408_1_2";
    }

    public static final class Evaluate {
        public static final String CODE = "YK_N406_3_2";
    }

    public static final class Feedback {
        public static final String CODE = "YK_N408_2_2";
    }

    public static final class Rate {
        public static final String CODE = "YK_N408_3_2";
    }

    public static final class PageShow {
        public static final String CODE = "YK_N406_0_1";
    }

    public static final class PageLoad {
        public static final String CODE = "YK_N406_0_0";
    }

    public static final class MessageClickCodes {
        public static final String SYSTEM_MESSAGE = "USER_CLICK_SYSTEM_MESSAGE_CLK";
    }

    public static final class DotClickCodes {
        public static final String SYSTEM_MESSAGE_DOT = "USER_CLICK_SYSTEM_MESSAGE_DOT";
    }

    public static final class UnreadClickCodes {
        public static final String SYSTEM_MESSAGE_UNREAD = "USER_SHOW_SYSTEM_MESSAGE_UNREAD";
    }

    public static final class FirstStepShow {
        /**
         * The four minor-prompt holders give each of the two steps one show id and one confirm id.
         */
        public static final String EVENT_ID = "MINOR_STEP_ONE_SHOW";
    }

    public static final class FirstStepConfirm {
        public static final String EVENT_ID = "MINOR_STEP_ONE_CONFIRM";
    }

    public static final class SecondStepShow {
        public static final String EVENT_ID = "MINOR_STEP_TWO_SHOW";
    }

    public static final class SecondStepConfirm {
        public static final String EVENT_ID = "MINOR_STEP_TWO_CONFIRM";
    }
}
