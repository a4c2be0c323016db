/*
 * Lays out a horizontal row of teacher cards, taking either the main or the assist list according
 * to teacherType. setTeacherInfoData always stores the main list, then passes the chosen list to
 * renderTeacherView when that list is non-empty. A single teacher gets one card with an avatar, an
 * optional name and the title; several teachers get avatar-only cards, with the title on the last
 * one. Cards are appended on each call and existing children are never removed.
 */
package com.dradenor.yike.home.gtc2.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.toolbox.CircleTransformer;
import com.android.volley.toolbox.BitmapTransformer;
import com.baidu.homework.common.net.RecyclingImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;
import com.dradenor.yike.home.gtc2.bean.MainGTCTeacherInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class MainGTCTeacherView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private BitmapTransformer mTransformer;

    private static final String TAG = "MainGTCTeacherView";
    private List<MainGTCTeacherInfo> mMainTeacherInfoList;
    private List<MainGTCTeacherInfo> mAssistTeacherInfoList;

    public MainGTCTeacherView(@NonNull Context context) {
        this(context, null);
    }

    public MainGTCTeacherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainGTCTeacherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One transformer instance is passed to every avatar bind call in this view.
        mTransformer = new CircleTransformer();
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 39860, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cards sit side by side, aligned to the top.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.TOP);
    }

    public void setTeacherInfoData(String title, List<MainGTCTeacherInfo> mainTeacherInfoList, List<MainGTCTeacherInfo> assistTeacherInfoList, @TeacherType int teacherType) {
        if (PatchProxy.proxy(new Object[]{title, mainTeacherInfoList, assistTeacherInfoList, new Integer(teacherType)}, this, changeQuickRedirect, false, 39861, new Class[]{String.class, List.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored for every type because the single-assist case reads its size; for ASSIST with
        // exactly one assist teacher it must be non-null.
        mMainTeacherInfoList = mainTeacherInfoList;
        // Values other than MAIN and ASSIST add nothing.
        switch (teacherType) {
            case TeacherType.MAIN:
                // A null or empty list leaves the visibility unchanged and adds no cards.
                if (mainTeacherInfoList != null && !mainTeacherInfoList.isEmpty()) {
                    setVisibility(VISIBLE);
                    renderTeacherView(title, mainTeacherInfoList, teacherType);
                }
                break;
            case TeacherType.ASSIST:
                if (assistTeacherInfoList != null && !assistTeacherInfoList.isEmpty()) {
                    setVisibility(VISIBLE);
                    renderTeacherView(title, assistTeacherInfoList, teacherType);
                }
                break;
        }
    }

    /**
     * @param teacherType 1 主讲老师, 2 辅导老师
     */
    private void renderTeacherView(String title, List<MainGTCTeacherInfo> teacherInfos, @TeacherType int teacherType) {
        if (PatchProxy.proxy(new Object[]{title, teacherInfos, new Integer(teacherType)}, this, changeQuickRedirect, false, 39862, new Class[]{String.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int size = teacherInfos.size();
        if (size == 1) {
            MainGTCTeacherInfo teacherInfo = teacherInfos.get(0);
            // A lone null entry produces no card at all.
            if (teacherInfo == null) {
                return;
            }
            // Inflated with no parent and then added, so the card takes LinearLayout's default
            // wrap-content params.
            View cardTeacherView = LayoutInflater.from(getContext()).inflate(R.layout.main_gtc_card_teacher_view, null);
            addView(cardTeacherView);
            RecyclingImageView teacherAvatar = cardTeacherView.findViewById(R.id.iv_course_task_teacher_avatar);
            // Assist teachers get their own placeholder; any other type falls back to the main
            // one.
            int placeholder = teacherType == TeacherType.ASSIST ? R.drawable.ic_main_gtc_assist_teacher_avator : R.drawable.ic_main_gtc_main_teacher_avator;
            teacherAvatar.bind(teacherInfo.teacherAvatar, placeholder, placeholder, mTransformer, null);

            TextView teacherName = cardTeacherView.findViewById(R.id.tv_course_teacher_name);
            boolean showName = true;
            switch (teacherType) {
                case TeacherType.MAIN:
                    break;
                case TeacherType.ASSIST:
                    //辅导老师仅在主讲老师只有一位时显示名字
                    if (mMainTeacherInfoList.size() != 1) {
                        showName = false;
                    }
                    break;
            }
            // Otherwise the name view keeps the visibility it was inflated with.
            if (!TextUtils.isEmpty(teacherInfo.teacherName) && showName) {
                teacherName.setVisibility(VISIBLE);
                // Full-width parentheses (U+FF08, U+FF09) are swapped for ASCII ones before
                // display.
                teacherName.setText(teacherInfo.teacherName.replace("\uFF08", "(").replace("\uFF09", ")"));
            }
            TextView teacherTitle = cardTeacherView.findViewById(R.id.tv_course_teacher_title);
            teacherTitle.setText(title);
        } else if (size > 1) {
            // Names are never set in this branch; with three non-null teachers, cards 0 and 1 get
            // no title and card 2 shows it, while a null last entry leaves every card without the
            // title.
            for (int i = 0; i < size; i++) {
                MainGTCTeacherInfo teacherInfo = teacherInfos.get(i);
                if (teacherInfo == null) {
                    continue;
                }
                View cardTeacherView = LayoutInflater.from(getContext()).inflate(R.layout.main_gtc_card_teacher_view, null);
                addView(cardTeacherView);
                RecyclingImageView teacherAvatar = cardTeacherView.findViewById(R.id.iv_course_task_teacher_avatar);
                // A type outside this switch leaves the avatar unbound.
                switch (teacherType) {
                    case TeacherType.MAIN:
                        teacherAvatar.bind(teacherInfo.teacherAvatar, R.drawable.ic_main_gtc_main_teacher_avator, R.drawable.ic_main_gtc_main_teacher_avator, mTransformer, null);
                        break;
                    case TeacherType.ASSIST:
                        teacherAvatar.bind(teacherInfo.teacherAvatar, R.drawable.ic_main_gtc_assist_teacher_avator, R.drawable.ic_main_gtc_assist_teacher_avator, mTransformer, null);
                        break;
                }
                TextView teacherTitle = cardTeacherView.findViewById(R.id.tv_course_teacher_title);

                if (i == size - 1) {
                    teacherTitle.setVisibility(VISIBLE);
                    teacherTitle.setText(title);
                }
            }
        }
    }

    /**
     * Source retention lets lint check teacherType arguments without keeping the annotation at
     * runtime.
     */
    @IntDef({TeacherType.MAIN, TeacherType.ASSIST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TeacherType {
        int MAIN = 1; // 主讲老师
        int ASSIST = 2; // 辅导老师
    }


}
