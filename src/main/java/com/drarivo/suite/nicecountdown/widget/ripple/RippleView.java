/*
 * Paints a touch ripple over a Button. A press grows a gradient circle at the finger, and a
 * release expands it to at least the view's diagonal, after which RippleAnimatorListener clears
 * it. onTouchEvent records the touch point and drives ObjectAnimators on the "radius" property,
 * which call setRadius each frame. setRadius rebuilds the shader and invalidates, and onDraw
 * paints the circle. The fields animator and outside carry state between the events of one
 * gesture.
 */
package com.drarivo.suite.nicecountdown.widget.ripple;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;

import com.drarivo.ussuite.nicecountdown.R;
import com.drarivo.suite.nicecountdown.helper.FontManager;

public class RippleView extends Button {

    private Paint paint;
    private float radius;
    private float maxRadius;
    private float touchX;
    private float touchY;
    private boolean outside;
    private float density;

    private RadialGradient gradient;
    private Rect bounds;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init() runs first so its defaults (black at 0.2) become the fallback values for the XML
     * attributes read below. Calling it after the TypedArray block would overwrite whatever the
     * layout set.
     */
    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();

        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
            color = a.getColor(R.styleable.RippleView_rippleColor, color);
            alpha = a.getFloat(R.styleable.RippleView_alphaFactor, alpha);
            hoverEnabled = a.getBoolean(R.styleable.RippleView_hover, hoverEnabled);

            a.recycle();
        }
    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 50 dp gives (int)(100 + 0.5) = 100 px. density
     * is only set in init.
     */
    private int dpToPx(int dp) {
        return (int)(dp * density + 0.5f);
    }

    public void init() {
        density = getContext().getResources().getDisplayMetrics().density;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(100);
        setRippleColor(Color.BLACK, 0.2f);
        setTypeface(FontManager.getTypeface());
    }

    public void setRippleColor(int color, float alpha) {
        this.color = color;
        this.alpha = alpha;
    }

    public void setHover(boolean enabled) {
        hoverEnabled = enabled;
    }

    private ObjectAnimator animator;

    private boolean hoverEnabled = true;
    /**
     * maxRadius is the view's diagonal, so a circle of that radius centred anywhere inside covers
     * the view; a 300 x 400 view gives 500.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // calculate max radius, (Pythagoras)
        maxRadius = (float) Math.sqrt(w * w + h * h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean fallThrough = super.onTouchEvent(event);

        if ((event.getActionMasked() == MotionEvent.ACTION_DOWN) && isEnabled() && hoverEnabled) {
            // animate down

            // store the bounds for quicker hit detection later
            bounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
            // bounds, built just above, is in parent coordinates, so ACTION_MOVE adds getLeft and
            // getTop to the view-local event position before testing it. outside is reset so this
            // gesture's release animates.
            outside = false;

            touchX = event.getX();
            touchY = event.getY();
            float target = dpToPx(50);

            // Grows from 0 to 50 dp over 400 ms. ObjectAnimator reaches setRadius through the name
            // "radius", so renaming that setter breaks both animations.
            animator = ObjectAnimator.ofFloat(this, "radius", 0, target).setDuration(400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();

            // Returning true when super did not consume ACTION_DOWN keeps this view as the
            // gesture's target, so it still gets the MOVE and UP events that drive the ripple.
            if (!fallThrough) {
                return true;
            }
        } else if ((event.getActionMasked() == MotionEvent.ACTION_MOVE) && isEnabled() && hoverEnabled) {
            touchX = event.getX();
            touchY = event.getY();

            outside = !bounds.contains(getLeft() + (int)event.getX(), getTop() + (int)event.getY());
            if(outside) {
                // cancel current ripple effect
                setRadius(0);
            } else {
                setRadius(dpToPx(50));
            }

            if (!fallThrough) {
                return true;
            }
        } else if ((event.getActionMasked() == MotionEvent.ACTION_UP) && !outside && isEnabled()) {
            // animate up
            touchX = event.getX();
            touchY = event.getY();

            // make sure the current ripple covers the complete button
            float target = Math.max((float)Math.sqrt(touchX * touchX + touchY * touchY), maxRadius);

            // Cancels the press animation of a quick tap, or a running release animation.
            if (animator != null) {
                animator.cancel();
            }
            // target is at least maxRadius. The distance from the top-left corner to the touch,
            // e.g. 141 for (100, 100) in a 300 x 400 view, wins only when it exceeds the diagonal
            // of 500. The release always starts from 50 dp, whatever the press animation reached.
            animator = ObjectAnimator.ofFloat(this, "radius", dpToPx(50), target).setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new RippleAnimatorListener(this));
            animator.start();

            if (!fallThrough) {
                return true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL && animator != null) {
            // A parent took the gesture: no release follows, so the ripple is cleared here.
            animator.cancel();
            setRadius(0);
        }

        return fallThrough;
    }

    /**
     * Scales only the alpha channel: Color.BLACK (alpha 255) with 0.2 gives round(51.0) = 51, with
     * RGB unchanged.
     */
    public int withAlpha(int color, float alpha) {
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    private int color;
    private float alpha;

    /**
     * For a positive radius this rebuilds the gradient around the current touch point, from the
     * faded colour at the centre to the full colour at the edge. For 0 the old shader stays on the
     * paint, and invalidate still forces a redraw.
     */
    public void setRadius(float newRadius) {
        radius = newRadius;

        if(radius > 0) {
            gradient = new RadialGradient(touchX, touchY, radius, withAlpha(color, alpha), color, Shader.TileMode.MIRROR);
            paint.setShader(gradient);
        }
        invalidate();
    }

    private Path clipPath = new Path();


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode()) {
            try {
                canvas.save(Canvas.CLIP_SAVE_FLAG);
                clipPath.reset();
                clipPath.addCircle(touchX,touchY,radius, Path.Direction.CW);
                canvas.clipPath(clipPath);
                canvas.restore();
                canvas.drawCircle(touchX, touchY, radius, paint);

            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
