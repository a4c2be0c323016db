/*
 * Registers the Half HX group students service, whose customization lies in the
 * HxGroupStudentComponentDiffConfigure it builds. That configure lays out six student items in a
 * parent ViewGroup. Item 0 is wrapped in an owner container inset on every side, and items 1 to 5
 * share a width computed once from the container width. It also supplies HalfHxLiveUserAvatarView
 * for avatars, RTC meeting mode for pushing, and no dividers. Each configDiffConfigure call
 * creates a fresh configure, so the cached widths belong to that instance.
 */
package com.dradenor.yike.mvp.students.others.half.hx.service;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceName;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.widget.round.RCRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.lib_teaching_xiaozu.R;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.others.half.hx.component.HalfHxLiveUserAvatarView;
import com.dradenor.yike.mvp.students.others.hx.HxGroupStudentComponentDiffConfigure;
import com.dradenor.yike.mvp.students.others.hx.service.AbsHxGroupStudentsComponentServiceImpl;
import com.dradenor.yike.mvp.util.InClassSizeUtils;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

import component.ComponentHost;
import app.stream.config.RtcMode;

@ComponentServiceName(name = "半身小英小组")
public class HalfHxGroupStudentsComponentServiceImpl extends AbsHxGroupStudentsComponentServiceImpl {

    public static ChangeQuickRedirect changeQuickRedirect;

    public HalfHxGroupStudentsComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter videoPlayerPresenter, ViewGroup containerView, UserStatusManager statusManager, long classId, long planId) {
        super(componentHost, videoPlayerPresenter, containerView, statusManager, classId, planId);
    }

    @Override
    public HxGroupStudentComponentDiffConfigure configDiffConfigure(final Context context) {
        // When a patch result is supported it replaces the anonymous configure below.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 54567, new Class[]{Context.class}, HxGroupStudentComponentDiffConfigure.class);
        return patchProxyResult.isSupported ? (HxGroupStudentComponentDiffConfigure) patchProxyResult.result : new HxGroupStudentComponentDiffConfigure() {
            public static ChangeQuickRedirect changeQuickRedirect;
            //第一个itemView的padding
            private int firstItemPadding = DensityUtils.dp2px(5f);
            //item之间的间距
            private int itemMargin = DensityUtils.dp2px(4f);
            //课程主区域的margin
            private int roomMainMargin = InClassSizeUtils.getDimen(R.dimen.mvp_inclass_user_item_margin);
            //内容区域的宽度
            private int groupContainerW = 0;
            //内容区域默认值，等于课程展示宽度减掉主区域的左右间距
            private int defaultGroupContainerW = InClassSizeUtils.getLiveDisplayArea().getWidth() - roomMainMargin * 2;
            //itemView的真实宽度
            private int itemRealWidth = 0;

            /**
             * 计算item的宽度
             */
            private int calculateItemWidth(ViewGroup parentView) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parentView}, this, changeQuickRedirect, false, 54569, new Class[]{ViewGroup.class}, Integer.TYPE);
                if (patchProxyResult.isSupported) {
                    return (Integer) patchProxyResult.result;
                }
                // The width is cached after the first computation, so later items reuse it even if
                // the parent later changes size.
                if (itemRealWidth != 0) {
                    return itemRealWidth;
                }
                if (groupContainerW == 0) {
                    ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
                    // measure(0, 0) passes UNSPECIFIED specs of size 0 so the parent reports its
                    // natural width. Taking the max with layoutParams.width discards MATCH_PARENT
                    // (-1) and WRAP_CONTENT (-2).
                    parentView.measure(0, 0);
                    groupContainerW = Math.max(layoutParams.width, parentView.getMeasuredWidth());
                    // If neither source gives a width, it falls back to the display area width
                    // minus the main-area margin on both sides.
                    if (groupContainerW == 0) {
                        groupContainerW = Math.max(groupContainerW, defaultGroupContainerW);
                    }
                }
                //总item之间的间距
                int allItemMargin = itemMargin * 4;
                //总item的paddingLeftRight
                int allPaddingLR = firstItemPadding * 2;
                //老板区域后的额外间距
                int ownerW = DensityUtils.dp2px(3f);
                //计算item的宽度
                itemRealWidth = (groupContainerW - allPaddingLR - ownerW - allItemMargin) / configGroupStudentsSize();
                return itemRealWidth;
            }

            @Override
            public int configGroupStudentsSize() {
                return 6;
            }

            @Override
            public View configLayoutGroupStudentItemView(ViewGroup parentView, int index) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parentView, new Integer(index)}, this, changeQuickRedirect, false, 54570, new Class[]{ViewGroup.class, Integer.TYPE}, View.class);
                if (patchProxyResult.isSupported) {
                    return (View) patchProxyResult.result;
                }
                // Ensures itemRealWidth is set before the params below read it; the returned value
                // itself is not needed here.
                calculateItemWidth(parentView);
                // Inflated without a parent, so its final layout params come from itemParams when
                // it is added at the end.
                FrameLayout itemBgContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.hx_user_item_default_bg_layout, null);
                RCRelativeLayout itemBg = itemBgContainer.findViewById(R.id.rc_bg);
                itemBg.setRadius(DensityUtils.dp2px(4f));
                View itemRealView = itemBgContainer;
                // Index 0 is the owner slot: its background sits inside an owner container, inset
                // by firstItemPadding on all four sides.
                if (0 == index) {
                    FrameLayout ownerContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.half_hx_group_item_owner_container, null);
                    FrameLayout.LayoutParams itemBgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    itemBgParams.gravity = Gravity.CENTER;
                    itemBgParams.setMargins(
                            firstItemPadding,
                            firstItemPadding,
                            firstItemPadding,
                            firstItemPadding
                    );
                    ownerContainer.addView(itemBgContainer, itemBgParams);
                    itemRealView = ownerContainer;
                }
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                itemParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                itemParams.gravity = Gravity.CENTER;
                // Other items get top and bottom margins equal to the owner inset, so they line up
                // vertically with the owner's inner background.
                if (0 != index) {
                    itemParams.width = itemRealWidth;
                    itemParams.bottomMargin = itemParams.topMargin = firstItemPadding;
                    // This 3dp gap matches ownerW in calculateItemWidth; changing one without the
                    // other makes the row no longer fit the container.
                    if (1 == index) {
                        //老板间距宽一些
                        itemParams.leftMargin = DensityUtils.dp2px(3f);
                    } else {
                        itemParams.leftMargin = itemMargin;
                    }
                } else {
                    // The owner is widened by both side insets, so its inner background ends up
                    // itemRealWidth wide like the other items.
                    itemParams.width = itemRealWidth + firstItemPadding * 2;
                }
                // The item is added to parentView here and also returned; adding it to another
                // parent would throw, because it already has one.
                parentView.addView(itemRealView, itemParams);
                return itemRealView;
            }

            @Override
            public RtcMode configPushStreamMode() {
                return RtcMode.RTC_MEETING;
            }

            @Override
            public <AvatarView extends BaseVideoAvatarView> AvatarView configStudentAvatarView(Context context) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 54568, new Class[]{Context.class}, BaseVideoAvatarView.class);
                // Avatars in this group use HalfHxLiveUserAvatarView with its own layout and
                // status drawables.
                return patchProxyResult.isSupported ? (AvatarView) patchProxyResult.result : (AvatarView) new HalfHxLiveUserAvatarView(context);
            }

            @Override
            public View configGroupItemDivider(Context context, int index) {
                // Returning null means no divider is added for any index.
                return null;
            }
        };
    }

    /**
     * Empty body: this group does nothing when asked to pull the primary speaker's stream.
     */
    @Override
    public void pullStreamPrimarySpeak(String teacherId) {

    }
}
