/*
 * Rescales an Android Resources' DisplayMetrics so dp and sp values map onto a fixed design size,
 * by overwriting density, scaledDensity and densityDpi in place. adapt and adaptWithState read a
 * config object and dispatch to adaptWidth, adaptHeight or a restore path. getDisplayMetrics2
 * picks which DisplayMetrics instance gets written, preferring a reflected mTmpMetrics for two
 * named Resources subclasses. Static fields cache the system density values and one screen width
 * shared by all calls, while adaptWithState pushes a copy of the current metrics onto a shared
 * stack that cancelAdaptWithState pops, with a per-thread flag allowing one push until the next
 * cancel. Every method first offers its call to PatchProxy and returns that result instead of its
 * own body when isSupported is true.
 */
package dalvaren;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.util.Stack;

import adapt.AdaptConfig;
import adapt.AdaptIgnore;
import logging.Logger;

/**
 * 屏幕适配工具类
 * <p>
 * 原理：<br>
 * 修改 {@link DisplayMetrics} 的 density、scaledDensity、densityDpi，使之按设计图尺寸进行适配。<br>
 */

public final class  AdaptScreenUtils {
    /**
     * Passed to every PatchProxy.proxy call in this class, including those in the anonymous
     * ThreadLocal below, which has its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger logger = new Logger("AdaptScreen", true);

    /**
     * 通过反射获取的 Resources 中的 mTmpMetrics 字段
     */
    private static Field tmpMetricsField;
    /**
     * 是否已经尝试过获取 mTmpMetrics 字段
     */
    private static boolean metricsCached = false;
    /**
     * 保存的屏幕参数栈，供 {@link #cancelAdaptWithState(Resources)} 还原
     */
    private static final Stack<DisplayMetrics> metricsStack = new Stack<>();

    /**
     * Cached system density values, where 0 means not yet read; closeAdapt fills all three from
     * Resources.getSystem(), while the ratio methods fill only density and densityDpi.
     */
    public static    float density;
    public static    float scaledDensity;
    public static    int   densityDpi;
    /**
     * Pixel width used by adaptWidth, computed through getScreenWidth only while still 0; after
     * that every call reuses the first value, even when passed other metrics.
     */
    public static    int   screenWidth;

    /**
     * 标记当前线程是否已经保存过屏幕参数
     * 避免重复入栈
     */
    private static final ThreadLocal<Boolean> adaptingFlag = new ThreadLocal<Boolean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Boolean initialValue() {
            // Each thread starts from defaultFlag's false, so the first saveMetricsState on a
            // thread always pushes.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 12090, new Class[0], Object.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            return defaultFlag();
        }

        public Boolean defaultFlag() {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 12089, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            return false;
        }
    };

    /**
     * Only the first call inspects the Resources class, because metricsCached is set whether or
     * not the field was found. If that first Resources is not one of the two named subclasses,
     * tmpMetricsField stays null and every later call returns null, even for one of those
     * subclasses.
     */
    private static DisplayMetrics getTmpMetrics(Resources resources) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resources}, null, changeQuickRedirect, true, 12082, new Class[]{Resources.class}, DisplayMetrics.class);
        if (result.isSupported) {
            return (DisplayMetrics) result.result;
        }
        if (!metricsCached) {
            DisplayMetrics tmpMetrics = null;
            if ("MiuiResources".equals(resources.getClass().getSimpleName())
                    || "XResources".equals(resources.getClass().getSimpleName())) {
                try {
                    // The field is looked up on Resources itself and read from the subclass
                    // instance; any failure here is logged and tmpMetrics stays null.
                    tmpMetricsField = Resources.class.getDeclaredField("mTmpMetrics");
                    tmpMetricsField.setAccessible(true);
                    tmpMetrics = (DisplayMetrics) tmpMetricsField.get(resources);
                } catch (Exception e) {
                    Log.e("AdaptScreenUtils", "no field of mTmpMetrics in resources.");
                }
            }
            //必须设置为true，避免每次都走此逻辑
            metricsCached = true;
            return tmpMetrics;
        } else {
            if (tmpMetricsField == null) {
                return null;
            }
            try {
                // Reuses the cached Field on whatever Resources is passed now; a failed read falls
                // through to null, which makes getDisplayMetrics2 fall back to
                // getDisplayMetrics().
                return (DisplayMetrics) tmpMetricsField.get(resources);
            } catch (Exception e) {
                //忽略
            }
            return null;
        }
    }

    /**
     * 根据设计图高度，修改密度值
     *
     * @param resources    The resources to be changed.
     * @param screenHeight 设计图高度（dp）
     */
    public static Resources adaptHeight(Resources resources, int screenHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resources, screenHeight}, null, changeQuickRedirect, true, 12079, new Class[]{Resources.class, int.class}, Resources.class);
        if (result.isSupported) {
            return (Resources) result.result;
        }
        DisplayMetrics activityDm = getDisplayMetrics2(resources);
        // Density is pixels per design dp: a 1920 px tall display with a 640 dp design gives 3.0.
        // Unlike adaptWidth, the height comes from the metrics being modified each time rather
        // than from a cached value.
        float targetDensity = (float) (activityDm.heightPixels * 1.0 / screenHeight);
        if (activityDm.density != targetDensity) {
            logger.e("adaptHeight", "适配old.density:" + activityDm.density + "----new Density:" + targetDensity);
        }

        // 160 dpi is density 1.0, so 3.0 becomes 480; the int cast drops any fraction, e.g. 2.7
        // gives 432.
        int targetDensityDpi = (int) (160 * targetDensity);
        // The shared metrics object is changed in place, so every later dp and sp conversion
        // through these Resources uses the new scale; setting scaledDensity equal to density drops
        // any font scale it carried.
        activityDm.scaledDensity = targetDensity;
        activityDm.density = targetDensity;
        activityDm.densityDpi = targetDensityDpi;
        return resources;
    }

    /**
     * 根据设计图宽度，修改密度值
     *
     * @param resources   The resources to be changed.
     * @param screenWidth 设计图宽度（dp）
     */
    public static Resources adaptWidth(Resources resources, int screenWidth) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resources, screenWidth}, null, changeQuickRedirect, true, 12077, new Class[]{Resources.class, int.class}, Resources.class);
        if (result.isSupported) {
            return (Resources) result.result;
        }
        DisplayMetrics activityDm = getDisplayMetrics2(resources);

        //如果为0我们需要手动计算一下
        if (AdaptScreenUtils.screenWidth == 0) {
            AdaptScreenUtils.screenWidth = getScreenWidth(activityDm);
        }

        // Example: a cached width of 2560 px and a 1280 dp design give density 2.0 and densityDpi
        // 320.
        float targetDensity = (float) (AdaptScreenUtils.screenWidth * 1.0 / screenWidth);
        int targetDensityDpi = (int) (160 * targetDensity);
        if (activityDm.density != targetDensity) {
            logger.e("adaptWidth", "适配old.density:" + activityDm.density + "----new Density:" + targetDensity + "----mScreenWidth:" + AdaptScreenUtils.screenWidth);
        }

        activityDm.scaledDensity = targetDensity;
        activityDm.density = targetDensity;
        activityDm.densityDpi = targetDensityDpi;

        return resources;
    }

    /**
     * 根据设计图配置按宽度或高度适配
     *
     * @param resources    The resources to be changed.
     * @param designedSize 为 {@link AdaptIgnore} 时不处理；不是 {@link AdaptConfig} 或尺寸不大于0时关闭适配
     */
    public synchronized static Resources adapt(Resources resources, Object designedSize) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resources, designedSize}, null, changeQuickRedirect, true, 12076, new Class[]{Resources.class, Object.class}, Resources.class);
        if (result.isSupported) {
            return (Resources) result.result;
        }
        // AdaptIgnore leaves the metrics untouched; a non-positive size, any other object or null
        // resets to the system density via closeAdapt, so adaptWidth and adaptHeight only get
        // positive sizes from here. The method is synchronized on the class, which orders
        // concurrent adapt calls only among themselves.
        if (designedSize instanceof AdaptIgnore) {
            return resources;
        }
        if (designedSize instanceof AdaptConfig) {
            AdaptConfig adaptConfig = (AdaptConfig) designedSize;
            if (adaptConfig.getSizeInDp() <= 0) {
                return closeAdapt(resources);
            }
            if (adaptConfig.isBaseOnWidth()) {
                return adaptWidth(resources, adaptConfig.getSizeInDp());
            } else {
                return adaptHeight(resources, adaptConfig.getSizeInDp());
            }
        }
        return closeAdapt(resources);
    }

    /**
     * 先保存当前屏幕参数，再按设计图配置适配
     *
     * @param resources    The resources to be changed.
     * @param designedSize 为 {@link AdaptIgnore} 时不处理；不是 {@link AdaptConfig} 或尺寸不大于0时还原到保存的状态
     */
    public static Resources adaptWithState(Resources resources, Object designedSize) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resources, designedSize}, null, changeQuickRedirect, true, 12085, new Class[]{Resources.class, Object.class}, Resources.class);
        if (result.isSupported) {
            return (Resources) result.result;
        }
        if (designedSize instanceof AdaptIgnore) {
            return resources;
        }
        // The snapshot is taken before the config is checked. On a thread whose flag is false, a
        // non-config or non-positive request pushes the current metrics and cancelAdaptWithState
        // pops them straight back, leaving values unchanged; if an earlier call already pushed,
        // that earlier snapshot is popped and restored instead.
        saveMetricsState(resources);
        if (designedSize instanceof AdaptConfig) {
            AdaptConfig adaptConfig = (AdaptConfig) designedSize;
            if (adaptConfig.getSizeInDp() <= 0) {
                return cancelAdaptWithState(resources);
            }
            if (adaptConfig.isBaseOnWidth()) {
                return adaptWidth(resources, adaptConfig.getSizeInDp());
            } else {
                return adaptHeight(resources, adaptConfig.getSizeInDp());
            }
        }
        return cancelAdaptWithState(resources);
    }

    /**
     * 还原到最近保存的屏幕参数
     *
     * @param resources The resources to be changed.
     */
    public static Resources cancelAdaptWithState(Resources resources) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resources}, null, changeQuickRedirect, true, 12086, new Class[]{Resources.class}, Resources.class);
        if (result.isSupported) {
            return (Resources) result.result;
        }
        DisplayMetrics activityDm = getDisplayMetrics2(resources);
        // The flag is per thread while the stack is static and shared by all threads. Clearing the
        // flag lets the next adaptWithState on this thread push a fresh snapshot. An empty stack
        // leaves the metrics as they are, and only the three density fields of the snapshot are
        // copied back.
        resetAdaptingFlag();
        if (!metricsStack.isEmpty()) {
            DisplayMetrics originDm = metricsStack.pop();
            activityDm.density = originDm.density;
            activityDm.scaledDensity = originDm.scaledDensity;
            activityDm.densityDpi = originDm.densityDpi;
            logger.e("closeAdaptWithState", "已还原到之前保存的状态 density:" + activityDm.density);
        }
        return resources;
    }

    /**
     * 关闭适配，恢复为系统默认的密度值
     */
    public static Resources closeAdapt(Resources resources) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resources}, null, changeQuickRedirect, true, 12080, new Class[]{Resources.class}, Resources.class);
        if (result.isSupported) {
            return (Resources) result.result;
        }
        DisplayMetrics activityDm = getDisplayMetrics2(resources);
        // A zero in any of the three cached fields triggers a re-read; if the ratio methods
        // already filled density and densityDpi, only the still-zero scaledDensity causes it.
        if (AdaptScreenUtils.density == 0 || AdaptScreenUtils.densityDpi == 0 || AdaptScreenUtils.scaledDensity == 0) {
            AdaptScreenUtils.density = Resources.getSystem().getDisplayMetrics().density;
            AdaptScreenUtils.densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
            AdaptScreenUtils.scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        }
        if (activityDm.density != AdaptScreenUtils.density) {
            logger.e("closeAdapt", "还原 old.density:" + activityDm.density + "----new Density:" + AdaptScreenUtils.density);
        }

        activityDm.density = AdaptScreenUtils.density;
        activityDm.scaledDensity = AdaptScreenUtils.density;
        activityDm.densityDpi = AdaptScreenUtils.densityDpi;
        return resources;
    }

    /**
     * 获取需要适配的 {@link DisplayMetrics}
     * MiuiResources、XResources 优先使用其 {@code mTmpMetrics}，
     * 否则使用 {@link Resources#getDisplayMetrics()}
     *
     * @param resources 根据 resources 获取需要适配的 {@link DisplayMetrics}
     * @return 需要适配的 {@link DisplayMetrics}
     */
    public static DisplayMetrics getDisplayMetrics2(Resources resources) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resources}, null, changeQuickRedirect, true, 12081, new Class[]{Resources.class}, DisplayMetrics.class);
        if (result.isSupported) {
            return (DisplayMetrics) result.result;
        }
        //优先使用 mTmpMetrics
        DisplayMetrics tmpMetrics = getTmpMetrics(resources);
        if (tmpMetrics != null) {
            return tmpMetrics;
        }
        // Used when the Resources is another class or the reflected read gives null; callers write
        // into whichever object is returned.
        return resources.getDisplayMetrics();
    }

    /**
     * Gives how much larger one design dp is than one system dp for a height-based design: (system
     * heightPixels / designedHeightDp) / density. Example: 2000 px, an 800 dp design and density
     * 2.0 give 2.5 / 2.0 = 1.25. A non-positive design size returns 1. It reads
     * Resources.getSystem(), so adapted Resources do not affect it.
     */
    public static float getHeightRatio(int designedHeightDp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{designedHeightDp}, null, changeQuickRedirect, true, 12084, new Class[]{int.class}, float.class);
        if (result.isSupported) {
            return (float) result.result;
        }
        if (designedHeightDp <= 0) {
            return 1;
        }
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Fills only the cached density pair when empty; scaledDensity is left for closeAdapt to
        // fill.
        if ((density == 0 || densityDpi == 0)) {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            density = displayMetrics.density;
            densityDpi = displayMetrics.densityDpi;
        }
        return (float) (metrics.heightPixels * 1.0 / designedHeightDp) / density;
    }

    /**
     * Returns the given widthPixels, replaced by a fixed 2560 or 1920 when Build.MODEL contains
     * one of the listed strings. Matching is by substring, so longer model names containing a
     * listed one also match, and because the second list is checked last, a model matching both
     * lists gets 1920.
     */
    public static int getScreenWidth(DisplayMetrics metrics) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{metrics}, null, changeQuickRedirect, true, 12078, new Class[]{DisplayMetrics.class}, int.class);
        if (result.isSupported) {
            return (int) result.result;
        }
        //部分机型使用固定的屏幕宽度
        int screenWidth = metrics.widthPixels;
        String model = android.os.Build.MODEL;

        if (model.contains("SCM-W09")
                || model.contains("SCM-AL09")
                || model.contains("MRX-W09")
                || model.contains("MRX-AL09")
                || model.contains("MRX-W19")
                || model.contains("MRX-AL19")
                || model.contains("CMR-W19")
                || model.contains("CMR-AL19")
                || model.contains("CMR-W09")
                || model.contains("CMR-AL09")
                || model.contains("VDR-W09")
                || model.contains("VDR-AL09")
                || model.contains("SHT-W09")
                || model.contains("SHT-AL09")) {
            screenWidth = 2560;
        }
        if (model.contains("BAH2-AL10")
                || model.contains("BLN-AL20")
                || model.contains("AGS2-W09HN")
                || model.contains("AGS2-AL00HN")
                || model.contains("BAH2-W10")
                || model.contains("AGS2-AL00")
                || model.contains("HDN-W09")
                || model.contains("BAH2-W09")
                || model.contains("BAH3-W09")
                || model.contains("BAH-W09")
                || model.contains("BAH-AL00")
                || model.contains("AGS2-W09")
                || model.contains("KJR-W09")) {
            screenWidth = 1920;
        }
        return screenWidth;
    }

    /**
     * Same as getHeightRatio but on width taken through getScreenWidth, so the fixed model widths
     * apply; e.g. 1080 px, a 360 dp design and density 2.75 give 3.0 / 2.75 ≈ 1.09. It neither
     * reads nor fills the cached screenWidth.
     */
    public static float getWidthRatio(int designedWidthDp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{designedWidthDp}, null, changeQuickRedirect, true, 12083, new Class[]{int.class}, float.class);
        if (result.isSupported) {
            return (float) result.result;
        }
        if (designedWidthDp <= 0) {
            return 1;
        }

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        if ((density == 0 || densityDpi == 0)) {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            density = displayMetrics.density;
            densityDpi = displayMetrics.densityDpi;
        }
        return (float) (getScreenWidth(metrics) * 1.0 / designedWidthDp) / density;
    }

    /**
     * Marks the current thread as holding no snapshot, so its next saveMetricsState pushes again.
     */
    private static void resetAdaptingFlag() {
        if (!PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 12088, new Class[0], Void.TYPE).isSupported) {
            adaptingFlag.set(false);
        }
    }

    /**
     * Pushes at most one snapshot per thread between resets; setTo copies the fields into a new
     * DisplayMetrics, so later writes to the live metrics leave the saved copy unchanged.
     */
    private static void saveMetricsState(Resources resources) {
        if (PatchProxy.proxy(new Object[]{resources}, null, changeQuickRedirect, true, 12087, new Class[]{Resources.class}, Void.TYPE).isSupported) {
            return;
        }
        Boolean flag = true;
        // Calling equals on the constant true treats both the false initial value and a null as
        // not yet saved.
        if (!flag.equals(adaptingFlag.get())) {
            DisplayMetrics metrics = getDisplayMetrics2(resources);
            DisplayMetrics screenMetrics = new DisplayMetrics();
            screenMetrics.setTo(metrics);
            metricsStack.push(screenMetrics);
            adaptingFlag.set(flag);

        }
    }
}
