/*
 * Styles the author name view of a list item with a two-color gradient taken from score privilege
 * configuration. getColorStyle looks up the top and bottom colors for a privilege subtype and type
 * in the ScorePrivilegeInfo that the ChatRoomCallback supplies. setColorStyle stores a style on
 * the instance, and applyStyles then turns colorful text on or off on the item's tv_author_content
 * view. The lookup never stores its result, so a caller passes the looked-up style to
 * setColorStyle before applyStyles for it to show. Methods that call PatchProxy.proxy return its
 * result and skip their body when it reports isSupported.
 */
package fenvilia;

import com.syronix.airclass.lib_teaching_plugin.R;
import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.livecommon.widget.ColorFulTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

import app.chat.ChatRoomCallback;

public class AuthorColorStyler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the style applyColor uses when enabling, and null makes an enable request do
     * nothing. It is set through setColorStyle or directly, since the field is public.
     */
    public ColorFulTextView.ColorStyle colorStyle;
    /**
     * Held weakly so the styler does not keep the activity alive; getColorStyle only checks that
     * the activity still exists.
     */
    private final WeakReference<Activity> activityRef;
    private ChatRoomCallback infoProvider;

    public AuthorColorStyler(FragmentActivity activity, ChatRoomCallback infoProvider) {
        this.activityRef = new WeakReference<>(activity);
        this.infoProvider = infoProvider;
    }

    /**
     * Does nothing when itemView has no author view. Disabling always turns colorful text off, but
     * enabling needs a non-null colorStyle; without one the view keeps whatever colorful state it
     * had.
     */
    private void applyColor(View itemView, boolean isConfigEnable) {
        if (PatchProxy.proxy(new Object[]{itemView, new Byte(isConfigEnable ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 17551, new Class[]{View.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        ColorFulTextView tvAuthor = itemView.findViewById(R.id.tv_author_content);
        if (tvAuthor != null) {
            if (!isConfigEnable) {
                tvAuthor.setColorFulEnable(false);
                return;
            }
            if (colorStyle != null) {
                tvAuthor.setColorFul(colorStyle);
                tvAuthor.setColorFulEnable(true);
            }
        }
    }

    /**
     * Scans fontPrivilegeConf in order and builds a style from the first entry whose subtype and
     * type both match, so among duplicates the earliest wins, and no match gives null. Both
     * scorePrivilegeInfo and its list must be non-null, because the loop dereferences both.
     */
    private ColorFulTextView.ColorStyle findColorStyle(Courselessoncontent.ScorePrivilegeInfo scorePrivilegeInfo, long privilegeSubtype, long privilegeType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{scorePrivilegeInfo, Long.valueOf(privilegeSubtype), Long.valueOf(privilegeType)},
                this, changeQuickRedirect, false, 17553, new Class[]{Courselessoncontent.ScorePrivilegeInfo.class,
                long.class, long.class}, ColorFulTextView.ColorStyle.class);
        if (result.isSupported) {
            return (ColorFulTextView.ColorStyle) result.result;
        }
        for (Courselessoncontent.ScorePrivilegeInfo.FontPrivilegeConfItem info : scorePrivilegeInfo.fontPrivilegeConf) {
            if (privilegeSubtype == info.privilegeSubtype && privilegeType == info.privilegeType) {
                return ColorFulTextView.ColorStyle.of(info.topColor, info.bottomColor);
            }
        }
        return null;
    }

    /**
     * Each 1 enables colors, each 2 disables them, and any other code is ignored. Codes apply in
     * order, so the last 1 or 2 decides the result: applyStyles(v, 1, 2) leaves colors off. An
     * empty list changes nothing, and the same view is returned for chaining.
     */
    public View applyStyles(View itemContent, int... colorFuls) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemContent, colorFuls}, this,
                changeQuickRedirect, false, 17550, new Class[]{View.class, int[].class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // 1：启用彩色作者名，2：关闭彩色作者名
        for (int colorFul : colorFuls) {
            if (colorFul == 1) {
                applyColor(itemContent, true);
            } else if (colorFul == 2) {
                applyColor(itemContent, false);
            }
        }
        return itemContent;
    }

    /**
     * Returns null without asking infoProvider when the activity has been collected. Otherwise it
     * returns the style for the pair, or null when no entry matches.
     */
    public ColorFulTextView.ColorStyle getColorStyle(long privilegeSubtype, long privilegeType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(privilegeSubtype), Long.valueOf(privilegeType)}, this, changeQuickRedirect, false, 17552, new Class[]{long.class, long.class}, ColorFulTextView.ColorStyle.class);
        if (result.isSupported) {
            return (ColorFulTextView.ColorStyle) result.result;
        }
        Activity activity = this.activityRef.get();
        if (activity != null) {
            Courselessoncontent.ScorePrivilegeInfo scorePrivilegeInfo = this.infoProvider.getScorePrivilegeInfo();
            return findColorStyle(scorePrivilegeInfo, privilegeSubtype, privilegeType);
        }
        return null;
    }

    /**
     * Returns this so a style can be set and applied in one chain, e.g.
     * setColorStyle(s).applyStyles(view, 1).
     */
    public AuthorColorStyler setColorStyle(ColorFulTextView.ColorStyle colorStyle) {
        this.colorStyle = colorStyle;
        return this;
    }
}
