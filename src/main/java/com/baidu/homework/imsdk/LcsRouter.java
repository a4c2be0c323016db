/*
 * Provides a static front for an LcsRouterService found through ServiceLocator. Each accessor
 * first calls initService, then either delegates to the service or returns a fallback when none is
 * available: the local clock, an empty cuid, uid 0, not logged in, or a newly built config.
 * switchLcsChannel chooses between the "fudao" and "zixi" channels on ImSdkManager from the login
 * state, channelConfig and the current channelType. pullLcsConfig posts a config request through
 * Net and passes the callback either the parsed LcsConfig for the requested roomCuid or an empty
 * one. Each method first offers the call to PatchProxy, which may return a result in place of
 * running the body.
 */
package com.baidu.homework.imsdk;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.baidu.homework.imsdk.common.net.model.PullLcsConfigModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.gson.GsonUtils;

import floating.FloatingPickUpManager;
import service.ServiceLocator;

public class LcsRouter {
    /**
     * Remains null while lookup fails, so every accessor retries the lookup until one attempt
     * succeeds; after that the service is kept and reused.
     */
    private static LcsRouterService service;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 初始化服务
     */
    private static void initService() {
        // The lookup runs only while no service is cached. Any Throwable it throws is caught and
        // logged, so callers get the fallback values instead of an exception.
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11146, new Class[0], void.class).isSupported
                && service == null) {
            try {
                service = ServiceLocator.getInstance().getService(LcsRouterService.class);
            } catch (Throwable ignore) {
                ignore.printStackTrace();
                Log.e("arouter", Log.getStackTraceString(ignore));
            }

            if (service == null) {
                Log.e("arouter", "LcsRouter.init LcsRouterService.class fail");
            }
        }
    }

    /**
     * 获取服务端时间，单位为毫秒，没有服务时返回本地时间
     */
    public static long getServerTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11147, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        initService();
        // Without a service the device clock is used, which may differ from server time.
        if (service == null) {
            return System.currentTimeMillis();
        }

        return service.getServerTimeMillis();
    }

    /**
     * 切换传输通道
     */
    public static void switchLcsChannel(boolean url19, String cause) {
        // The boolean is boxed as Byte 1 or 0 in the PatchProxy argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(url19 ? (byte) 1 : (byte) 0), cause}, null, changeQuickRedirect, true,
                11142, new Class[]{boolean.class, String.class}, void.class).isSupported) {
            return;
        }
        initService();
        // If the service is missing or the user is logged out, no channel change happens.
        if (service != null && service.isLogin()) {
            // When no channelConfig has been loaded, the channel defaults to fudao.
            if(ImSdkManager.getInstance().channelConfig == null) {
                ImSdkManager.getInstance().switchChannel("fudao", cause);
                return;
            }

            // In fudaoOnly mode, fudao is selected unless the channel is already ready and its
            // type is "fudao"; in that case nothing is done.
            if (ImSdkManager.getInstance().channelConfig.fudaoOnly) {
                if(!ImSdkManager.getInstance().isChannelReady()
                        || TextUtils.isEmpty(ImSdkManager.getInstance().channelType)
                        || !"fudao".equals(ImSdkManager.getInstance().channelType)) {
                    ImSdkManager.getInstance().switchChannel("fudao", cause);
                    return;
                }

            } else {
                // Otherwise only url19 == true causes a switch: a current "zixi" type is switched
                // to zixi again, and any other type (including empty) goes to fudao.
                if (url19) {
                    if (TextUtils.equals(ImSdkManager.getInstance().channelType, "zixi")) {
                        ImSdkManager.getInstance().switchChannel("zixi", cause);
                        return;
                    }
                    ImSdkManager.getInstance().switchChannel("fudao", cause);
                }
            }
        }
    }

    /**
     * 获取用户cuid信息
     */
    public static String getCuid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11149, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        initService();
        if (service == null) {
            return "";
        }
        return service.getCuid();
    }

    /**
     * 获取用户uid
     */
    public static long getUid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11140, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        initService();
        // Returns 0 when no service is found.
        if (service == null) {
            return 0;
        }
        return service.getUid();
    }

    /**
     * 请求路由信息
     */
    public static void requestRouter(final RequestCallback<String> navigator, final String key) {
        if (PatchProxy.proxy(new Object[]{navigator, key}, null, changeQuickRedirect, true, 11145,
                new Class[]{RequestCallback.class, String.class}, void.class).isSupported) {
            return;
        }
        initService();
        // The last two request arguments are passed as null. Without a service the navigator still
        // receives a callback, with an empty string.
        if (service != null) {
            service.request(navigator, key, null, null);
        } else {
            if(navigator != null) {
                navigator.callback("");
            }
        }

    }

    /**
     * 获取IM相关配置信息
     */
    public static LcsConfigModel getConfigModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11139, new Class[0],
                LcsConfigModel.class);
        if (result.isSupported) {
            return (LcsConfigModel) result.result;
        }
        initService();
        // With no service, or a service that returns null, a newly constructed LcsConfigModel is
        // returned on every call and is never cached.
        if (service == null || service.getConfigModel() == null) {
            return new LcsConfigModel();
        }
        return service.getConfigModel();
    }

    /**
     * 获取IM配置信息
     */
    public static LcsConfig getLcsConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11138, new Class[0],
                LcsConfig.class);
        if (result.isSupported) {
            return (LcsConfig) result.result;
        }
        initService();
        // Follows the same fallback rule as getConfigModel, but builds a new LcsConfig.
        if (service == null || service.getConfig() == null) {
            return new LcsConfig();
        }
        return service.getConfig();
    }


    /**
     * 事件打点
     */
    public static void trackEvent(String key, String... infos) {
        if (PatchProxy.proxy(new Object[]{key, infos}, null, changeQuickRedirect, true, 11148,
                new Class[]{String.class, String[].class}, void.class).isSupported) {
            return;
        }
        initService();
        // Events are discarded silently while no service can be found.
        if (service != null) {
            service.sendEvent(key, infos);
        }
    }

    /**
     * 用户是否登录
     */
    public static boolean isLogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11141, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        initService();
        if (service == null) {
            return false;
        }
        return service.isLogin();
    }

    /**
     * 拉取IM配置模型信息，可以通过回调callback获取
     */
    public static void pullLcsConfig(final String channel,
                                     final int liveType,
                                     final String roomCuid,
                                     final int grade,
                                     final String subject,
                                     final long studentId,
                                     final long studentCuid,
                                     final RequestCallback<LcsConfig> callback) {
        // The int and long arguments are boxed into the PatchProxy argument array.
        if (PatchProxy.proxy(new Object[]{channel, new Integer(liveType), roomCuid, new Integer(grade), subject,
                        new Long(studentId), new Long(studentCuid), callback}, null, changeQuickRedirect, true, 11144,
                new Class[]{String.class, int.class, String.class, int.class, String.class, long.class, long.class,
                        RequestCallback.class}, void.class).isSupported) {
            return;
        }
        // The callback runs on a network response, and with an empty LcsConfig on a network error.
        Net.postJson(BaseAppContext.getApplication(),
                PullLcsConfigModel.Input.buildInput(channel, liveType, roomCuid, grade, subject, studentId, studentCuid),
                new Net.SuccessListener<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(String response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11152,
                                new Class[]{String.class}, void.class).isSupported) {
                            return;
                        }
                        // Stays null when parsing throws, when the response cannot be read as a
                        // model, or when err_no is non-zero.
                        LcsConfig lcsConfig = null;
                        try {
                            PullLcsConfigModel model = GsonUtils.fromJsonSafe(response, PullLcsConfigModel.class);
                            if (null != model && model.err_no == 0) {
                                // The data field is parsed a second time, as an LcsConfigModel,
                                // and then converted with LcsConfig.fromModel.
                                lcsConfig = LcsConfig.fromModel(GsonUtils.fromJsonSafe(model.data, LcsConfigModel.class));
                                FloatingPickUpManager.info("pullLcsConfig.lcsConfig: " + lcsConfig);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            FloatingPickUpManager.warn("pullLcsConfig.pullLcsConfig", "parse data exception:\n" + exception.getMessage());
                        }

                        // The response must be for the room that was requested: if the request was
                        // for roomCuid "A" and the reply says "B", the reply is treated like a
                        // parse failure and the callback receives an empty LcsConfig.
                        if (lcsConfig == null || !roomCuid.equals(lcsConfig.roomCuid)) {
                            FloatingPickUpManager.info("LcsRouter.pullLcsConfig.onResponse 返回的LcsConfig不是预期的 response :[ " + response + " ]");
                            if(callback != null) {
                                callback.callback(new LcsConfig());
                            }
                            return;
                        }

                        if(callback != null) {
                            callback.callback(lcsConfig);
                        }
                    }
                }, new Net.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 11154,
                                new Class[]{NetError.class}, void.class).isSupported) {
                            return;
                        }
                        // The error is logged, and the callback gets an empty LcsConfig.
                        FloatingPickUpManager.debug("LcsRouter.pullLcsConfig: onErrorResponse : " + Log.getStackTraceString(error));
                        if(callback != null) {
                            callback.callback(new LcsConfig());
                        }
                    }
                });
    }
}
