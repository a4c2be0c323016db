/*
 * Implemented by the screen; each method receives one piece of already loaded data to show, so the
 * screen itself fetches nothing through this interface.
 */
package userview;

import com.baidu.homework.common.net.model.v1.Usercataloginfo;

import java.util.ArrayList;

import app.score.UserMenuItem;

/**
 * 用户中心页面：UserPresenter 拿到数据后回调这里刷新界面。
 */
public interface UserView {
    void setAdapterData(ArrayList<UserMenuItem> dataList);

    void setRaccoonData(Usercataloginfo.Raccoon raccoonData);

    void setUserHomePageUrl(String homePageUrl);

    void renderMedalImgView(String modalIcon);

    void refreshData();
}
