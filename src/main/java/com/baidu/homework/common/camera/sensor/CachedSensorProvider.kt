/*
 * Looks up sensors by type. It reads the device's full sensor list from SensorManager on first use
 * and keeps it in a volatile field, so later calls only scan the cached list.
 */
package com.baidu.homework.common.camera.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

class CachedSensorProvider(private val context: Context) : ISensorProvider {
    /**
     * Null until a lookup succeeds. Volatile lets a list stored by one thread be seen by others,
     * though threads racing on the first call may each query the service.
     */
    @Volatile
    private var sensorList: List<Sensor>? = null

    override fun getDefaultSensor(type: Int): Sensor? {


            try {
                var list = sensorList
                if (list == null) {

                    val sensorManagerService =
                        context.applicationContext.getSystemService(Context.SENSOR_SERVICE)
                    val sensorManager: SensorManager? = if (sensorManagerService is SensorManager) {
                        sensorManagerService
                    } else null

                    list = sensorManager?.getSensorList(Sensor.TYPE_ALL)
                }
                // If the service was unavailable, list stays null and the next call tries again.
                sensorList = list

                // Yields the first listed sensor of the requested type, or null when none matches.
                return sensorList?.firstOrNull { it.type == type }
            } catch (tr: Throwable) {
                // any failure while looking up sensors yields no sensor
            }
            return null
    }
}
