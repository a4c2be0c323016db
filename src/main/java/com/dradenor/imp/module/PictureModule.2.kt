package com.dradenor.imp.module

fun String.replaceUrl(moduleManager: ModuleManager): String {
    try {
        // Without replace info, or on any exception below, the original string is returned
        // unchanged.
        val replaceInfo = moduleManager.imgReplaceInfo ?: return this
        var imgRawWithDpr = this
        val replaceMap = mapOf(
                "{p1}" to replaceInfo.imgPre1,
                "{p2}" to replaceInfo.imgPre2,
                "{s1}" to replaceInfo.imgEnd1,
                "{s2}" to replaceInfo.imgEnd2
        )
        // Only the first matching prefix placeholder is replaced: if both {p1} and {p2} appear,
        // {p2} stays.
        when {
            imgRawWithDpr.contains("{p1}") -> //图片地址前1固定占位替换
                imgRawWithDpr = imgRawWithDpr.replace("{p1}", replaceMap["{p1}"] ?: "")
            imgRawWithDpr.contains("{p2}") -> //图片地址前2固定占位替换
                imgRawWithDpr = imgRawWithDpr.replace("{p2}", replaceMap["{p2}"] ?: "")
        }
        when {
            // Suffixes follow the same one-only rule, but these replacements ignore case.
            imgRawWithDpr.contains("{s1}") ->
                //图片地址尾部固定占位替换
                imgRawWithDpr = imgRawWithDpr.replace("{s1}", replaceMap["{s1}"] ?: "", true)
            imgRawWithDpr.contains("{s2}") ->
                //图片地址尾部固定占位替换
                imgRawWithDpr = imgRawWithDpr.replace("{s2}", replaceMap["{s2}"] ?: "", true)
        }
        return imgRawWithDpr
    } catch (ignore: Throwable) {
    }
    return this
}
