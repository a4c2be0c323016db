/*
 * Presents the sign-in web page through the controller, or a tappable entrance image that opens
 * the page. showEntrance inflates the image into the host's lecture zone once, hides the page and
 * marks the view as showing, and a tap on the image calls show and hides the image. show either
 * resizes an existing web container and schedules a relayout, or asks the controller to create the
 * page. It reports onShowing or onShowingFail to the listener, and reports an empty url to the
 * presenter. dismiss and destroy drop the context and presenter, after which show returns without
 * effect.
 */
package signin.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.plugin.AlriLixConfig;
import com.syronix.plugin.AlriLixController;

import floating.FloatingPickUpManager;

import signindata.SignInData;

import signin.callback.SignInHost;
import signin.callback.SignInListener;

public class SignInView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 云课堂SDK上下文
     */
    private SignInData lessonContext;

    /**
     * 负责WebView的展示、隐藏等操作
     */
    private AlriLixController controller;

    private SignInPresenter presenter;

    /**
     * Set only by showEntrance and cleared only by dismiss; show itself never changes it.
     */
    private boolean showing;

    /**
     * 对SDK的一些事件进行监听
     */
    private SignInListener listener;

    private SignInHost host;

    private ImageView entranceImage;

    public SignInView(SignInData context, AlriLixController controller, SignInPresenter presenter, SignInHost host) {
        this.lessonContext = context;
        this.controller = controller;
        this.presenter = presenter;
        this.host = host;
        this.showing = false;
    }

    /**
     * Inflates the entrance at most once per view; needs a non-null host and activity, which
     * showEntrance checks before calling.
     */
    private void ensureEntrance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20353, new Class[0], Void.TYPE).isSupported || entranceImage != null) {
            return;
        }
        LiveBaseActivity liveBaseActivity = this.lessonContext.mActivity;
        ViewGroup captureLectureZone = host.captureLectureZone();
        // Inflated without a parent so it can be added to the lecture zone. The fill-parent params
        // are applied only when that zone is a RelativeLayout.
        View inflate = LayoutInflater.from(liveBaseActivity).inflate(R.layout.teaching_plugin_signin_math_entrance, null);
        this.entranceImage = (ImageView) inflate.findViewById(R.id.math_signin_entrance_img);
        captureLectureZone.addView(inflate);
        if (captureLectureZone instanceof RelativeLayout) {
            inflate.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        this.entranceImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20357, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Opens the page first, then hides the image; the field keeps the image, so a
                // later showEntrance makes it visible again without inflating.
                SignInView.this.show();
                SignInView.this.entranceImage.setVisibility(View.GONE);
            }
        });
    }

    public void showEntrance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20352, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SignInData data = this.lessonContext;
        // Returns before touching the flag or the layout if ensureEntrance would lack its activity
        // or host.
        if (data == null || data.mActivity == null || host == null) {
            return;
        }
        this.showing = true;
        ensureEntrance();
        if (this.entranceImage.getVisibility() != View.VISIBLE) {
            this.entranceImage.setVisibility(View.VISIBLE);
        }
        AlriLixController alriLixController = this.controller;
        SignInData currentData = this.lessonContext;
        // Hides the web page so that only the entrance image is on screen; the controller is not
        // null-checked here.
        alriLixController.hide(currentData.url, currentData.pageName);
    }

    /**
     * Hides the page when controller and context are still set, hides the entrance image and
     * forgets it, then drops context and presenter while keeping controller and listener.
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20354, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AlriLixController alriLixController = this.controller;
        if (alriLixController != null && this.lessonContext != null) {
            SignInData data = this.lessonContext;
            alriLixController.hide(data.url, data.pageName);
        }
        ImageView imageView = this.entranceImage;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            this.entranceImage = null;
        }
        this.showing = false;
        this.lessonContext = null;
        this.presenter = null;
    }

    /**
     * Drops references without hiding the page or the image and without a redirect guard; listener
     * and host stay set.
     */
    public void destroy() {
        this.controller = null;
        this.lessonContext = null;
        this.presenter = null;
        this.entranceImage = null;
    }

    public boolean isShowing() {
        return this.showing;
    }

    public void setListener(SignInListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20351, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SignInData data = this.lessonContext;
        // Each of these is cleared by dismiss or destroy, so calling show after them does nothing.
        if (data == null || this.controller == null || this.presenter == null) {
            return;
        }
        String url = data.url;
        // A null or empty url counts as a failure: the presenter logs the failed event and the
        // listener, if set, gets onShowingFail.
        if (TextUtils.isEmpty(url)) {
            this.presenter.reportFailed();
            SignInListener signInListener = this.listener;
            if (signInListener != null) {
                signInListener.onShowingFail();
                return;
            }
            return;
        }
        // A config with a web container means the controller already holds this page, so it is
        // resized and recentered instead of shown again.
        AlriLixConfig alriLixConfig = this.controller.getAlriLixConfig(url, this.lessonContext.pageName);
        if (alriLixConfig != null && alriLixConfig.webContainer != null) {
            FloatingPickUpManager.log("SignInView.show requestLayout");
            // The cast requires the container's parent to give it RelativeLayout params; the width
            // comes from the lesson data and the container is centered vertically.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alriLixConfig.webContainer.getLayoutParams();
            layoutParams.width = this.lessonContext.width;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            alriLixConfig.webContainer.setLayoutParams(layoutParams);
            // After 100 ms, relayout runs on the UI thread only if the context is still present
            // and the activity is not finishing, since dismiss or destroy may have cleared it in
            // the meantime.
            alriLixConfig.webContainer.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20355, new Class[0], Void.TYPE).isSupported && SignInView.this.lessonContext != null && SignInView.this.lessonContext.mActivity != null && !SignInView.this.lessonContext.mActivity.isFinishing()) {
                        SignInView.this.lessonContext.mActivity.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20356, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                alriLixConfig.webContainer.requestLayout();
                            }
                        });
                    }
                }
            }, 100L);
        } else {
            FloatingPickUpManager.log("SignInView.show show");
            AlriLixController alriLixController = this.controller;
            SignInData currentData = this.lessonContext;
            // The controller creates the page from the lesson's width, layer and anchor.
            alriLixController.show(url, currentData.pageName, currentData.width, currentData.layer, currentData.anchor);
        }
        // onShowing fires on both branches, before the delayed relayout has run.
        SignInListener signInListener2 = this.listener;
        if (signInListener2 != null) {
            signInListener2.onShowing();
        }
    }
}
