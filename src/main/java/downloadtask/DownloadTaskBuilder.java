package downloadtask;

import com.syronix.airclass.resourcedown.core.download.DownloadInfo;

import java.util.List;

/** Tells where a download of these resources is kept; type 1 for plain files, 2 for compressed packs. */
public interface DownloadTaskBuilder {
    String buildDownloadPath(List<DownloadInfo> items, int type);
}
