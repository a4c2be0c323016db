package com.baidu.homework.livecommon.baseroom.aienterroom.constructor

import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO
import java.io.Serializable

/**
 * The AI room's style settings from the student template (studentTplConf.styleConfigDTO): which
 * controls of the player bar are hidden (is_hide 1) and how interactive segments open.
 */
class HybridPageListener : Serializable {
    var controlSpeedSwitch: HideSwitch? = null
    var controlScoreSwitch: HideSwitch? = null
    var controlCatalogueSwitch: HideSwitch? = null
    var lockImgSwitch: HideSwitch? = null
    var lcrHDOpen: StyleConfigDTO.LcrHDOpenDTO? = null

    class HideSwitch : Serializable {
        var is_hide: Int = 0
    }

    companion object {
        @JvmStatic
        fun isHide(isHide: Int): Boolean = isHide == 1
    }
}
