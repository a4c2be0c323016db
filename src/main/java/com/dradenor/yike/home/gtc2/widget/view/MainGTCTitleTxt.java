/*
 * A FrameLayout that inflates a title layout into itself on construction and keeps a reference to
 * its title TextView. setData then fills that TextView from a MainGTCCourseInfo's sectionTitle.
 */
package com.dradenor.yike.home.gtc2.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;
import com.dradenor.yike.home.gtc2.bean.MainGTCCourseInfo;

/**
 * 主课程文字标题
 */
public class MainGTCTitleTxt extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View mRootView;
    private TextView mTitle;


    public MainGTCTitleTxt(@NonNull Context context) {
        this(context, null);
    }

    public MainGTCTitleTxt(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainGTCTitleTxt(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 39864, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Attaching to this frame makes inflate return the frame, so the lookup below searches the
        // whole inflated tree through it.
        mRootView = LayoutInflater.from(context).inflate(R.layout.main_gtc_card_title, this, true);
        mTitle = mRootView.findViewById(R.id.tv_main_course_subpage_listitem_title);
    }


    public void setData(MainGTCCourseInfo courseInfo) {
        // A null course info leaves the current title text unchanged.
        if (PatchProxy.proxy(new Object[]{courseInfo}, this, changeQuickRedirect, false, 39865, new Class[]{MainGTCCourseInfo.class}, Void.TYPE).isSupported || courseInfo == null) {

            return;
        }
        mTitle.setText(courseInfo.sectionTitle);
    }
}
