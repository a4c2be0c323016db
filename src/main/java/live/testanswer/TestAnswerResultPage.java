/*
 * Shows a graded test result natively, as an overlay added to the activity's content frame. show
 * stores the activity and URL, then initView inflates the overlay, finds its views, attaches the
 * answer grid adapter and sizes the panel. loadData then shows the spinner and starts a
 * TestAnswerLoader that was given this page. The TestAnswerView callbacks setGrade, showAnswers
 * and showError switch between the spinner, the scrolling content and the error row; tapping the
 * error row reloads with the stored URL. dismiss detaches the overlay and drops the activity
 * reference.
 */
package live.testanswer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.livetest.live.widget.TestCustomGridView;

import java.util.List;

import live.countdown.SpinAnimator;

import live.testdata.AnswerItem;
import live.testdata.TestAnswerLoader;

public class TestAnswerResultPage extends TestAnswerBase implements TestAnswerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so the retry click can pass it to loadData; dismiss clears it.
     */
    private Activity activity;
    // 根布局
    private ViewGroup rootContainer;
    // 结果内容 view
    private View resultView;
    // 主布局容器
    private FrameLayout mainContainer;
    // 滚动页面
    private NestedScrollView scrollView;
    // 等级图片
    private ImageView gradeImage;
    // 光环图片
    private ImageView lightRingImage;
    // 答案网格
    private TestCustomGridView answerGrid;
    // 关闭按钮
    private ImageView closeButton;
    // 进度条
    private ProgressBar progressBar;
    // 错误条目
    private LinearLayout errorContainer;
    // 错误文字
    private TextView errorText;

    // 结果数据加载
    private TestAnswerLoader loader;
    // 网格适配器
    private AnswerGridAdapter answerAdapter;
    // 屏幕宽高
    private int screenWidth;
    private int screenHeight;
    // 重试 url
    private String retryUrl;

    private View inflateResultView(Context ctx) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ctx}, this, changeQuickRedirect, false, 19751, new Class[]{Context.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        // Appended to the content root so it stacks above the existing content; rootContainer must
        // be set first, as initView does.
        View view = LayoutInflater.from(ctx).inflate(R.layout.teaching_plugin_test_answer_result_view, null);
        rootContainer.addView(view);
        return view;
    }

    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19749, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close goes through dismiss, which removes the overlay from the content frame.
                dismiss();
            }
        });
    }

    private void initView(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 19747, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        // The activity's content frame hosts the overlay; dismiss later removes the overlay from
        // this same container.
        rootContainer = (ViewGroup) activity.findViewById(android.R.id.content);
        resultView = inflateResultView(activity);
        mainContainer = (FrameLayout) resultView.findViewById(R.id.test_answer_result_main_container);
        scrollView = (NestedScrollView) resultView.findViewById(R.id.test_answer_result_main_scroll);
        gradeImage = (ImageView) resultView.findViewById(R.id.test_answer_result_grade);
        lightRingImage = (ImageView) resultView.findViewById(R.id.test_answer_result_light_ring);
        closeButton = (ImageView) resultView.findViewById(R.id.test_answer_result_close);
        answerGrid = (TestCustomGridView) resultView.findViewById(R.id.test_answer_result_answer_container);
        progressBar = (ProgressBar) resultView.findViewById(R.id.test_answer_result_progress);
        errorContainer = (LinearLayout) resultView.findViewById(R.id.test_answer_result_error_container);
        errorText = (TextView) resultView.findViewById(R.id.test_answer_result_error_text);
        // The loader is given this page. loadData builds a new one only if this field is still
        // null.
        loader = new TestAnswerLoader(this);
        answerAdapter = new AnswerGridAdapter(activity);
        answerGrid.setAdapter(answerAdapter);
        // A transparent selector hides the grid's default highlight when a cell is pressed.
        answerGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Screen size is read here, before adjustLayoutSize, because that method derives the panel
        // size from these fields.
        screenWidth = DensityUtils.getScreenWidth();
        screenHeight = DensityUtils.getScreenHeight();

        adjustLayoutSize();
    }

    private void loadData(Activity activity, String gradeUrl) {
        if (PatchProxy.proxy(new Object[]{activity, gradeUrl}, this, changeQuickRedirect, false, 19753, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (loader == null) {
            loader = new TestAnswerLoader(this);
        }

        // The spinner stays up and the content stays hidden until one of the callbacks below
        // switches them.
        progressBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        loader.load(activity, gradeUrl);
    }

    /**
     * 动态调整宽高
     */
    private void adjustLayoutSize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19748, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Integer math gives 9/16 of the screen width and 3/4 of its height; for example, a
        // 1920x1080 screen gives a 1080x810 panel.
        final int width = screenWidth * 9 / 16;
        final int height = screenHeight * 3 / 4;
        // The cast requires the main container's parent in the inflated layout to be a
        // FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        mainContainer.setLayoutParams(params);
    }

    @Override
    public void showError(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 19755, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        // A null or empty message falls back to the built-in retry prompt.
        errorText.setText(TextUtils.isEmpty(msg) ? "加载失败，点击重试" : msg);
        // Tapping the error row runs loadData with retryUrl, which brings back the spinner.
        // showAnswers removes this listener again.
        errorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(activity, retryUrl);
            }
        });
    }

    @Override
    public void setGrade(String grade) {
        if (PatchProxy.proxy(new Object[]{grade}, this, changeQuickRedirect, false, 19754, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        // grade must not be null. Matching ignores case, and any value other than a, b or c (for
        // example "D") uses the s images.
        if (grade.equalsIgnoreCase("a")) {
            gradeImage.setImageResource(R.drawable.icon_live_lesson_test_grade_a);
            lightRingImage.setImageResource(R.drawable.icon_live_lesson_test_light_ring_a);

        } else if (grade.equalsIgnoreCase("b")) {
            gradeImage.setImageResource(R.drawable.icon_live_lesson_test_grade_b);
            lightRingImage.setImageResource(R.drawable.icon_live_lesson_test_light_ring_b);

        } else if (grade.equalsIgnoreCase("c")) {
            gradeImage.setImageResource(R.drawable.icon_live_lesson_test_grade_c);
            lightRingImage.setImageResource(R.drawable.icon_live_lesson_test_light_ring_c);
        } else {
            gradeImage.setImageResource(R.drawable.icon_live_lesson_test_grade_s);
            lightRingImage.setImageResource(R.drawable.icon_live_lesson_test_light_ring_s);
        }

        // Rotation starts only after the light ring image has been set for the grade.
        SpinAnimator.startRotate(lightRingImage);
    }

    @Override
    public void showAnswers(List<AnswerItem> answerList) {
        if (PatchProxy.proxy(new Object[]{answerList}, this, changeQuickRedirect, false, 19756, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        // Drops the retry handler so the hidden error row no longer reloads on click.
        errorContainer.setOnClickListener(null);
        scrollView.setVisibility(View.VISIBLE);
        // A null or empty list keeps the adapter's earlier items, because setAnswers ignores it.
        answerAdapter.setAnswers(answerList);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19750, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The null check lets dismiss run a second time without touching a container that was
        // already cleared.
        if (rootContainer != null) {
            rootContainer.removeView(resultView);
            resultView = null;
            rootContainer = null;
        }

        activity = null;
    }

    @Override
    public void show(Activity activity, String gradeUrl) {
        if (PatchProxy.proxy(new Object[]{activity, gradeUrl}, this, changeQuickRedirect, false, 19752, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The order matters: the fields must be set before initView, and the views must exist
        // before loadData changes their visibility.
        this.activity = activity;
        this.retryUrl = gradeUrl;
        initView(activity);
        bindClickListeners();
        loadData(activity, gradeUrl);
    }
}
