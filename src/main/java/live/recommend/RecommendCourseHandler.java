/*
 * Responds to message code 31013 by refreshing and then opening course recommendations on the
 * plugin passed in. getRegisterCode declares that code, and shouldDelay returns false for every
 * code.
 */
package live.recommend;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;
import com.syronix.airclass.live.plugin.recommendcourse.RecommendCoursePlugin;

import logging.DebugLogger;

import org.json.JSONObject;

public class RecommendCourseHandler extends LcsConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int[] registerCodes = {31013};
    private RecommendCoursePlugin plugin;

    public RecommendCourseHandler(RecommendCoursePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean shouldDelay(int code) {
        return false;
    }

    @Override
    public void consumeMessage(int code, JSONObject json) {
        // Returns early when a patch has already handled the call or when the code is anything
        // other than 31013.
        if (PatchProxy.proxy(new Object[]{new Integer(code), json}, this, changeQuickRedirect, false, 20243, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported || code != 31013) {
            return;
        }
        DebugLogger.log("收到打开课程推荐......");
        // updateAttr() runs before showRecommend(). The plugin is not null-checked here, so it
        // must be non-null by the time a message arrives.
        this.plugin.updateAttr();
        this.plugin.showRecommend();
    }

    @Override
    public int[] getRegisterCode() {
        return this.registerCodes;
    }
}
