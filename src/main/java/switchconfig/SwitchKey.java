package switchconfig;

/**
 * 带配置内容（JSON）的服务端开关的名字。
 */
public enum SwitchKey {
    /** 退出页面时清理后台网页、Flutter 引擎的配置 */
    yikeCleanExitWebSwitch
}
