/*
 * Supplies the phone index screen's layout and tab fragments in the same order as the pad variant,
 * but with the phone course-selection fragment; it adds no views of its own and ignores activity
 * results.
 */
package com.baidu.homework.activity.index;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.homework.activity.live.main.tab.SelectCourseTabFragment;
import com.baidu.homework.studytask.StudyContainerFragment;
import com.zhilinzhixue.R;
import com.syronix.airclass.usercenter.UserCenterFragment;

public class PhoneIndexTabs implements IndexTabsProvider {

    /**
     * The activity is accepted but not stored; no method here uses it.
     */
    public PhoneIndexTabs(IndexActivity activity) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.index_activity_fragments_tabs;
    }

    @Override
    public Class[] getTabClasses(boolean hasCourseTab) {
        // The course tab comes first when present; otherwise only the study and user center tabs
        // are returned.
        if (hasCourseTab) {
            return new Class[]{
                    SelectCourseTabFragment.class,
                    StudyContainerFragment.class,
                    UserCenterFragment.class
            };
        } else {
            return new Class[]{
                    StudyContainerFragment.class,
                    UserCenterFragment.class
            };
        }
    }

    @Override
    public void initView(Bundle saveInstance) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
