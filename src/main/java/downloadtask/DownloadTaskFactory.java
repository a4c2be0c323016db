package downloadtask;

import com.syronix.airclass.resourcedown.core.download.DownloadInfo;
import com.syronix.airclass.resourcedown.core.download.DownloadPaths;

import java.util.List;

/** Both kinds of resource download land in the courseware download folder. */
public class DownloadTaskFactory implements DownloadTaskBuilder {
    @Override
    public String buildDownloadPath(List<DownloadInfo> items, int type) {
        return DownloadPaths.getDownRoot();
    }
}
