/*
 * Forwards log lines to Arc.writeLogWithType, always under the "hall" type, with the level chosen
 * by method name: 1 for d, 2 for i, 3 for w and 4 for e. Overloads that take a Class use its
 * simpleName as the tag. The function, file name and line number slots are filled with empty
 * strings when a caller does not supply them. Each method first checks PatchProxy and skips
 * logging when a patch handles the call.
 */
package com.dradenor.yk.camera.wrapper.utils

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.arc.gate.Arc

class ArcLogUtil {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The tag is the class's simple name, so classes with the same simple name in different
         * packages log under the same tag.
         */
        @JvmStatic
        fun <T> i(tag: Class<T>, info: String) {
            if (PatchProxy.proxy(arrayOf<Any>(tag, info), this, changeQuickRedirect, false, 58111, arrayOf<Class<*>>(Class::class.java, String::class.java), Void.TYPE).isSupported) {
                return
            }
            Arc.writeLogWithType("hall", 2, tag.simpleName, info, "", "", "")
        }
        /**
         * Same as the two-argument form, but also fills the function slot with the given string.
         */
        @JvmStatic
        fun <T> i(tag: Class<T>, info:String, function: String) {
            if (PatchProxy.proxy(arrayOf<Any>(tag, info, function), this, changeQuickRedirect, false, 58112, arrayOf<Class<*>>(Class::class.java, String::class.java, String::class.java), Void.TYPE).isSupported) {
                return
            }
            Arc.writeLogWithType("hall", 2, tag.simpleName, info, function, "", "")
        }
        /**
         * The string tag is passed through unchanged, with no class lookup.
         */
        @JvmStatic
        fun i(tag:String,info: String) {
            if (PatchProxy.proxy(arrayOf<Any>(tag, info), this, changeQuickRedirect, false, 58113, arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
                return
            }
            Arc.writeLogWithType("hall", 2, tag, info, "", "", "")
        }

        @JvmStatic
        fun <T> d(tag: Class<T>, info: String) {
            if (PatchProxy.proxy(arrayOf<Any>(tag, info), this, changeQuickRedirect, false, 58115, arrayOf<Class<*>>(Class::class.java, String::class.java), Void.TYPE).isSupported) {
                return
            }
            Arc.writeLogWithType("hall", 1, tag.simpleName, info, "", "", "")
        }

        @JvmStatic
        fun d(tag:String,info: String) {
            if (PatchProxy.proxy(arrayOf<Any>(tag, info), this, changeQuickRedirect, false, 58114, arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
                return
            }
            Arc.writeLogWithType("hall", 1, tag, info, "", "", "")
        }

        /**
         * Warning level 3, which sits between the values used by i and e.
         */
        @JvmStatic
        fun w(tag:String,info: String) {
            if (PatchProxy.proxy(arrayOf<Any>(tag, info), this, changeQuickRedirect, false, 58116, arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
                return
            }
            Arc.writeLogWithType("hall", 3, tag, info, "", "", "")
        }

        @JvmStatic
        fun e(tag:String,info: String) {
            if (PatchProxy.proxy(arrayOf<Any>(tag, info), this, changeQuickRedirect, false, 58117, arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
                return
            }
            Arc.writeLogWithType("hall", 4, tag, info, "", "", "")
        }

        /**
         * This is the only overload that fills all three location slots; all five strings are
         * passed to Arc exactly as given.
         */
        @JvmStatic
        fun i(tag: String, info: String, function: String, fileName: String, lineNum: String) {
            if (PatchProxy.proxy(arrayOf<Any>(tag, info, function, fileName, lineNum), this, changeQuickRedirect, false, 58118, arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java), Void.TYPE).isSupported) {
                return
            }
            Arc.writeLogWithType("hall", 2, tag, info, function, fileName, lineNum)
        }
    }
}
