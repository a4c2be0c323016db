/*
 * Receives the home recommendation feed: a HomePagePresenter reports each loaded block here.
 * fromCache marks data replayed from an earlier load rather than a fresh response.
 */
package homepresenter;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.IndexAd;
import com.baidu.homework.common.net.model.v1.Indexappupdate;
import com.baidu.homework.common.net.model.v1.Indexcourselist;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;

/**
 * 首页推荐流：HomePagePresenter 拿到各块数据后回调这里。fromCache 为 true 表示是上次缓存的数据。
 */
public interface ChatRoomPresenter {
    /**
     * Called once per successful operating-data response. HotWordAdapter passes fromCache as
     * false.
     */
    void onOperateDataLoaded(Indexoperatedata data, boolean fromCache);

    void onCourseListLoaded(Indexcourselist courseData, boolean fromCache);

    void onAdLoaded(IndexAd indexAd, boolean fromCache);

    void onAppUpdateLoaded(Indexappupdate update, boolean fromCache);

    /** 运营数据请求失败 */
    void onLoadError(NetError error);

    /** 数据被清掉（如年级变了），页面应清空 */
    default void onDataCleared() {
    }
}
