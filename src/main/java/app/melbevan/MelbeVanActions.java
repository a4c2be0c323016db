/*
 * Groups static handlers for mic Lcs messages, mic confirm Lcs messages and HxStuCommonEncourage
 * messages, each receiving an IVideoInteract2ComponentService first. The mic and confirm handlers
 * also take the LcsModel, and the WithText, WithNote and confirm-with-text variants take an extra
 * string. Every body is empty, so a call returns at once without touching the service, the bean or
 * the model. The Alt and plain variants therefore behave the same.
 */
package app.melbevan;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.common.net.model.v1.MathVideoMicConfirmLcsBean;
import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.dradenor.yike.mvp.plugin.lianmai.service.IVideoInteract2ComponentService;

import lcs.message.LcsModel;

public final class MelbeVanActions {

    public static void handleMicLcsSimple(IVideoInteract2ComponentService mService, MathVideoMicLcsBean mathMelbeVanLcsBean, LcsModel lcsModel) {
    }

    public static void handleMicConfirmWithText(IVideoInteract2ComponentService mService, MathVideoMicConfirmLcsBean mathMelbeVanConfirmLcsBean, String str, LcsModel lcsModel) {
    }

    public static void handleEncourage(IVideoInteract2ComponentService mService, HxStuCommonEncourage hxStuCommonEncourage) {
    }

    public static void handleMicLcsWithText(IVideoInteract2ComponentService mService, MathVideoMicLcsBean mathMelbeVanLcsBean, String str, LcsModel lcsModel) {
    }

    public static void handleMicLcsWithNote(IVideoInteract2ComponentService mService, MathVideoMicLcsBean mathMelbeVanLcsBean, String str, LcsModel lcsModel) {
    }

    public static void handleMicLcs(IVideoInteract2ComponentService mService, MathVideoMicLcsBean mathMelbeVanLcsBean, LcsModel lcsModel) {
    }

    public static void handleMicConfirmLcs(IVideoInteract2ComponentService mService, MathVideoMicConfirmLcsBean mathMelbeVanConfirmLcsBean, LcsModel lcsModel) {
    }

    public static void handleEncourageAlt(IVideoInteract2ComponentService mService, HxStuCommonEncourage hxStuCommonEncourage) {
    }
}
