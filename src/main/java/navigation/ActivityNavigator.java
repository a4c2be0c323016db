package navigation;

/**
 * 首页里的列表页：点已选中的标签时回到列表顶部（scrollToTop）；离开时取消还没回来的请求。
 * 推荐流页实现的是旧名字 scrollListToTop，课程页实现的是 scrollToTop，调用方只用 scrollToTop。
 */
public interface ActivityNavigator {
    /** Whether animations are off on the device (its animator duration scale is 0): show end states at once. */
    static boolean shouldSkipAnimation(android.app.Application application) {
        return application != null && android.provider.Settings.Global.getFloat(application.getContentResolver(),
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    default void scrollToTop() {
        scrollListToTop();
    }

    default void scrollListToTop() {
    }

    default void cancelPendingRequest() {
    }
}
