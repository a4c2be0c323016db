package permission.core;

/**
 * 回调
 *
 * @param <T> 回调数据类型
 */
public interface ActionCallback<T> {

    /**
     * 回调入口
     *
     * @param data 回调数据
     */
    void onAction(T data);
}
