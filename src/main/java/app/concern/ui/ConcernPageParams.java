/*
 * Holds the values a concern page is opened with: the hosting activity, the type, the page key,
 * the list position and an optional subtitle set after construction.
 */
package app.concern.ui;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 关注页面参数
 */

public class ConcernPageParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LiveBaseActivity activity;
    public String subtitle;
    public int type;
    public String pageKey;
    public int position;

    /**
     * subtitle stays null until setSubtitle is called.
     */
    public ConcernPageParams(LiveBaseActivity activity,int type, String pageKey,int position){
        this.activity = activity;
        this.pageKey = pageKey;
        this.type =type;
        this.position =position;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
