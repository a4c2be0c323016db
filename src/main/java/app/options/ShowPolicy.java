package app.options;

/**
 * Decides whether something is shown: always, case by case, or never.
 */
public enum ShowPolicy {
    /**
     * 总是显示
     */
	ALWAYS,
    /**
     * 根据情况自适应
     */
	ADAPTIVE,
    /**
     * 从来不显示
     */
	NEVER;
}
