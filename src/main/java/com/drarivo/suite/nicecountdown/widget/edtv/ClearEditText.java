/*
 * Keeps the right compound-drawable slot in step with focus and text length. init loads the mark,
 * and each focus or text change reruns updateClearMark, which rebuilds all four compound drawables
 * and swaps only the right one. A touch released inside the right padding empties the text, and
 * that change goes back through onTextChanged to hide the mark.
 */
package com.drarivo.suite.nicecountdown.widget.edtv;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.drarivo.ussuite.nicecountdown.R;

/**
 * EditText with a clear mark at its right end, shown while it has the focus and some text. A tap
 * on the mark empties it.
 */
public class ClearEditText extends EditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        clearDrawable = getResources().getDrawable(R.drawable.add_event_clear);
        // setCompoundDrawables draws a drawable only inside bounds it already has, so they are set
        // once here at the mark's own size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateClearMark();
    }

    private void updateClearMark() {
        Drawable[] drawables = getCompoundDrawables();
        // Slots 0 to 3 are left, top, right and bottom. The other three are passed back as they
        // are, so drawables set from layout XML stay in place.
        setCompoundDrawables(drawables[0], drawables[1],
                hasFocus() && length() > 0 ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearMark();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The TextView constructor sets the text before init has made the mark.
        if (clearDrawable != null) {
            updateClearMark();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight counts the right drawable's width plus padding, so the hit zone
        // runs from the mark's left edge to the view's edge. For example, with width 400 and total
        // right padding 60, a release at x 340 or more clears the text. The slot check limits this
        // to the times the mark is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            // The release is consumed, so EditText never handles it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
