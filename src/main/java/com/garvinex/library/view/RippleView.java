/*
 * On each touch-down the view records the ripple's centre and farthest radius and resets a frame
 * counter. draw then paints the children and one ripple frame, reposting itself every frameRate ms
 * until the duration has passed. Settings are read once from XML attributes, and an optional scale
 * animation zooms the view out and back.
 */
package com.garvinex.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.garvinex.library.res.ResourceIds;

/**
 * Wraps a child and, when touched, draws a ripple over it that grows from the touch point (or the
 * centre) until it covers the view. Clicks go to this view's own listener.
 */
public class RippleView extends RelativeLayout {

    /**
     * For rv_type, 1 draws two circles, 2 a padded rectangle, and any other value a single circle.
     */
    private static final int TYPE_DOUBLE = 1;
    private static final int TYPE_RECTANGLE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rippleAlpha;
    private int frameRate;
    private int rippleDuration;
    private int zoomDuration;
    private boolean centered;
    private int rippleType;
    private int ripplePadding;
    private boolean hasZoom;
    private float zoomScale;

    private float x;
    private float y;
    private float maxRadius;
    /**
     * Frame counter of the running ripple; -1 means no ripple is running, and draw then adds
     * nothing.
     */
    private int timer = -1;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.RippleViewStyleable.RippleView);
        paint.setColor(a.getColor(ResourceIds.RippleViewStyleable.RippleView_rv_color, 0xFFFFFFFF));
        rippleAlpha = a.getInteger(ResourceIds.RippleViewStyleable.RippleView_rv_alpha, 90);
        frameRate = a.getInteger(ResourceIds.RippleViewStyleable.RippleView_rv_framerate, 10);
        rippleDuration = a.getInteger(ResourceIds.RippleViewStyleable.RippleView_rv_rippleDuration, 400);
        zoomDuration = a.getInteger(ResourceIds.RippleViewStyleable.RippleView_rv_zoomDuration, 200);
        centered = a.getBoolean(ResourceIds.RippleViewStyleable.RippleView_rv_centered, false);
        rippleType = a.getInt(ResourceIds.RippleViewStyleable.RippleView_rv_type, 0);
        ripplePadding = a.getDimensionPixelSize(ResourceIds.RippleViewStyleable.RippleView_rv_ripplePadding, 0);
        hasZoom = a.getBoolean(ResourceIds.RippleViewStyleable.RippleView_rv_zoom, false);
        zoomScale = a.getFloat(ResourceIds.RippleViewStyleable.RippleView_rv_zoomScale, 1.03f);
        a.recycle();
        // A ViewGroup with nothing of its own to draw may have draw skipped; clearing this flag
        // lets the ripple frames run.
        setWillNotDraw(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startRipple(event.getX(), event.getY());
        }
        // The ripple starts on the down event, while the superclass still handles the click and
        // decides the return value.
        return super.onTouchEvent(event);
    }

    private void startRipple(float touchX, float touchY) {
        x = centered ? getWidth() / 2f : touchX;
        y = centered ? getHeight() / 2f : touchY;
        // The radius reaches the farthest corner: a touch at (10, 10) in a 100×50 view gives
        // hypot(90, 40) ≈ 98.5, less the padding.
        maxRadius = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y)) - ripplePadding;
        timer = 0;
        if (hasZoom) {
            ScaleAnimation zoom = new ScaleAnimation(1f, zoomScale, 1f, zoomScale, getWidth() / 2f, getHeight() / 2f);
            zoom.setDuration(zoomDuration);
            zoom.setRepeatMode(Animation.REVERSE);
            // One reverse repeat makes the zoom grow to zoomScale and then shrink back, taking
            // twice zoomDuration in all, 400 ms by default.
            zoom.setRepeatCount(1);
            startAnimation(zoom);
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (timer < 0) {
            return;
        }
        // With the defaults of 10 ms and 400 ms, frame 20 gives 0.5 and an alpha of 45 out of 90;
        // frame 41 gives 1.025, which ends the ripple.
        float fraction = (float) (timer * frameRate) / rippleDuration;
        if (fraction > 1f) {
            timer = -1;
            return;
        }
        // The ripple fades out as it grows.
        paint.setAlpha((int) (rippleAlpha * (1f - fraction)));
        if (rippleType == TYPE_RECTANGLE) {
            canvas.drawRect(ripplePadding, ripplePadding, getWidth() - ripplePadding, getHeight() - ripplePadding, paint);
        } else {
            canvas.drawCircle(x, y, maxRadius * fraction, paint);
            if (rippleType == TYPE_DOUBLE) {
                canvas.drawCircle(x, y, maxRadius * fraction / 2f, paint);
            }
        }
        timer++;
        // This repost chain ends only once the fraction passes 1.
        postInvalidateDelayed(frameRate);
    }
}
