/*
 * Abstract contract for the wrong-answer display, which loads a page URL together with an
 * error-prompt value; CardAnimationFactory picks the subclass.
 */
package app.lecture.card;

import com.baidu.homework.base.Callback2;
import com.meituan.robust.ChangeQuickRedirect;

/** 答错之后，错误原因 与 背景显示接口 */
public abstract class CardWrongAnimation {

    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void setCallback(Callback2 callback);

    public abstract void showWrongResult(String url, int errorPrompt);

    public abstract void removeView();

    public abstract void release();
}
