/*
 * Holds the shared state for one page of modules: registered modules and grade entries, component
 * data indexed by uid, and page-level values such as pay channels, image URL replacement parts,
 * expiry times and a QR code address. Modules and grade entries are added first. Refresh calls
 * then fan new page data or a grade string out to each of them, in the order they were added. The
 * other values are plain setters and getters that keep their initial values until set.
 */
package com.dradenor.imp.module

import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.ImgPartInfo
import com.dradenor.imp.models.Info
import com.dradenor.imp.models.NativeData

class ModuleManager {
    private val moduleList = ArrayList<IImpModule>() //模块列表
    private val gradeDialogList = ArrayList<IGrade>() //年级弹窗
    /**
     * Keyed by uid; a later item with the same uid replaces the earlier one.
     */
    private val moduleDataList = HashMap<String, ComponentItem>() //uid -> 模块数据

    private var mGradeDialogUid = "" //年级入口展示的uid
    var mCurGradeStr = "" //当前年级

    private var mPayChannelList: List<Info.PayChannelListItem>? = null
    private var mImgReplaceInfo: ImgPartInfo? = null
    private var mXbSubTitle: String? = ""

    private var mExpireTime = 0L //距离过期时间

    private var mCurrentTime = 0L //当前时间

    private var mQrCodeUrl = "" //二维码地址

    fun addModuleData(item: ComponentItem?) {
        // Items that are null or have a null uid are dropped, since the map needs a key.
        if (item?.uid == null) {
            return
        }
        moduleDataList[item.uid] = item
    }

    fun findModuleNameByUid(uid: String): String {
        // Returns an empty string when the uid was never registered or its component name is null.
        return moduleDataList[uid]?.componentName ?: ""
    }

    fun addGradeBtn(grade: IGrade) {
        gradeDialogList.add(grade)
    }

    //年级信息刷新
    fun refreshGradeBtnData(gradeStr: String) {
        // The grade is stored before the loop, so mCurGradeStr already holds the new value while
        // each entry refreshes.
        mCurGradeStr = gradeStr
        gradeDialogList.forEach {
            it.refreshGradeInfo(gradeStr)
        }
    }

    //年级弹窗入口uid
    fun setGradeDialogUid(gradeUid: String) {
        mGradeDialogUid = gradeUid
    }

    fun getGradeDialogUid(): String {
        return mGradeDialogUid
    }

    fun addModule(module: IImpModule) {
        moduleList.add(module)
    }

    //各个模块相应数据刷新
    fun refreshModuleListData(pageData: NativeData.PageData) {
        moduleList.forEach {
            it.refreshModuleData(pageData)
        }
    }

    fun setImgReplaceInfo(info: ImgPartInfo) {
        mImgReplaceInfo = info
    }

    fun getImgReplaceInfo(): ImgPartInfo? {
        return mImgReplaceInfo
    }

    fun setPayChannelList(payChannelList: List<Info.PayChannelListItem>, subTitle: String) {
        // The channel list and subtitle are always replaced together; until this runs,
        // getPayChannelList returns null and getXbSubTitle returns an empty string.
        mPayChannelList = payChannelList
        mXbSubTitle = subTitle
    }

    fun getPayChannelList(): List<Info.PayChannelListItem>? {
        return mPayChannelList
    }

    fun getXbSubTitle(): String? {
        return mXbSubTitle
    }

    fun setExpireTime(expireTime: Long, currentTime: Long) {
        mExpireTime = expireTime
        mCurrentTime = currentTime
    }

    fun getExpireTime(): Long {
        return mExpireTime
    }

    fun getCurrentTime(): Long {
        return mCurrentTime
    }


    fun setQrCodeUrl(url: String) {
        mQrCodeUrl = url
    }

    fun getQrCodeUrl(): String {
        return mQrCodeUrl
    }
}
