package com.garvinex.library.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Stand-in for the drag-sort list library that the vendor bundles under this package (not served
 * to this build): a ListView whose rows are reordered by a long press and a drag. While dragging, a
 * copy of the row follows the finger and the list scrolls near its edges; on release the drop
 * listener gets the row's old and new positions. Every fling is handed to the fling listener with
 * whether a drag is in progress; the list then takes that gesture as neither a tap nor a click.
 */
public class DragSortListView extends ListView {

    public interface DragSortListener {
        void remove(int which);

        void drop(int from, int to);

        void drag(int from, int to);
    }

    public interface DragListOnFlingListener {
        void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, boolean dragging);
    }

    private DragSortListener dragSortListener;
    private DragListOnFlingListener onFlingListener;
    private final GestureDetector gestureDetector;
    private final Paint floatPaint = new Paint();
    private Bitmap floatBitmap;
    private int floatLeft;
    private int floatTop;
    private int touchOffset;
    private int dragFrom;
    private int dragTo;
    private boolean flung;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatPaint.setAlpha(200);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flung = true;
                if (onFlingListener != null) {
                    onFlingListener.onFling(e1, e2, velocityX, velocityY, floatBitmap != null);
                }
                return false;
            }
        });
    }

    public void setDragSortListener(DragSortListener listener) {
        this.dragSortListener = listener;
    }

    public void setDragListOnFlingListener(DragListOnFlingListener listener) {
        this.onFlingListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        flung = false;
        gestureDetector.onTouchEvent(ev);
        if (floatBitmap == null) {
            if (flung) {
                // The fling is the fling listener's: the list does not also take it as a tap.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                boolean handled = super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return handled;
            }
            return super.dispatchTouchEvent(ev);
        }
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                floatTop = y - touchOffset;
                int position = positionAt(y);
                if (position != dragTo) {
                    dragSortListener.drag(dragTo, position);
                    dragTo = position;
                }
                int edge = getHeight() / 6;
                if (y < edge) {
                    smoothScrollBy(-edge / 4, 0);
                } else if (y > getHeight() - edge) {
                    smoothScrollBy(edge / 4, 0);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                stopDrag();
                dragSortListener.drop(dragFrom, dragTo);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        return true;
    }

    private void startDrag(MotionEvent e) {
        int position = pointToPosition((int) e.getX(), (int) e.getY());
        if (dragSortListener == null || position == INVALID_POSITION) {
            return;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        floatLeft = row.getLeft();
        floatTop = row.getTop();
        touchOffset = (int) e.getY() - row.getTop();
        dragFrom = position;
        dragTo = position;
        // The list stops its own press, click and scroll handling of this gesture.
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    private void stopDrag() {
        floatBitmap.recycle();
        floatBitmap = null;
        invalidate();
    }

    /**
     * The visible row at this height; above the first row the first, below the last row the last.
     */
    private int positionAt(int y) {
        int last = getChildCount() - 1;
        for (int i = 0; i < last; i++) {
            if (y < getChildAt(i).getBottom()) {
                return getFirstVisiblePosition() + i;
            }
        }
        return getFirstVisiblePosition() + last;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, floatLeft, floatTop, floatPaint);
        }
    }
}
