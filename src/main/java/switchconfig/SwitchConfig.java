/*
 * Reads a switch's value by its SwitchKey constant's name, so renaming a constant changes the key;
 * a null key gives an empty string.
 */
package switchconfig;

import com.baidu.homework.belvozo.config.AppSwitchConfig;

/**
 * 带配置内容的开关：内容是服务端下发的开关的 value（AppSwitchConfig 里按名字存的）；没收到时为空串。
 */
public final class SwitchConfig {
    private SwitchConfig() {
    }

    public static String get(SwitchKey key) {
        return key == null ? "" : AppSwitchConfig.getValue(key.name());
    }
}
