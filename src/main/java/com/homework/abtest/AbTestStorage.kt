package com.homework.abtest

import android.content.Context
import com.baidu.homework.base.BaseApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.homework.abtest.model.ABItemBean

/**
 * The experiments the user is in, as the last experiment response left them: a JSON list of
 * [ABItemBean] under [KEY_ITEMS] in the [FILE] preferences.
 */
object AbTestStorage {
    const val FILE = "ab_test"
    const val KEY_ITEMS = "items"

    private fun read(): List<ABItemBean> {
        val context: Context = BaseApplication.getApplication() ?: return emptyList()
        val json = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY_ITEMS, null)
            ?: return emptyList()
        return try {
            Gson().fromJson<List<ABItemBean>>(json, object : TypeToken<List<ABItemBean>>() {}.type)
                ?.filterNotNull() ?: emptyList()
        } catch (e: RuntimeException) {
            emptyList()
        }
    }

    /** The item of [key]; an empty item (empty value and id) when the user is in no such experiment. */
    @JvmStatic
    fun getABItemBean(key: String): ABItemBean = read().firstOrNull { it.key == key } ?: ABItemBean(key = key)

    @JvmStatic
    fun getAllABItemBeans(): List<ABItemBean> = read()
}
