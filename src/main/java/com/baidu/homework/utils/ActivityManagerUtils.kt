/*
 * Keeps an insertion-ordered list of activities without duplicates and can finish the most
 * recently added ones. addActivity appends entries and removeActivity drops them, both reading the
 * list through activitiesRef, while finishRecentActivities reads it through getActivities. Every
 * public method first asks PatchProxy, using changeQuickRedirect, whether a patch handles the
 * call, and returns early when it does.
 */
package com.baidu.homework.utils

import android.app.Activity
import android.util.Log
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedList

object ActivityManagerUtils {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Order matters: the tail holds the latest additions, and finishRecentActivities counts back
     * from there.
     */
    private val activities = LinkedList<Activity>()
    private val activitiesRef: WeakReference<LinkedList<Activity>> = WeakReference(activities)

    /**
     * Falls back to a fresh empty list if the reference has been cleared, so callers never get
     * null.
     */
    private fun getActivities(): LinkedList<Activity> {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16019, arrayOf<Class<*>>(), LinkedList::class.java)
        return if (proxy.isSupported) {
            proxy.result as LinkedList<Activity>
        } else activitiesRef.get() ?: LinkedList()
    }

    fun addActivity(activity: Activity) {
        val proxy = PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 16021, arrayOf(Activity::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // Duplicates are ignored, so an activity keeps its first position in the list.
        if (activitiesRef.get() != null && !activitiesRef.get()!!.contains(activity)) {
            Log.d("ActivityManagerUtils", "addActivity:$activity")
            activitiesRef.get()?.add(activity)
        }
    }

    fun removeActivity(activity: Activity) {
        val proxy = PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, 16022, arrayOf(Activity::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (activitiesRef.get() != null && activitiesRef.get()!!.contains(activity)) {
            Log.d("ActivityManagerUtils", "removeActivity:$activity")
            activitiesRef.get()?.remove(activity)
        }
    }

    // Finishes the last n activities that were added.
    fun finishRecentActivities(n: Int) {
        val proxy = PatchProxy.proxy(arrayOf(n), this, changeQuickRedirect, false, 16023, arrayOf(Integer.TYPE), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        if (n <= 0) {
            return
        }
        val activitiesList = getActivities()
        if (activitiesList.isEmpty()) {
            return
        }
        // Indices startIndex+1 through size-1 are kept. With 5 activities and n = 2, startIndex is
        // 2 and indices 3 and 4 are finished. If n is at least the size, startIndex is negative
        // and every activity is finished.
        val startIndex = activitiesList.size - n - 1
        // Activities are collected first and finished afterwards, so if finish leads to
        // removeActivity, the list is not changed while forEachIndexed walks it.
        val tempActivities = ArrayList<Activity>()
        activitiesList.forEachIndexed { index, activity ->
            if (index in (startIndex + 1) until activitiesList.size) {
                tempActivities.add(activity)
            }
        }
        tempActivities.forEach {
            it.finish()
        }
    }
}
