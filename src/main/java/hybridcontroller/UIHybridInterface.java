package hybridcontroller;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.core.CoreShareWebAction;
import com.syronix.action.core.CoreWindowConfigAction;

import java.util.List;

/**
 * What a hybrid page screen lets its page change: title bar, share button, window options,
 * loading view, back.
 */
public interface UIHybridInterface {

    void setTitleBarVisible(boolean visible);

    void setTitleText(String titleText);

    void showRightProgress(boolean isShow);

    void showShareButton(String title, String subhead, String picUrl, String weiboSuffix,
                         String url, String origin, List<Integer> typeList, HybridWebView.ReturnCallback returnCallback);

    void showShareButton(boolean isSet);

    void showShareButton(CoreShareWebAction.CommonShareBean shareBean);

    void setWindowConfig(CoreWindowConfigAction.WindowConfigBean windowConfig, HybridWebView.ReturnCallback backDialogCallback);

    /** Goes back as the back key does; 1 closes without the back dialog. */
    void backWindow(int isForbidDialog);

    void hideLoadView();

    void onWebResume();

    void onWebPause();
}
