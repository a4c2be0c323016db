/*
 * Adds two brand images to a room's view group: a logo and a video watermark. Their URLs come from
 * the switch configuration of the init-room data cached for the course and lesson. Each public
 * method asks its private lookup for a URL and adds a Glide-loaded ImageView only when one is
 * found. Every method first passes its arguments to PatchProxy and, when that result reports
 * itself supported, returns the proxy's result instead of running its body.
 */
package com.dradenor.yike.mvp.mix.brandlogo

import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom
import com.baidu.homework.livecommon.util.DensityUtils
import com.bumptech.glide.Glide
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.lib_teaching_mix.R

object BrandLogo {
    @JvmStatic
    fun addBrandLogo(group: ViewGroup, courseId: Long, lessonId: Long) {
        // The arguments go in with their primitive parameter types; a supported result ends the
        // call with no view added.
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(group, courseId, lessonId),
            null,
            changeQuickRedirect,
            true,
            44516,
            arrayOf(
                ViewGroup::class.java,
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Void.TYPE
        )
        if (patchProxyResult.isSupported) {
            return
        }
        // A null URL, from a missing cache entry or from having no enabled "brandLogo" config,
        // adds nothing to the group.
        val picDomain = getBrandLogoUrl(courseId, lessonId)
        if (picDomain != null) {
            val brandLogoIV = ImageView(group.context)
            // A fixed 76 by 14 dp box; dp2px turns each size into pixels for the screen density.
            val params = FrameLayout.LayoutParams(
                DensityUtils.dp2px(76.0f),
                DensityUtils.dp2px(14.0f)
            )
            params.setMargins(
                DensityUtils.dp2px(4.0f),
                DensityUtils.dp2px(4.0f),
                DensityUtils.dp2px(4.0f),
                DensityUtils.dp2px(4.0f)
            )
            // The bundled brand_logo drawable shows while the image loads and stays if the load
            // fails.
            Glide.with(
                group.context
            ).load(picDomain).placeholder(R.drawable.brand_logo).error(R.drawable.brand_logo).into(brandLogoIV)
            group.addView(brandLogoIV, params)
        }
    }

    @JvmStatic
    fun addVideoBrandLogo(group: ViewGroup, courseId: Long, lessonId: Long) {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(group, java.lang.Long.valueOf(courseId), java.lang.Long.valueOf(lessonId)),
            null,
            changeQuickRedirect,
            true,
            44518,
            arrayOf(
                ViewGroup::class.java,
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            ),
            Void.TYPE
        )
        if (patchProxyResult.isSupported) {
            return
        }
        val videoBrandLogoUrl = getVideoBrandLogoUrl(courseId, lessonId)
        if (videoBrandLogoUrl != null) {
            val brandLogoIV = ImageView(group.context)
            // The watermark box is 60 by 17 dp with no margins.
            val params = FrameLayout.LayoutParams(
                DensityUtils.dp2px(60.0f),
                DensityUtils.dp2px(17.0f)
            )
            // Pins the watermark to the end side; this gravity only takes effect when the group
            // lays out FrameLayout parameters.
            params.gravity = Gravity.END
            // There is no placeholder or error image here, so a failed load leaves the view empty.
            Glide.with(
                group.context
            ).load(videoBrandLogoUrl).into(brandLogoIV)
            group.addView(brandLogoIV, params)
        }
    }

    private fun getBrandLogoUrl(courseId: Long, lessonId: Long): String? {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(java.lang.Long.valueOf(courseId), java.lang.Long.valueOf(lessonId)),
            this,
            changeQuickRedirect,
            false,
            44515,
            arrayOf(java.lang.Long.TYPE, java.lang.Long.TYPE),
            String::class.java
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String?
        }
        val teachingInitData: TeachingInitroom? = InitRoomCache.getInstance().getValue(courseId, lessonId)
        // If either the cached entry or its switch list is null, configs is null and the method
        // returns null.
        val configs: List<TeachingInitroom.SwitchConfigItem?>? =
            teachingInitData?.switchConfig
        if (configs != null) {
            for (config in configs) {
                // The first entry named "brandLogo" with status 1 wins, even if its configVal is
                // null. Null entries and entries with other statuses are skipped, and the scan
                // goes on.
                if (TextUtils.equals(config?.name, "brandLogo") && config != null && config.status == 1) {
                    return config.configVal
                }
            }
        }
        return null
    }

    private fun getVideoBrandLogoUrl(courseId: Long, lessonId: Long): String? {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(java.lang.Long.valueOf(courseId), java.lang.Long.valueOf(lessonId)),
            this,
            changeQuickRedirect,
            false,
            44517,
            arrayOf(java.lang.Long.TYPE, java.lang.Long.TYPE),
            String::class.java
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String?
        }
        val initData = InitRoomCache.getInstance().getValue(courseId, lessonId)
        if (initData != null) {
            val switchConfig = initData.switchConfig
            if (switchConfig != null) {
                for (config in switchConfig) {
                    // Same rule as the logo lookup, keyed on "brandWatermark" instead.
                    if (TextUtils.equals(config?.name, "brandWatermark") && config != null && config.status == 1) {
                        return config.configVal
                    }
                }
            }
        }
        return null
    }

    /**
     * Passed to every PatchProxy call in this object.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
