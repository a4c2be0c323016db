/*
 * Holds the statistics event ids of the course page, the replay page and the in-class plugins as
 * string constants, some grouped in nested holder classes and some flat on the class. The
 * constants are plain literal values; nothing here is computed or holds state. The two ErrorCode2
 * constants at the end pair a description with a code, and EventReporter.report of an ErrorCode2
 * sends only the code, so the code string is what reaches the log.
 */
package stat;

/**
 * 打点事件名（课程页、回放、课中插件）。
 */
public final class PlaybackEvent {
    /**
     * The class only holds constants, so the private constructor keeps it from being made.
     */
    private PlaybackEvent() {
    }

    /** 页面展示：参数 page_calss（1 上课页、2 课程表）、pageType */
    public static final class PageEvent {
        /**
         * The parameters named above are not part of this value; whoever reports the event adds
         * them as key/value pairs.
         */
        public static final String STAT_ID = "YK_PAGE_SHOW";
    }

    /**
     * Reported when the lesson's recommendation entry is shown; RecommendEntryClick below is its
     * tap, so the two can be compared.
     */
    public static final class RecommendEntryShow {
        public static final String EVENT = "YK_LESSON_RECOMMEND_ENTRY_SHOW";
    }

    public static final class RecommendEntryClick {
        public static final String EVENT = "YK_LESSON_RECOMMEND_ENTRY_CLICK";
    }

    // Common interactions (yes/no, fill-blank): an answer chosen, an answer submitted.
    public static final String INTERACT_ANSWER = "YK_INTERACT_ANSWER";
    /**
     * Pairs with INTERACT_ANSWER above: one id for choosing an answer and one for submitting it.
     */
    public static final String SUBMIT_EVENT = "YK_INTERACT_SUBMIT";

    /**
     * Sale page events: the entrance tap, then the loading of its web view.
     */
    public static final String SELL_ENTRANCE_CLICK = "YK_SELL_ENTRANCE_CLICK";
    public static final String SELL_WEBVIEW_LOAD = "YK_SELL_WEBVIEW_LOAD";
    public static final String FOLLOW_CLICK = "YK_TEACHER_FOLLOW_CLICK";
    public static final String SIGN_ITEM_CLICK = "YK_PLAYBACK_SIGN_ITEM_CLICK";
    /**
     * The replay mark's delete flow: a delete tap, the confirmation dialog shown, then a confirm
     * or a cancel tap, each under its own id.
     */
    public static final String SIGN_DELETE_CLICK = "YK_PLAYBACK_SIGN_DELETE_CLICK";
    public static final String SIGN_DELETE_DIALOG_SHOW = "YK_PLAYBACK_SIGN_DELETE_DIALOG_SHOW";
    public static final String SIGN_DELETE_CONFIRM_CLICK = "YK_PLAYBACK_SIGN_DELETE_CONFIRM_CLICK";
    public static final String SIGN_DELETE_CANCEL_CLICK = "YK_PLAYBACK_SIGN_DELETE_CANCEL_CLICK";

    // 回放页
    public static final String SEEK_POINT_CLICK = "YK_PLAYBACK_SEEK_POINT_CLICK";

    // In-room answer card (playback and live).
    public static final String CARD_CLOSE = "YK_QUESTION_CARD_CLOSE";
    /**
     * Expand and collapse of the answer card have separate ids, unlike CARD_CLOSE above.
     */
    public static final String CARD_EXPAND = "YK_QUESTION_CARD_EXPAND";
    public static final String CARD_COLLAPSE = "YK_QUESTION_CARD_COLLAPSE";
    /**
     * An option tapped on the answer card; SUBMIT_CLICK and SUBMIT_DONE below have separate ids.
     */
    public static final String OPTION_CLICK = "YK_QUESTION_CARD_OPTION_CLICK";
    public static final String SUBMIT_CLICK = "YK_QUESTION_CARD_SUBMIT_CLICK";
    public static final String SUBMIT_DONE = "YK_QUESTION_CARD_SUBMIT_DONE";
    /** The floating pick-up button of the room. */
    public static final String PICK_UP_FLOATING_BUTTON = "YK_PICK_UP_FLOATING_BUTTON";
    /** Sell countdown clicks, with 300 s or less left (short) or more (long). */
    public static final String eventShort = "YK_SELL_COUNTDOWN_CLICK_SHORT";
    /**
     * Its value ends in LONG; eventShort above ends in SHORT, and the 300 s split described above
     * is made where these are reported.
     */
    public static final String eventLong = "YK_SELL_COUNTDOWN_CLICK_LONG";

    /** The in-class test. */
    public static final class LiveTest {
        /**
         * LiveTest groups the in-class test's stop and container-show ids, apart from the replay's
         * LIVE_TEST id further down.
         */
        public static final String LIVE_TEST_STOP = "YK_LIVE_TEST_STOP";
        public static final String TEST_CONTAINER_SHOW = "YK_LIVE_TEST_CONTAINER_SHOW";
    }
    /**
     * LABEL_CLICK, LABEL_SIGN and LABEL_SHOT are the replay's label events; CLASS_INFO_CLICK
     * between them is a live room event.
     */
    public static final String LABEL_CLICK = "YK_PLAYBACK_LABEL_CLICK";
    /** The class-introduction button of the live room's bar. */
    public static final String CLASS_INFO_CLICK = "YK_LIVE_CLASS_INFO_CLICK";
    public static final String LABEL_SIGN = "YK_PLAYBACK_LABEL_SIGN";
    public static final String LABEL_SHOT = "YK_PLAYBACK_LABEL_SHOT";
    public static final String WATCH_TIME = "YK_PLAYBACK_WATCH_TIME";

    // 回放页：控制栏、卡片与阶段选择
    public static final String CARD_SHOW = "YK_PLAYBACK_CARD_SHOW";
    public static final String CHAT_CLOSE = "YK_PLAYBACK_CHAT_CLOSE";
    public static final String CHAT_OPEN = "YK_PLAYBACK_CHAT_OPEN";
    public static final String CHOOSE_VIDEO_LIST = "YK_PLAYBACK_CHOOSE_VIDEO_LIST";
    public static final String CHOOSE_VIDEO_SHOW = "YK_PLAYBACK_CHOOSE_VIDEO_SHOW";
    public static final String CLARITY_CLICK = "YK_PLAYBACK_CLARITY_CLICK";
    /**
     * EVENT_SIGN_MARK and SIGN are separate ids, so a report under one does not count under the
     * other.
     */
    public static final String EVENT_SIGN_MARK = "YK_PLAYBACK_EVENT_SIGN_MARK";
    public static final String EVENT_SPEED_SELECT = "YK_PLAYBACK_EVENT_SPEED_SELECT";
    public static final String EVENT_TAB_CLICK = "YK_PLAYBACK_EVENT_TAB_CLICK";
    public static final String EVENT_TAB_SWITCH = "YK_PLAYBACK_EVENT_TAB_SWITCH";
    public static final String EXERCISE_CLICK = "YK_PLAYBACK_EXERCISE_CLICK";
    public static final String INIT_VIEW = "YK_PLAYBACK_INIT_VIEW";
    public static final String KEY_POINT_LIST = "YK_PLAYBACK_KEY_POINT_LIST";
    public static final String LESSON_MORE = "YK_PLAYBACK_LESSON_MORE";
    public static final String LIVE_TEST = "YK_PLAYBACK_LIVE_TEST";
    public static final String MANUAL_FINISH = "YK_PLAYBACK_MANUAL_FINISH";
    public static final String ONLY_SHOW_TEACHER = "YK_PLAYBACK_ONLY_SHOW_TEACHER";
    public static final String PAUSE = "YK_PLAYBACK_PAUSE";
    public static final String PLAY = "YK_PLAYBACK_PLAY";
    public static final String QUESTION = "YK_PLAYBACK_QUESTION";
    public static final String QUESTION_SHOW = "YK_PLAYBACK_QUESTION_SHOW";
    public static final String QUIT = "YK_PLAYBACK_QUIT";
    public static final String SCREENSHOT = "YK_PLAYBACK_SCREENSHOT";
    public static final String SEEK_SLIDE = "YK_PLAYBACK_SEEK_SLIDE";
    public static final String SIGN = "YK_PLAYBACK_SIGN";
    public static final String SPEED = "YK_PLAYBACK_SPEED";
    public static final String TEST_LIST = "YK_PLAYBACK_TEST_LIST";
    public static final String TITLE_CLICK = "YK_PLAYBACK_TITLE_CLICK";
    /**
     * Its value is the stage-switch event id, and popupEvent below holds the stage popup's; both
     * keep these names as they are.
     */
    public static final String errorCode = "YK_PLAYBACK_STAGE_SWITCH";
    public static final String popupEvent = "YK_PLAYBACK_STAGE_POPUP";

    /** The end-of-class homework dialog was shown (live or replay). */
    public static final ErrorCode2 B1I_950 = new ErrorCode2("下课作业弹窗展示", "B1I_950");
    /** "Do the homework" was tapped in the end-of-class homework dialog. */
    public static final ErrorCode2 HOMEWORK_DIALOG_CLICK = new ErrorCode2("下课作业弹窗去做作业", "B1I_951");
}
