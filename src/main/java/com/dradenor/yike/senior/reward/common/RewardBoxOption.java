/*
 * Sets up a reward-box dialog whose behaviour depends on the status given to the constructor. Only
 * BOX_OPENING installs a show interceptor, which checks that nodeId and courseId are set and then
 * sends a TaskGetReward request, turning network success or error into the callback's onSuccess or
 * onFail. The not-obtained status gets its own dialog style, and the resources to prefetch are the
 * reward items' image URLs, chosen by reward type.
 */
package com.dradenor.yike.senior.reward.common;

import android.content.Context;
import com.syronix.airclass.sale.R;
import android.text.TextUtils;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.CourseTaskMain;
import com.baidu.homework.common.net.model.v1.TaskGetReward;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.senior.reward.download.ResDownloadTask;

import java.util.ArrayList;
import java.util.List;

import adrequest.AdRequester;

public class RewardBoxOption extends BaseDialogOption {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 礼物列表
     */
    public List<CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.RewardContentItem> rewardContent;
    /**
     * 课程ID
     */
    public long courseId = -1;

    /**
     * 阶梯点ID
     */
    public String nodeId;
    /**
     * 当阶梯类型为无奖励未获得状态的，响应提示文本
     */
    public String noHasTips = "";

    public enum RewardBoxStatus {
        BOX_NOT_OBTAINED,
        BOX_OPENING,
        BOX_OBTAINED,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum RewardBoxType {
        //灰
        GRAY_1,
        //青
        CYAN_2,
        //白
        WHITE_3,
        //金
        YELLOW_4,
        //紫
        PURPLE_5,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * The constructor uses it once to decide on the interceptor, but getDialogStyleRes reads it on
     * every call, so a later change alters the style and not the interceptor.
     */
    public RewardBoxStatus boxStatus;
    public RewardBoxType levelType;

    public RewardBoxOption(RewardBoxStatus boxStatus) {
        this.boxStatus = boxStatus;
        // Other statuses leave mShowInterceptor null, so only an opening box makes a network
        // request before showing.
        if (boxStatus == RewardBoxStatus.BOX_OPENING) {
            mShowInterceptor = new ShowInterceptor() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run(Context context, CallBack callBack) {
                    // 开宝箱前置拦截器
                    if (PatchProxy.proxy(new Object[]{context, callBack}, this, changeQuickRedirect, false, 56873, new Class[]{Context.class, CallBack.class}, Void.TYPE).isSupported || null == callBack) {
                        // Also reached when callBack is null: with nowhere to report, the
                        // interceptor does nothing.
                        return;
                    }
                    // Both IDs are needed for the reward request; an empty nodeId or a courseId
                    // still at -1 fails at once without touching the network.
                    if (TextUtils.isEmpty(nodeId) || courseId == -1) {
                        callBack.onFail();
                        return;
                    }
                    requestOpenBox(context, callBack);
                }
            };
        }
    }

    private void requestOpenBox(Context context, ShowInterceptor.CallBack callBack) {
        if (PatchProxy.proxy(new Object[]{context, callBack}, this, changeQuickRedirect, false, 56869, new Class[]{Context.class, ShowInterceptor.CallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // nodeId and courseId are read when the interceptor runs, not when the option was built,
        // so values set after construction are used.
        AdRequester.request(context, TaskGetReward.Input.buildInput(nodeId, courseId), new Net.SuccessListener<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object o) {
                // Any successful reply counts as the box being opened; the response object is not
                // inspected.
                if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 56874, new Class[]{Object.class}, Void.TYPE).isSupported && null != callBack) {
                    callBack.onSuccess();
                }
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError netError) {
                if (!PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 56875, new Class[]{NetError.class}, Void.TYPE).isSupported && null != callBack) {
                    callBack.onFail();
                }
            }
        });
    }

    @Override
    public int getViewResId() {
        return R.layout.live_teaching_senior_reward_box_layout;
    }


    @Override
    public int getDialogStyleRes() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56870, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Only the not-obtained state uses RewardDialogBox; opening and obtained boxes keep the
        // base RewardDialog style.
        if (boxStatus == RewardBoxStatus.BOX_NOT_OBTAINED) {
            // 无奖励状态下进行一次特殊的样式设计，其他均使用基类
            return R.style.RewardDialogBox;
        }
        return super.getDialogStyleRes();
    }

    @Override
    public List<ResDownloadTask> getDownloadTask(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 56871, new Class[]{Context.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Null rather than an empty list is returned when there are no rewards, so callers must
        // accept null.
        if (rewardContent == null || rewardContent.size() <= 0) {
            return null;
        }
        List<ResDownloadTask> list = new ArrayList<>();
        String url;
        for (CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.RewardContentItem contentItem : rewardContent) {
            // The lookup returns null for a null item, so the check below still skips it, along
            // with items that have no image or an empty URL.
            url = getContentItemImageUrl(contentItem);
            if (contentItem == null || TextUtils.isEmpty(url)) {
                continue;
            }
            list.add(new ResDownloadTask(context, url));
        }
        // For example, a score item with an image URL plus a medal item whose medalInfo is null
        // gives a one-task list.
        return list;
    }

    private String getContentItemImageUrl(CourseTaskMain.CourseTaskInfo.StarRewardPointInfoItem.RewardContentItem contentItem) {
        // The URL comes from the info object that matches rewardType; type 3, any unknown type or
        // a missing info object yields null.
        if (contentItem == null) {
            return null;
        }
        //1：积分；2：勋章；4：优惠券；5：商品
        switch (contentItem.rewardType) {
            case 1:
                if (contentItem.scoreInfo != null) {
                    return contentItem.scoreInfo.scoreImageUrl;
                }
                break;
            case 2:
                if (contentItem.medalInfo != null) {
                    return contentItem.medalInfo.medalImageUrl;
                }
                break;
            case 4:
                if (contentItem.couponInfo != null) {
                    return contentItem.couponInfo.couponIconUrl;
                }
                break;
            case 5:
                if (contentItem.goodsInfo != null) {
                    return contentItem.goodsInfo.goodsImageUrl;
                }
                break;
        }
        return null;
    }
}
