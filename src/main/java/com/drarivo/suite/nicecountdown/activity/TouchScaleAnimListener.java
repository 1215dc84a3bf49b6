/*
 * Gives the add button a press effect by scaling activity.addBackground, whichever view was
 * touched: it grows on press and springs back on release.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

class TouchScaleAnimListener implements View.OnTouchListener {
    final ZUIDaysActivity activity;

    TouchScaleAnimListener(ZUIDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //按钮缩放效果
        PropertyValuesHolder scaleXUp = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f);
        PropertyValuesHolder scaleYUp = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f);
        // On release the scale runs 1.2 to 0.8 to 1.0, dipping below normal before settling, and
        // starts from 1.2 however far the press animation got.
        PropertyValuesHolder scaleXDown = PropertyValuesHolder.ofFloat("scaleX", 1.2f, 0.8f, 1.0f);
        PropertyValuesHolder scaleYDown = PropertyValuesHolder.ofFloat("scaleY", 1.2f, 0.8f, 1.0f);
        //按下
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //逐渐变大 0.15s
            ObjectAnimator animUp = ObjectAnimator.ofPropertyValuesHolder(activity.addBackground, scaleXUp, scaleYUp);
            animUp.setInterpolator(new OvershootInterpolator(0.8f));
            animUp.setDuration(150);
            animUp.start();
        }
        //抬起
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            //回弹还原 0.2s
            ObjectAnimator animUp = ObjectAnimator.ofPropertyValuesHolder(activity.addBackground, scaleXDown, scaleYDown);
            animUp.setInterpolator(new OvershootInterpolator());
            animUp.setDuration(200);
            animUp.start();
        }
        // Returning false leaves the event unconsumed, so the view's click listener still fires.
        return false;
    }
}
