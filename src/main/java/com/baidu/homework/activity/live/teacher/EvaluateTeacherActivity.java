/*
 * Screen where a student rates a teacher for one lesson and writes a review. onCreate reads the
 * course and lesson ids from the intent and binds the views, then loadReview fetches the review
 * form. The fetch's success handler stores the form in studentReview and sets five stars, which
 * drives showStarText through the rating listener. Typing updates wordCountReached against the
 * form's minimum word count. onClick checks the rating and that flag, then posts the review; on
 * success it opens the success screen, returns RESULT_OK and finishes. studentReview stays null
 * until the fetch succeeds, and the listeners check for that.
 */
package com.baidu.homework.activity.live.teacher;

import service.ServiceLocator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.toolbox.CircleTransformer;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.Studentreview;
import com.baidu.homework.common.net.model.v1.Studentreviewact;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.sale.R;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.context.BelvoZoManager;

import report.CollectErrorReporter;

/**
 * 评价老师
 *
 */
@Route(path = "/basework/live/evaluateteacher")
public class EvaluateTeacherActivity extends LiveBaseActivity implements View.OnClickListener {
    /**
     * Patch hook shared by every method below: when a Robust patch supports a method, PatchProxy
     * runs the patch and that method returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The ARouter injector class fills this from the courseId extra, and onCreate reads the same
     * extra again, with 0 as the default.
     */
    @Autowired(name = "courseId")
    long courseId;// 课程Id
    @Autowired(name = "lessonId")
    long lessonId;// 课节Id
    /**
     * Read from the INPUT_COURSE_TYPE extra in onCreate; it is 2 when the extra is absent.
     */
    int courseType;// 班型

    RecyclingImageView teacherAvatarView;//老师的头像
    TextView teacherNameView;//老师的名字
    TextView courseTextView;//课程的文案
    TextView descriptionView;//评分说明
    RatingBar ratingBar;//评价的星星
    EditText evaluationEdit;// 评价内容输入框
    /**
     * Form data from the fetch in loadReview. It is null until that fetch succeeds, and the text
     * and rating listeners return early while it is null.
     */
    Studentreview studentReview;
    Button submitButton;//提交评价的按钮
    private InputMethodManager inputMethodManager;

    private String[] starTexts = {"太差啦", "不是很好", "一般啦", "还不错", "特别满意"};
    /**
     * Dialog helper for the spinner of the form fetch; the submit path creates its own helper.
     */
    final DialogUtil dialogUtil = new DialogUtil();
    /**
     * Becomes true once the text length reaches studentReview.wordCount. It stays false while
     * studentReview is null, which blocks submission.
     */
    private boolean wordCountReached = false;

    /**
     * The ids go under the same keys the injector and onCreate read, and the course type goes
     * under INPUT_COURSE_TYPE, the key onCreate reads.
     */
    static public Intent createIntent(Context context, long courseId, long lessonId,int courseType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Long(courseId), new Long(lessonId), new Integer(courseType)}, null, changeQuickRedirect, true, 2740, new Class[]{Context.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, EvaluateTeacherActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("INPUT_COURSE_TYPE", courseType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2741, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        ServiceLocator.getInstance().inject(this);
        Intent intent = getIntent();
        // When an intent is present, its extras overwrite both ids, with 0 as the default, and the
        // course type defaults to 2.
        if (intent != null) {
            courseId = intent.getLongExtra("courseId", 0);
            lessonId = intent.getLongExtra("lessonId", 0);
            courseType = intent.getIntExtra("INPUT_COURSE_TYPE", 2);
        }
        // The layout has to be set before initView looks up views. initView must run before
        // loadReview, because the fetch's success handler writes into those views.
        setContentView(R.layout.live_evaluate_teacher_activity);
        dialogUtil.setUseSkin(false);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
        loadReview();
        // Logs the page view with both ids and the user's grade id, each turned into a string by
        // concatenation.
        StatisticsBase.onNlogStatEvent("KZ_N96_0_1", new String[]{"courseID", courseId + "", "lessonID", lessonId + "", "gradeId", BelvoZoManager.getInstance().getUser().gradeId + ""});
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2742, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setTitleText("评价老师");
        setSwapBackEnabled(false);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        // Every rating change, whether from the user or from setRating in the fetch handler,
        // updates the description text.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{ratingBar, new Float(rating), new Byte(fromUser ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2747, new Class[]{RatingBar.class, Float.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                showStarText(rating);
            }
        });
        courseTextView = (TextView) findViewById(R.id.course_text);
        evaluationEdit = (EditText) findViewById(R.id.evaluation_edit);
        evaluationEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 2748, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Until the form arrives the minimum is unknown, so the flag keeps its current
                // value, which is false at start.
                if (null == studentReview) {
                    return;
                }
                // The whole current text is measured, not just the changed range, and length
                // counts UTF-16 units. For example, with wordCount 10, a 9-unit text sets the flag
                // to false and a 10-unit text sets it to true.
                int length = evaluationEdit.getText().toString().length();
                if (length >= studentReview.wordCount) {
                    wordCountReached = true;
                } else {
                    wordCountReached = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitButton = (Button) findViewById(R.id.evaluation_submit_btn);
        // The activity itself handles the submit click in onClick.
        submitButton.setOnClickListener(this);

        teacherAvatarView = (RecyclingImageView) findViewById(R.id.teacher_avatar);
        teacherNameView = (TextView) findViewById(R.id.teacher_name);
        descriptionView = (TextView) findViewById(R.id.evaluation_description_text);
    }

    final private void loadReview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2743, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both the success and the error callback dismiss this waiting dialog.
        dialogUtil.showWaitingDialog(this, this.getString(R.string.live_base_teacher_common_loading_text), false);
        // Approximate server time at request start, passed to the error reporter along with a
        // failed request.
        long startTime = DateUtils.getApproximateServerTimeMillis();
        Net.post(this, Studentreview.Input.buildInput(courseId, lessonId),
                new Net.SuccessListener<Studentreview>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // 成功
                    @Override
                    public void onResponse(Studentreview response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2750, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleReview(response);
                    }

                    private void handleReview(Studentreview response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2749, new Class[]{Studentreview.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialogUtil.dismissWaitingDialog();
                        // The response is stored first so that the rating listener fired by
                        // setRating below can find starList.
                        studentReview = response;
                        teacherAvatarView.bind(TextUtil.getBigPic(response.teacherAvatar), R.drawable.live_base_teacher_avatar_gray_oval_bg, R.drawable.live_base_teacher_avatar_gray_oval_bg, new CircleTransformer());
                        teacherNameView.setText(response.teacherName);
                        courseTextView.setText(response.topText);

                        // Setting five stars fires onRatingChanged, so showStarText(5) shows
                        // starList entry 4 as the first description.
                        ratingBar.setRating(5);
                    }
                },
                new Net.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2751, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The input is rebuilt only to get its string form for the error report,
                        // which also takes the error and the start time.
                        CollectErrorReporter.report(Studentreview.Input.buildInput(courseId, lessonId).toString(), error, startTime);
                        dialogUtil.dismissWaitingDialog();
                        // The error code's text is shown as a toast, and the screen stays open
                        // with its views unfilled.
                        DialogUtil.showToast(EvaluateTeacherActivity.this, error.getErrorCode().getErrorInfo(), false);
                    }
                });
    }

    /**
     * 显示评分说明
     */
    void showStarText(float rating) {
        if (PatchProxy.proxy(new Object[]{new Float(rating)}, this, changeQuickRedirect, false, 2744, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A rating set before the form arrives shows no description.
        if (null == studentReview) {
            return;
        }
        // Maps a rating to a zero-based starList index: 5.0 gives 4, 3.5 truncates to 3 and gives
        // 2, and 0 stays 0, the same entry as one star.
        int index = (int) rating;
        if (0 != index) {
            --index;
        }
        descriptionView.setText(studentReview.starList.get(index));
    }


    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2745, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clicks on views other than the submit button are ignored.
        if (view.getId() == R.id.evaluation_submit_btn) {
            // The keyboard is hidden before any check, so it closes even when submission is
            // refused.
            if (inputMethodManager.isActive())
                inputMethodManager.hideSoftInputFromWindow(evaluationEdit.getWindowToken(), 0);// 隐藏输入法

            // A rating of zero means no star is chosen; the five stars set after the fetch pass
            // this check.
            if (ratingBar.getRating() <= 0) {
                ToastUtil2.showToast("请打分后再提交");
                return;
            }

            if (!wordCountReached) {
                // Before the form loads, the toast shows 5 as the minimum count; the flag is still
                // false then, so submission is refused.
                ToastUtil2.showToast("至少填写" + (studentReview != null ? studentReview.wordCount : 5) + "个字");
                return;
            }
            // The text is captured as final so the error handler can rebuild the same request for
            // its report.
            final String content = evaluationEdit.getText().toString();
            // The submit spinner uses its own dialog helper, apart from the one used by the form
            // fetch.
            final DialogUtil submitDialog = new DialogUtil();
            submitDialog.setUseSkin(false);
            // 提交
            StatisticsBase.onNlogStatEvent("KZ_N96_1_2", new String[]{"courseID", courseId + "", "lessonID", lessonId + "", "gradeId", BelvoZoManager.getInstance().getUser().gradeId + ""});
            submitDialog.showWaitingDialog(EvaluateTeacherActivity.this, R.string.live_base_teacher_common_loading_text);
            final long startTime = DateUtils.getApproximateServerTimeMillis();
            // The rating is sent truncated to an int (4.5 becomes 4), followed by an empty string
            // for the next field and then the typed text.
            Net.post(this, Studentreviewact.Input.buildInput(courseId, lessonId,
                    (int) ratingBar.getRating(), "", content),
                    new Net.SuccessListener<Studentreviewact>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(Studentreviewact response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2753, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            handleReviewSubmitted(response);
                        }

                        private void handleReviewSubmitted(Studentreviewact response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2752, new Class[]{Studentreviewact.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            submitDialog.dismissWaitingDialog();
                            // The success screen is started first, and RESULT_OK is set before
                            // finish() so the caller receives it.
                            startActivity(EvaluateSuccessActivity.createIntent(EvaluateTeacherActivity.this));
                            EvaluateTeacherActivity.this.setResult(Activity.RESULT_OK);
                            EvaluateTeacherActivity.this.finish();
                        }
                    },
                    new Net.ErrorListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onErrorResponse(NetError error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2754, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            CollectErrorReporter.report(Studentreviewact.Input.buildInput(courseId, lessonId,
                                    (int) ratingBar.getRating(), "", content).toString(), error, startTime);
                            // On failure the screen stays open with the text and rating kept, so
                            // the user can press submit again.
                            submitDialog.dismissWaitingDialog();
                            DialogUtil.showToast(error.getErrorCode().getErrorInfo());
                        }
                    });
        }

    }
}
