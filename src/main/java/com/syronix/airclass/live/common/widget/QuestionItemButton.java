/*
 * Styles a centered 16sp text button with one GradientDrawable background that setChoose switches
 * between a normal look with a 2dp border and a chosen look with no border. Colors are held as
 * resource ids and resolved only inside setChoose, so setButtonStyle shows nothing until the next
 * setChoose. setBackGroundType changes only the corner radius of that same drawable, and every
 * styling method depends on it existing.
 */
package com.syronix.airclass.live.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.homework.common.log.CommonLog;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;

import app.live.lesson.LessonType;

public class QuestionItemButton extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CommonLog log = CommonLog.getLog("QuestionItemButton");
    /**
     * Field initializers run right after the super constructor returns and before init, so the
     * first setChoose(false) uses these defaults.
     */
    private int normalStrokeColor = R.color.live_common_airclass_color_30;
    private int normalBackgroundColor = R.color.white;
    private int normalTextColor = R.color.live_common_airclass_color;
    private int choseStrokeColor = R.color.live_common_airclass_color_30;
    private int choseBackgroundColor = R.color.live_common_airclass_color;
    private int choseTextColor = R.color.white;
    /**
     * A single drawable serves both states; the styling methods mutate it and reassign it as the
     * background rather than building new ones.
     */
    private GradientDrawable backgroundDraw;

    public QuestionItemButton(Context context) {
        this(context, null);
    }

    public QuestionItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17589, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backgroundDraw = new GradientDrawable();
        setBackgroundDrawable(backgroundDraw);
        setGravity(Gravity.CENTER);
        setTextSize(16);
        // 初始设为false
        setChoose(false);
    }

    public void clearResource() {
        // setChoose and setBackGroundType dereference the drawable, so they must not run after
        // this.
        backgroundDraw = null;
    }

    /**
     * A circular background uses a 100dp radius, which fully rounds the ends of buttons up to
     * 200dp tall. Otherwise MATH_PLAY_BACK and MATH_LIVE get 4.5dp and every other type gets 3dp.
     */
    public void setBackGroundType(boolean circleBackground, LessonType lessonType) {
        if (PatchProxy.proxy(new Object[]{new Byte(circleBackground ? (byte) 1 : (byte) 0), lessonType}, this, changeQuickRedirect, false, 17590, new Class[]{Boolean.TYPE, LessonType.class}, Void.TYPE).isSupported) {
            return;
        }
        if (circleBackground) {
            backgroundDraw.setCornerRadius(ScreenUtil.dp2px(100));
        } else {
            if (lessonType == LessonType.MATH_PLAY_BACK || lessonType == LessonType.MATH_LIVE) {
                backgroundDraw.setCornerRadius(ScreenUtil.dp2px(4.5f));
            } else {
                backgroundDraw.setCornerRadius(ScreenUtil.dp2px(3));
            }
        }
        setBackgroundDrawable(backgroundDraw);
    }

    /**
     * Only stores the ids, so call setChoose afterwards to apply them. Each argument must be a
     * color resource id, because getColor resolves it later.
     */
    public void setButtonStyle(@ColorRes int normalStroke, @ColorRes int normalBackground, @ColorRes int normalText, @ColorRes int choseStroke, @ColorRes int choseBackground, @ColorRes int choseText) {
        this.normalStrokeColor = normalStroke;
        this.normalBackgroundColor = normalBackground;
        this.normalTextColor = normalText;
        this.choseStrokeColor = choseStroke;
        this.choseBackgroundColor = choseBackground;
        this.choseTextColor = choseText;
    }

    public void setChoose(boolean status) {
        if (PatchProxy.proxy(new Object[]{new Byte(status ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17591, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (status) {
            // A stroke width of 0 removes the border in the chosen state, so the chosen stroke
            // color is never drawn.
            backgroundDraw.setStroke(0, getResources().getColor(choseStrokeColor));
            backgroundDraw.setColor(getResources().getColor(choseBackgroundColor));
            setTextColor(getResources().getColor(choseTextColor));
            setBackgroundDrawable(backgroundDraw);
        } else {

            // 设置边框粗和边框颜色
            backgroundDraw.setStroke(ScreenUtil.dp2px(2), getResources().getColor(normalStrokeColor));
            // 设置矩形颜色
            backgroundDraw.setColor(getResources().getColor(normalBackgroundColor));
            // 设置文本颜色
            setTextColor(getResources().getColor(normalTextColor));
            setBackgroundDrawable(backgroundDraw);
        }
    }
}
