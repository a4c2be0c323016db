/*
 * Overlays a video surface with a loading indicator whose visibility follows a PlayerStatus. The
 * constructors inflate a child layout and keep references to its loading container, its root and
 * an animated image. showPlayStatus stores the status that getStatus reports, shows or hides these
 * views, and starts or stops the image's frame animation. Each public method first asks PatchProxy
 * whether a replacement is registered and returns early if so.
 */
package com.baidu.homework.activity.live.video;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;

public class PlayerStatusLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts as STATUS_HIDE and changes only through showPlayStatus.
     */
    private PlayerStatus mPlayerSurfaceStatus = PlayerStatus.STATUS_HIDE;

    private PlayerStatusListener mChangeListener;

    private LinearLayout mPlayLoadingLayout;

    private ImageView mImageView;

    private View mLoadRootView;

    private View.OnClickListener mRetryListener;


    public PlayerStatusLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public PlayerStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3060, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Attaching to this layout makes root this view itself, so the lookups below search the
        // freshly inflated children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_loading_layout, this, true);
        mPlayLoadingLayout = root.findViewById(R.id.ll_video_loading_view);
        mLoadRootView = root.findViewById(R.id.fl_video_root_loading);
        mImageView = root.findViewById(R.id.iv_base_video_view);
    }

    public PlayerStatus getStatus() {
        return mPlayerSurfaceStatus;
    }

    /**
     * Colours the inflated root child, not this layout; does nothing if that child was not found.
     */
    public void setBackGroundColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 3059, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mLoadRootView != null) {
            mLoadRootView.setBackgroundColor(color);
        }
    }

    public void setListener(View.OnClickListener listener, PlayerStatusListener statusListener) {
        this.mRetryListener = listener;
    }

    public enum PlayerStatus {
        /**
         * 不显示
         */
        STATUS_HIDE,
        /**
         * 正在加载
         */
        STATUS_LOADING,
        /**
         * 加载错误
         */
        STATUS_ERROR;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public interface PlayerStatusListener {
    }

    /**
     * Every status first makes this layout visible and hides the loading container. LOADING then
     * shows the container again and starts the animation, and HIDE stops the animation and hides
     * the whole layout. STATUS_ERROR matches no case, so it leaves the layout showing with the
     * container gone. The image's drawable must be an AnimationDrawable or null.
     */
    public void showPlayStatus(PlayerStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 3061, new Class[]{PlayerStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mPlayerSurfaceStatus = status;
        AnimationDrawable animationDrawable = (AnimationDrawable) mImageView.getDrawable();
        setVisibility(VISIBLE);
        mPlayLoadingLayout.setVisibility(GONE);
        switch (status) {
            case STATUS_LOADING:
                mPlayLoadingLayout.setVisibility(VISIBLE);
                if (animationDrawable != null) {
                    animationDrawable.start();
                    break;
                }
                break;
            case STATUS_HIDE:
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                setVisibility(GONE);
                break;
        }
    }
}
