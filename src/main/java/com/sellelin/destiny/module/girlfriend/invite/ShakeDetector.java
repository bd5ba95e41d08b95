/*
 * Watches the accelerometer and tells listeners of a shake when the change in acceleration between
 * samples, scaled by the time between them, exceeds shakeThreshold. register starts listening at
 * game rate, pause unregisters and marks the detector paused, and resume re-registers only after
 * such a pause. Samples are used at most once per 100 ms, and each used sample becomes the base
 * for the next comparison.
 */
package com.sellelin.destiny.module.girlfriend.invite;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

public class ShakeDetector implements SensorEventListener {
    /**
     * Zero until the first used sample, so the first interval is the whole wall-clock time and the
     * first delta is measured from zero.
     */
    long lastTimestamp;
    ArrayList<ShakeListener> listeners;
    float lastX, lastY, lastZ;

    /**
     * Lets resume re-register only after pause; a detector never paused is started with register.
     */
    private Boolean paused = false;


    //摇一摇的灵敏度，阈值
    public int shakeThreshold = 5000;
    SensorManager sensorManager;

    //外部接收摇一摇事件的回调
    public interface ShakeListener {
        void onShake();
    }

    private void notifyShake() {
        for (ShakeListener l : listeners) {
            l.onShake();
        }
    }

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        listeners = new ArrayList<ShakeListener>();
    }

    public void resume() {
        if (paused){
            this.paused = false;
            register();
        }
    }

    public void addListener(ShakeListener listener) {
        // Duplicates are ignored, so a listener is told of each shake once.
        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    /**
     * 注册
     */
    public void register() {

        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null)
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }

    }

    /**
     * 解注册
     */
    public void pause() {
        if (sensorManager != null) {
            this.paused = true;
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Wall-clock time is used, not the event timestamp.
        long currentTime = System.currentTimeMillis();
        //每轮询100ms才进行后续的摇一摇判断
        if (currentTime - lastTimestamp < 100) {
            return;
        }

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Deltas are taken only on samples that pass the 100 ms gate.
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;
        // Always at least 100 ms here. Speed is length / interval * 10000, e.g. a change of 6 over
        // 100 ms gives 600, so a length above 50 per 100 ms is needed to pass 5000.
        long timeInterval = currentTime - lastTimestamp;
        lastTimestamp = currentTime;
        //计算移动向量的长度
        double moveVectorLength = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
        //按时间间隔换算的速度
        double speed = moveVectorLength / timeInterval * 10000;

        //大于阈值，通知回调，关键点
        if (speed > shakeThreshold) {
            notifyShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
