package camera;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Names the feature that opened the camera or gallery; MotionSensor stores one per instance.
 */
public enum UploadScene {
    ARTICLE,
    REPLY_ARTICLE,
    ASK,
    HEADER, // 修改头像
    REPLY,
    QB1_REPLY,
    PHOTO_SHOW,//相册相机选取要显示的照片
    CHAT,//发送消息时
    SUMMER,//暑假作业
    ASKTEACHER,//发布问题给老师
    COMPOSITION_CONTRIBUTE,
    COMPOSITION_GAME_PUBLISH_BOOK,
    HOMEWORK,
    FORUM_POST,//发布帖子
    FORUM_REPLY,//回复帖子
    SUBMIT_QUESTION,
    SEARCH_RESULT_FEEDBACK,//搜索结果反馈
    SEARCH_BOOK_FEEDBACK,//课本反馈
    WEBVIEW,//webview拍照
    ENGLISH_COMPOSITION_HANDWRITING, // 英语作文手写体
    ONLY_CAMERA, // 只拍照
    ONLY_CAMERA_CONFIRM,
    PAPER_UPLOAD, //试卷上传
    GALLERY;

    public static ChangeQuickRedirect changeQuickRedirect;
}
