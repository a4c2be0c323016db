package com.baidu.homework.activity.base;

import com.syronix.design.base.CompatTitleFragment;

/** The title-bar fragment under its homework-app name; CompatTitleFragment does the work. */
public abstract class TitleFragment extends CompatTitleFragment {
}
