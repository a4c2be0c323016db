/*
 * Keeps the flag for whether the guide was shown, both in an MMKV store and in a static Boolean
 * field. isShowAICGuide loads from storage on first use. saveGuideState writes storage and memory
 * together, while setShowAICGuide changes memory only.
 */
package com.dradenor.yk.camera.wrapper.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mmkv.MMKV;

import storage.HybridPageCleaner;

/**
 * Title: JYMmkv
 */
public final class JYMmkv {
    private static final String MMKV_KEY_AIC_GUIDE = "mmkv_key_aic_guide";
    private static final MMKV mmkv = HybridPageCleaner.getMmkv();

    public static final JYMmkv INSTANCE = new JYMmkv();
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Null means not yet loaded; any non-null value is returned without reading storage.
     */
    private static Boolean isShowAICGuide;

    private JYMmkv() {
    }

    public final Boolean isShowAICGuide() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57966, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Returns the in-memory flag if one was set, otherwise reads the stored flag, false if
        // nothing was ever saved, and keeps it in the in-memory field.
        if (isShowAICGuide == null) {
            isShowAICGuide = mmkv.getBoolean(MMKV_KEY_AIC_GUIDE, false);
        }
        return isShowAICGuide;
    }

    /**
     * Does not write to MMKV, so the value is lost when the process ends; passing null makes the
     * next isShowAICGuide read storage again.
     */
    public final void setShowAICGuide(Boolean isShowAICGuide) {
        JYMmkv.isShowAICGuide = isShowAICGuide;
    }

    public final void saveGuideState(boolean isGuideShown) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isGuideShown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57967, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Writes storage and then the field, so later reads in this process match what was saved.
        mmkv.putBoolean(MMKV_KEY_AIC_GUIDE, isGuideShown);
        isShowAICGuide = isGuideShown;
    }
}
