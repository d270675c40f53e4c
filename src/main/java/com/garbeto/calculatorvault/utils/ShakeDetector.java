/*
 * Turns accelerometer events into numbered shakes. mShakeTimestamp and mShakeCount carry state
 * between events; both start at 0, so the first strong reading always counts as shake 1.
 */
package com.garbeto.calculatorvault.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake when the acceleration passes 2.7 g, at most every 500 ms; the count of shakes
 * starts again after 3 s of calm.
 */
public class ShakeDetector implements SensorEventListener {
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    private static final int SHAKE_SLOP_TIME_MS = 500;
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;

    private OnShakeListener mListener;
    private long mShakeTimestamp;
    private int mShakeCount;

    public interface OnShakeListener {
        void onShake(int count);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mListener == null) return;
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Gives the acceleration magnitude in g, about 1 at rest. Values (20, 20, 5) m/s² give
        // about 2.9 g, which is above the threshold.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            long now = System.currentTimeMillis();
            // Readings within 500 ms of the last counted shake are dropped without moving the
            // timestamp, so a continuous jolt counts at most once every 500 ms.
            if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) return;
            // With the last shake at 1000 ms and a new one at 4500 ms, 1000 + 3000 < 4500, so the
            // count resets and this shake is reported as 1.
            if (mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) mShakeCount = 0;
            mShakeTimestamp = now;
            mShakeCount++;
            mListener.onShake(mShakeCount);
        }
    }
}
