package com.drarivo.suite.nicecountdown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Watches every touch before its children get it and reports the gesture's start and end to
 * OnDispatchListener: unlocked when a finger goes down, locked again when the gesture ends.
 */
public class CustomDispatchViewController extends RelativeLayout {

    protected OnDispatchListener listener;

    public interface OnDispatchListener {
        public void onDispatchToggled(boolean locked);
    }

    public CustomDispatchViewController(Context context) {
        this(context, null);
    }

    public CustomDispatchViewController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDispatchViewController(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (listener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                listener.onDispatchToggled(false);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onDispatchToggled(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnDispatchTouchListener(OnDispatchListener listener) {
        this.listener = listener;
    }
}
