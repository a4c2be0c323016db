package com.baidu.homework.activity.index;

import android.content.Intent;
import android.os.Bundle;

/**
 * One tab set of the home screen: its layout, the fragment of each tab, and the extra views the
 * set owns.
 */
public interface IndexTabsProvider {
    int getLayoutId();

    /**
     * Fragment classes in tab order; without the course tab the first one is left out.
     */
    Class[] getTabClasses(boolean hasCourseTab);

    void initView(Bundle saveInstance);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
