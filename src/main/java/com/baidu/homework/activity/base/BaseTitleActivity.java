/*
 * Builds a screen in which a title bar sits above the caller's content, inside a shared base
 * layout. setContentView loads base_layout instead of the given layout and inflates a title bar
 * into its content frame unless the bar is hidden. It then caches the title bar's right-side views
 * and adds the caller's layout below the bar, pushed down by a top margin equal to the bar height.
 * getSwapBackLayout and setSwapBackEnabled use the swipe-back layout found during setContentView,
 * so they depend on it having run first. Most methods first pass the call to PatchProxy and skip
 * their own body when it reports the call as handled.
 */
package com.baidu.homework.activity.base;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.lib.R;

@Deprecated //这个版本已经废弃
public class BaseTitleActivity extends ZybBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 定制化title栏的布局id
     */
    private int customTitleLayoutId = -1;
    protected FrameLayout contentView;
    /**
     * 默认title栏布局
     */
    private int defaultTitleLayoutId = -1;
    private int titleLayoutId = -1;
    private SwapBackLayout swapBackLayout;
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
    /**
     * Stays -1 until a right-side view is chosen; setRightButtonView sets it to TYPE_CUSTOM_VIEW.
     */
    private int rightViewType = -1;
    private final int TYPE_BUTTON = 1;
    private final int TYPE_IMAGE = 2;
    private final int TYPE_TEXT = 4;
    private final int TYPE_CUSTOM_VIEW = 3;

    @Override
    public SwapBackLayout getSwapBackLayout() {
        return this.swapBackLayout;
    }

    public void onLeftButtonClicked(View v) {
        // If PatchProxy reports this call as handled, the body below does not run.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 505, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Closes the screen, so the left title button acts as a back button.
        finish();
    }

    public void onRightButtonClicked(View v) {
    }

    public void onRightTextSecondClicked(View v) {
    }

    @Override
    public void setContentView(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 476, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //父View的ID一定是base_layout
        super.setContentView(R.layout.base_layout);
        // Both the title bar and the page content are added as children of content_view, so
        // base_layout must contain this id and the swapback id.
        contentView = (FrameLayout) findViewById(R.id.content_view);
        swapBackLayout = findViewById(R.id.swapback);
        if (!titleBarHidden) {
            int layoutId;
            // Chooses the bar layout. For example, with customTitleLayoutId at -1 and
            // defaultTitleLayoutId at -1, the second test is true and common_title_bar_old is
            // used.
            if (-1 != customTitleLayoutId) {
                layoutId = customTitleLayoutId;
            } else if (defaultTitleLayoutId <= 0) {
                layoutId = R.layout.common_title_bar_old;
            } else {
                layoutId = defaultTitleLayoutId;
            }
            LayoutInflater.from(this).inflate(layoutId, contentView);
            rightButton = findViewById(R.id.title_right_btn);
            rightImageButton = findViewById(R.id.title_right_view);
            rightImageButton2 = findViewById(R.id.title_right_view2);
            rightTextView = findViewById(R.id.title_right_tv);
            titleNameView = findViewById(R.id.title_name);
        }
        // Inflated with no parent, so the root's own layout params are not kept; the params built
        // below take their place.
        contentInflatedView = LayoutInflater.from(this).inflate(resId, null);
        ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        // The content is shifted down by common_title_bar_height so the bar, added earlier to the
        // same frame, is not covered; when the bar is hidden the content starts at the top.
        params.setMargins(0, titleBarHidden ? 0 : (int) getResources().getDimension(
                R.dimen.common_title_bar_height), 0, 0);
        contentView.addView(contentInflatedView, params);
    }

    public void setRightButtonView(View contentView) {
        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 499, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        rightViewType = TYPE_CUSTOM_VIEW;
        rightCustomView = contentView;
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Requires a title_bar view, which exists only if a title bar was inflated; otherwise
        // layout is null and addView throws.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_bar);
        layout.addView(contentView, lp);
    }

    @Override
    public void setSwapBackEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 477, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // swapBackLayout is assigned only in setContentView, so calling this earlier throws.
        this.swapBackLayout.setEnabled(enabled);
    }
}
