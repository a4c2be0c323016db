package com.baidu.homework.activity.live.base;

import androidx.fragment.app.Fragment;

/** Base of the live tab pages (course list, subjects, find, study). */
public class BaseFragment extends Fragment {
}
