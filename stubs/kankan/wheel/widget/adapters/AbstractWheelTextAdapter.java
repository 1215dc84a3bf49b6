package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Part of the android-wheel stand-in (the library is not served by any registry): makes the
 * centred one-line TextView of each wheel item, in the colour, size, typeface and vertical
 * paddings that the pickers set.
 */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;
    private int textColor = Color.BLACK;
    /** In sp. */
    private int textSize = 24;
    private Typeface typeface;
    private int textPaddingTop;
    private int textPaddingBottom;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /** In pixels. */
    public void setTextPaddingTop(int padding) {
        this.textPaddingTop = padding;
    }

    /** In pixels. */
    public void setTextPaddingBottom(int padding) {
        this.textPaddingBottom = padding;
    }

    /**
     * Returns the view of item index, reusing convertView when it is one of ours.
     */
    public View getItem(int index, View convertView) {
        TextView view;
        if (convertView instanceof TextView) {
            view = (TextView) convertView;
        } else {
            view = new TextView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            view.setLines(1);
        }
        view.setText(getItemText(index));
        view.setTextColor(textColor);
        view.setTextSize(textSize);
        view.setTypeface(typeface);
        view.setPadding(0, textPaddingTop, 0, textPaddingBottom);
        return view;
    }
}
