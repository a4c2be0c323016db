/*
 * Collects the data a debug panel shows: a map of app, account, device and web view values,
 * enabled module flags, module labels and several configured handlers. DebugInfoBuilder fills one
 * InfoData, and build() wraps it and runs collectParams again. refresh() reruns collectParams
 * later. Each run rebuilds the map from the top activity, BelvoZoManager, DeviceIdHelper, the
 * DeviceInfo singleton and the static userAgent.
 */
package debug.info.model;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.base.BaseAppContext;
import com.work.debugplugin.util.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import app.context.BelvoZoManager;
import deviceid.DeviceIdHelper;
import infomodel.LcsManager;

import debugconfig.ActionHandler;
import debugconfig.ActionHandlerWrapper;
import debugconfig.BusinessView;
import debugconfig.ExtraInfoSource;
import debugconfig.HybridPageCleaner;
import debugconfig.OfflineEvent;
import debugconfig.ProviderFactory;
import debugconfig.SignRequest;

public class DebugInfo {

    /**
     * The same InfoData object the builder filled, so builder calls made after build() still
     * change this instance.
     */
    private final InfoData info;
    /**
     * 当前webview的UA
     */
    public static String userAgent;

    public DebugInfo(DebugInfoBuilder builder) {
        this.info = builder.info;
    }

    public static String getTitle() {
        return "作业帮 * 一课 Android 客户端调试工具 1.1.0";
    }

    /**
     * moduleId is boxed to Integer and found by a linear scan with equals.
     */
    public boolean isFlagEnabled(int moduleId) {
        return info.enabledFlags.contains(moduleId);
    }

    public ActionHandler getLogConfig() {
        return info.getLogConfig();
    }

    /**
     * Builds a new list of pairs on each call, in the map's insertion order.
     */
    public ArrayList<LcsManager<String, String>> getParams() {
        return info.getParamList();
    }

    /**
     * Returns the live list, so changes a caller makes show up in later calls.
     */
    public LinkedList<String> getTags() {
        return info.tags;
    }

    public ExtraInfoSource getExtraInfo() {
        return info.extraInfo;
    }

    public SignRequest getWebInfo() {
        return info.getWebInfo();
    }

    /**
     * Returns null when no label was set for moduleId.
     */
    public String getLabel(int moduleId) {
        return info.labels.get(moduleId);
    }

    public BusinessView getAppInfo() {
        return info.appInfo;
    }

    /**
     * 刷新页面信息
     */
    public void refresh() {
        // Replaces every entry, so values that changed since the last run, such as the top
        // activity, are read afresh.
        info.collectParams();
    }

    public static class DebugInfoBuilder {

        private InfoData info;

        public DebugInfoBuilder() {
            info = new InfoData();
        }

        public DebugInfoBuilder appInfo(BusinessView businessView) {
            info.appInfo = businessView;
            return this;
        }

        public DebugInfoBuilder enabledFlags(LinkedList<Integer> flags) {
            // Appends without removing duplicates; a null list throws NullPointerException.
            info.enabledFlags.addAll(flags);
            return this;
        }

        public DebugInfoBuilder labels(LinkedHashMap<Integer, String> labels) {
            // A label for an id already present overwrites the old one.
            info.labels.putAll(labels);
            return this;
        }

        public DebugInfo build() {
            final DebugInfo debugInfo = new DebugInfo(this);
            // The InfoData constructor already collected once, but commonParams was still null
            // then; this second run adds the common params set on the builder.
            info.collectParams();

            return debugInfo;
        }

        /**
         * The parameter shadows the field, hence this.info.
         */
        public DebugInfoBuilder extraInfo(ExtraInfoSource info) {
            this.info.extraInfo = info;
            return this;
        }

        public DebugInfoBuilder logConfig(ActionHandler logConfig) {
            info.setLogConfig(logConfig);
            return this;
        }

        public DebugInfoBuilder commonParams(HybridPageCleaner params) {
            info.commonParams = params;
            return this;
        }

        public DebugInfoBuilder webInfo(SignRequest webInfo) {
            info.setWebInfo(webInfo);
            return this;
        }
    }

    public static class InfoData {
        private LinkedHashMap<String, String> params;

        private LinkedList<Integer> enabledFlags;
        private LinkedHashMap<Integer, String> labels;
        private HybridPageCleaner commonParams;
        private LinkedList<String> tags;

        private BusinessView appInfo;
        /**
         * Starts as an OfflineEvent, so getExtraInfo returns non-null unless the builder sets
         * null.
         */
        private ExtraInfoSource extraInfo = new OfflineEvent(null);

        private ActionHandler logConfig;
        private SignRequest webInfo;

        public InfoData() {
            params = new LinkedHashMap<>();
            enabledFlags = new LinkedList<>();
            labels = new LinkedHashMap<>();
            tags = new LinkedList<>();

            // Runs before any builder call, so only the fixed entries are present at this point.
            collectParams();
        }

        public ActionHandler getLogConfig() {
            return logConfig;
        }

        public ArrayList<LcsManager<String, String>> getParamList() {
            final ArrayList<LcsManager<String, String>> paramList = new ArrayList<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramList.add(new LcsManager<>(entry.getKey(), entry.getValue()));
            }

            return paramList;
        }

        public SignRequest getWebInfo() {
            return webInfo;
        }

        public void collectParams() {
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            // Refreshed first so the getters below read current device values.
            deviceInfo.refresh(BaseAppContext.getApplication());

            // Cleared so keys from the last run do not linger; for example, activity drops out
            // when no top activity exists now.
            if (!params.isEmpty()) {
                params.clear();
            }
            // instanceof is false for null, so this also guards against unset common params.
            if (commonParams instanceof HybridPageCleaner) {
                HashMap<String, String> commons = commonParams.getCommonParams();
                if (commons != null) {
                    // Common params go in first, so fixed keys below with the same name replace
                    // their values; the map keeps such a key in its first position.
                    params.putAll(commons);
                }
            }

            Activity activity = BelvoZoManager.getTopActivity();
            // A row with a prompt as key and an empty value, placed before the fixed values.
            params.put("点击可复制到粘贴板", "");
            if (activity != null) {
                params.put("activity", activity.getClass().getSimpleName());
            }
            params.put("vcName", BelvoZoManager.getVersionName());
            // Concatenation with "" turns the numeric result into a String.
            params.put("vcCode", "" + BelvoZoManager.getVersionCode());
            params.put("channel", BelvoZoManager.getChannel());
            params.put("uid", "" + BelvoZoManager.getInstance().getUid2());
            params.put("cuid", BelvoZoManager.getCuid());
            params.put("did", DeviceIdHelper.getDid());
            params.put("adid", DeviceIdHelper.getAdid());
            params.put("oaid", DeviceIdHelper.getOaid());
            params.put("zybduss", BelvoZoManager.getZybduss());
            params.put("host", BelvoZoManager.getHost());

            params.put("devName", deviceInfo.getDeviceName());
            params.put("screen", deviceInfo.getResolution());
            params.put("osName", deviceInfo.getOsVersion());
            params.put("manufacturer", deviceInfo.getManufacturer());
            params.put("board", deviceInfo.getBoard());
            params.put("phoneModel", deviceInfo.getModel());
            params.put("netOperator", deviceInfo.getCarrier());
            params.put("cpu", deviceInfo.getCpu());

            params.put("unTime", deviceInfo.getBootTime());
            params.put("systemBrightness", deviceInfo.getBrightness());
            params.put("storageInfo", deviceInfo.getDisk());
            params.put("jvmMemoryInfo", deviceInfo.getJvmMemory());
            params.put("memoryInfo", deviceInfo.getSystemMemory());
            params.put("isWifiProxy", deviceInfo.getProxy());
            params.put("webViewInfo", deviceInfo.getWebView());
            params.put("macIp", deviceInfo.getMac());

            // TextUtils.isEmpty covers both null and "". The placeholder is stored in the static
            // field, so it stays until some code assigns a real user agent.
            if (TextUtils.isEmpty(userAgent)) {
                userAgent = "打开一个新的 fe 页面，即可刷新";
            }
            params.put("userAgent", userAgent);
        }

        public void setWebInfo(SignRequest webInfo) {
            // Stores a ProviderFactory wrapper, so getWebInfo returns the wrapper rather than the
            // object passed in.
            this.webInfo = new ProviderFactory(webInfo);
        }

        public void setLogConfig(ActionHandler logConfig) {
            this.logConfig = new ActionHandlerWrapper(logConfig);
        }
    }
}
