/*
 * Builds the input for an ad-exchange request from one ad slot, the shared app data, device
 * properties and a stored preference. createInput reads the common app data through the router and
 * returns null when it is absent. Otherwise it passes a long, fixed-order list of values to
 * AdxAdExchange2.Input.buildInput, filling unused positions with empty strings or zeros. Values
 * set on the slot take precedence over the common data for grade and user id. generatePosIdStr
 * turns the slot's position ids into one comma-separated string.
 */
package com.dradenor.imp.module.util

import android.os.Build
import android.text.TextUtils
import com.baidu.homework.base.BaseAppContext
import com.baidu.homework.common.utils.DeviceHelper
import com.baidu.homework.common.utils.DeviceUtils
import com.baidu.homework.common.utils.NetUtils
import com.baidu.homework.common.utils.PreferenceUtils
import com.baidu.homework.common.utils.SafeNumberUtils
import com.baidu.homework.common.utils.TextUtil
import com.dradenor.imp.IMPFilterPreference
import com.dradenor.imp.models.AdRequestSlot2
import com.dradenor.imp.models.AdxAdExchange2
import com.dradenor.imp.router.ImpRouter
import com.dradenor.imp.util.AppInfoUtils
import com.dradenor.imp.util.AppStoreUtils
import com.dradenor.imp.util.EncryptUtil
import com.dradenor.imp.util.IMPDeviceUtils
import com.dradenor.imp.util.OsTypeUtil
import com.dradenor.imp.util.RomInfoUtil
import com.dradenor.imp.util.ScreenInchUtils

object AdxAdExchange2InputUtil {
    @JvmStatic
    fun createInput(slot: AdRequestSlot2): AdxAdExchange2.Input? {
        // Without common app data no request can be built, so callers must handle a null result.
        val commonData = ImpRouter.getAppInfo().impCommonData ?: return null

        // 屏幕分辨率
        val screenSize = ScreenInchUtils.getRealSize()

        // buildInput takes its arguments by position only, so inserting, removing or reordering
        // one shifts every value after it. Latitude and longitude fall back to 0.0 when the stored
        // string is empty. An overrideGradeId of -1 means the common gradeId is used, and an empty
        // overrideUserId means the common userId is used.
        return AdxAdExchange2.Input.buildInput(
            Build.BRAND,
            Build.MODEL,
            generatePosIdStr(slot.posIds),
            slot.pageId,
            commonData.platform,
            commonData.cityCode,
            0,
            "",
            2,
            commonData.appIdForImp,
            1,
            commonData.webViewUserAgent,
            BaseAppContext.getVersionName(),
            commonData.cityCode.toString(),
            0,
            NetUtils.getMobileNetworkClass(),
            AppInfoUtils.getPNSType(),
            screenSize.x,
            screenSize.y,
            BaseAppContext.getApplication().packageName,
            0,
            if (TextUtils.isEmpty(commonData.localLatitude)) 0.0 else SafeNumberUtils.toDouble(
                commonData.localLatitude
            ),
            if (TextUtils.isEmpty(commonData.localLongitude)) 0.0 else SafeNumberUtils.toDouble(
                commonData.localLongitude
            ),
            Build.VERSION.RELEASE,
            BaseAppContext.getApplication().getResources().getDisplayMetrics().density,
            BaseAppContext.getCuid(),
            "",
            EncryptUtil.encrypt(DeviceUtils.getAndroidId()),
            "",
            0,
            0,
            0,
            slot.pageId,
            if (OsTypeUtil.isMIUI()) OsTypeUtil.OsType.MIUI.name else "",
            BaseAppContext.getVersionCode(),
            2,
            PreferenceUtils.getInt(IMPFilterPreference.FILTER_ADX_VERSION),
            "",
            if (slot.isBackground) 1 else 0,
            "",
            "",
            "",
            "",
            if (DeviceHelper.isTablet(BaseAppContext.getApplication())) 2 else 1,
            if (OsTypeUtil.isMIUI()) IMPDeviceUtils.getDeviceToken(BaseAppContext.getApplication()) else "",
            AppStoreUtils.getStoreVersion(),
            slot.articleId,
            if (slot.overrideGradeId == -1) commonData.gradeId else slot.overrideGradeId,
            "",
            RomInfoUtil.getFuntouchOSVersion(),
            Build.VERSION.SDK_INT,
            commonData.localAddr,
            commonData.localPOI,
            if (TextUtils.isEmpty(slot.overrideUserId)) commonData.userId else slot.overrideUserId,
            "",
            0,
            "0",
            "",
            0,
            "",
            slot.videoid,
            slot.teacherid,
            "",
            0,
            0,
            commonData.lastChangeGradeTime,
            "",
            slot.videoSubjectid,
            slot.moduleid,
            slot.productid,
            "0",
            "",
            "",
            "",
            "",
            0,
            0,
            "",
            "",
            "",
            "",
            slot.overrideActivityId,
            slot.overrideSessionId,
            slot.overrideBussinessType,
            slot.overridePvid,
            slot.roomId,
            commonData.eduYear,
            commonData.eduSystem,
            commonData.eduArea,
            commonData.zybGroupIds,
            commonData.lastCuidChangeTime,
            commonData.beforeGradeId,
            commonData.appInstallTime,
            slot.prePsid,
            slot.dyTplSdkVer
        )
    }

    /**
     * Joins the non-empty ids with commas and skips empty entries, so ["a", "", "b"] gives "a,b".
     * A null or empty list, or one that holds only empty strings, gives "".
     */
    private fun generatePosIdStr(posIds: List<String>?): String {
        if (posIds.isNullOrEmpty()) return ""

        val sb = StringBuilder()
        posIds.forEach {
            if (!TextUtil.isEmpty(it)) {
                // Each kept id is written with a comma in front of it, so the built string starts
                // with one extra comma that is removed below.
                sb.append(",")
                sb.append(it)
            }
        }
        val result = sb.toString()
        // substring(1) drops the leading comma. The emptiness check covers the case where no id
        // was appended.
        if (!TextUtil.isEmpty(result)) {
            return result.substring(1)
        }
        return ""
    }
}
