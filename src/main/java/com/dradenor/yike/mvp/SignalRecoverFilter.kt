/*
 * Converts media messages into LcsModel signals and keeps only the last action-0 interact signal
 * (sig_ss 2) for each interact id, in input order. Every other signal passes through unchanged,
 * and the merged list is sorted by SignalUtil.
 */
package com.dradenor.yike.mvp

import com.dradenor.yike.mvp.container.signal.v2.utils.SignalUtil
import com.dradenor.yike.mvp.video.message.MediaMessage
import lcs.message.LcsModel

class SignalRecoverFilter {

    companion object {
        @JvmStatic
        fun signalRecoverFilter(list: List<MediaMessage>?): ArrayList<LcsModel> {
            val msgList = arrayListOf<LcsModel>()
            // A null or empty input returns a new empty list.
            if(list.isNullOrEmpty()) return msgList
            try {
                //唯一标识id->最新信号
                val mapInteract = LinkedHashMap<Long, LcsModel>()
                list.forEach {
                    it.setExt("_l_NA_signalsScenesTag", "2")
                    val msg = SignalUtil.transfer2LcsModel(it)
                    //只对互动信号做处理，其他的直接返回
                    if (msg.sig_ss == 2 && SignalUtil.getInteractAction(msg) == 0) {
                        val id = SignalUtil.getInteractId(msg)
                        // put overwrites an earlier signal with the same id, so the later message
                        // in the list wins.
                        mapInteract.put(id, msg)
                    } else {
                        msgList.add(msg)
                    }
                }
                msgList.addAll(mapInteract.values)
                SignalUtil.sortLcsModelList(msgList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return msgList
        }
    }
}
