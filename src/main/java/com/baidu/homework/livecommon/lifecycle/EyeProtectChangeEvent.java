package com.baidu.homework.livecommon.lifecycle;

/**
 * Posted after the user switches eye-care mode; open screens re-apply it
 * ({@code EyeProtectOpenUtil.eyeProtectOpen}). The new state is the stored switch.
 */
public class EyeProtectChangeEvent {
}
