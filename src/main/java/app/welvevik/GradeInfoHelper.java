package app.welvevik;

import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.GradeService;

/** The user's grade id as GradeService keeps it (0 when none is chosen or the service is missing). */
public final class GradeInfoHelper {
    private GradeInfoHelper() {
    }

    public static int getGradeId() {
        GradeService grade = ServiceProvider.get(GradeService.class);
        return grade == null ? 0 : grade.getGradeId();
    }
}
