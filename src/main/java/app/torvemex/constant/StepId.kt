package app.torvemex.constant

/**
 * The steps of entering a classroom that are timed and reported (HBR events), each with a code
 * and a display label.
 */
enum class StepId(val stepCode: Int, val stepName: String) {
    STEP_ID_DOUBLE_CLOUD_REQUEST(1, "双云请求"),
    STEP_ID_ROOM_INFO_REQUEST(2, "教室信息请求"),
    STEP_ID_APP_UPDATE(3, "App更新检测"),
    STEP_ID_LOW_DEVICE_CHECK(4, "低配设备检测"),
    STEP_ID_STORE_PERMISSION_CHECK(5, "存储权限检测"),
    STEP_ID_PERMISSION(6, "语音相机权限"),
    STEP_ID_SPACE_CHECK(7, "空间大小检测"),
    STEP_ID_4G_HINT(8, "4G提醒"),
    STEP_ID_DOWNLOADING(9, "下载解压过程"),
    STEP_ID_COCOS(10, "Cocos安装"),
    STEP_ID_SIGNAL(11, "信令初始化"),
    STEP_ID_ENTER_ROOM(12, "进入教室"),
}
