package navigation;

/**
 * 首页里的列表页：点已选中的标签时回到列表顶部。
 */
public interface ActivityNavigator {
    void scrollListToTop();
}
