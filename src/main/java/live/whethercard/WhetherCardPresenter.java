/*
 * Shows a yes/no choice card over the activity's content frame, lets the user pick one side once,
 * submits that answer and then shows live vote percentages as bars under each side. render
 * inflates the layout and binds the views. show resets the flags, starts the animations, sizes the
 * rate bars from the screen and attaches the card. A click on either side sets hasChosen, submits
 * the answer, and waits for notifySubmitSuccess. That call sets isCardShown, which both blocks
 * further clicks and lets updateRates move the bars. hide stops the animations, clears the flags
 * and detaches the view, so the next render inflates a fresh card.
 */
package live.whethercard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.FrameByFrameAnimationDrawable;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.whethercard.widget.WhetherAnimRateView;

import report.ErrorReporter;
import app.live.lesson.LessonType;
import logging.DebugLogger;
import stat.StatLogger;
import torrafen.BaseTorraFen;
import torrafen.TorraFenPresenter;

public class WhetherCardPresenter extends BaseTorraFen {
    /** 是否卡中的组件 */
    private ImageView yesCardBg, noCardBg, yesBgImage, noBgImage, yesAnimImage, noAnimImage, closeImage; // 卡片背景、选项背景、动画图片和关闭按钮
    private TextView yesText, noText; // "是"和“否”两个图片下面的文字
    private ProgressBar progressBar; // 进度条
    private WhetherAnimRateView yesRateView, noRateView; // 是和否的比例图
    private View yesView, noView; // 是和否两个页面

    private FrameByFrameAnimationDrawable yesAnimDrawable; // 动画
    private FrameByFrameAnimationDrawable noAnimDrawable;
    /** 提交成功后为true，此时才更新比例 */
    private boolean isCardShown = false;
    /** 显示的是否卡只能选择一次 */
    private boolean hasChosen = false;
    /**
     * Smaller of screen width and height, read once in the constructor; every bar size in show is
     * a fraction of it, so sizes do not change with orientation.
     */
    private int minScreenSize = 0;

    public WhetherCardPresenter(LiveBaseActivity activity, TorraFenPresenter presenter) {
        super(activity, presenter);
        minScreenSize = Math.min(DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight());
    }

    @Override
    public void render() {
        // Inflation and binding happen only while cardView is null; hide nulls it, so a render
        // after hide rebuilds every view field.
        if (cardView == null) {
            container = (ViewGroup) activity.findViewById(android.R.id.content); //返回了一个FrameLayout
            // Inflated with no parent because show attaches it to the content frame itself.
            cardView = LayoutInflater.from(activity).inflate(
                    R.layout.teaching_plugin_whether_card_layout, null);

            /** 是和否两个页面 */
            yesView = cardView.findViewById(R.id.yes_no_yes);
            noView = cardView.findViewById(R.id.yes_no_no);

            /** 卡片控件 */
            noRateView = (WhetherAnimRateView) noView.findViewById(R.id.yes_no_rate_view);
            yesRateView = (WhetherAnimRateView) yesView.findViewById(R.id.yes_no_rate_view);
            closeImage = (ImageView) cardView.findViewById(R.id.yes_no_close_img);
            progressBar = (ProgressBar) cardView.findViewById(R.id.yes_no_progress);

            noBgImage = (ImageView) noView.findViewById(R.id.yes_no_dali_bg_img);
            yesBgImage = (ImageView) yesView.findViewById(R.id.yes_no_dali_bg_img);
            yesText = (TextView) yesView.findViewById(R.id.yes_no_dali_choose_content);
            noText = (TextView) noView.findViewById(R.id.yes_no_dali_choose_content);
            yesAnimImage = (ImageView) yesView.findViewById(R.id.yes_no_dali_anim_img);
            noAnimImage = (ImageView) noView.findViewById(R.id.yes_no_dali_anim_img);

            yesCardBg = (ImageView) yesView.findViewById(R.id.live_lesson_yes_no_card_bg);
            noCardBg = (ImageView) noView.findViewById(R.id.live_lesson_yes_no_card_bg);

            // The listener constructors are private but reachable here because they are inner
            // classes of this presenter.
            closeImage.setOnClickListener(new CloseClickListener());
            yesBgImage.setOnClickListener(new YesClickListener());
            noBgImage.setOnClickListener(new NoClickListener());
        }
    }

    /**
     * Loads a new drawable on each call and keeps it in the field so hide can stop it; called from
     * both show and reset.
     */
    private void startAnimations() {
        if (yesAnimImage != null) {
            yesAnimDrawable = FrameByFrameAnimationDrawable.loadAnimation(activity,
                    R.drawable.teaching_plugin_whether_card_dali_yes_anim);
            yesAnimImage.setImageDrawable(yesAnimDrawable);
            yesAnimDrawable.start();
        }

        if (noAnimImage != null) {
            noAnimDrawable = FrameByFrameAnimationDrawable.loadAnimation(activity,
                    R.drawable.teaching_plugin_whether_card_dali_no_anim);
            noAnimImage.setImageDrawable(noAnimDrawable);
            noAnimDrawable.start();
        }
    }

    /**
     * Replaces the animated drawables with single frames once the user has chosen or the submit
     * has succeeded.
     */
    private void showStaticImages() {
        if (noAnimImage != null) {
            noAnimImage.setImageResource(R.drawable.icon_teaching_plugin_whether_card_dali_no_anim_5);
        }
        if (yesAnimImage != null) {
            yesAnimImage.setImageResource(R.drawable.icon_teaching_plugin_whether_card_dali_yes_anim_1);
        }
    }

    @Override
    public void show() {
        // Reports and bails out before super.show, so nothing is attached to a missing or closing
        // activity.
        if (activity == null) {
            ErrorReporter.reportError(presenter != null ? presenter.getData() : null, signo, msgId,
                    "展示是否卡出错 activity==null");
            return;
        } else if (activity.isFinishing()) {
            ErrorReporter.reportError(presenter != null ? presenter.getData() : null, signo, msgId,
                    "展示是否卡出错 activity isFinishing");
            return;
        }
        super.show();

        // Clears any earlier success so rate pushes are ignored until this round's answer is
        // accepted.
        isCardShown = false;
        startAnimations();
        // These views are used without null checks, so render must have bound them before show
        // runs.
        noBgImage.setBackgroundResource(R.drawable.icon_teaching_plugin_whether_card_dali_bg_no);
        yesBgImage.setBackgroundResource(R.drawable.icon_teaching_plugin_whether_card_dali_bg_yes);
        noAnimImage.setBackgroundResource(R.drawable.icon_teaching_plugin_whether_card_dali_no_anim_1);
        yesAnimImage.setBackgroundResource(R.drawable.icon_teaching_plugin_whether_card_dali_yes_anim_1);

        yesRateView.setBarGraphColor(0x4CC760);
        noRateView.setBarGraphColor(0xF5A623);

        // Multiplication comes before integer division so small fractions do not truncate to zero;
        // for a pad with minScreenSize 768, padding and bar width are 50, the minimum length is 75
        // and the maximum length is 260.
        if (presenter.isPad()) {
            noRateView.setBottomPadding(25 * minScreenSize / 384);
            yesRateView.setBottomPadding(25 * minScreenSize / 384);
            yesRateView.setmBarGraphWidth(25 * minScreenSize / 384);
            noRateView.setmBarGraphWidth(25 * minScreenSize / 384);
            yesRateView.setmBarGraphMinLength(25 * minScreenSize / 256);
            noRateView.setmBarGraphMinLength(25 * minScreenSize / 256);
            yesRateView.setmBarGraphMaxLength(65 * minScreenSize / 192);
            noRateView.setmBarGraphMaxLength(65 * minScreenSize / 192);
        } else {
            // For a phone with minScreenSize 1080, padding is 144, bar width 120, and the minimum
            // length 220.
            noRateView.setBottomPadding(2 * minScreenSize / 15);
            yesRateView.setBottomPadding(2 * minScreenSize / 15);
            yesRateView.setmBarGraphWidth(1 * minScreenSize / 9);
            noRateView.setmBarGraphWidth(1 * minScreenSize / 9);
            yesRateView.setmBarGraphMinLength(11 * minScreenSize / 54);
            noRateView.setmBarGraphMinLength(11 * minScreenSize / 54);
            // The maximum is the full span minus the minimum length; with 1080 this is 714 - 220 =
            // 494.
            yesRateView.setmBarGraphMaxLength(119 * minScreenSize / 180 - 11 * minScreenSize / 54);
            noRateView.setmBarGraphMaxLength(119 * minScreenSize / 180 - 11 * minScreenSize / 54);
        }
        yesRateView.setRadius(60);
        noRateView.setRadius(60);

        yesText.setText("是");
        noText.setText("否");

        // Close stays hidden until a choice is made, a submit succeeds or reset runs.
        closeImage.setVisibility(View.GONE);

        // The card is attached only after every view is configured.
        container.addView(cardView);
    }

    @Override
    public void hide() {
        try {

            // Each drawable is stopped and dropped so a later show starts fresh ones.
            if (yesAnimDrawable != null) {
                yesAnimDrawable.stop();
                yesAnimDrawable = null;
            }
            if (noAnimDrawable != null) {
                noAnimDrawable.stop();
                noAnimDrawable = null;
            }
            hasChosen = false;
            isCardShown = false;

            // Clearing cardView and container makes the next render inflate and look up the frame
            // again.
            if(container!=null && cardView!=null){
                container.removeView(cardView);
                cardView = null;
                container = null;
            }

            // The message identifiers are zeroed so later error reports are not tied to the
            // finished card.
            signo = 0;
            msgId = 0;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.error(e.getMessage(), e);
        }
    }

    @Override
    public void destroy() {
        // Destroy does the same cleanup as hide.
        hide();
    }

    @Override
    public void notifySubmitSuccess() {
        // hasChosen is cleared, but isCardShown, set below, still makes both click listeners
        // return early.
        progressBar.setVisibility(View.GONE);
        // 设置为可以再点击
        hasChosen = false;
        // Without an activity only the spinner and the flag are reset, and rate updates stay
        // blocked.
        if (activity != null) {
            super.notifySubmitSuccess();
            isCardShown = true;
            closeImage.setVisibility(View.VISIBLE);
            showStaticImages();
        }
    }


    @Override
    public void reset() {
        // Re-enables choosing while isCardShown stays as it is; if no submit has succeeded yet,
        // clicks work again.
        hasChosen = false;
        closeImage.setVisibility(View.VISIBLE);
        startAnimations();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void updateRates(int yesRate, int noRate) {
        ErrorReporter.reportInfo(presenter == null ? null : presenter.getData(), signo, msgId, "长连接过来更新是否卡内容");
        // The push is always reported but is applied to the bars only after a successful submit.
        if (isCardShown) {
            yesRateView.setCurrentPercentValue(yesRate);
            noRateView.setCurrentPercentValue(noRate);
        }
    }

    /**
     * 是选项
     */
    public class YesClickListener implements View.OnClickListener {

        private YesClickListener() {}

        @Override
        public void onClick(View v) {
            // This stat is logged before the guard, so ignored clicks are counted too.
            StatLogger.log("KZ_N51_32_2");

            // Ignores clicks after success or while a submit is pending, which keeps one answer
            // per round.
            if (presenter == null || isCardShown || hasChosen) {
                return;
            }
            // Station 0 marks the yes side in this event.
            StatisticsBase.onNlogStatEvent("LIVE_CONFIRM_PARTAKE_CLICKED", "station", "" + 0, "lessonid",
                    "" + lessonId);

            hasChosen = true;
            closeImage.setVisibility(View.VISIBLE);
            noCardBg.setVisibility(View.GONE);
            yesCardBg.setVisibility(View.VISIBLE);

            // Playback lessons never submit; they go straight to notifySubmitSuccess below, so
            // rate updates are enabled at once.
            if (presenter.getData().mType != LessonType.PLAY_BACK) {
                presenter.submitAnswer(courseId, lessonId, "yes");
            }
            showStaticImages();
            // The spinner stays visible until notifySubmitSuccess or reset hides it.
            progressBar.setVisibility(View.VISIBLE);
            if (presenter.getData().mType == LessonType.PLAY_BACK) {
                notifySubmitSuccess();
            }
            // Runs after the submit, and in playback after notifySubmitSuccess.
            onYesClick(v);
        }
    }

    /**
     * 否选项
     */
    public class NoClickListener implements View.OnClickListener {

        private NoClickListener() {}

        @Override
        public void onClick(View v) {
            // Mirrors the yes listener, submitting "no" and highlighting the no card.
            StatLogger.log("KZ_N51_32_2");

            if (presenter == null || isCardShown || hasChosen) {
                return;
            }
            // Station 1 marks the no side.
            StatisticsBase.onNlogStatEvent("LIVE_CONFIRM_PARTAKE_CLICKED", "station", "" + 1, "lessonid",
                    "" + lessonId);

            hasChosen = true;
            closeImage.setVisibility(View.VISIBLE);
            noCardBg.setVisibility(View.VISIBLE);
            yesCardBg.setVisibility(View.GONE);
            if (presenter.getData().mType != LessonType.PLAY_BACK) {
                presenter.submitAnswer(courseId, lessonId, "no");
            }
            showStaticImages();
            progressBar.setVisibility(View.VISIBLE);
            if (presenter.getData().mType == LessonType.PLAY_BACK) {
                notifySubmitSuccess();
            }
            onNoClick(v);
        }
    }

    public class CloseClickListener implements View.OnClickListener {

        private CloseClickListener() {}

        @Override
        public void onClick(View v) {
            // Closing logs the events, then runs the full hide cleanup, so the card must be shown
            // again to reappear.
            StatLogger.log("YK_N157_46_2");
            StatisticsBase.onNlogStatEvent("LIVE_CONFIRM_CLOSE_CLICKED", "lessonid", "" + lessonId);
            hide();
        }
    }
}
