/*
 * Custom FrameLayout that inflates an item layout with an icon and a label, fills them from the
 * XML attributes handResultText and handResultResId, and shakes the icon with a view animation.
 * The three-argument constructor reads the attributes, inflates the layout, then applies icon and
 * text. initView must run before setResId and setText because they write to the views it looks up.
 * showView and hideView pair visibility with the animation: showing starts a fresh shake, and
 * hiding clears it before the view goes GONE.
 */
package com.dradenor.yike.mvp.aidetect.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.lib_teaching_mvp_ui.R;

public class HandResultItemView extends FrameLayout {
    /**
     * Robust redirect slot shared by all instances; when a redirect claims a call through
     * PatchProxy.proxy, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private FrameLayout container;
    private ImageView imageView;

    private TextView textView;
    /**
     * Last nonzero icon resource applied; it stays 0 until setResId receives a real id.
     */
    private int resId;

    public HandResultItemView(Context context) {
        this(context,null);
    }

    public HandResultItemView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }


    public HandResultItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A missing handResultResId reads as 0 and a missing handResultText as null, and setResId
        // and setText then ignore those values.
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.HandResultItemView,defStyleAttr,0);
        String text = type.getString(R.styleable.HandResultItemView_handResultText);
        int resId = type.getResourceId(R.styleable.HandResultItemView_handResultResId,0);
        type.recycle();
        initView(context);
        setResId(resId);
        setText(text);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 40703, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        //初始化控件
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_hand_result_layout,this);
        container = itemView.findViewById(R.id.container);
        imageView = container.findViewById(R.id.iv_ok);
        // Both children are found inside container, so the inflated layout must nest iv_ok and
        // tv_ok under the view with id container.
        textView = container.findViewById(R.id.tv_ok);
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 40704, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Zero means no resource, so the current icon and resId stay unchanged.
        if (resId == 0){
            return;
        }
        this.resId = resId;
        imageView.setImageResource(resId);
    }

    public String getText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40706, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return textView.getText().toString();
    }

    public void setText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 40705, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null text leaves whatever the layout or an earlier call put on the label.
        if (text == null){
            return;
        }
        textView.setText(text);
    }

    public void playAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40708, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //播放动画
        stopAnim();
        Animation ainm = AnimationUtils.loadAnimation(getContext(), R.anim.mvp_hand_result_item_shake);
        imageView.startAnimation(ainm);
    }

    public void stopAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40707, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //停止动画
        imageView.clearAnimation();
    }

    public void showView() {
        // Only a GONE view is shown; a VISIBLE or INVISIBLE view is left as it is and no animation
        // starts.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40709, new Class[0], Void.TYPE).isSupported || getVisibility() != GONE) {
            return;
        }
        setVisibility(VISIBLE);
        playAnim();
    }

    public void hideView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40710, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stop the animation before hiding so the icon does not stay animated while GONE.
        stopAnim();
        setVisibility(GONE);
    }
}
