package app.download.callback;

import app.download.core.CoreDownloader;
import app.download.idle.IdleThreadManager;

/**
 * 下载服务接口
 */
public interface ZipDownService {

    /**
     * 暂停服务，停止任务，资源不回收
     */
    void pauseService();

    /**
     * 彻底停止服务，下载资源释放，CoreDownloader关闭
     */
    void stopService();

    /**
     * @return CoreDownloader
     */
    CoreDownloader getCoreDownloader();

    /**
     * @return IdleThreadManager
     */
    IdleThreadManager getIdleThreadManager();
}
