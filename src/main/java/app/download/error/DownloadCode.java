package app.download.error;

/**
 * Why the courseware download before a room is blocked or has failed. {@code code} is the number
 * shown to the user in the hint ("错误码"), {@code abnormalName} the reason written to the step
 * record.
 */
public enum DownloadCode {
    BLOCK_0(0, "正常"),
    BLOCK_100(100, "使用移动网络下载"),
    BLOCK_101(101, "清理缓存中"),
    BLOCK_102(102, "缓存清理成功"),
    BLOCK_200(200, "网络未连接"),
    BLOCK_300(300, "下载地址为空"),
    BLOCK_301(301, "下载地址不是http地址"),
    BLOCK_400(400, "md5为空"),
    BLOCK_401(401, "md5值校验失败"),
    BLOCK_500(500, "存储空间不足"),
    BLOCK_600(600, "解压失败"),
    BLOCK_700(700, "下载失败"),
    BLOCK_701(701, "下载取消"),
    BLOCK_702(702, "证书日期无效"),
    BLOCK_800(800, "互动组件安装失败"),
    BLOCK_801(801, "信令初始化失败");

    private final int code;
    private final String abnormalName;

    DownloadCode(int code, String abnormalName) {
        this.code = code;
        this.abnormalName = abnormalName;
    }

    public int getCode() {
        return code;
    }

    public String getAbnormalName() {
        return abnormalName;
    }
}
