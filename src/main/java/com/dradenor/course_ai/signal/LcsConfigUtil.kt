/*
 * Finds the long-connection config entry for a live room and copies it into the IM SDK's
 * LcsConfigModel. getLcConfig selects the entry, and convertLcsConfig maps it field by field,
 * including the nested IDC settings and their host list.
 */
package com.dradenor.course_ai.signal

import com.baidu.homework.imsdk.common.net.model.LcsConfigModel
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo

class LcsConfigUtil {
    companion object {
        @JvmStatic
        fun getLcConfig(liveRoomId: Long, lcsConfigs: List<LiveAiRoomInfo.LcsConfigItem>?): LiveAiRoomInfo.LcsConfigItem? {
            // A null or empty list yields null. Otherwise the scan returns the first entry whose
            // liveRoomId matches, so for ids [5, 7, 5] a lookup of 5 returns the first item.
            val lcsConfigItems = lcsConfigs ?: return null
            if (lcsConfigItems.isEmpty()) return null
            for (item in lcsConfigItems) {
                if (liveRoomId == item.liveRoomId) {
                    return item
                }
            }
            return null
        }

        @JvmStatic
        fun convertLcsConfig(config: LiveAiRoomInfo.LcsConfigItem?): LcsConfigModel? {
            // A null entry, such as a failed getLcConfig lookup, maps to null.
            if (config == null) return null
            val item = config.longConnSign
            val lcsModel = LcsConfigModel()
            lcsModel.lcsChannelId = config.lcsChannelId
            // Without longConnSign the model carries only lcsChannelId; every other field keeps
            // LcsConfigModel's defaults.
            if (item == null) {
                return lcsModel
            }
            lcsModel.imUserType = item.imUserType
            lcsModel.connSign = item.connSign
            lcsModel.pingInterval = item.pingInterval
            lcsModel.checkInterval = item.checkInterval
            lcsModel.ackSyncInterval = item.ackSyncInterval
            lcsModel.signAvailableTime = item.signAvailableTime
            lcsModel.scsInterval = item.scsInterval
            lcsModel.product = item.product
            lcsModel.lcsversion = item.lcsversion
            lcsModel.checkNoteInterval = item.checkNoteInterval
            lcsModel.ackNoteSyncInterval = item.ackNoteSyncInterval
            lcsModel.scsNoteInterval = item.scsNoteInterval
            lcsModel.waitNotetime = item.waitNotetime
            lcsModel.notePingInterval = item.notePingInterval
            lcsModel.notePongTimeout = item.notePongTimeout
            val idc = item.idc
            if (idc != null) {
                // Fills the idc instance the model already holds instead of creating a new one.
                val modelIdc = lcsModel.idc
                modelIdc.enabled = idc.enabled
                modelIdc.idcIdx = idc.idcIdx
                modelIdc.oldIdcIdx = idc.oldIdcIdx
                modelIdc.failTimes = idc.failTimes
                modelIdc.getconfinterval = idc.getconfinterval
                val sourceIdcList = idc.idcList
                if (sourceIdcList != null) {
                    // Each source host becomes a new IdcListItem appended in source order to the
                    // model's existing list, so any entries already in that list stay ahead of
                    // these.
                    for (itemL in sourceIdcList) {
                        val idcList = lcsModel.idc.idcList
                        val newItem = LcsConfigModel.Idc.IdcListItem()
                        newItem.wsHost = itemL.wsHost
                        newItem.wsPort = itemL.wsPort
                        newItem.wssHost = itemL.wssHost
                        newItem.wssPort = itemL.wssPort
                        newItem.idcTag = itemL.idcTag
                        newItem.scsUrl = itemL.scsUrl
                        newItem.noteUrl = itemL.noteUrl
                        newItem.getsignalsUrl = itemL.getsignalsUrl
                        newItem.getlastsignalUrl = itemL.getlastsignalUrl
                        newItem.fetchsignalsUrl = itemL.fetchsignalsUrl
                        newItem.messageUrl = itemL.messageUrl
                        newItem.atsAddr = itemL.atsAddr
                        newItem.atsMinInterval = itemL.atsMinInterval
                        newItem.atsTimerInterval = itemL.atsTimerInterval
                        idcList.add(newItem)
                    }
                }
            }
            // The IDC block is skipped when idc is null, so the returned model then keeps its
            // default IDC values.
            return lcsModel
        }
    }
}
