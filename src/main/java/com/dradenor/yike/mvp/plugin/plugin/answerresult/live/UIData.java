/*
 * Picks the resources and sizes for the answer result screen from an integer answer type.
 * getUIItem maps each known type to one private factory, and each factory builds a new UIItem. A
 * UIItem holds the raw animation ids for the opening and looping animations, colour and drawable
 * ids for the credit and energy lines, and a bottom colour and background. Its constructor turns
 * the given image size into pixels. Each method first offers its call to PatchProxy.proxy and runs
 * its own body only when the returned result is not supported.
 */
package com.dradenor.yike.mvp.plugin.plugin.answerresult.live;

import com.baidu.homework.livecommon.util.DensityUtils;
import com.example.lib_teach_base_plugin.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UIData {
    /**
     * Passed to every PatchProxy.proxy call in this class; only when the returned PatchProxyResult
     * has isSupported set does its result replace the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Mutable holder with public fields. Apart from animWidth and animHeight, which are pixels,
     * its int fields are resource ids. The factories return a fresh instance on each call, so a
     * caller may change one without affecting later lookups.
     */
    public static class UIItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int showAnim;
        public int loopAnim;
        public int creditColor;
        public int creditIcon;
        public int energyColor;
        public int energyIcon;
        public int bottomClerkBg;
        public int bottomColor;
        public boolean hasBottomClerkBg;
        public int animWidth;
        public int animHeight;
        /**
         * The constructor does not set this field, so it stays 0 unless a factory assigns it. The
         * wrong, no-active, no-answer and the three Hx factories set 1, getHasAnsweredItem sets 0
         * explicitly, and the right and active items keep the default 0.
         */
        public int soundType;

        /**
         * The argument order differs from the field order: the image width and height come third
         * and fourth, and both colours come before both icons. A swapped pair would still compile,
         * because all of these are ints.
         */
        public UIItem(int showAnim, int loopAnim, int animImgWidth, int animImgHeight, int creditColor, int energyColor, int creditIcon, int energyIcon, int bottomClerkBg, int bottomColor, boolean hasBottomClerkBg) {
            this.showAnim = showAnim;
            this.loopAnim = loopAnim;
            this.creditColor = creditColor;
            this.energyColor = energyColor;
            this.bottomClerkBg = bottomClerkBg;
            this.bottomColor = bottomColor;
            this.creditIcon = creditIcon;
            this.energyIcon = energyIcon;
            this.hasBottomClerkBg = hasBottomClerkBg;
            // The image sizes are halved before being converted to pixels.
            animWidth = DensityUtils.dp2px(animImgWidth / 2f);
            animHeight = DensityUtils.dp2px(animImgHeight / 2f);
        }

        @Override
        public String toString() {
            // Offers the call to the proxy first, then lists every field, including soundType and
            // the computed pixel sizes.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 50339, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return "UIItem{" +
                    "showAnim=" + showAnim +
                    ", loopAnim=" + loopAnim +
                    ", creditColor=" + creditColor +
                    ", creditIcon=" + creditIcon +
                    ", energyColor=" + energyColor +
                    ", energyIcon=" + energyIcon +
                    ", hasBottomClerkBg=" + hasBottomClerkBg +
                    ", bottomColor=" + bottomColor +
                    ", bottomClerkBg=" + bottomClerkBg +
                    ", animWidth=" + animWidth +
                    ", animHeight=" + animHeight +
                    ", soundType=" + soundType +
                    '}';
        }
    }

    /**
     * Returns null for any type without a case, so callers must check the result. The boolean is
     * boxed as a Byte holding 1 or 0 for the proxy's argument array.
     */
    public static UIItem getUIItem(int answerType, boolean isYaya) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(answerType), new Byte(isYaya ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 50329, new Class[]{Integer.TYPE, Boolean.TYPE}, UIItem.class);
        if (proxy.isSupported) {
            return (UIItem) proxy.result;
        }
        switch (answerType) {
            case 0:
                return getRightItem();
            // Types 1 and 2 fall through to the same no-active item.
            case 1:
            case 2:
                return getNoActiveItem();
            case 3:
                return getActiveItem();
            case 4:
                return getWrongItem();
            case 5:
                return getHxAnswerItem();
            case 6:
                return getHxFightingAnswerItem();
            case 8:
                return getHxkeepTryingAnswerItem();
            case 9:
                return getHasAnsweredItem();
            // Type 11 shares the right item with type 0, so both get identical resources.
            case 11:
                return getRightItem();
            default:
                // Types 7 and 10, negative values and anything above 11 all end up here.
                return null;
        }
    }

    private static UIItem getRightItem() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 50332, new Class[0], UIItem.class);
        if (proxy.isSupported) {
            return (UIItem) proxy.result;
        }
        // A 715 by 715 image, orange for both text colours and the bottom colour, with no bottom
        // background; soundType keeps its default 0.
        UIItem item = new UIItem(R.raw.mvp_right_show,
                R.raw.mvp_right_loop,
                715,
                715,
                R.color.mvp_plugin_answer_result_orange,
                R.color.mvp_plugin_answer_result_orange,
                R.drawable.mvp_credit,
                R.drawable.mvp_energy,
                R.drawable.mvp_plugin_answer_result_text_bg_blue,
                R.color.mvp_plugin_answer_result_orange,
                false);
        return item;
    }

    private static UIItem getWrongItem() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 50331, new Class[0], UIItem.class);
        if (proxy.isSupported) {
            return (UIItem) proxy.result;
        }
        // Unlike every other factory here, this one uses blue for all three colours and sets
        // hasBottomClerkBg to true. The 583 by 590 image is not square.
        UIItem item = new UIItem(R.raw.mvp_wrong_show,
                R.raw.mvp_wrong_loop,
                583,
                590,
                R.color.mvp_plugin_answer_result_blue,
                R.color.mvp_plugin_answer_result_blue,
                R.drawable.mvp_credit,
                R.drawable.mvp_energy,
                R.drawable.mvp_plugin_answer_result_text_bg_blue,
                R.color.mvp_plugin_answer_result_blue,
                true);
        item.soundType = 1;
        return item;
    }


    private static UIItem getActiveItem() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 50333, new Class[0], UIItem.class);
        if (proxy.isSupported) {
            return (UIItem) proxy.result;
        }
        // Uses the same values as getRightItem; only the two animations differ.
        UIItem item = new UIItem(R.raw.mvp_join_show,
                R.raw.mvp_join_loop,
                715,
                715,
                R.color.mvp_plugin_answer_result_orange,
                R.color.mvp_plugin_answer_result_orange,
                R.drawable.mvp_credit,
                R.drawable.mvp_energy,
                R.drawable.mvp_plugin_answer_result_text_bg_blue,
                R.color.mvp_plugin_answer_result_orange,
                false);
        return item;
    }

    private static UIItem getHasAnsweredItem() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 50330, new Class[0], UIItem.class);
        if (proxy.isSupported) {
            return (UIItem) proxy.result;
        }
        // The largest image, at 720 by 720; the second animation plays after the first, as it does
        // for every item.
        UIItem item = new UIItem(R.raw.mvp_has_answered_show_once,
                R.raw.mvp_has_answered_show_back,
                720,
                720,
                R.color.mvp_plugin_answer_result_orange,
                R.color.mvp_plugin_answer_result_orange,
                R.drawable.mvp_credit,
                R.drawable.mvp_energy,
                R.drawable.mvp_plugin_answer_result_text_bg_blue,
                R.color.mvp_plugin_answer_result_orange,
                false);
        item.soundType = 0;
        return item;
    }

    private static UIItem getNoActiveItem() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 50334, new Class[0], UIItem.class);
        if (proxy.isSupported) {
            return (UIItem) proxy.result;
        }
        // The credit and energy text is orange, but the bottom colour uses the no-active colour
        // instead of orange.
        UIItem item = new UIItem(R.raw.mvp_not_join_show,
                R.raw.mvp_not_join_loop,
                583,
                590,
                R.color.mvp_plugin_answer_result_orange,
                R.color.mvp_plugin_answer_result_orange,
                R.drawable.mvp_credit,
                R.drawable.mvp_energy,
                R.drawable.mvp_plugin_answer_result_text_bg_blue,
                R.color.mvp_plugin_answer_no_active,
                false);
        item.soundType = 1;
        return item;
    }


    private static UIItem getNoAnswerItem() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 50335, new Class[0], UIItem.class);
        if (proxy.isSupported) {
            return (UIItem) proxy.result;
        }
        // Uses the same values and soundType as getNoActiveItem; only the two animations differ.
        UIItem item = new UIItem(R.raw.mvp_not_answer_show,
                R.raw.mvp_not_answer_loop,
                583,
                590,
                R.color.mvp_plugin_answer_result_orange,
                R.color.mvp_plugin_answer_result_orange,
                R.drawable.mvp_credit,
                R.drawable.mvp_energy,
                R.drawable.mvp_plugin_answer_result_text_bg_blue,
                R.color.mvp_plugin_answer_no_active,
                false);
        item.soundType = 1;
        return item;
    }

    private static UIItem getHxAnswerItem() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 50336, new Class[0], UIItem.class);
        if (proxy.isSupported) {
            return (UIItem) proxy.result;
        }
        // This item and the two Hx factories below copy the no-active layout: 583 by 590, orange
        // text, the no-active bottom colour and soundType 1. Only their animations differ.
        UIItem item = new UIItem(R.raw.hx_well_done_show,
                R.raw.hx_well_done_loop,
                583,
                590,
                R.color.mvp_plugin_answer_result_orange,
                R.color.mvp_plugin_answer_result_orange,
                R.drawable.mvp_credit,
                R.drawable.mvp_energy,
                R.drawable.mvp_plugin_answer_result_text_bg_blue,
                R.color.mvp_plugin_answer_no_active,
                false);
        item.soundType = 1;
        return item;
    }

    private static UIItem getHxFightingAnswerItem() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 50337, new Class[0], UIItem.class);
        if (proxy.isSupported) {
            return (UIItem) proxy.result;
        }
        // Same values as getHxAnswerItem; only the animations differ.
        UIItem item = new UIItem(R.raw.hx_fighting_show,
                R.raw.hx_fighting_loop,
                583,
                590,
                R.color.mvp_plugin_answer_result_orange,
                R.color.mvp_plugin_answer_result_orange,
                R.drawable.mvp_credit,
                R.drawable.mvp_energy,
                R.drawable.mvp_plugin_answer_result_text_bg_blue,
                R.color.mvp_plugin_answer_no_active,
                false);
        item.soundType = 1;
        return item;
    }

    private static UIItem getHxkeepTryingAnswerItem() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 50338, new Class[0], UIItem.class);
        if (proxy.isSupported) {
            return (UIItem) proxy.result;
        }
        // Same values as getHxAnswerItem; only the animations differ.
        UIItem item = new UIItem(R.raw.hx_retry_keep_show,
                R.raw.hx_retry_keep_loop,
                583,
                590,
                R.color.mvp_plugin_answer_result_orange,
                R.color.mvp_plugin_answer_result_orange,
                R.drawable.mvp_credit,
                R.drawable.mvp_energy,
                R.drawable.mvp_plugin_answer_result_text_bg_blue,
                R.color.mvp_plugin_answer_no_active,
                false);
        item.soundType = 1;
        return item;
    }

}
