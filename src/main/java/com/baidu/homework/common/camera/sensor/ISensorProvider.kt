package com.baidu.homework.common.camera.sensor

import android.hardware.Sensor

/**
 * Looks up the device's sensors for the camera (orientation, light).
 */
interface ISensorProvider {
    /** The first sensor of the type (a Sensor.TYPE_* value), or null when the device has none. */
    fun getDefaultSensor(type: Int): Sensor?
}
