/*
 * Names the source of a refresh asked for from outside; a null source is stored as an empty
 * string, so readers never see null.
 */
package refresh;

/**
 * 一次从外部要求的刷新：来源（如"登录"、"支付成功"）。
 */
public class RefreshInfo {
    public final String from;

    public RefreshInfo(String from) {
        this.from = from == null ? "" : from;
    }
}
