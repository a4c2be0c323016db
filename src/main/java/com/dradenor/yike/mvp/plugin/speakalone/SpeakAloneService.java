/*
 * Wraps one SpeakAlonePlugin, built in the constructor, and forwards each ISpeakAloneService call
 * to it after a null check. onResume and onStop also reach the plugin's resume and stop hooks. The
 * service tracks microphone permission across a stop and the following start. onStop records
 * whether audio permission was missing. The next onStart then does one of two things: if
 * permission has since been granted, it reports status 1 through the stored web callback; if it is
 * still missing, it reruns LiveAudioAuthority with the stored action.
 * setActionJsonObjectAndCallback supplies that action and callback, and both branches need them
 * set beforehand to reach the page.
 */
package com.dradenor.yike.mvp.plugin.speakalone;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.StartPreviewAndUpBean;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.actions.LiveAudioAuthority;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.speakalone.net.SpeakAloneRequest;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import component.ComponentHost;

public class SpeakAloneService extends AbsComponentService implements ISpeakAloneService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once by initPlugin during construction. The forwarders still null-check it because
     * a patched initPlugin returns before assigning it.
     */
    private SpeakAlonePlugin plugin;
    private long mInteractId = 0;
    /**
     * Read from ContainerManager when the service is constructed; this container content view is
     * the parent handed to the plugin.
     */
    private final ViewGroup interactViewParent = (ViewGroup) ContainerManager.getInstance().getContent();
    private UserStatusManager statusManager;
    private final long courseId;
    private final long lessonId;

    /**
     * The assignments must precede initPlugin. Otherwise the plugin would receive a null status
     * manager and zero course and lesson ids. Field initializers such as the container view have
     * already run by the time the constructor body starts.
     */
    public SpeakAloneService(ComponentHost componentHost, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, ViewGroup interactViewParent, UserStatusManager statusManager, long courseId, long lessonId) {
        super(componentHost);
        this.statusManager = statusManager;
        this.courseId = courseId;
        this.lessonId = lessonId;

        initPlugin(mvpVideoPlayerPresenter);
    }

    private void initPlugin(MvpVideoPlayerPresenter presenter) {
        if (PatchProxy.proxy(new Object[]{presenter}, this, changeQuickRedirect, false, 52363, new Class[]{MvpVideoPlayerPresenter.class}, Void.TYPE).isSupported) {
            return;
        }
        // The host context is cast to Activity, so a host whose context is not an Activity fails
        // here with ClassCastException.
        plugin = new SpeakAlonePlugin((Activity) this.controllerProvider.getContext(), presenter, statusManager, courseId, lessonId, interactViewParent);
    }

    @Override
    public int checkVolumeLevel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52362, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns 0 when there is no plugin, matching the plugin's own result when it has no view.
        return this.plugin != null ? this.plugin.checkVolumeLevel() : 0;
    }

    @Override
    public void closeRecord(SpeakAloneRequest endRecordRequest, int recordJobType, String tag) {
        if (PatchProxy.proxy(new Object[]{endRecordRequest, new Integer(recordJobType), tag}, this, changeQuickRedirect, false, 52358, new Class[]{SpeakAloneRequest.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.plugin != null) {
            this.plugin.closeRecord(endRecordRequest, recordJobType, tag);
        }
    }

    @Override
    public void killRecord(long delayTimeTime) {
        if (PatchProxy.proxy(new Object[]{new Long(delayTimeTime)}, this, changeQuickRedirect, false, 52359, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.plugin != null) {
            this.plugin.killRecord(delayTimeTime);
        }
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 52364, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base lifecycle handling runs before the plugin's view is resumed.
        super.onResume(lifecycleOwner);
        if (this.plugin != null) {
            this.plugin.onLifeResume();
        }
    }

    /**
     * True when audio permission was missing at the most recent onStop. Only onStop writes it, so
     * it keeps its value across repeated starts until the next stop.
     */
    private boolean onStopNoAudioPer;
    /**
     * The action and web callback stored by setActionJsonObjectAndCallback; only onStart's
     * permission branch reads them.
     */
    private JSONObject actionJsonObject;
    private HybridWebView.ReturnCallback returnCallback;

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 52366, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStart(lifecycleOwner);
        Log.d("speakALone", "onStart");

        // Only a start that follows a stop without audio permission re-checks it. Returning with
        // permission granted reports success, and returning without it prompts again.
        if (onStopNoAudioPer){
            Activity activity = (Activity) this.controllerProvider.getContext();
            boolean hasAudioPermissions = PermissionCheckUtil.hasAudioPermissions(activity);
            if (hasAudioPermissions) {
                // The page receives {"status": 1} to say permission is now granted; nothing is
                // sent if no callback was stored.
                final JSONObject data = new JSONObject();
                try {
                    data.put("status", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (returnCallback != null) {
                    returnCallback.call(data);
                }
                // After permission is granted, the live-room activity's permission helper is
                // cleared.
                if (activity instanceof AbsLiveRoomActivity) {
                    ((AbsLiveRoomActivity) activity).setPermissionHelper(null);
                }
            } else {
                // Permission is still denied. LiveAudioAuthority is rerun with the stored action
                // and callback, and it is skipped if either of them was never set. A JSONException
                // from the action is swallowed.
                if (actionJsonObject != null) {
                    if (returnCallback != null) {
                        LiveAudioAuthority authority = new LiveAudioAuthority();
                        try {
                            authority.onAction(activity, actionJsonObject, returnCallback);
                        } catch (JSONException e) {
                            //NOOP
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 52365, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(lifecycleOwner);
        Log.d("speakALone", "onStop");


        // The plugin's view is stopped first; permission is then sampled on every stop, so the
        // flag reflects only the latest one.
        if (this.plugin != null) {
            this.plugin.onLifeStop();
        }
        boolean hasAudioPermission = PermissionCheckUtil.hasAudioPermissions(this.controllerProvider.getContext());
        onStopNoAudioPer = !hasAudioPermission;

    }

    /**
     * There is no patch guard here. Each call replaces both the previous action and the previous
     * callback, and null values disable the matching onStart branches.
     */
    public void setActionJsonObjectAndCallback(JSONObject actionJsonObject, HybridWebView.ReturnCallback returnCallback) {
        this.actionJsonObject = actionJsonObject;
        this.returnCallback = returnCallback;
    }

    @Override
    public void startPreviewAndUp(StartPreviewAndUpBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 52360, new Class[]{StartPreviewAndUpBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.plugin != null) {
            // This is the only forwarded call that makes the plugin create its view. The other
            // recording calls depend on it having happened first.
            this.plugin.startPreviewAndUp(bean);
        }
    }

    @Override
    public void updatePreviewFrame(StartPreviewAndUpBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 52361, new Class[]{StartPreviewAndUpBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.plugin != null) {
            this.plugin.updatePreviewFrame(bean);
        }
    }

    @Override
    public void startRecord(String recordPath, int recordJobType, int PICTURE_NUM) {
        if (PatchProxy.proxy(new Object[]{recordPath, new Integer(recordJobType), new Integer(PICTURE_NUM)}, this, changeQuickRedirect, false, 52357, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.plugin != null) {
            // The plugin ignores this call until startPreviewAndUp has run.
            this.plugin.startRecord(recordPath, recordJobType, PICTURE_NUM);
        }
    }
}
