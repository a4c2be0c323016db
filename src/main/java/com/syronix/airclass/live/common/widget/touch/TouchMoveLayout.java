/*
 * Builds a matching exercise: a row of draggable option views and a row of question image rows,
 * each with a result slot, styled in one of two modes chosen by from. initialData stores the data,
 * builds the option views, then the question rows, and registers one-shot layout listeners. One
 * listener records YOFFSET; the other measures each question row into a TouchRegion with a drop
 * center and gives that list to every option view. getQuestionList reads chosen option indexes
 * from resultMap by 1-based question number, and setQuestionStatus marks a row wrong, right or
 * unanswered.
 */
package com.syronix.airclass.live.common.widget.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.utils.WindowUtils;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 连线布局
 */

public class TouchMoveLayout extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Window y of this layout minus the status bar height, set once after the first layout;
     * question regions subtract it from screen coordinates.
     */
    public int YOFFSET = 0;//y的偏移量

    /**
     * One TouchRegion per question row, ids 1..n in row order, rebuilt each time the question
     * layout listener runs.
     */
    private List<TouchRegion> arrayList = new ArrayList<>();

    /**
     * Option views in the same order as options, so list position equals the index passed to
     * setIndex.
     */
    private List<TouchMoveView> touchMoveViewList = new ArrayList<>();

    /**
     * Inflated question rows in questionList order; setQuestionStatus addresses rows by this
     * position.
     */
    private List<View> questionViewList = new ArrayList<>();

    private ArrayList<String> questionList;

    private ArrayList<String> options;

    private Context context;

    LinearLayout submitTip;

    /**
     * Keyed by 1-based question number, matching the TouchRegion ids; getQuestionList reads each
     * value's optionIndex.
     */
    public Map<Integer,ItemButtonView> resultMap = new HashMap<>();

    public static final int FROM_PRE_CLASS = 0;//预习课
    public static final int FROM_CENTER_CLASS = 1;

    /**
     * Holds FROM_PRE_CLASS or FROM_CENTER_CLASS and picks layouts, margins and colours; set in
     * initialData before any views are built.
     */
    public int from;

    public boolean moveAble = true;//可移动标志

    public OnMoveListener onMoveListener;

    /**
     * Callbacks for the start, progress and end of a drag.
     */
    public interface OnMoveListener{
        void onMoveStart();
        //移动中
        void onMove();

        void onMoveEnd();
    }


    public void setOnMoveListener(OnMoveListener onMoveListener){
        this.onMoveListener = onMoveListener;
    }

    public void setMoveAble(boolean able){
        this.moveAble = able;
    }

    public TouchMoveLayout(Context context) {
        super(context);
        initView(context);
    }

    public TouchMoveLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TouchMoveLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the container layout into this view, so the option, question and submit-tip
     * containers can be found by id later.
     */
    private void initView(Context context) {
        // If the PatchProxy redirect reports the call as supported, the body is skipped; the same
        // guard opens the other methods that carry one.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 17728, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        View.inflate(context, R.layout.live_common_touch_view_layout,this);
    }




    public void setQuestionStatus(int index, int status, String result){
        if (PatchProxy.proxy(new Object[]{new Integer(index),new Integer(status),result}, this, changeQuickRedirect, false, 17729, new Class[]{Integer.TYPE,Integer.TYPE,String.class}, Void.TYPE).isSupported) {
            return;
        }
        //state 0-错误 1-正确 2-未作答
        if(index >= questionViewList.size()){
            return;
        }
        setQuestionStatusView(questionViewList.get(index),status,result);
    }



    /**
     * Needs submitTip, so call it only after initialData. Mode 0 puts the tip 144dp from the top
     * with the base layout; any other mode uses 174dp and the lesson layout. Each call appends one
     * more inflated view to the tip.
     */
    public void showRightStatusView(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17734, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The margin is changed on the existing params object; addView below triggers a new layout
        // that applies it.
        RelativeLayout.LayoutParams rel = (RelativeLayout.LayoutParams) submitTip.getLayoutParams();
        View view = null;
        if(from == 0){
            rel.topMargin =  DensityUtils.dp2px(144);
            view = View.inflate(context, R.layout.teaching_plugin_touch_view_submit_layout_base,null);
        }else{
            rel.topMargin =  DensityUtils.dp2px(174);
            view = View.inflate(context,R.layout.live_common_touch_view_submit_layout_lesson,null);
        }
        submitTip.addView(view);
    }

    public List<String> getQuestionList(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17730, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<String>) proxyResult.result;
        }

        // Walks keys 1..row count and skips numbers with no entry, so the list can be shorter than
        // the rows. Example: 3 rows and resultMap {1: option 2, 3: option 0} give ["2", "0"].
        List<String> integerList = new ArrayList<>();
        for (int i = 1; i <= questionViewList.size(); i++) {
            ItemButtonView itemButtonView = resultMap.get(i);
            if(itemButtonView != null){
                integerList.add(itemButtonView.optionIndex + "");
            }
        }
        return integerList;
    }

    public void initialData(ArrayList<String> questionList,ArrayList<String> options,int from){
        if (PatchProxy.proxy(new Object[]{questionList,options,from}, this, changeQuickRedirect, false, 17731, new Class[]{ArrayList.class,ArrayList.class,Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Must be set before the builders run, because both read from to choose the view style.
        this.questionList = questionList;
        this.options = options;
        this.from = from;

        submitTip = (LinearLayout) findViewById(R.id.ll_touch_submit_tip);
        // Options are built before the questions so that the question layout listener finds the
        // option views when it hands out regions.
        initOptionList(options);

        initQuestionList(questionList);
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17737, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Removed on first call so the offset is measured only once per initialData call.
                TouchMoveLayout.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int[] relativeLocation = new int[2];
                TouchMoveLayout.this.getLocationInWindow(relativeLocation);
                // Example: window y 250 and status bar height 60 give YOFFSET 190.
                YOFFSET = relativeLocation[1] - WindowUtils.getStatusBarHeight();
            }
        });

    }









    //选项按钮
    private void initOptionList(ArrayList<String> options) {
        if (PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 17735, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        LinearLayout ll_touch_option_layout = (LinearLayout) findViewById(R.id.ll_touch_option_layout);
        // Clearing both the container and the list lets initialData be called again without
        // duplicating options.
        ll_touch_option_layout.removeAllViews();
        touchMoveViewList.clear();
        for (int i = 0; i < options.size(); i++) {
            TouchMoveView touchMoveView = new TouchMoveView(context);
            touchMoveView.setIndex(i);
            touchMoveView.setUserFrom(this,from);
            // Lesson mode wraps each option in a centered FrameLayout of fixed dimension width;
            // pre-class mode adds it directly with 20dp side margins. Any other mode builds the
            // view but adds nothing.
            if(from == FROM_CENTER_CLASS){
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                FrameLayout frameLayout = new FrameLayout(context);
                LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.touch_view_lesson_icon_width), LinearLayout.LayoutParams.WRAP_CONTENT);
                mParam.leftMargin = (int)getResources().getDimension(R.dimen.preview_question_picture_padding_left_or_right);
                mParam.rightMargin = (int)getResources().getDimension(R.dimen.preview_question_picture_padding_left_or_right);
                touchMoveView.setLayoutParams(params);
                setTextViewParams(touchMoveView, options.get(i),from);
                frameLayout.addView(touchMoveView);
                ll_touch_option_layout.addView(frameLayout,mParam);

                touchMoveViewList.add(touchMoveView);
            }else if(from == FROM_PRE_CLASS){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                params.leftMargin = DensityUtils.dp2px(20);
                params.rightMargin = DensityUtils.dp2px(20);
                touchMoveView.setLayoutParams(params);
                setTextViewParams(touchMoveView, options.get(i),from);
                ll_touch_option_layout.addView(touchMoveView);

                touchMoveViewList.add(touchMoveView);
            }
        }
    }

    //题干
    private void initQuestionList(ArrayList<String> questionList) {
        if (PatchProxy.proxy(new Object[]{questionList}, this, changeQuickRedirect, false, 17732, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        final LinearLayout questionLayout = (LinearLayout) findViewById(R.id.ll_touch_question_layout);
        // Cleared so that repeated calls replace the rows instead of appending.
        questionLayout.removeAllViews();
        questionViewList.clear();
        for (int i = 0; i < questionList.size(); i++) {
            View view;
            if(from == 0){
                view = View.inflate(context, R.layout.live_common_touch_view_question_layout_base,null);
            }else{
                view =  View.inflate(context, R.layout.live_common_touch_view_question_layout_lesson,null);
            }
            RecyclingImageView questionImage = (RecyclingImageView) view.findViewById(R.id.iv_touch_question_image);
            // Loads the question image from the list entry; the two zeros are passed as given.
            questionImage.bind(questionList.get(i),0,0);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int)getResources().getDimension(R.dimen.preview_question_picture_padding_left_or_right);
            params.rightMargin = (int)getResources().getDimension(R.dimen.preview_question_picture_padding_left_or_right);
            questionLayout.addView(view,params);
            questionViewList.add(view);
            // Each row starts unanswered: status 2 hides the icon and answer text and shows the
            // bottom line.
            setQuestionStatusView(view,2,"");
        }
        //监听布局高度变化完成以后 绘制连线区域
        questionLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17738, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                questionLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                arrayList.clear();
                int childCount = questionLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    //绘制每个question的点
                    View childAt = questionLayout.getChildAt(i);
                    View viewById = childAt.findViewById(R.id.rl_touch_question_result);
                    int[] counts = new int[2];
                    childAt.getLocationOnScreen(counts);
                    // x is folded into one screen width by absolute value and modulo. Example on a
                    // 1080px screen: 1180 becomes 100, and -200 becomes 200.
                    counts[0] = Math.abs(counts[0]) % DensityUtils.getScreenWidth();
                    // Region spans from the row's top-left to top-left plus its size, with y
                    // shifted up by YOFFSET; the id is 1-based.
                    TouchRegion touchRegion = new TouchRegion(i+1, new TouchPoint(counts[0], counts[1] - YOFFSET),
                            new TouchPoint(counts[0] + childAt.getWidth(), counts[1] + childAt.getHeight() - YOFFSET));

                    //结果按钮中心点

                    int[] counts2 = new int[2];
                    viewById.getLocationOnScreen(counts2);
                    counts2[0] = Math.abs(counts2[0]) % DensityUtils.getScreenWidth();
                    // Center of the result slot; y also subtracts the status bar height. Example:
                    // slot at (300, 500), size 60x40, status bar 50, YOFFSET 100 gives (330, 370).
                    touchRegion.setCenterPoint(new TouchPoint(
                            counts2[0] + viewById.getWidth() / 2,
                            counts2[1] + viewById.getHeight() / 2 - WindowUtils.getStatusBarHeight() - YOFFSET
                    ));
                    arrayList.add(touchRegion);
                }
                for (TouchMoveView view : touchMoveViewList) {
                    // Every option view gets the same region list, so any option can be dropped on
                    // any question.
                    view.setCenterList(arrayList);
                }
            }
        });
    }






    private void setQuestionStatusView(View view,int status,String text){


        if (PatchProxy.proxy(new Object[]{view,new Integer(status),text}, this, changeQuickRedirect, false, 17733, new Class[]{View.class,Integer.TYPE,String.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageView iv_touch_question_status = (ImageView)view.findViewById(R.id.iv_touch_question_status);
        TextView tv_touch_question_answer = (TextView)view.findViewById(R.id.tv_touch_question_answer);
        // The bottom line shows only while a row is unanswered.
        if(status == 2){
            view.findViewById(R.id.iv_touch_question_bottom_line).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.iv_touch_question_bottom_line).setVisibility(View.GONE);
        }
        // Status 0 shows the wrong icon with orange text in both modes. Status 1 shows the right
        // icon, with gray text in lesson mode and dark blue text otherwise. Other values keep the
        // previous background and colour.
        if(from == FROM_CENTER_CLASS){
            if (status == 0){
                iv_touch_question_status.setBackgroundResource(R.drawable.live_common_question_wrong_lesson);
                tv_touch_question_answer.setTextColor(getResources().getColor(R.color.live_common_orange));
            }
            if(status == 1){
                iv_touch_question_status.setBackgroundResource(R.drawable.live_common_question_right_lesson);
                tv_touch_question_answer.setTextColor(getResources().getColor(R.color.live_common_gray_1));
            }
        }else{
            if (status == 0){
                iv_touch_question_status.setBackgroundResource(R.drawable.live_common_question_wrong_base);
                tv_touch_question_answer.setTextColor(getResources().getColor(R.color.live_common_orange));
            }
            if(status == 1){
                iv_touch_question_status.setBackgroundResource(R.drawable.live_common_question_right_base);
                tv_touch_question_answer.setTextColor(getResources().getColor(R.color.holo_blue_dark));
            }
        }
        iv_touch_question_status.setVisibility(View.VISIBLE);
        tv_touch_question_answer.setVisibility(View.VISIBLE);
        tv_touch_question_answer.setText(text);
        // Runs after the text is set, so an unanswered row still keeps its text while hiding the
        // icon and answer.
        if(status == 2){
            iv_touch_question_status.setVisibility(View.GONE);
            tv_touch_question_answer.setVisibility(View.GONE);
        }
    }

    /**
     * Also applied to TouchMoveView, since it is passed here as a TextView.
     */
    public static void setTextViewParams(TextView textView,String text,int from){
        if (PatchProxy.proxy(new Object[]{textView,text,new Integer(from)}, null, changeQuickRedirect, true, 17736, new Class[]{TextView.class,String.class,Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        textView.setText(text);
        // 16dp is converted to pixels and set in PX units, so the size follows screen density and
        // the system font scale is not applied.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.dp2px(16));
        textView.setClickable(true);
        textView.setFocusable(true);
        textView.setEnabled(true);
        textView.setGravity(Gravity.CENTER);
    }

    public void setBottomView(){
    }


}
