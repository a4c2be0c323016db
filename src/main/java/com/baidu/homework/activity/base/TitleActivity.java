/*
 * Gives screens a title bar with a title, one right-side control and a loading indicator, all
 * placed above the page content. setContentView loads base_layout and inflates either a custom
 * title layout or common_title_bar_old into its content frame. It caches the right-side views and
 * adds the page layout below the bar, using a top margin equal to title_bar_height. The right-side
 * setters record the current mode in rightViewType, and setRightViewVisible reads that mode to
 * decide which view to show or hide. setTitleBarVisible changes that same margin so the content
 * follows the bar, and nearly all methods first pass the call to PatchProxy.
 */
package com.baidu.homework.activity.base;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.YKBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.ai.R;

public class TitleActivity extends YKBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * title栏右边可以放4种布局,普通按钮【button】，文字按钮【textView】，图片按钮【imageView】或一个定制化的【CustomView】
     * title栏只能是一种模式，就是一种选择其中一个
     * 定制化title栏的布局id
     */
    private int customTitleLayoutId = -1;
    protected FrameLayout contentView;

    /**
     * title栏是否隐藏
     */
    private boolean titleBarHidden = false;
    private View contentInflatedView;
    private Button rightButton;
    private ImageButton rightImageButton;
    private ImageButton rightImageButton2;
    protected TextView rightTextView;
    private View rightCustomView;
    private TextView titleNameView;
    private SwapBackLayout swapBackLayout;
    /**
     * 记录title 右面的布局类型
     */
    private int rightViewType = -1;
    /**
     * title栏右边button的类型
     */
    private final int TYPE_BUTTON = 1;
    private final int TYPE_IMAGE = 2;
    private final int TYPE_TEXT = 4;
    private final int TYPE_CUSTOM_VIEW = 3;

    @Override
    public SwapBackLayout getSwapBackLayout() {
        return this.swapBackLayout;
    }

    /**
     *  title栏左面button的点击事件
     * @param v
     */
    public void onLeftButtonClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 559, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    /**
     *  普通按钮点击事件
     * @param v
     */
    public void onRightButtonClicked(View v) {
    }

    /**
     * 设置内容
     * @param resId
     */
    @Override
    public void setContentView(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 530, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //父View的ID一定是base_layout
        super.setContentView(R.layout.base_layout);
        contentView = (FrameLayout) findViewById(R.id.content_view);
        swapBackLayout = (SwapBackLayout) findViewById(R.id.swapback);
        if (!titleBarHidden) {
            // Unlike BaseTitleActivity there is no separate default id: a custom layout id wins,
            // and otherwise common_title_bar_old is used.
            int layoutId = -1 != customTitleLayoutId ? customTitleLayoutId : R.layout.common_title_bar_old;
            LayoutInflater.from(this).inflate(layoutId, contentView);
            rightButton = (Button) findViewById(R.id.title_right_btn);
            rightImageButton = (ImageButton) findViewById(R.id.title_right_view);
            rightImageButton2 = (ImageButton) findViewById(R.id.title_right_view2);
            rightTextView = (TextView) findViewById(R.id.title_right_tv);
            titleNameView = (TextView) findViewById(R.id.title_name);
        }
        contentInflatedView = LayoutInflater.from(this).inflate(resId, null);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        ((FrameLayout.LayoutParams) params).setMargins(0, titleBarHidden ? 0 :
                (int) getResources().getDimension(com.zhilinzhixue.R.dimen.title_bar_height), 0, 0);
        contentView.addView(contentInflatedView, params);
    }

    /**
     * 设置显示定制的右面CustomView
     * @param contentView
     */
    public void setRightButtonView(View contentView) {
        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 553, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        rightViewType = TYPE_CUSTOM_VIEW;
        rightCustomView = contentView;
        // The custom view takes the layout params of the right image button, so it is positioned
        // like that button; rightImageButton must have been found during setContentView.
        ViewGroup.LayoutParams layoutParams = rightImageButton.getLayoutParams();
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_bar);
        layout.addView(contentView, layoutParams);
    }

    /**
     * 启用或关闭滑动返回手势
     * @param enabled
     */
    @Override
    public void setSwapBackEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 531, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.swapBackLayout.setEnabled(enabled);
    }

    /**
     * 设置Title文字
     * @param titleTextId 字符串ID
     */
    public void setTitleText(int titleTextId) {
        if (PatchProxy.proxy(new Object[]{new Integer(titleTextId)}, this, changeQuickRedirect, false, 538, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Resolves the resource to a string and delegates to the String overload.
        setTitleText(getString(titleTextId));
    }

    /**
     * 设置title栏的可见性
     * @param visible
     */
    public void setTitleVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 541, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Always passes marginEnable true, so the content's top margin follows the bar's
        // visibility.
        setTitleBarVisible(visible, true);
    }

    /**
     * 设置Title文字
     * @param titleText 字符串
     */
    public void setTitleText(String titleText) {
        if (PatchProxy.proxy(new Object[]{titleText}, this, changeQuickRedirect, false, 539, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Looks up title_name on every call instead of using the cached titleNameView; the view
        // must exist or this throws.
        TextView titleTextView = (TextView) findViewById(R.id.title_name);
        titleTextView.setText(titleText);
        titleTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置title栏右面的文字，不改变文字颜色
     * @param text
     */
    public void setRightText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 544, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // setRightTextWithColor skips setTextColor when given Color.WHITE, so passing it leaves
        // the current text color unchanged.
        setRightTextWithColor(text, Color.WHITE);
    }

    /**
     * 隐藏右面显示的loading动画
     */
    public void hideRightLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 568, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showRightProgress(false);
    }

    public void setRightTextWithColor(String text, int color) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(color)}, this, changeQuickRedirect, false, 545, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Hides the plain button because only one right-side mode is shown; rightButton can be
        // null when the bar was hidden or its layout lacks the id.
        if (rightButton != null) {
            rightButton.setVisibility(View.GONE);
        }
        // Unlike rightButton, rightTextView is not null-checked, so the title layout must contain
        // title_right_tv.
        rightTextView.setText(text);
        // Color.WHITE acts as "keep the current color". For example, passing Color.RED recolors
        // the text, while passing Color.WHITE leaves it unchanged.
        if (Color.WHITE != color) {
            rightTextView.setTextColor(color);
        }
        rightTextView.setVisibility(View.VISIBLE);
        rightViewType = TYPE_TEXT;
    }

    /**
     * 设置title栏右面的自定义view的可见性,类型不同，所使用的View也不同
     * @param visible
     */
    public void setRightViewVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 557, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing unless rightButton was found and a mode was recorded. For example, after
        // setRightTextWithColor the type is TYPE_TEXT (4), so only rightTextView is toggled.
        if (rightButton != null && -1 != rightViewType) {
            if (TYPE_BUTTON == rightViewType) {
                this.rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            } else if (TYPE_IMAGE == rightViewType) {
                this.rightImageButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            } else if (TYPE_CUSTOM_VIEW == rightViewType) {
                this.rightCustomView.setVisibility(visible ? View.VISIBLE : View.GONE);
            } else if (TYPE_TEXT == rightViewType) {
                this.rightTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
            } else {
                // Covers any other type value by toggling the custom view, if one was set.
                if (rightCustomView != null) {
                    rightCustomView.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * 显示右面的loading
     */
    public void showRightLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 567, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showRightProgress(true);
    }

    private void showRightProgress(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 569, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The title layout must contain title_right_progressBar, or this throws.
        findViewById(R.id.title_right_progressBar).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置title栏显隐
     * @param visible
     * @param marginEnable 是否自动设置maigin值
     */
    public void setTitleBarVisible(boolean visible, boolean marginEnable) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Byte(marginEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 540, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        if (titleBar != null) {
            // For example, visible gives a top margin of title_bar_height, while hidden gives 0 so
            // the content moves up into the freed space.
            int top = visible ? (int) getResources().getDimension(com.zhilinzhixue.R.dimen.title_bar_height) : 0;
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            // With marginEnable false the content keeps its current margin and only the bar's
            // visibility changes.
            if (marginEnable) {
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
                ((FrameLayout.LayoutParams) params).setMargins(0, top, 0, 0);
                // contentInflatedView is assigned only in setContentView, so that method must have
                // run before the margin can be updated.
                contentInflatedView.setLayoutParams(params);
            }
        }
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
