/*
 * Draws a 4×3 grid of keys over the padded area. A touch counts as a press only when the finger
 * goes down and up on the same cell. pressKey sends row 3's outer keys to LockNumberCallback and
 * adds every other key to pattern, then passes a copy to LockPatternCallback. onTouchEvent and
 * onDraw share pressedRow and pressedColumn to colour the key under the finger.
 */
package com.drarivo.ui.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.drarivo.ussuite.nicecountdown.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 4x3 number keypad for a four-digit code. Rows 0-2 hold 1-9; row 3 holds the forgotten-code
 * key, 0 and the delete key. Every digit goes to the LockPatternCallback, and the fourth completes
 * the entry and starts a new one. A disabled view ignores touches.
 */
public class LockNumberView extends View {
    /**
     * When pattern reaches this size it is emptied and onPatternDetected is fired.
     */
    private static final int CODE_LENGTH = 4;

    /**
     * The two action keys of row 3.
     */
    public interface LockNumberCallback {
        /**
         * The delete key, with the keys entered so far.
         */
        <T extends LockCell> void onPasswordEntered(List<T> list);

        /**
         * The forgotten-code key.
         */
        void onPasswordForgotten();
    }

    private static class Cell extends LockCell {
        final int row;
        final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public int getRow() {
            return this.row;
        }

        @Override
        public int getColumn() {
            return this.column;
        }
    }

    /**
     * The keys of the current entry, in press order. It never holds more than CODE_LENGTH, because
     * it is emptied at the fourth key.
     */
    private final List<Cell> pattern = new ArrayList<>(CODE_LENGTH);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index 0 is the forgotten-code key and index 1 the delete key. onDraw picks one with column /
     * 2: column 0 gives 0, and column 2 gives 1.
     */
    private final String[] actionLabels;
    private int textColor = Color.WHITE;
    private int highlightTextColor = Color.WHITE;
    /**
     * All zero at first, so no key gets a pressed fill until setThemeColors. onDraw reads all 12
     * cells by [row][column], so a replacement array needs at least 4 rows of 3.
     */
    private int[][] themeColors = new int[4][3];
    private boolean tactileFeedbackEnabled;
    private LockNumberCallback actionListener;
    private LockPatternCallback patternListener;
    /**
     * -1 means no key is pressed. Only pressedRow is reset, and that alone is enough, since real
     * rows are 0 to 3.
     */
    private int pressedRow = -1;
    private int pressedColumn = -1;

    public LockNumberView(Context context) {
        this(context, null);
    }

    public LockNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.actionLabels = new String[]{context.getString(R.string.lock_key_forgotten),
                context.getString(R.string.lock_key_delete)};
        this.paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /**
     * The text color of a key while it is pressed.
     */
    public void setHighlightTextColor(int highlightTextColor) {
        this.highlightTextColor = highlightTextColor;
        invalidate();
    }

    /**
     * One fill color per key, [row][column], shown while the key is pressed; 0 shows none.
     */
    public void setThemeColors(int[][] themeColors) {
        this.themeColors = themeColors;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void setTypeface(Typeface typeface) {
        this.paint.setTypeface(typeface);
        invalidate();
    }

    public void setOnActionButtonClickListener(LockNumberCallback listener) {
        this.actionListener = listener;
    }

    public void setOnPatternListener(LockPatternCallback listener) {
        this.patternListener = listener;
    }

    /**
     * Drops the keys entered so far.
     */
    public void clear() {
        this.pattern.clear();
        invalidate();
        // This is reported even when no key had been entered.
        if (this.patternListener != null) {
            this.patternListener.onPatternCleared();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, at density 2 a key is 160 px, so the view asks for 480 × 640. resolveSize
        // lets an EXACTLY or smaller AT_MOST parent size win.
        int key = (int) dp(80);
        setMeasuredDimension(resolveSize(key * 3, widthMeasureSpec), resolveSize(key * 4, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Clamping maps a touch in the padding or past an edge to the nearest key. For example,
        // with padding top 20 and cell height 100, y 255 gives (235 / 100) = 2, so row 2.
        int row = Math.max(0, Math.min(3, (int) ((event.getY() - getPaddingTop()) / getCellHeight())));
        int column = Math.max(0, Math.min(2, (int) ((event.getX() - getPaddingLeft()) / getCellWidth())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.pressedRow = row;
                this.pressedColumn = column;
                break;
            case MotionEvent.ACTION_MOVE:
                // Sliding off the key cancels the press for the rest of the gesture. Coming back
                // doesn't restore it, because pressedRow stays -1.
                if (row != this.pressedRow || column != this.pressedColumn) {
                    this.pressedRow = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean sameKey = row == this.pressedRow && column == this.pressedColumn;
                this.pressedRow = -1;
                if (sameKey) {
                    pressKey(row, column);
                }
                break;
            // A cancel, or any other action, drops the press.
            default:
                this.pressedRow = -1;
                break;
        }
        invalidate();
        // Returning true on the down makes the later moves and the up come to this view.
        return true;
    }

    private void pressKey(int row, int column) {
        // Row 3, columns 0 and 2, are the action keys: no haptic feedback and not added to
        // pattern. The delete key only hands a copy of the entry to the callback and leaves
        // pattern as it is.
        if (row == 3 && column != 1) {
            if (this.actionListener != null) {
                if (column == 0) {
                    this.actionListener.onPasswordForgotten();
                } else {
                    this.actionListener.onPasswordEntered(new ArrayList<>(this.pattern));
                }
            }
            return;
        }
        if (this.tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        this.pattern.add(new Cell(row, column));
        // The copy is taken before pattern is cleared. Listeners get the full entry, while pattern
        // is already empty for the next one.
        List<Cell> entered = new ArrayList<>(this.pattern);
        if (entered.size() == CODE_LENGTH) {
            this.pattern.clear();
        }
        if (this.patternListener != null) {
            // Size 1 marks the first key of a new entry, including the key right after a completed
            // one.
            if (entered.size() == 1) {
                this.patternListener.onPatternStart();
            }
            this.patternListener.onPatternProgress(entered);
            // For the fourth key, onPatternProgress runs first, then onPatternDetected, with the
            // same list.
            if (entered.size() == CODE_LENGTH) {
                this.patternListener.onPatternDetected(entered);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getCellWidth();
        float cellHeight = getCellHeight();
        // For example, a 160 × 150 cell gives a radius of 60.
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 3; column++) {
                float centerX = getPaddingLeft() + cellWidth * (column + 0.5f);
                float centerY = getPaddingTop() + cellHeight * (row + 0.5f);
                boolean pressed = row == this.pressedRow && column == this.pressedColumn;
                boolean action = row == 3 && column != 1;
                // A pressed key with a fill colour gets a filled circle instead of the outline.
                // Action keys get no circle unless they are filled.
                if (pressed && this.themeColors[row][column] != 0) {
                    this.paint.setStyle(Paint.Style.FILL);
                    this.paint.setColor(this.themeColors[row][column]);
                    canvas.drawCircle(centerX, centerY, radius, this.paint);
                } else if (!action) {
                    this.paint.setStyle(Paint.Style.STROKE);
                    this.paint.setStrokeWidth(dp(1));
                    this.paint.setColor(this.textColor);
                    canvas.drawCircle(centerX, centerY, radius, this.paint);
                }
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(pressed ? this.highlightTextColor : this.textColor);
                this.paint.setTextSize(sp(action ? 16 : 30));
                // For example, row 1, column 2 gives 1 × 3 + 2 + 1 = 6, and row 3, column 1 gives
                // 0.
                String label = action ? this.actionLabels[column / 2] : String.valueOf(PatternUtils.getDigit(row, column));
                // ascent is negative and descent is positive, so subtracting their half-sum
                // centres the glyphs on centerY. For example, ascent -28 and descent 8 put the
                // baseline 10 px below the centre.
                canvas.drawText(label, centerX, centerY - (this.paint.descent() + this.paint.ascent()) / 2, this.paint);
            }
        }
    }

    private float getCellWidth() {
        // Padding is left out, and the float division lets cells be fractions of a pixel;
        // onTouchEvent uses the same sizes to find the key.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3.0f;
    }

    private float getCellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 4.0f;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
