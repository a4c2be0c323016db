/*
 * A custom view that draws the matching lines of a three-column line-matching question. The row-0
 * picture regions and row-1 question dots sit above the row-2 answer dots and row-3 answer
 * regions. setPictureParams waits for layout, records the geometry and clears inited, so the next
 * onDraw runs init to build the points grid. Touches are hit-tested against that grid. Each draw
 * paints the chosen links, then the correct links set by showCorrectLine, then any in-progress
 * drag line. getSelectAnswer turns the chosen links into a comma-separated list of answer indexes
 * ordered by question index.
 */
package com.baidu.homework.livecommon.widget.question.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

import com.baidu.homework.livecommon.model.CourseExerciseModel;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class LineMatchView extends View {
    /**
     * Robust hot-patch hook handed to every PatchProxy call; when a loaded patch reports
     * isSupported, the patch's result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private float mPictureWidth;
    private float mPictureItemWidth;

    public void setOnDrawCircleListener(DrawCircleListener drawTimesListener) {
        mListener = drawTimesListener;
    }

    public LineMatchView(Context context) {
        this(context, null);
    }

    public LineMatchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Number of columns; every row of the points grid holds this many entries.
     */
    private static final int LINE_QUESTION_SIZE = 3;
    private float lastX, firstX;
    private DrawCircleListener mListener;
    private boolean isEnlargeAnimal = false;

    private float mPictureLeft;//图片x轴起始位置
    private float mPictureItemHeight;
    private float mQuestionPointHeight;
    private float mPuestionPointWidth;
    private float mAnswerleft;
    private float mAnswerTitleMarginTop;
    private float mAnswerItemHeight;
    private float mAnswerWidth;

    private boolean isSelect = false;

    //画点
    private Paint pressPaint = new Paint();
    //画点之间的paint
    private Paint linePaint = new Paint();
    private Paint beforeLinePaint = new Paint();

    private Context mContext;
    /**
     * Row 0 holds the picture regions, row 1 the question dots, row 2 the answer dots and row 3
     * the answer regions. All stay null until init runs.
     */
    private LinePoint[][] points = new LinePoint[4][LINE_QUESTION_SIZE];
    private LinePoint startPosition, endPosition, movePosition, firstSelectPosition, backPosition;
    private float mMouseX, mMouseY;
    /**
     * Radius of the circle drawn under the finger; it stays 0 until initPointSize is called.
     */
    private int pointSize;
    /**
     * Starts true, so init does not run before setPictureParams has supplied geometry; the layout
     * callback sets it false to request a rebuild on the next draw.
     */
    private boolean inited = true;
    /**
     * Enables drawing of the in-progress drag line in onDraw; cleared on ACTION_UP and set on
     * ACTION_DOWN only while unsubmitted with no correct lines shown.
     */
    private boolean isDraw = false;
    /**
     * Links the user has chosen; saveSelectAnswerMap stores the side-0 point as the key and the
     * side-1 point as the value.
     */
    private Map<LinePoint, LinePoint> selectAnswerMap = new HashMap<>();
    /**
     * Correct links from showCorrectLine, keyed by question dot (row 1) and mapping to answer dot
     * (row 2); non-empty means the answer is being shown, which changes colours and blocks
     * drawing.
     */
    private Map<LinePoint, LinePoint> mCorrectAnswerMap = new HashMap<>();
    private int mWidth;
    /**
     * Read by the draw methods to pick line colours and by onTouchEvent to decide whether a touch
     * may start drawing.
     */
    private boolean isSubmit = false;
    Paint correntPaint = new Paint();

    /**
     * 设置提交状态
     */
    public void setSubmitStatus(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public interface DrawCircleListener {
        void OnDrawPointEffective(LinePoint linePoint, boolean status);

        void OnCancleOrSeclectPoint(LinePoint linePoint, boolean status);

        void OnShowCorrelationImg(boolean isRight, int correctIndex);

        void OnShowRightStatusView();

        void OnDrawAllFinish();

        void OnDrawNoAllFinish();

        void onDrawMoveDown();
    }

    /**
     * Renders the view in a software layer instead of a hardware one.
     */
    public LineMatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public String getSelectAnswer() {
        // Builds a TreeMap so entries come out sorted by question index, whatever the HashMap
        // order. For example, links q1→a0 and q0→a2 give "2,0". No links give an empty string.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15292, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            String answer = "";
            Map<Integer, Integer> map = new TreeMap<Integer, Integer>();
            for (Map.Entry<LinePoint, LinePoint> entry : selectAnswerMap.entrySet()) {
                map.put(entry.getKey().index, entry.getValue().index);
            }
            for (Map.Entry entry : map.entrySet()) {
                if (TextUtils.isEmpty(answer)) {
                    answer = entry.getValue() + "";
                } else {
                    if ((int) entry.getKey() == 0) {
                        answer = entry.getValue() + "," + answer;

                    } else {
                        answer = answer + "," + entry.getValue();
                    }
                }
            }
            return answer;
        }
    }

    /**
     * Records the link between startPosition and endPosition.
     */
    private void saveSelectAnswerMap() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15286, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Checks each existing link for an endpoint equal to startPosition or endPosition.
        for (Map.Entry<LinePoint, LinePoint> entry : selectAnswerMap.entrySet()) {
            LinePoint keyPoint = null;
            LinePoint valuePoint = null;
            if (entry.getKey().equals(endPosition)) {
                keyPoint = endPosition;
            } else if (entry.getKey().equals(startPosition)) {
                keyPoint = startPosition;
            }

            if (entry.getValue().equals(endPosition)) {
                valuePoint = endPosition;
            } else if (entry.getValue().equals(startPosition)) {
                valuePoint = startPosition;
            }

            if (keyPoint != null && valuePoint != null) {

            } else if (valuePoint != null) {
                entry.getKey();
                throw null;
            } else if (keyPoint != null) {
                entry.getValue();
                throw null;
            }
        }

        // Orients the link so the side-0 point is always the key, which is what lets
        // getSelectAnswer read the question index from keys.
        if (startPosition.side == 0) {
            selectAnswerMap.put(startPosition, endPosition);
        } else {
            selectAnswerMap.put(endPosition, startPosition);
        }
        throw null;
    }

    private int[] getSelectedPoint() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15288, new Class[]{}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        } else {
            // Also replaces the movePosition field with a point at the latest touch coordinates as
            // a side effect.
            movePosition = new LinePoint(mMouseX, mMouseY);
            // Returns the first row/column whose area contains the touch, or null when nothing is
            // hit.
            for (int i = 0; i < points.length; i++) {
                for (int j = 0; j < points[i].length; j++) {
                    if (points[i][j] != null && movePosition != null) {
                        if (points[i][j].contains(movePosition)) {
                            int selectPoint[] = new int[2];
                            selectPoint[0] = i;
                            selectPoint[1] = j;
                            // A hit on a picture region (row 0) is redirected to its question dot
                            // in row 1, and a hit on an answer region (row 3) to its answer dot in
                            // row 2. For example, a touch inside the second picture yields {1, 1}.
                            if (i == 0) {
                                selectPoint[0] = ++i;
                            } else if (i == 3) {
                                selectPoint[0] = --i;
                            }
                            return selectPoint;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * endPosition and backPosition are left as they were.
     */
    private void clearPosition() {
        startPosition = null;
        movePosition = null;
        firstSelectPosition = null;
    }

    /**
     * 初始化点的坐标和线的坐标
     */

    private void init() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15296, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Dropping the correct links here means a geometry rebuild also hides a previously shown
        // answer until showCorrectLine runs again.
        mCorrectAnswerMap.clear();
        mWidth = getWidth();
        float mAnswerTopMargin = getResources().getDimension(R.dimen.llyt_preview_line_answer_margin_top);
        float topMargin = getResources().getDimension(R.dimen.live_common_exercise_content_top_margin);
        float mPictureDaoRightOrleftWidth = getResources().getDimension(R.dimen.preview_question_picture_padding_left_or_right);
        linePaint.setTextSize(40);
        linePaint.setColor(Color.TRANSPARENT);
        pressPaint.setStrokeWidth(getResources().getDimension(R.dimen.applock_pattern_password_press_line));
        pressPaint.setAntiAlias(true);
        beforeLinePaint.setColor(mContext.getResources().getColor(R.color.live_common_blue_normal));
        beforeLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.applock_pattern_password_press_line));
        // Column i is offset by i * mPictureItemWidth in every row. Dots sit at the horizontal
        // centre of each picture, mPictureLeft + mPictureWidth / 2. For example, left 110, picture
        // width 200 and item width 300 put the column-1 question dot at x = 110 + 100 + 300 = 510.
        points[0][0] = new LinePoint(mPictureLeft, mPictureItemHeight + topMargin, mPictureLeft + mPictureWidth, topMargin, 0, 0);
        points[0][1] = new LinePoint(mPictureLeft + mPictureItemWidth, mPictureItemHeight + topMargin, mPictureLeft + mPictureItemWidth + mPictureWidth, topMargin, 1, 0);
        points[0][2] = new LinePoint(mPictureLeft + 2 * mPictureItemWidth, mPictureItemHeight + topMargin, mPictureLeft + 2 * mPictureItemWidth + mPictureWidth, topMargin, 2, 0);

        points[1][0] = new LinePoint(mPictureWidth / 2 + mPictureLeft, mPictureItemHeight + topMargin - mPuestionPointWidth / 2,
                mPictureWidth / 2 + mPictureLeft - mPuestionPointWidth / 2, mPictureItemHeight - mQuestionPointHeight,
                mPictureWidth / 2 + mPictureLeft + mPuestionPointWidth / 2, mPictureItemHeight, 0, 0);
        points[1][1] = new LinePoint(mPictureWidth / 2 + mPictureLeft + mPictureItemWidth, mPictureItemHeight + topMargin - mPuestionPointWidth / 2,
                mPictureWidth / 2 + mPictureLeft - mPuestionPointWidth / 2 + mPictureItemWidth, mPictureItemHeight - mQuestionPointHeight,
                mPictureWidth / 2 + mPictureLeft + mPuestionPointWidth / 2 + mPictureItemWidth, mPictureItemHeight, 1, 0);
        points[1][2] = new LinePoint(mPictureWidth / 2 + mPictureLeft + mPictureItemWidth * 2, mPictureItemHeight + topMargin - mPuestionPointWidth / 2,
                mPictureWidth / 2 + mPictureLeft - mPuestionPointWidth / 2 + mPictureItemWidth * 2, mPictureItemHeight - mQuestionPointHeight,
                mPictureWidth / 2 + mPictureLeft + mPuestionPointWidth / 2 + mPictureItemWidth * 2, mPictureItemHeight, 2, 0);

        // Answer dots sit below the pictures, offset by the answer top margin and half the dot
        // width. The last argument, side 1, marks them as the answer side.
        points[2][0] = new LinePoint(mPictureWidth / 2 + mPictureLeft, mPictureItemHeight + mPuestionPointWidth / 2 + mAnswerTopMargin + topMargin, 0, 1);
        points[2][1] = new LinePoint(mPictureWidth / 2 + mPictureLeft + mPictureItemWidth, mPictureItemHeight + mPuestionPointWidth / 2 + mAnswerTopMargin + topMargin, 1, 1);
        points[2][2] = new LinePoint(mPictureWidth / 2 + mPictureLeft + mPictureItemWidth * 2, mPictureItemHeight + mPuestionPointWidth / 2 + mAnswerTopMargin + topMargin, 2, 1);
        //answer
        points[3][0] = new LinePoint(mPictureLeft - mPictureDaoRightOrleftWidth + mAnswerleft, mPictureItemHeight + mAnswerTopMargin + mAnswerItemHeight + topMargin,
                mPictureLeft - mPictureDaoRightOrleftWidth + mAnswerleft + mAnswerWidth, mPictureItemHeight + mAnswerTopMargin + topMargin, 0, 1);
        // The answer regions use the left offset and width from setAnswerParams. The padding
        // dimension subtracted here is the same one added into mAnswerWidth.
        points[3][1] = new LinePoint(mPictureLeft + mPictureItemWidth - mPictureDaoRightOrleftWidth + mAnswerleft, mPictureItemHeight + mAnswerTopMargin + mAnswerItemHeight + topMargin,
                mPictureLeft + mPictureItemWidth - mPictureDaoRightOrleftWidth + mAnswerleft + mAnswerWidth, mPictureItemHeight + mAnswerTopMargin + topMargin, 1, 1);
        points[3][2] = new LinePoint(mPictureLeft + 2 * mPictureItemWidth - mPictureDaoRightOrleftWidth + mAnswerleft, mPictureItemHeight + mAnswerTopMargin + mAnswerItemHeight + topMargin,
                mPictureLeft + 2 * mPictureItemWidth - mPictureDaoRightOrleftWidth + mAnswerleft + mAnswerWidth, mPictureItemHeight + mAnswerTopMargin + topMargin, 2, 1);
        // Marks the grid as built so later draws reuse it until the next setPictureParams layout
        // pass.
        inited = true;
    }

    /**
     * 绘制方式
     */
    @Override
    public void onDraw(final Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 15289, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // Builds the point grid lazily on the draw thread, after layout has given the view its
        // final width.
        if (!inited) {
            init();
        }
        // Order matters for overlap: correct lines are painted after the chosen links, so they
        // appear on top of them.
        drawSelectLine(canvas);
        drawCorrectLine(canvas);
        //当touch事件为UP时，不再绘图
        if (isDraw) {
            // drawLine returns early when either end is null, so nothing is drawn until both
            // startPosition and movePosition exist.
            drawLine(canvas, startPosition, movePosition);
            if (startPosition != null) {
                canvas.drawCircle(mMouseX, mMouseY, pointSize, pressPaint);
            }
        }
    }

    private void drawSelectLine(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 15293, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // A link touching the current startPosition is drawn with beforeLinePaint. All other links
        // go through drawLine, which sets the final pressPaint colour from the submit and
        // correct-answer state.
        for (Map.Entry<LinePoint, LinePoint> entry : selectAnswerMap.entrySet()) {
            if (entry.getKey().equals(startPosition) || entry.getValue().equals(startPosition)) {
                drawBeforeLine(canvas, entry.getKey(), entry.getValue());
            } else {
                if (mCorrectAnswerMap.size() > 0) {
                    pressPaint.setColor(Color.WHITE);
                } else {
                    pressPaint.setColor(ContextCompat.getColor(getContext(), R.color.question_line_blue_end));
                }
                drawLine(canvas, entry.getKey(), entry.getValue());
            }
        }
    }

    private void drawCorrectLine(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 15290, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mCorrectAnswerMap != null) {
            correntPaint.setStrokeWidth(getResources().getDimension(R.dimen.applock_pattern_password_press_line));
            for (Map.Entry<LinePoint, LinePoint> entry : mCorrectAnswerMap.entrySet()) {
                // Correct lines show in gray before submission and in the correct colour
                // afterwards.
                if (!isSubmit) {
                    correntPaint.setColor(ContextCompat.getColor(getContext(), R.color.question_line_gray_end));

                } else {
                    correntPaint.setColor(ContextCompat.getColor(getContext(), R.color.question_line_correct));

                }
                canvas.drawLine(entry.getKey().x, entry.getKey().y, entry.getValue().x, entry.getValue().y, correntPaint);
            }
        }
    }

    private void drawBeforeLine(Canvas canvas, LinePoint side1P, LinePoint side2P) {
        if (PatchProxy.proxy(new Object[]{canvas, side1P, side2P}, this, changeQuickRedirect, false, 15294, new Class[]{Canvas.class, LinePoint.class, LinePoint.class}, Void.TYPE).isSupported) {
            return;
        }

        beforeLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.question_line_blue_end));

        // Always drawn in the blue end colour with its own paint, so pressPaint's state does not
        // affect it.
        canvas.drawLine(side1P.x, side1P.y, side2P.x, side2P.y, beforeLinePaint);
    }

    private void drawLine(Canvas canvas, LinePoint side1P, LinePoint side2P) {
        if (PatchProxy.proxy(new Object[]{canvas, side1P, side2P}, this, changeQuickRedirect, false, 15295, new Class[]{Canvas.class, LinePoint.class, LinePoint.class}, Void.TYPE).isSupported) {
            return;
        }

        if (side1P == null || side2P == null) {
            return;
        }

        // Gray is used only once submitted with correct lines present; every other combination
        // draws blue.
        if (!isSubmit) {
            pressPaint.setColor(ContextCompat.getColor(getContext(), R.color.question_line_blue_end));
        } else {
            if (mCorrectAnswerMap.size() == 0) {
                pressPaint.setColor(ContextCompat.getColor(getContext(), R.color.question_line_blue_end));

            } else {
                pressPaint.setColor(ContextCompat.getColor(getContext(), R.color.question_line_gray_end));

            }
        }
        canvas.drawLine(side1P.x, side1P.y, side2P.x, side2P.y, pressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 15285, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // Coordinates are stored for every action so the hit test and the finger circle use
            // the latest position.
            mMouseX = event.getX();
            mMouseY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    firstX = lastX = event.getX();
                    // firstSelectPosition keeps its old value when the touch misses every point.
                    int[] selectPoint = getSelectedPoint();
                    if (selectPoint != null) {
                        int i = selectPoint[0];
                        int j = selectPoint[1];
                        firstSelectPosition = points[i][j];
                    }
                    isSelect = false;
                    isEnlargeAnimal = false;
                    // When already submitted, isDraw is left at whatever value setIsDraw or an
                    // earlier event gave it.
                    if (!isSubmit) {
                        isDraw = mCorrectAnswerMap.size() == 0 ? true : false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    if (isDraw) {
                        lastX = event.getX();
                    }
                    // Clearing the positions ends the drag, so the next draw shows only the stored
                    // and correct lines.
                    isDraw = false;
                    clearPosition();
                    break;
            }
            // Returning true for every action keeps the following MOVE and UP events coming to
            // this view. Each event requests a redraw.
            postInvalidate();
            return true;
        }
    }

    /**
     * 答案选项
     */
    public void setAnswerParams(final int bottomHeight, final int width, final int bottomWidth, final int bottomMarginTop) {
        if (PatchProxy.proxy(new Object[]{bottomHeight, width, bottomWidth, bottomMarginTop}, this, changeQuickRedirect, false, 15297, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // These values are read only by init, so they must be set before the layout pass that
        // setPictureParams waits for.
        mAnswerItemHeight = bottomHeight;
        mAnswerTitleMarginTop = bottomMarginTop;
        mAnswerWidth = width + getResources().getDimension(R.dimen.preview_question_picture_padding_left_or_right);
        mAnswerleft = bottomWidth;
    }

    /**
     * @param pictuteLeft 图片第一个起始位置
     * @param pointWidth  点的宽度
     * @param pointHeight 点的高度
     */
    public void setPictureParams(final int itemWidth, final int itemHeight, final int picturewidth, final int pictuteLeft, final int pointWidth, final int pointHeight) {
        if (PatchProxy.proxy(new Object[]{itemWidth, itemHeight, picturewidth, pictuteLeft, pointWidth, pointHeight}, this, changeQuickRedirect, false, 15298, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Geometry depends on getWidth, so the work is deferred until a layout pass. The listener
        // removes itself and runs once per call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15299, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mPictureWidth = picturewidth;
                mPictureItemHeight = itemHeight;
                mPictureItemWidth = itemWidth;
                mWidth = getWidth();
                // Centres the three columns in the view using integer division. For example, width
                // 1080, itemWidth 300 and pictuteLeft 20 give 20 + (1080 − 900) / 2 = 110.
                mPictureLeft = pictuteLeft + (mWidth - itemWidth * 3) / 2;
                mPuestionPointWidth = pointWidth;
                mQuestionPointHeight = pointHeight;
                // Forces init on the next onDraw, so points are rebuilt with the new geometry.
                inited = false;
                postInvalidate();
            }
        });
    }

    public void setIsDraw(boolean param) {
        isDraw = param;
    }

    public void initPointSize() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15287, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // The dimension is truncated to whole pixels.
        pointSize = (int) getResources().getDimension(R.dimen.preview_question_base_point_size);
    }

    public void showCorrectLine(CourseExerciseModel option) {
        if (PatchProxy.proxy(new Object[]{option}, this, changeQuickRedirect, false, 15291, new Class[]{CourseExerciseModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null option or an empty answer leaves any shown correct lines unchanged.
        if (option == null || TextUtils.isEmpty(option.answer)) {
            return;
        }

        // The answer is a comma-separated list of answer-dot indexes in question order. For
        // example, "2,0,1" links q0→a2, q1→a0 and q2→a1.
        String[] correctAnswer = option.answer.split(",");
        String[] selectAnswer = getSelectAnswer().split(",");
        // One line per entry of the correct list, whether or not links have been selected.
        for (int i = 0; i < correctAnswer.length; i++) {
            if (correctAnswer.length > i) {
                // Indexes must be integers from 0 to 2, and the list can have at most three
                // entries. Otherwise parseInt or the array access throws. It also requires init to
                // have run, or the map holds null points.
                mCorrectAnswerMap.put(points[1][i], points[2][Integer.parseInt(correctAnswer[i])]);
                Integer.parseInt(correctAnswer[i]);
            }
        }
        // The redraw both paints the correct lines and, through the non-empty map, turns the
        // chosen links gray once submitted.
        postInvalidate();
    }

}
