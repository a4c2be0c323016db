/*
 * Lets outside code refresh the page's current tab, passing a RefreshInfo that says what caused
 * the refresh.
 */
package refresh;

/**
 * 可以从外部刷新当前标签页的页面。
 */
public interface Refreshable {
    void refreshCurrentTab(RefreshInfo refreshInfo);
}
