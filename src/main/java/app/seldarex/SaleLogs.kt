/*
 * Holds shared logger instances as static fields for Java callers. There are two SeldaRexCollector
 * instances, one with its defaults and one tagged "FeSeldaRex" in non-native mode, plus Logger
 * instances with fixed tags in native mode.
 */
package app.seldarex

import logging.Logger

class SaleLogs {
    companion object {

        @JvmField
        val seldaRexCollector: SeldaRexCollector = SeldaRexCollector()

        @JvmField
        val feSeldaRex: SeldaRexCollector = SeldaRexCollector("FeSeldaRex", false)

        @JvmField
        val homeMain: Logger = Logger("HomeMain", true)

        @JvmField
        val feAttendClass: Logger = Logger("FeAttendClass", true)

        @JvmField
        val feZybClass: Logger = Logger("FeZybClass", true)

        @JvmField
        val feSelectCourse: Logger = Logger("FeSelectCourse", true)

        /**
         * Same tag as feSelectCourse, but a separate instance.
         */
        @JvmField
        val feSelectCourseAlt: Logger = Logger("FeSelectCourse", true)

        @JvmField
        val feAction: Logger = Logger("FeAction", true)
    }
}
