package com.syronix.page.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.syronix.design.title.CommonTitleBar;
import com.zhilinzhixue.R;

/**
 * A screen with the app's title bar above its content. setContentView puts the page layout
 * under the bar; the bar's back button goes back (onBackPressed, which finishes the screen unless
 * a subclass or a fragment takes the back press).
 */
public class CompatTitleActivity extends ZybBaseActivity implements CommonTitleBar.TitleBarClickListener {

    private CommonTitleBar mTitleBar;
    private FrameLayout mContentLayout;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.compat_title_activity);
        mTitleBar = findViewById(R.id.compat_title_bar);
        mContentLayout = findViewById(R.id.compat_title_content);
        mTitleBar.setTitleBarClickListener(this);
        LayoutInflater.from(this).inflate(layoutResID, mContentLayout, true);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.compat_title_activity);
        mTitleBar = findViewById(R.id.compat_title_bar);
        mContentLayout = findViewById(R.id.compat_title_content);
        mTitleBar.setTitleBarClickListener(this);
        mContentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The bar, or null before setContentView. */
    public CommonTitleBar getTitleBar() {
        return mTitleBar;
    }

    public void setTitleText(String title) {
        if (mTitleBar != null) {
            mTitleBar.getTitleTextView().setText(title);
        }
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleVisible(boolean visible) {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTitleBarClick(View view, int type) {
        if (type == CommonTitleBar.TYPE_LEFT_BUTTON) {
            onBackPressed();
        }
    }
}
