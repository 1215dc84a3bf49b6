/*
 * Draws one row of four dots that track how many entries have been made. addIndicator, also
 * reached through setColor, fills the next free dot in a given color and grows it with an
 * animation. removeIndicator empties the most recently filled dot, and reset or clear empties all
 * four. Radius and color live on four static Indicator objects, while this view keeps only which
 * dots are filled and in what order. onSizeChanged splits the width into four cells whose centres
 * place the circles.
 */
package com.drarivo.ui.lockpattern;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import java.util.ArrayList;

public class LockNumberIndicator extends View {
    private float cellHeight;
    private float cellWidth;
    private int defaultColor;
    /**
     * filled[0][c] decides, in drawIndicator, whether dot c is drawn with its active or its
     * inactive radius.
     */
    private boolean[][] filled;
    /**
     * Filled dots in fill order. Its size is the column of the next dot to fill, so removal always
     * takes the rightmost filled dot.
     */
    private ArrayList<Indicator> indicators;
    private int largeRadius;
    private Paint paint;
    private boolean[][] pending;
    private int smallRadius;
    private int spacing;

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public static class Indicator extends LockCell {
        /**
         * One Indicator per cell, created in the static block below and shared by every
         * LockNumberIndicator in the process.
         */
        static Indicator[][] instances = new Indicator[1][4];
        Animator animator;
        float activeRadius;
        int color;
        int column;
        float inactiveRadius;
        float offset;
        int row;

        @Override
        public int getRow() {
            return this.row;
        }

        @Override
        public int getColumn() {
            return this.column;
        }

        private Indicator(int row, int column) {
            checkRange(row, column);
            this.row = row;
            this.column = column;
        }

        /**
         * Always returns the same preallocated object for a cell; out-of-range coordinates throw
         * IllegalArgumentException from checkRange.
         */
        public static synchronized Indicator getInstance(int row, int column) {
            checkRange(row, column);
            return instances[row][column];
        }

        private static void checkRange(int row, int column) {
            if (row != 0) {
                throw new IllegalArgumentException("row must be 0");
            }
            if (column < 0 || column > 3) {
                throw new IllegalArgumentException("column must be in range 0-3");
            }
        }

        @Override
        public String toString() {
            return "(row=" + this.row + ",clmn=" + this.column + ")";
        }

        static {
            for (int row = 0; row < 1; row++) {
                for (int column = 0; column < 4; column++) {
                    instances[row][column] = new Indicator(row, column);
                }
            }
        }
    }

    public LockNumberIndicator(Context context) {
        this(context, null);
    }

    public LockNumberIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.indicators = new ArrayList<>(4);
        this.paint = new Paint();
        this.filled = new boolean[1][4];
        this.pending = new boolean[1][4];
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Sizes are given in dp and converted to pixels; at density 2 the gap is 54 px and the dot
        // radii are 8 and 18 px.
        this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27.0f, displayMetrics);
        this.smallRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, displayMetrics);
        this.largeRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.0f, displayMetrics);
        // Empty dots default to white at one third opacity (alpha 85 of 255).
        this.defaultColor = Color.argb(85, 255, 255, 255);
        initIndicators();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.FILL);
    }

    private Indicator getNextIndicator() {
        // Returns null once all four dots are filled, which makes addIndicator ignore any further
        // calls.
        return this.indicators.size() >= 4 ? null : Indicator.getInstance(0, this.indicators.size());
    }

    public void addIndicator(int color) {
        Indicator nextIndicator = getNextIndicator();
        if (nextIndicator != null) {
            this.filled[nextIndicator.getRow()][nextIndicator.getColumn()] = true;
            this.pending[nextIndicator.getRow()][nextIndicator.getColumn()] = false;
            nextIndicator.color = color;
            this.indicators.add(nextIndicator);
            animateIndicator(nextIndicator);
        }
    }

    public void removeIndicator() {
        // Removal is instant: the dot's radius and color are reset and redrawn without an
        // animation.
        if (this.indicators.size() > 0) {
            Indicator removed = this.indicators.remove(this.indicators.size() - 1);
            this.filled[removed.getRow()][removed.getColumn()] = false;
            removed.color = this.defaultColor;
            removed.activeRadius = this.smallRadius;
            invalidate();
        }
    }

    /**
     * Fills the next dot in the given color; called once for every key entered.
     */
    public void setColor(int color) {
        addIndicator(color);
    }

    /**
     * Empties all four dots, the same as reset().
     */
    public void clear() {
        reset();
    }

    public void reset() {
        this.indicators.clear();
        // Resets radius, color and fill flag on all four shared instances, then invalidate redraws
        // them empty.
        initIndicators();
        invalidate();
    }

    private void initIndicators() {
        for (int row = 0; row < 1; row++) {
            for (int column = 0; column < 4; column++) {
                Indicator indicator = Indicator.getInstance(row, column);
                indicator.activeRadius = this.smallRadius;
                indicator.inactiveRadius = this.smallRadius;
                indicator.color = this.defaultColor;
                this.filled[row][column] = false;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The width is split into four equal cells; the height is a single cell because there is
        // only one row.
        this.cellWidth = ((w - getPaddingLeft()) - getPaddingRight()) / 4.0f;
        this.cellHeight = (h - getPaddingTop()) - getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs. The width fits four dots at the large diameter plus three
        // gaps, and the height is three large radii; at density 2 that is 18·8 + 54·3 = 306 by 54
        // px.
        setMeasuredDimension((this.largeRadius * 8) + (this.spacing * 3), (int) (1.5d * this.largeRadius * 2.0d));
    }

    private void animateIndicator(Indicator indicator) {
        // Centres come from cellWidth and cellHeight, which stay 0 until onSizeChanged has run.
        float centerX = getCenterX(indicator.column);
        float centerY = getCenterY(indicator.row);
        float halfWidth = this.cellWidth / 2.0f;
        float halfHeight = this.cellHeight / 2.0f;
        // The radius animates from the small to the large size over 300 ms, and the overshoot
        // interpolator carries it briefly past the large size before it settles.
        ValueAnimator animator = ValueAnimator.ofFloat(this.smallRadius, this.largeRadius);
        animator.setDuration(300L);
        animator.setInterpolator(new OvershootInterpolator(7.0f));
        animator.addListener(new IndicatorStartListener(this, indicator));
        animator.addUpdateListener(new IndicatorUpdateListener(this, indicator, centerX, halfWidth, centerY, halfHeight));
        // A still-running animation on the same dot is cancelled before its reference is replaced
        // by the new animator.
        if (indicator.animator != null && indicator.animator.isRunning()) {
            indicator.animator.cancel();
        }
        animator.addListener(new IndicatorEndListener(this, indicator));
        indicator.animator = animator;
        animator.start();
    }

    private float getCenterX(int column) {
        // Example: with no padding and a 306 px width each cell is 76.5 px wide, so column 2 is
        // centred at 2·76.5 + 38.25 = 191.25.
        return getPaddingLeft() + column * this.cellWidth + this.cellWidth / 2.0f;
    }

    private float getCenterY(int row) {
        return getPaddingTop() + row * this.cellHeight + this.cellHeight / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean[][] filled = this.filled;
        float cellWidth = this.cellWidth;
        float cellHeight = this.cellHeight;
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        for (int row = 0; row < 1; row++) {
            float top = paddingTop + (row * cellHeight);
            for (int column = 0; column < 4; column++) {
                drawIndicator(canvas, (int) (paddingLeft + (column * cellWidth)), (int) top, filled[row][column], row, column);
            }
        }
    }

    private void drawIndicator(Canvas canvas, int left, int top, boolean isFilled, int row, int column) {
        float centerX = getCenterX(column);
        float centerY = getCenterY(row);
        Indicator indicator = Indicator.getInstance(row, column);
        this.paint.setColor(indicator.color);
        // Filled dots use activeRadius and empty ones use inactiveRadius, which initIndicators
        // sets to the small size.
        canvas.drawCircle(centerX, centerY, isFilled ? indicator.activeRadius : indicator.inactiveRadius, this.paint);
    }
}
