/*
 * Holds one recognition result JSON string in a static volatile field behind the single INSTANCE,
 * so it lasts only as long as the process. saveSuccessResult stores a result, and saveCancelResult
 * and clear both drop it. getResult reads the value without removing it, so a result stays
 * readable until a clearing call or a later save replaces it. Each method first calls PatchProxy
 * and returns early when the proxy reports the call as supported.
 */
package com.dradenor.yk.camera.wrapper.cache;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yk.camera.wrapper.event.CameraWrapperLog;

/**
 * Title: AiTopicResultMemoryCache
 * <p>
 * Description: AI拍照答疑识别结果内存缓存（单例；App被杀后不保留）
 */
public final class AiTopicResultMemoryCache {
    public static final AiTopicResultMemoryCache INSTANCE = new AiTopicResultMemoryCache();

    private static final String LOG_TAG = "AiTopicResultMemoryCache";

    /**
     * Volatile, so a write on one thread is seen by reads on other threads; null means nothing is
     * cached.
     */
    @Nullable
    private static volatile String cachedResultJson;

    public static ChangeQuickRedirect changeQuickRedirect;

    private AiTopicResultMemoryCache() {
    }

    /**
     * 保存识别成功结果
     */
    public final void saveSuccessResult(@Nullable String scanResultJson) {
        if (PatchProxy.proxy(new Object[]{scanResultJson}, this, changeQuickRedirect, false, 57953, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        cachedResultJson = scanResultJson;
        // Logs only the length, counting null as 0, and never the content.
        CameraWrapperLog.L_QC.i(LOG_TAG, "<logic> 缓存数据保存 success length=" + (scanResultJson == null ? 0 : scanResultJson.length()));
    }

    /**
     * 取消识别：不保留结果
     */
    public final void saveCancelResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57954, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        cachedResultJson = null;
        CameraWrapperLog.L_QC.i(LOG_TAG, "<logic> 缓存数据保存 cancel -> clear");
    }

    /**
     * 获取缓存的结果（不清空）
     */
    @Nullable
    public final String getResult() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57955, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // hit is false for both null and the empty string, but the value is still returned as it
        // is, so after saveSuccessResult("") this logs hit=false and returns "".
        CameraWrapperLog.L_QC.i(LOG_TAG, "<logic> 缓存数据获取 hit=" + (!(cachedResultJson == null || cachedResultJson.length() == 0)) + " cachedResultJson=" + (cachedResultJson == null ? "null" : cachedResultJson));
        return cachedResultJson;
    }

    public final void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57956, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        cachedResultJson = null;
        CameraWrapperLog.L_QC.i(LOG_TAG, "<logic> 缓存数据清除");
    }
}
