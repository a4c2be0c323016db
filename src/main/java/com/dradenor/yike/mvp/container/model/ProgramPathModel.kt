package com.dradenor.yike.mvp.container.model

import java.io.Serializable

/** Where a downloaded container program was unpacked, with its digest and source type. */
class ProgramPathModel : Serializable {
    var unZipPath: String? = null
    var md5: String? = null
    var sourceType: Int = 0
}
