/*
 * Detects shakes from the accelerometer and forwards each one to the page. enableShake registers
 * this listener once. onSensorChanged turns each reading into a g-force and, when it passes both
 * the threshold and the interval, posts a shakeEnable JSON string to the Handler. lastShakeTime is
 * the only state carried between readings.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.entities.JsSdkEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;

/**
 * 摇一摇api: once enabled, every shake is sent to the page as "shakeEnable".
 */
public class JsShakeHandler implements SensorEventListener {
    // A shake is an acceleration above 2.7 g, reported at most once a second.
    private static final float SHAKE_GRAVITY = 2.7f;
    private static final long SHAKE_INTERVAL = 1000;
    private Handler handler;
    private Activity activity;
    private SensorManager sensorManager;
    private long lastShakeTime;

    public JsShakeHandler(Activity activity, Handler messageHandler) {
        this.activity = activity;
        this.handler = messageHandler;
    }

    public void enableShake() {
        // The null check means repeat calls register nothing new; on a device without an
        // accelerometer the manager is still kept, and no later call retries.
        if (sensorManager == null) {
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The page is gone once its activity finishes, so listening stops there.
        if (activity.isFinishing()) {
            // Unregistering happens on the first reading after the activity starts finishing.
            sensorManager.unregisterListener(this);
            return;
        }
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Vector length divided by standard gravity: at rest, (0, 0, 9.81) gives about 1.0, while
        // (20, 15, 10) gives sqrt(725)/9.81, about 2.75, which counts as a shake.
        double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // lastShakeTime starts at 0, so the first strong reading always passes; later ones need
        // strictly more than 1000 ms since the last reported shake.
        if (gForce > SHAKE_GRAVITY && now - lastShakeTime > SHAKE_INTERVAL) {
            lastShakeTime = now;
            JsSdkEntity<Object> entity = new JsSdkEntity<>();
            entity.setMethod("shakeEnable");
            try {
                String jsonString = FastJsonTools.createJsonString(entity);
                Message msg = handler.obtainMessage();
                msg.what = 200;
                msg.obj = jsonString;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
