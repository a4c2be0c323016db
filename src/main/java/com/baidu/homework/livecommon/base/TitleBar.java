package com.baidu.homework.livecommon.base;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The title bar of a live page: a left button (icon or text, or a spinner), a title, a right
 * button (icon or text, or a spinner) with a red dot, and a line under the bar.
 */
public interface TitleBar {

    View getTitleBar();

    View getTitleBarLeftLayout();

    View getTitleBarRightLayout();

    TextView getTitleBarRightRedDotView();

    View getLeftButton();

    View getRightButton();

    View getLeftTextView();

    View getLeftImageView();

    View getRightTextView();

    View getRightImageView();

    TextView getTitleTextView();

    void initTitleView();

    void onLeftButtonClicked(View v);

    void onRightButtonClicked(View v);

    void onMiddleButtonClicked(View v);

    void setLeftVisible(boolean visible);

    void setRightVisible(boolean visible);

    void setTitleLineVisible(boolean visible);

    void setRightEnabled(boolean enabled);

    void setLeftEnabled(boolean enabled);

    void setTitleText(int resId);

    void setTitleText(String title);

    void setLeftButtonText(int resId);

    void setLeftButtonText(String text);

    void setLeftButtonText(String text, int color);

    void setRightButtonText(int resId);

    void setRightButtonText(String text);

    void setRightButtonText(String text, int color);

    void setRightButtonIcon(int resId);

    void setLeftButtonIcon(int resId);

    void setTitleVisible(boolean visible);

    void showLeftProgress(boolean visible);

    void showRightProgress(boolean visible);

    void showRightRedDot(boolean visible);

    /** Scrolls a list back to its top (the title's tap does this once registered). */
    void goTopListView(ListView listView, boolean callStat);

    void registerGoTopListView(ListView listView);
}
