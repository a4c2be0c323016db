package redbag.animation;

import com.baidu.homework.base.Callback2;

/**
 * 红包展示组件
 */
public interface RedBagView {
    /**
     * 设置红包的index和id
     *
     * @param index
     * @param bagId
     */
    void setIndexAndId(int index, long bagId);

    /**
     * 加载中时回到未打开的红包
     */
    void closeBag();

    /**
     * 设置点击红包后的回调
     *
     * @param callback
     */
    void setCallback(Callback2 callback);

    /**
     * 展示未打开的红包
     *
     * @param msg 红包上的提示文字
     */
    void showError(String msg);

    /**
     * 获取服务端数据后的展示
     *
     * @param prizeName
     * @param commodityCount
     */
    void showResult(String prizeName, String commodityCount);

    /**
     * 清除内含的view，包括帧动画资源
     */
    void clear();

    /**
     * 销毁and空指针化
     */
    void destroy();
}
