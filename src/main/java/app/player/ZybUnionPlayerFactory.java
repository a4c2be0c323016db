/*
 * Creates players backed by the ZybPlayer SDK instance. The constructor sets up the SDK with the
 * model's appId, uid and roomId, the log directory and a PlayerConfig describing app, device and
 * network. createPlayer then picks VideoNewController or ZybVideoController, and release cleans up
 * the SDK and drops both references; a later createPlayer then falls back to default module
 * values.
 */
package app.player;

import android.os.Build;

import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.NetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.render.UnionPlayerView;
import com.syronix.player.video.model.VideoModel;
import com.zyb.zybplayer.PlayerConfig;
import com.zyb.zybplayer.ZybPlayer;

import app.log.AppLog;

import java.io.File;

public class ZybUnionPlayerFactory implements PlayerFactory {

    public static ChangeQuickRedirect changeQuickRedirect;
    private VideoModel videoModel;
    private ZybPlayer player;

    /**
     * videoModel is assigned before buildPlayerConfig runs, because that method reads appId from
     * it.
     */
    public ZybUnionPlayerFactory(VideoModel config) {
        this.videoModel = config;
        File zybLogPath = DirectoryManager.getDirectory(DirectoryManager.DIR.LOG);
        this.player = ZybPlayer.getInstance();
        // 初始化参数
        player.SetupPlayerSdk(BaseAppContext.getApplication(), config.appId, zybLogPath.getAbsolutePath()
                , config.uid, config.roomId, buildPlayerConfig());
        AppLog.VideoLogger.e("ZybUnionVideo", "zyb instance init, config = " + config);
    }

    /**
     * Any network state other than Wi-Fi, including no connection, is reported as "4g". The OS
     * version is the numeric SDK level turned into a string, for example 33 becomes "33".
     */
    private PlayerConfig buildPlayerConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26909, new Class[0], PlayerConfig.class);
        if (result.isSupported) {
            return (PlayerConfig) result.result;
        } else {
            PlayerConfig c = new PlayerConfig();
            c.setAppId(videoModel.appId);
            c.setApp_name(BaseAppContext.getAppId());
            c.setApp_version(BaseAppContext.getVersionName());
            c.setDevice(Build.MODEL);
            c.setNet_type(NetUtils.isWifiConnected() ? "wifi" : "4g");
            c.setOs_version("" + Build.VERSION.SDK_INT);
            return c;
        }
    }

    @Override
    public UnionPlayer createPlayer(UnionPlayerView videoView, UnionPlayerView effectView, boolean useWarpPlayer, boolean useCacheAll) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoView, effectView, new Byte(useWarpPlayer ? (byte) 1 : (byte) 0), new Byte(useCacheAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26911, new Class[]{UnionPlayerView.class, UnionPlayerView.class, Boolean.TYPE, Boolean.TYPE}, UnionPlayer.class);
        if (result.isSupported) {
            return (UnionPlayer) result.result;
        } else {
            AppLog.VideoLogger.e("ZybUnionVideo", "zyb instance create a player isUseNewPlayer= " + useWarpPlayer + " isUseCache= " + useCacheAll);
            if (useWarpPlayer) {
                String moduleDomain = "video";
                String from = "";
                if (videoModel != null) {
                    moduleDomain = videoModel.appId;
                    from = videoModel.tag;
                }

                return new VideoNewController(videoView, effectView, moduleDomain, from, useCacheAll);
            } else {
                return new ZybVideoController(videoView, effectView);
            }
        }
    }

    /**
     * UnionVideoManager calls this before building a replacement factory and in its own release.
     */
    @Override
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26910, new Class[0], Void.TYPE).isSupported) {
            AppLog.VideoLogger.e("ZybUnionVideo", "zyb instance release");
            player.CleanupSDK();
            player = null;
            videoModel = null;
        }
    }
}
