/*
 * Abstract contract for the correct-answer display; CardAnimationFactory picks the subclass and
 * fills isLive from the lesson type.
 */
package app.lecture.card;

import com.baidu.homework.base.Callback2;
import com.meituan.robust.ChangeQuickRedirect;

/** 答对之后，连对显示接口 */
public abstract class CardResultAnimation {

    public static ChangeQuickRedirect changeQuickRedirect;

    /** 是否为直播 */
    public boolean isLive ;

    public abstract void setCallback(Callback2 callback);

    public abstract void showResult(int credit, int correctNumber);

    public abstract void removeView();

    public abstract void release();
}
