package gradeinfo

import com.syronix.spi.provider.ServiceProvider
import com.syronix.spi.service.user.GradeService

/** The grade the user picked, as GradeService keeps it. */
object GradePickerStore {

    /** The picked grade's name; empty when none is picked. */
    @JvmStatic
    fun getSelectedValue(): String = ServiceProvider.get(GradeService::class.java)?.gradeName ?: ""
}
