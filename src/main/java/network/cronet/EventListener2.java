package network.cronet;

/**
 * 事件监听器
 */
public interface EventListener2 {
    /**
     * 当事件发生时
     *
     * @param eventSource 事件源
     * @param event       事件
     */
    void onEvent(EventSource eventSource, Object event);
}
