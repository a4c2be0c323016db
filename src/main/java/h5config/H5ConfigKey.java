/*
 * Maps switch names from the server's config to enum constants. getResolvedKey looks a name up
 * first by each constant's key string and then by the constant name, so either spelling resolves.
 */
package h5config;

/**
 * 服务端开关的键：key 是接口里开关的名字（GrayLevel.switchList 的 key、AppSwitchMatch 的字段名）。
 */
public enum H5ConfigKey {
    alriLixErrorPage("alriLixErrorPage"),
    liveStudyTaskCleanFlutterEngine("liveStudyTaskCleanFlutterEngine"),
    LoginFlutterOptimizeCom("LoginFlutterOptimizeCom"),
    LiveLCRAPM("LiveLCRAPM"),
    /** 学习标签用 Flutter 学习任务页的实验 */
    studyTaskPage("studyTaskPage"),
    /** 年级弹窗用网页（gradePopUpUri）的开关；关时用原生年级弹窗 */
    gradeHybridDialog("gradeHybridDialog");

    public final String key;

    H5ConfigKey(String key) {
        this.key = key;
    }

    /**
     * 接口里的开关名对应的键；先比 key，再比枚举名。不认识的名字返回 null。
     */
    public static H5ConfigKey getResolvedKey(String name) {
        if (name == null) {
            return null;
        }
        // The key match comes first. In the constants shown, key and name are the same string, so
        // the second loop only matters if they differ.
        for (H5ConfigKey item : values()) {
            if (item.key.equals(name)) {
                return item;
            }
        }
        for (H5ConfigKey item : values()) {
            if (item.name().equals(name)) {
                return item;
            }
        }
        return null;
    }
}
