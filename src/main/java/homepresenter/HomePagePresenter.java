package homepresenter;

/**
 * 首页推荐流的数据加载。
 */
public abstract class HomePagePresenter {
    /** 一次拉全：运营位、课程列表、弹窗广告、升级信息 */
    public abstract void loadHomeData(int gradeId);

    /** 只刷新运营位（卡片、banner 等） */
    public abstract void refreshCards(int gradeId);

    /** 只刷新弹窗广告 */
    public abstract void loadBanners(int gradeId);

    /** 只刷新课程列表 */
    public abstract void loadCourses(int gradeId);

    /** 取消还没回来的请求，之后不再回调 */
    public abstract void cancel();
}
