/*
 * Looks up the default sensor of a given type. After the first successful query it caches the
 * device's full sensor list, so later lookups scan the cached list instead of asking SensorManager
 * again.
 */
package com.dradenor.yk.camera.wrapper.sensor

import android.content.Context
import com.baidu.homework.common.camera.sensor.ISensorProvider
import android.hardware.Sensor
import android.hardware.SensorManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class CachedSensorProvider(private val context: Context) : ISensorProvider {
    @Volatile
    private var sensorList: List<Sensor>? = null

    override fun getDefaultSensor(type: Int): Sensor? {
        val patch = PatchProxy.proxy(arrayOf<Any>(type), this, changeQuickRedirect, false, 58093, arrayOf<Class<*>>(Integer.TYPE), Sensor::class.java) as PatchProxyResult
        if (patch.isSupported) {
            return patch.result as Sensor?
        }
        return try {
            // If the service is unavailable, the list stays null and is queried again on the next
            // call; any thrown error yields null.
            val list = sensorList ?: (context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)?.getSensorList(Sensor.TYPE_ALL)
            sensorList = list
            list?.firstOrNull { it.type == type }
        } catch (t: Throwable) {
            null
        }
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
