/*
 * Formats numeric type codes as text labels and exposes a build-mode flag.
 */
package app.label;

import app.context.BelvoZoManager;

/**
 * 标签格式化工具
 */
public class LabelFormatter {
    public static final boolean enabled = BelvoZoManager.isQaOrDebug();

    /**
     * 根据类型码获取对应的名称
     */
    public static String typeName(int code) {
        // Code 3 yields "type_3"; negative codes keep their sign, giving "type_-1".
        return "type_" + code;
    }
}
