package com.drarivo.suite.nicecountdown.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Hands the accelerometer's x axis to the add screen, whose background picture follows the tilt.
 */
class SensorEventHandler implements SensorEventListener {
    final AddEventActivity activity;

    SensorEventHandler(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        activity.applyParallax(event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
