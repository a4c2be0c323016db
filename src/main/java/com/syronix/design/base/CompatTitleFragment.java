package com.syronix.design.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syronix.design.title.CommonTitleBar;
import com.zhilinzhixue.R;

/**
 * A fragment with the app's title bar above its own layout. The subclass names the layout
 * (getMainLayoutId) and fills it in initView; mRootView is the whole fragment view. The bar's
 * back button calls onBackPressed, which by default closes the host screen.
 */
public abstract class CompatTitleFragment extends Fragment {

    protected View mRootView;
    private CommonTitleBar mTitleBar;

    public abstract int getMainLayoutId();

    public abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.compat_title_fragment, container, false);
        mTitleBar = mRootView.findViewById(R.id.compat_title_bar);
        FrameLayout content = mRootView.findViewById(R.id.compat_title_content);
        inflater.inflate(getMainLayoutId(), content, true);
        mTitleBar.setTitleBarClickListener(new CommonTitleBar.TitleBarClickListener() {
            @Override
            public void onTitleBarClick(View view, int type) {
                if (type == CommonTitleBar.TYPE_LEFT_BUTTON) {
                    onBackPressed();
                }
            }
        });
        initView(inflater, container, savedInstanceState);
        return mRootView;
    }

    public CommonTitleBar getTitleBar() {
        return mTitleBar;
    }

    public void setTitleBarVisible(boolean visible) {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleText(String title) {
        if (mTitleBar != null) {
            mTitleBar.getTitleTextView().setText(title);
        }
    }

    /** The back press of this page; by default it closes the host screen. */
    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
