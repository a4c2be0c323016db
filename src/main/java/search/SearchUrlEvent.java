/*
 * Immutable holder for one search-page URL, which may be null.
 */
package search;

/**
 * 首页拿到搜索页地址后经事件总线发给顶栏。
 */
public class SearchUrlEvent {
    private final String url;

    public SearchUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
