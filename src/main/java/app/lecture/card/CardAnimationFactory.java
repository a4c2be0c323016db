/*
 * Picks the correct-answer and wrong-answer card animations for a CardHost from its lesson type.
 * Math live and math playback get the math variants. Every other type gets the web-page variants,
 * including LIVE_LESSON, PLAY_BACK and any unlisted value. Both factory methods first let the
 * patch proxy supply the result, and only build an object when it does not.
 */
package app.lecture.card;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.live.lesson.LessonType;
import card.CardHost;

/** 不同底座问题卡动画，工厂类 */
public class CardAnimationFactory {

    /**
     * Patch redirect handed to the PatchProxy.proxy calls below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 获取答对之后显示的UI */
    public static CardResultAnimation createResultAnimation(@NonNull CardHost cardHost, @NonNull ViewGroup viewGroup){

        // If the proxy reports the call as supported, its result is returned as is and nothing
        // below runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cardHost, viewGroup}, null, changeQuickRedirect, true, 20074, new Class[]{CardHost.class, ViewGroup.class}, CardResultAnimation.class);
        if (proxyResult.isSupported) {
            return (CardResultAnimation)proxyResult.result;
        }

        CardResultAnimation resultAnimation;

        // mType must be non-null, since switching on a null enum throws NullPointerException.
        switch (cardHost.mType) {
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                resultAnimation = new CardRightAnimationMath(cardHost.mActivity,viewGroup);
                break;
            case LIVE_LESSON:
            case PLAY_BACK:
                resultAnimation = new CardResultWebAnimation(cardHost.mActivity,viewGroup);
                break;
            default:
                resultAnimation = new CardResultWebAnimation(cardHost.mActivity,viewGroup);
                break;
        }

        // Only the two live types set isLive, so MATH_PLAY_BACK and PLAY_BACK get false; for
        // example MATH_LIVE yields a math animation with isLive true.
        if(cardHost.mType == LessonType.LIVE_LESSON || cardHost.mType == LessonType.MATH_LIVE){
            resultAnimation.isLive = true;
        }else{
            resultAnimation.isLive = false;
        }

        return resultAnimation;
    }

    /**获取答错后显示的错误原因 */
    public static CardWrongAnimation createWrongAnimation(@NonNull CardHost cardHost, @NonNull ViewGroup viewGroup){

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cardHost, viewGroup}, null, changeQuickRedirect, true, 20075, new Class[]{CardHost.class, ViewGroup.class}, CardWrongAnimation.class);
        if (proxyResult.isSupported) {
            return (CardWrongAnimation)proxyResult.result;
        }

        // Same type split as above; the wrong-answer type has no isLive flag to set.
        switch (cardHost.mType) {
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                return new CardWrongAnimationMath(cardHost.mActivity,viewGroup);
            case LIVE_LESSON:
            case PLAY_BACK:
                return new CardWrongWebAnimation(cardHost.mActivity,viewGroup);
            default:
                return new CardWrongWebAnimation(cardHost.mActivity,viewGroup);
        }


    }

}
