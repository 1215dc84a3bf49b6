package com.drarivo.suite.nicecountdown.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Hands each accelerometer reading along the x axis to the page shown, which tilts its picture.
 */
class SensorChangeListener implements SensorEventListener {
    final ZUIDaysPagerActivity activity;

    SensorChangeListener(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        this.activity.setFragmentOffset(event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
