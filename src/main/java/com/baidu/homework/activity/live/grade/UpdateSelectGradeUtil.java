package com.baidu.homework.activity.live.grade;

import android.app.Activity;

import com.baidu.homework.activity.user.UserCenterService;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.GradeService;

import eventbus.EventBusHelper;
import grade.GradeSelectEvent;

/**
 * What a grade chosen in the grade chooser changes: the grade kept on the device, the user's grade
 * on the server, the open home pages (told on the event bus), and the grade bubble once seen.
 */
public class UpdateSelectGradeUtil {
    /** the course tab reloads its categories on this event */
    public static final int EVENT_CATE_UPDATE = 51;

    public void updateGrade(Activity activity, int gradeId, String gradeName) {
        GradeService gradeService = ServiceProvider.get(GradeService.class);
        if (gradeService != null) {
            gradeService.setGradeId(gradeId);
            gradeService.setGradeName(gradeName);
        }
        UserCenterService userCenter = ServiceProvider.get(UserCenterService.class);
        if (userCenter != null && activity != null) {
            userCenter.gradeUpdate(activity, gradeId, null);
        }
        EventBusHelper.post(new GradeSelectEvent(gradeId, gradeName, null));
        EventBusHelper.postEvent(EVENT_CATE_UPDATE);
    }

    /**
     * After the user chose a grade while the "choose the grade after September" bubble was due,
     * the bubble is done: the kept categories no longer ask for it.
     */
    public void updateBubbleState(GoodsGetskucate goodsInfo, boolean chosen) {
        if (!chosen || goodsInfo == null || goodsInfo.bubbleInfo == null || !goodsInfo.bubbleInfo.isNeedBubble) {
            return;
        }
        goodsInfo.bubbleInfo.isNeedBubble = false;
        GoodsGetskucate kept = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_GET_SKU_CATE, GoodsGetskucate.class);
        if (kept != null && kept.bubbleInfo != null) {
            kept.bubbleInfo.isNeedBubble = false;
            LivePreferenceUtils.setObject(LiveCommonPreference.KEY_GET_SKU_CATE, kept);
        }
    }
}
