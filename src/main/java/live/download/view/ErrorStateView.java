/*
 * Shared error screen with one message and one button. The constructor inflates the layout, labels
 * the button by the subclass's state and fills the message from getErrorMessage. For REQUEST_ERROR
 * the button reads "好的" and closes the activity; for any other state it reads "重试" and calls the
 * subclass's onRetry. release clears the views and drops the callback and activity references.
 */
package live.download.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syronix.airclass.lib_teaching_ui.R;

import live.download.DownloadState;
import live.download.DownloadView;
import live.download.DownloadViewManager;
import live.log.DebugLog;

/**
 *
 * 失败重试视图
 */
public abstract class ErrorStateView implements DownloadView {

    public ViewGroup rootView;
    private TextView errorText;
    protected Button actionButton;
    /**
     * Read by getErrorMessage during construction; nothing in this class changes it from false.
     */
    protected boolean isPlayback = false;
    protected DownloadViewManager callback;
    private Activity activity;

    public ErrorStateView(Activity activity, DownloadViewManager callback) {
        this.callback = callback;
        this.activity = activity;
        initView();
    }

    public void initView () {
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.deer_live_down_error_layout, null);
        errorText = rootView.findViewById(R.id.hx_live_down_error_tv);
        actionButton = rootView.findViewById(R.id.hx_live_down_error_bt);
        // getDownType, getErrorMessage and onRetry are subclass overrides called while this
        // superclass constructor runs, so they must not depend on subclass fields.
        if (getDownType() == DownloadState.REQUEST_ERROR) {
            actionButton.setText("好的");
        } else {
            actionButton.setText("重试");
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.e("LiveDown 错误重试");
                if (getDownType() == DownloadState.REQUEST_ERROR) {
                    activity.finish();
                } else {
                    onRetry();
                }
            }
        });
        errorText.setText(getErrorMessage());
    }

    public abstract String getErrorMessage();

    public abstract void onRetry();

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    public void release() {
        DebugLog.e("LiveDown 下载解压失败view，资源释放...");
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
        callback = null;
        activity = null;
    }
}
