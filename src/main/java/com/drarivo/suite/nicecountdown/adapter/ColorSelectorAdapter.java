/*
 * Binds colour strings to swatch rows and marks the row whose position equals the selected index;
 * setting the index redraws the list.
 */
package com.drarivo.suite.nicecountdown.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.drarivo.ussuite.nicecountdown.R;

import java.util.List;

/**
 * Rows of the colour picker: one swatch per colour string (#AARRGGBB), with a mark on the chosen
 * one.
 */
public class ColorSelectorAdapter extends BaseListAdapter<String> {
    /**
     * -1 matches no position, so no row is marked until setSelectedColorIndex is called.
     */
    private int selectedColorIndex = -1;

    public ColorSelectorAdapter(Context context, List<String> colors) {
        super(context, colors);
    }

    public void setSelectedColorIndex(int index) {
        selectedColorIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_color;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        View swatch = holder.findViewById(R.id.color_item);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as
        // one without the leading #.
        swatch.setBackgroundColor(Color.parseColor(getItem(position)));
        View mark = holder.findViewById(R.id.color_mark);
        mark.setSelected(position == selectedColorIndex);
        return convertView;
    }
}
