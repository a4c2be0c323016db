/*
 * Shows and drives the progress of one material download through DownloadMaterialTask. It inflates
 * a progress layout into this FrameLayout. start(url, type) remembers its arguments and registers
 * a result callback and a progress callback. Each progress value updates the bar and its text. A
 * false result sets the failure state and shows the retry button, which calls start again with the
 * remembered arguments. A true result hides that button, shows 100 and passes the cache directory
 * for the same url and type to the finish listener. Listeners set after a download completes are
 * not told about it.
 */
package com.dradenor.yike.senior.secondpage.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.base.Callback2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;
import com.dradenor.yike.senior.secondpage.material.DownloadMaterialTask;

/**
 * 资料下载进度布局
 */
public class MaterialProgressView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each constructor assigns this before init(), because setContentView inflates the layout from
     * it straight away.
     */
    Context context;
    View mRootView;
    Button mDownloadAgaginBtn;
    ProgressBar mProgress;
    TextView mCurrentProgressTv;
    /**
     * resourceUrl and mType hold the arguments of the latest start call so the retry button can
     * repeat it.
     */
    String resourceUrl;
    String mType;

    public MaterialProgressView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MaterialProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MaterialProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setContentView();
    }

    private void setContentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57047, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The layout is inflated without a parent, so its root's layout_ attributes are dropped,
        // and addView below gives it default parameters.
        mRootView = LayoutInflater.from(context).inflate(R.layout.live_teaching_senior_material_progress, null);
        mProgress = mRootView.findViewById(R.id.lesson_material_progress);
        mCurrentProgressTv = mRootView.findViewById(R.id.lesson_material_current_size);
        mDownloadAgaginBtn = mRootView.findViewById(R.id.lesson_material_download_again_btn);
        mDownloadAgaginBtn.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 57052, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A retry runs the same download again using the values stored by the last start
                // call.
                start(resourceUrl, mType);
            }
        });
        addView(mRootView);
    }

    public void updateProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 57048, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mProgress.setProgress(progress);
        // progress is the format argument of the string resource, so a value of 42 puts 42 into
        // its placeholder.
        mCurrentProgressTv.setText(getResources().getString(R.string.live_teaching_senior_lesson_material_download_progress, progress));
    }

    public void onDownloadError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57049, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The bar returns to 0 on failure. The retry button is hidden again only by a later
        // successful result.
        mProgress.setProgress(0);
        mCurrentProgressTv.setText(getResources().getString(R.string.live_teaching_senior_lesson_material_download_failure));
        mDownloadAgaginBtn.setVisibility(VISIBLE);
    }

    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57050, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sets the bar and text to 100 whatever progress value was reported last.
        mProgress.setProgress(100);
        mCurrentProgressTv.setText(getResources().getString(R.string.live_teaching_senior_lesson_material_download_progress, 100));
    }

    public void start(final String url, final String type) {
        if (PatchProxy.proxy(new Object[]{url, type}, this, changeQuickRedirect, false, 57051, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before download is called so a retry can reuse them even if this attempt fails.
        resourceUrl = url;
        mType = type;
        DownloadMaterialTask.getInstance().download(url, type, new Callback2<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callback(Boolean result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 57053, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // result is unboxed here, so the task must pass a non-null Boolean.
                        if (!result) {
                            // The listener gets the url captured by this start call, not
                            // resourceUrl, which a later start call may have changed. It is
                            // notified before the view switches to its failure state.
                            if (errorListener != null) {
                                errorListener.onError(MaterialProgressView.this, url);
                            }
                            onDownloadError();
                            return;
                        }
                        // Hiding the button on success removes it if an earlier failure showed it.
                        mDownloadAgaginBtn.setVisibility(GONE);
                        onFinish();
                        // 回调结果
                        if (finishListener != null) {
                            // The cache directory is looked up with the same url and type that
                            // were given to download.
                            finishListener.onFinish(MaterialProgressView.this, DownloadMaterialTask.getInstance().getCacheDir(url, type));
                        }
                    }
                },
                new DownloadMaterialTask.IDownloadProgress() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onProgress(int progress) {
                        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 57055, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Each value reported by the task is passed unchanged to updateProgress.
                        updateProgress(progress);
                    }
                });
    }

    public void setFinishListener(IDownloadFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setErrorListener(IDownloadErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Both listeners are optional. If one is null, that outcome is only shown in the view.
     */
    private IDownloadFinishListener finishListener;
    private IDownloadErrorListener errorListener;

    public interface IDownloadFinishListener {
        /**
         * view is the MaterialProgressView that finished, so one listener can serve several of
         * these views.
         */
        void onFinish(View view, String cacheDir);
    }

    public interface IDownloadErrorListener {
        void onError(View view, String url);
    }
}
