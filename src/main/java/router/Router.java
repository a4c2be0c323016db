/*
 * Hands out the app's ARouter through ServiceLocator, which loads the route tables first.
 */
package router;

import com.alibaba.android.arouter.launcher.ARouter;

import service.ServiceLocator;

/**
 * 页面路由：ARouter，路由表已按本包的 @Route 装好。
 */
public final class Router {
    private Router() {
    }

    public static ARouter getInstance() {
        return ServiceLocator.getRouter();
    }
}
