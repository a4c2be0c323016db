/*
 * One state screen: its state, root View, progress and release.
 */
package live.download;

import android.view.View;

public interface DownloadView {
    DownloadState getDownType();

    View getView();

    void release();

    void setProgress(int progress);
}
