/*
 * Moves a horizontal position frame by frame between two bounds. Friction is a signed target
 * velocity in pixels per millisecond, not a drag factor. startFling sets the bounds, the start
 * time and the target end. Each computeOffset call then measures elapsed time, steers the velocity
 * toward friction, and eases it off within edgeDistance of the bound it is heading for. Sub-pixel
 * movement builds up in fractionalOffset until a whole pixel can be applied. The fling ends when
 * currX reaches the bound chosen by the sign of friction.
 */
package com.drarivo.suite.nicecountdown.widget.accelerometer;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

public class FlingScroller {

    /**
     * Its sign sets the direction, and outside the edge zones velocityX is set straight to it.
     */
    private float friction;
    private float velocityX;
    @SuppressWarnings("unused") private float velocityY;
    private int currX;
    private int currY;
    private int finalX;
    private int finalY;
    private boolean finished;

    private int minBound, maxBound, upperTarget, lowerTarget;
    private long lastTime;

    /**
     * Running average of frame time in ms, used to cap long gaps between frames.
     */
    private int  frameInterval;
    /**
     * 70 dp converted to pixels, the width of the slow-down zone at each bound.
     */
    private int  edgeDistance;
    /**
     * Leftover fraction of a pixel carried into the next frame.
     */
    private double fractionalOffset;

    public FlingScroller(Context context) {
        super();
        friction = ViewConfiguration.getScrollFriction();
        edgeDistance = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources()
                .getDisplayMetrics());
        finished = true;
    }

    public final void setFriction(float f) {
        friction = f;
    }

    public float getFriction() {
        return friction;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void setFinished(boolean f) {
        finished = f;
    }

    public final int getCurrX() {
        return currX;
    }

    public final int getCurrY() {
        return currY;
    }

    /**
     * Clears position, velocity and bounds. It does not touch friction, finished, fractionalOffset
     * or frameInterval.
     */
    public void reset() {
        currX = currY = 0;
        velocityX = velocityY = 0;
        minBound = lowerTarget = maxBound = upperTarget = 0;
    }

    public float getVelocityX() {
        return velocityX;
    }

    public boolean computeOffset() {
        if (finished) {
            return false;
        }

        long curTime = AnimationUtils.currentAnimationTimeMillis();
        int timePassed = (int) (curTime - lastTime);

        lastTime = curTime;

        // lastTime has already moved on, so the time in frames shorter than 5 ms is dropped, not
        // carried forward.
        if (timePassed < 5) {
            return true;
        }

        // Example: with an average of 16 ms, a 40 ms gap is clamped to 19 ms, while an 18 ms gap
        // moves the average to 17.
        if (frameInterval == 0) {
            frameInterval = timePassed;
        } else {
            if (timePassed > 5 + frameInterval) {
                timePassed = 3 + frameInterval;
            } else {
                frameInterval = (frameInterval + timePassed) / 2;
            }
        }

        float accelX = 0.0f;
        boolean leftScroll = false;
        boolean rightScroll = false;
        float lastVelocityX = velocityX;

        // Moving left inside the left zone: the accel v²/(2d) has the opposite sign to the
        // velocity, e.g. v=-2 and d=40 give 0.05, so the motion slows toward the bound. At d=0 the
        // accel is 0.
        if ((currX < minBound + edgeDistance) && (friction < 0)) {
            int distanceX = Math.abs(currX - minBound);
            accelX = (distanceX == 0) ? 0
                    : ((lastVelocityX * lastVelocityX) / 2 / distanceX);
            velocityX = lastVelocityX + timePassed * accelX;
            leftScroll = true;
        } else if ((currX > maxBound - edgeDistance) && friction > 0) {
            int distanceX = Math.abs(currX - maxBound);
            accelX = (distanceX == 0) ? 0
                    : -(lastVelocityX * lastVelocityX) / 2 / distanceX;
            velocityX = lastVelocityX + timePassed * accelX;
            rightScroll = true;
        } else {
            // Outside both zones the velocity jumps to friction, and the accel is that change
            // spread over the frame.
            velocityX = friction;
            accelX = (timePassed == 0) ? 0 : (velocityX - lastVelocityX)
                    / timePassed;
        }

        // Adds this frame's displacement, v·t + a·t², to the carried remainder.
        fractionalOffset = fractionalOffset + (lastVelocityX * timePassed
                + accelX * timePassed * timePassed);
        int offsetX = (int) fractionalOffset;

        if (offsetX != 0) {
            fractionalOffset -= offsetX;
        }

        // Inside a zone, when the carried remainder has turned against the travel direction, the
        // position still creeps one pixel toward the bound.
        if (leftScroll && fractionalOffset > 0) {
            currX -= 1;
        } else if (rightScroll && fractionalOffset < 0) {
            currX += 1;
        } else if (offsetX != 0) {
            currX += offsetX;
        } else {
            // Less than a whole pixel so far: the position is left unchanged and the animation
            // keeps running.
            return true;
        }

        currX = Math.min(currX, maxBound);
        currX = Math.max(currX, minBound);

        // Compares magnitudes, so with symmetric bounds such as -99..99, reaching either bound
        // ends the fling.
        if ((Math.abs(currX) == Math.abs(finalX)) && (currY == finalY)) {
            finished = true;
            velocityX = 0;
            velocityY = 0;
        }

        return true;
    }

    public void startFling(int startX, int startY, float velocityX,
            int velocityY, int minX, int maxX, int minY, int maxY) {
        finished = false;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        // Gives the first computeOffset call a time base measured from the start of the fling.
        lastTime = AnimationUtils.currentAnimationTimeMillis();
        this.minBound = minX;
        this.maxBound = maxX;
        this.lowerTarget = minY;
        this.upperTarget = maxY;
        // The target follows the sign of friction at start: positive targets maxBound, and zero or
        // negative targets minBound.
        finalX = friction > 0 ? maxBound : minBound;
        finalY = friction > 0 ? upperTarget : lowerTarget;
    }
}
