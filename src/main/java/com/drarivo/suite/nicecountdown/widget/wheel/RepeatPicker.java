/*
 * Single-wheel picker over the repeat types from the array_repeat_type string array. init inflates
 * the layout, builds a padded text adapter in the white colour resource at size 18, and selects
 * the first entry. The selection is exchanged as a wheel index or as the entry's text. repeatTypes
 * stays index-aligned with the wheel because both come from the same array.
 */
package com.drarivo.suite.nicecountdown.widget.wheel;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drarivo.suite.nicecountdown.helper.FontManager;
import com.drarivo.suite.nicecountdown.utils.StringHelper;
import com.drarivo.ussuite.nicecountdown.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class RepeatPicker extends LinearLayout {

    private WheelView wheel;
    private String[] repeatTypes;

    private Typeface typeface;
    private int textColor;
    private int textSize = 18;
    private Context context;

    public RepeatPicker(Context context) {
        super(context);
        init(context);
    }

    public RepeatPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RepeatPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // context is stored first because the adapter below is built from the field.
        this.context = context;
        textColor = context.getResources().getColor(R.color.white);
        typeface = FontManager.getTypeface();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.picker_repeat, this);
        wheel = (WheelView) view.findViewById(R.id.repeat);

        repeatTypes = StringHelper.getStringArray(R.array.array_repeat_type);

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this.context, repeatTypes);
        adapter.setTextSize(textSize);
        adapter.setTextColor(textColor);
        adapter.setTypeface(typeface);
        adapter.setTextPaddingTop(context.getResources().getDimensionPixelSize(R.dimen.wheel_repeat_text_padding));
        adapter.setTextPaddingBottom(context.getResources().getDimensionPixelSize(R.dimen.wheel_repeat_text_padding));


        wheel.setViewAdapter(adapter);
        wheel.setWheelBackground(R.drawable.wheel_bg_holo);
        wheel.setWheelForeground(R.drawable.wheel_chinese_text_val_holo);
        wheel.setShadowColor(0, 0, 0);
        // set default selection
        wheel.setCurrentItem(0);
    }

    public void setRepeatIndex(int index) {
        wheel.setCurrentItem(index);
    }
    
    /**
     * The wheel index is used directly as an index into repeatTypes.
     */
    public String getPickRepeatText() {
        int selected = wheel.getCurrentItem();
        return repeatTypes[selected];
    }
    
    /**
     * Each entry is used as a regular expression against repeat, not compared for equality. The
     * loop does not stop at a match, so the last matching entry is selected; with no match the
     * selection is unchanged.
     */
    public void setPickRepeat(String repeat) {
        for(int i = 0;i < repeatTypes.length;i++) {
            if(repeat.matches(repeatTypes[i])) {
                wheel.setCurrentItem(i);
            }
        }
    }
    
    /**
     * Returns the wheel index, which is also the entry's position in array_repeat_type.
     */
    public int getPickRepeat() {
        return wheel.getCurrentItem();
    }

}
