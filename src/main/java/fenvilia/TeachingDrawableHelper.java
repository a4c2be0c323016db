/*
 * Picks resources for the teaching UI by lesson type: PLAY_BACK and LIVE_LESSON share the general
 * set, while MATH_LIVE and MATH_PLAY_BACK share the math set. Drawables and colors are resolved
 * through the context, while hotword icons and send button backgrounds come back as resource ids
 * for the caller to resolve. The switch-based methods return null or 0 for any other lesson type,
 * and getAccentColor instead treats every non-math type as the general case.
 */
package fenvilia;

import com.syronix.airclass.lib_teaching_plugin.R;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.live.lesson.LessonType;

public class TeachingDrawableHelper {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * A null type fails with NullPointerException, since a switch on an enum dereferences it; the
     * same holds for every switch in this class.
     */
    public static Drawable getSeeTeacherSelector(Context context, LessonType type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, type}, null, changeQuickRedirect, true, 17558, new Class[]{Context.class, LessonType.class}, Drawable.class);
        if (result.isSupported) {
            return (Drawable) result.result;
        }
        switch (type) {
            case PLAY_BACK:
            case LIVE_LESSON:
                return context.getResources().getDrawable(R.drawable.teaching_plugin_only_see_teacher_selector);
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                return context.getResources().getDrawable(R.drawable.math_live_lesson_only_see_teacher_selector);
        }
        // Reached for lesson types outside the four listed cases.
        return null;
    }

    public static Drawable getTestPaperEntrance(Context context, LessonType type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, type}, null, changeQuickRedirect, true, 17556, new Class[]{Context.class, LessonType.class}, Drawable.class);
        if (result.isSupported) {
            return (Drawable) result.result;
        }
        switch (type) {
            case PLAY_BACK:
            case LIVE_LESSON:
                return context.getResources().getDrawable(R.drawable.teaching_plugin_live_test_paper_entrance);
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                return context.getResources().getDrawable(R.drawable.teaching_plugin_math_test_paper_entrance);
        }
        return null;
    }


    /**
     * Returns a drawable resource id rather than a drawable, and isEnable picks the checked icon.
     * Example: MATH_LIVE with isEnable false gives the math unchecked icon. Unlisted types give 0,
     * which is not a valid resource id.
     */
    public static int getHotwordIcon(Context context, LessonType type, boolean isEnable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, type, new Byte(isEnable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17557, new Class[]{Context.class, LessonType.class, boolean.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        switch (type) {
            case PLAY_BACK:
            case LIVE_LESSON:
                return !isEnable? R.drawable.live_lesson_show_hotword_unchecked : R.drawable.live_lesson_show_hotword_checked;
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                return !isEnable ? R.drawable.math_live_lesson_show_hotword_unchecked : R.drawable.math_live_lesson_show_hotword_checked;
        }
        return 0;
    }


    public static int getAccentColor(Context context, LessonType type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, type}, null, changeQuickRedirect, true, 17554, new Class[]{Context.class, LessonType.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Because the check names only the two math types, every other type gets the green color,
        // and so does null, since comparing null with != does not throw.
        if (type != LessonType.MATH_LIVE && type != LessonType.MATH_PLAY_BACK) {
            return context.getResources().getColor(R.color.live_common_green_normal);
        }
        return context.getResources().getColor(R.color.live_common_maths_normal);
    }


    /**
     * Takes no context because it returns only the resource id; unlisted types give 0.
     */
    public static int getSendButtonBg(LessonType type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 17559, new Class[]{LessonType.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        switch (type) {
            case PLAY_BACK:
            case LIVE_LESSON:
                return R.drawable.teaching_plugin_send_btn_pop_enable_new;
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                return R.drawable.math_live_lesson_send_btn_pop_enable;
        }
        return 0;
    }
}
