/*
 * Sends praise messages to one MathSinglePraiseView, built from the host's activity and type, and
 * frees that view on release. dispatch stamps each message with the host's type before the view
 * shows it.
 */
package live.praise;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.singlepraise.MathSinglePraiseView;
import com.syronix.airclass.live.plugin.singlepraise.PraiseView;

import praise.PraiseMessage;
import praise.PraiseHost;

/**
 * 点赞功能管理类
 */
public class PraiseManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PraiseView praiseView;
    private PraiseHost host;

    public PraiseManager(PraiseHost praiseHost) {
        this.host = praiseHost;
        this.praiseView = new MathSinglePraiseView(this.host.mActivity, this.host.mType);
    }

    public void release() {
        PraiseView praiseView;
        // Returns early when a Robust patch handled the call or the view is already gone, so a
        // second release does nothing.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20378, new Class[0], Void.TYPE).isSupported || (praiseView = this.praiseView) == null) {
            return;
        }
        praiseView.release();
        this.praiseView = null;
    }

    public void dispatch(PraiseMessage praiseMessage) {
        if (PatchProxy.proxy(new Object[]{praiseMessage}, this, changeQuickRedirect, false, 20377, new Class[]{PraiseMessage.class}, Void.TYPE).isSupported || praiseMessage == null) {
            return;
        }
        // The host's type overwrites whatever type the parsed message carried, so it matches the
        // type the view was built with.
        praiseMessage.type = this.host.mType;
        this.praiseView.showPraise(praiseMessage);
    }
}
