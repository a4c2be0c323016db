/*
 * Turns accelerometer and magnetic-field readings into motion and orientation callbacks on a
 * MotionListener. Accelerometer samples, throttled to one per 70 ms, yield accelerate or
 * decelerate events from how much the reading changed since the previous sample, and are copied
 * into gravity. Magnetic samples, throttled to one per 300 ms, combine with that gravity to
 * compute yaw, pitch and roll in degrees. Both vectors are then cleared, so each orientation needs
 * a fresh accelerometer sample. Construct the object, set a listener, then call start; stop
 * unregisters the sensors.
 */
package camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MotionSensor implements SensorEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface MotionListener {
        /**
         * 加速运动结束
         */
        void onDeviceDecelerate();

        /**
         * 加速运动开始
         */
        void onDeviceAccelerate();

        /**
         * @param yaw   水平转动的角度
         * @param pitch 垂直转动的角度
         * @param roll  平面旋转的角度
         */
        void onPhoneLevel(float yaw, float pitch, float roll);
    }

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private Sensor gyroscope;
    private MotionListener listener;
    /**
     * Zero until the first accepted sample, so that sample's elapsed time is the full epoch time
     * and its computed speed is near zero, which takes the decelerate path.
     */
    private long lastAccelTime;
    private float lastAccelX, lastAccelY, lastAccelZ;

    private long lastOrientationTime;

    /**
     * True only when both a sensor manager and a default accelerometer were obtained.
     */
    private boolean accelerometerAvailable;

    /**
     * Time of the last accelerate event; decelerate events wait until more than 300 ms after it.
     */
    private long lastAccelerateTime = 0;

    private float[] geomagnetic = new float[3];
    private float[] accelValues = new float[3];
    /**
     * Latest accelerometer vector: the accelerometer branch writes it, and the magnetic branch
     * consumes and zeroes it.
     */
    private float[] gravity = new float[3];

    float[] rotationMatrix = new float[9];
    float[] inclinationMatrix = new float[9];
    float[] orientation = new float[3];

    UploadScene scene;

    public MotionSensor(Context context, UploadScene scene) {
        this.accelerometerAvailable = false;
        this.scene = scene;
        try {
            // Any exception while looking up the service or the accelerometer leaves
            // accelerometerAvailable false.
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (accelerometer != null) {
                    this.accelerometerAvailable = true;
                }
            }
        } catch (Exception e) {
            this.accelerometerAvailable = false;
        }
        // Failures here are swallowed, leaving magnetometer or gyroscope null, and start then
        // skips them.
        try {
            if (sensorManager != null) {
                magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            }
        } catch (Exception e) {
        }
    }

    public boolean isAccelerometerAvailable() {
        return this.accelerometerAvailable;
    }

    public void setListener(MotionListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Without a sensor manager nothing is registered; each sensor is registered only if it was
        // found.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5259, new Class[0], Void.TYPE).isSupported || sensorManager == null) {
            return;
        }
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (magnetometer != null) {
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Gyroscope events reach onSensorChanged but match neither branch there, so they produce
        // no callback.
        if (gyroscope != null) {
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5260, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, accelerometer);
            sensorManager.unregisterListener(this, magnetometer);
            sensorManager.unregisterListener(this, gyroscope);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5261, new Class[]{SensorEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long curTime = System.currentTimeMillis();
            long elapsedTime = curTime - lastAccelTime;
            // Samples arriving within 70 ms of the last accepted one are dropped before any state
            // changes.
            if (elapsedTime < 70) {
                return;
            }
            lastAccelTime = curTime;
            for (int i = 0; i < 3; i++) {
                accelValues[i] = event.values[i];
            }
            float curX = accelValues[0];
            float curY = accelValues[1];
            float curZ = accelValues[2];
            float deltaX = curX - lastAccelX;
            float deltaY = curY - lastAccelY;
            float deltaZ = curZ - lastAccelZ;

            lastAccelX = curX;
            lastAccelY = curY;
            lastAccelZ = curZ;

            // Change magnitude per millisecond, scaled by 8000. Deltas of 0.5 on each axis give
            // about 0.866, so over 100 ms the value is about 69.3 and counts as steady, while over
            // 70 ms it is about 99 and counts as accelerating.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / elapsedTime * 8000.0;
            if (speed >= 70) {
                if (listener != null) {
                    listener.onDeviceAccelerate();
                }
                lastAccelerateTime = System.currentTimeMillis();
            } else {
                long currentTime = System.currentTimeMillis();
                long delta = currentTime - lastAccelerateTime;
                // Fires on every steady sample once more than 300 ms have passed since the last
                // accelerate event, not just once per stop.
                if (listener != null && delta > 300) {
                    listener.onDeviceDecelerate();
                }
            }
            // Only gravity keeps the sample; accelValues is cleared because the next accepted
            // event overwrites it anyway.
            for (int i = 0; i < 3; i++) {
                gravity[i] = accelValues[i];
                accelValues[i] = 0;
            }
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            long currentTime = System.currentTimeMillis();
            long delta = currentTime - lastOrientationTime;
            if (delta < 300) return;

            // The timestamp is updated before the rotation check, so a failed computation still
            // waits 300 ms for the next try.
            lastOrientationTime = currentTime;
            for (int i = 0; i < 3; i++) {
                geomagnetic[i] = event.values[i];
            }

            // 加速度传感器和磁场矢量夹角计算
            if (!SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic)) {
                // getRotationMatrix returns false when gravity is near zero, as happens when no
                // accelerometer sample has arrived since gravity was last cleared; the vectors are
                // then left uncleared.
                return;
            }

            //方向偏转角计算
            SensorManager.getOrientation(rotationMatrix, orientation);
            // Radians to degrees: yaw and roll fall in -180..180, and pitch falls in -90..90.
            orientation[0] = (float) Math.toDegrees(orientation[0]);
            orientation[1] = (float) Math.toDegrees(orientation[1]);
            orientation[2] = (float) Math.toDegrees(orientation[2]);
            if (listener != null) {
                listener.onPhoneLevel(orientation[0], orientation[1], orientation[2]);
            }

            // Clearing both vectors forces fresh readings from each sensor before the next
            // orientation.
            for (int i = 0; i < 3; i++) {
                geomagnetic[i] = 0;
                gravity[i] = 0;
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
