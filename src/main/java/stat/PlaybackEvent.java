package stat;

/**
 * 打点事件名（课程页、回放、课中插件）。
 */
public final class PlaybackEvent {
    private PlaybackEvent() {
    }

    /** 页面展示：参数 page_calss（1 上课页、2 课程表）、pageType */
    public static final class PageEvent {
        public static final String STAT_ID = "YK_PAGE_SHOW";
    }

    public static final class RecommendEntryShow {
        public static final String EVENT = "YK_LESSON_RECOMMEND_ENTRY_SHOW";
    }

    public static final class RecommendEntryClick {
        public static final String EVENT = "YK_LESSON_RECOMMEND_ENTRY_CLICK";
    }

    public static final String SELL_ENTRANCE_CLICK = "YK_SELL_ENTRANCE_CLICK";
    public static final String SELL_WEBVIEW_LOAD = "YK_SELL_WEBVIEW_LOAD";
    public static final String FOLLOW_CLICK = "YK_TEACHER_FOLLOW_CLICK";
    public static final String SIGN_ITEM_CLICK = "YK_PLAYBACK_SIGN_ITEM_CLICK";
    public static final String SIGN_DELETE_CLICK = "YK_PLAYBACK_SIGN_DELETE_CLICK";
    public static final String SIGN_DELETE_DIALOG_SHOW = "YK_PLAYBACK_SIGN_DELETE_DIALOG_SHOW";
    public static final String SIGN_DELETE_CONFIRM_CLICK = "YK_PLAYBACK_SIGN_DELETE_CONFIRM_CLICK";
    public static final String SIGN_DELETE_CANCEL_CLICK = "YK_PLAYBACK_SIGN_DELETE_CANCEL_CLICK";

    // 回放页
    public static final String SEEK_POINT_CLICK = "YK_PLAYBACK_SEEK_POINT_CLICK";

    // In-room answer card (playback and live).
    public static final String CARD_CLOSE = "YK_QUESTION_CARD_CLOSE";
    public static final String CARD_EXPAND = "YK_QUESTION_CARD_EXPAND";
    public static final String CARD_COLLAPSE = "YK_QUESTION_CARD_COLLAPSE";
    public static final String OPTION_CLICK = "YK_QUESTION_CARD_OPTION_CLICK";
    public static final String SUBMIT_CLICK = "YK_QUESTION_CARD_SUBMIT_CLICK";
    public static final String SUBMIT_DONE = "YK_QUESTION_CARD_SUBMIT_DONE";
    /** The floating pick-up button of the room. */
    public static final String PICK_UP_FLOATING_BUTTON = "YK_PICK_UP_FLOATING_BUTTON";
    /** Sell countdown clicks, with 300 s or less left (short) or more (long). */
    public static final String eventShort = "YK_SELL_COUNTDOWN_CLICK_SHORT";
    public static final String eventLong = "YK_SELL_COUNTDOWN_CLICK_LONG";

    /** The in-class test. */
    public static final class LiveTest {
        public static final String LIVE_TEST_STOP = "YK_LIVE_TEST_STOP";
        public static final String TEST_CONTAINER_SHOW = "YK_LIVE_TEST_CONTAINER_SHOW";
    }
    public static final String LABEL_CLICK = "YK_PLAYBACK_LABEL_CLICK";
    /** The class-introduction button of the live room's bar. */
    public static final String CLASS_INFO_CLICK = "YK_LIVE_CLASS_INFO_CLICK";
    public static final String LABEL_SIGN = "YK_PLAYBACK_LABEL_SIGN";
    public static final String LABEL_SHOT = "YK_PLAYBACK_LABEL_SHOT";
    public static final String WATCH_TIME = "YK_PLAYBACK_WATCH_TIME";
}
