/*
 * Binds DayItem rows for a countdown list. getView turns each event's date into a day count, and
 * updateItemMetrics turns that count into a bar width plus the room inside and beside the bar. The
 * title then goes wherever it fits. Widths and an animated flag are cached on the DayItem, so only
 * the first bind of each item plays the bar scale-in and title fade-in. dragListener passes
 * reorders to DaysDragListener, which saves each event's sort.
 */
package com.drarivo.suite.nicecountdown.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvinex.library.dslv.DragSortListView;
import com.drarivo.suite.nicecountdown.application.ZUIDaysApplication;
import com.drarivo.suite.nicecountdown.helper.FontManager;
import com.drarivo.suite.nicecountdown.ui.item.DayItem;
import com.drarivo.suite.nicecountdown.utils.DateUtils;
import com.drarivo.suite.nicecountdown.utils.LunarDateUtils;
import com.drarivo.suite.nicecountdown.utils.TextMeasurer;
import com.drarivo.ussuite.nicecountdown.R;

import java.util.List;

public class DaysListAdapter extends BaseListAdapter<DayItem> {

    private Context context;

    public DaysListAdapter(Context context, List<DayItem> items) {
        super(context, items);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_days_list;
    }

    @Override
    public View getView(int position ,View convertView, ViewHolder holder) {
        DayItem dayItem = getItem(position);
        final TextView txtColor = holder.findViewById(R.id.item_cd_color);
        final TextView txtDays = holder.findViewById(R.id.item_cd_days);
        final TextView txtTitleIn = holder.findViewById(R.id.item_cd_title_in);
        final TextView txtTitleOut = holder.findViewById(R.id.item_cd_title_out);
        ImageView imgSincedayIcon = holder.findViewById(R.id.img_is_since_day);

        String days = "";
        // Only events with dateType == 1 and repeatType == 1 go through LunarDateUtils.nextOccurrence
        // first; all others pass the stored date as is.
        if(dayItem.event.dateType == 1 && dayItem.event.repeatType == 1){
            days = DateUtils.formatRelativeDate(LunarDateUtils.nextOccurrence(dayItem.event.normalDate), dayItem.event.repeatType, "dd");
        } else {
            days = DateUtils.formatRelativeDate(dayItem.event.normalDate, dayItem.event.repeatType, "dd");
        }

        // days must be a plain integer string from the "dd" format; anything else throws
        // NumberFormatException here.
        int numI = Integer.valueOf(days);
        updateItemMetrics(dayItem, numI);

        // 文字长度
        if(dayItem.outTitleWidth >= dayItem.titleTextWidth){
            bindOutTitle(dayItem, txtTitleIn, txtTitleOut);
        } else if(dayItem.titleInWidth >= dayItem.titleTextWidth){
            bindInTitle(dayItem, txtTitleIn, txtTitleOut);

        } else if(dayItem.titleInWidth < dayItem.titleTextWidth && dayItem.outTitleWidth < dayItem.titleTextWidth){
            if(dayItem.titleInWidth > dayItem.outTitleWidth) {
                bindInTitle(dayItem, txtTitleIn, txtTitleOut);

            }else{
                bindOutTitle(dayItem, txtTitleIn, txtTitleOut);
            }
        } else {
            bindOutTitle(dayItem, txtTitleIn, txtTitleOut);
        }

        txtDays.setTypeface(FontManager.getDigitalTypeface());
        txtDays.setText("" + Integer.parseInt(days));
        // event.color must be a string Color.parseColor accepts, such as "#RRGGBB", or this throws
        // IllegalArgumentException.
        txtColor.setBackgroundColor(Color.parseColor(dayItem.event.color));
        txtColor.setWidth(dayItem.itemWidth);
        txtTitleIn.setWidth(dayItem.itemWidth);

        // The flag lives on the DayItem, not the view, so recycled row views rebound later do not
        // replay the intro.
        if(!dayItem.animated) {
            int duration = (dayItem.itemWidth + 50) * (1300 / getAvailableWidth());
            animateScaleIn(txtColor, duration);
            animateFadeIn(txtTitleOut, duration);
            animateFadeIn(txtTitleIn, duration);
            dayItem.animated = true;
        }

        if(isSinceDay(dayItem)) {
            imgSincedayIcon.setVisibility(View.VISIBLE);
        } else {
            imgSincedayIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private boolean isSinceDay(DayItem dayItem){
        boolean ret = false;

        // Only non-repeating events (repeatType 0) count as since-days, and then only once their
        // date has passed.
        if(dayItem.event.repeatType == 0){
            ret = DateUtils.isPast(dayItem.event.normalDate);
        }
        return ret;
    }

    private void animateScaleIn(final View view, final int duration){
        // The pivot sits at the left edge, so the bar grows rightward from zero to full width.
        view.setPivotX(0);
        view.setPivotY(0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleX", 0f,1f);
        // Any duration of 500 ms or less becomes 500 ms.
        animator.setDuration(duration > 500 ? duration : 500);
        animator.setInterpolator(new OvershootInterpolator(0.8f));
        animator.start();
    }

    private void animateFadeIn(final View titleContainer, final int duration){
        ObjectAnimator animator = ObjectAnimator.ofFloat(titleContainer, "alpha", 0f,1f);
        animator.setDuration(duration > 500 ? duration : 500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    private void bindInTitle(DayItem dayItem, TextView txtTitleIn, TextView txtTitleOut) {
        txtTitleIn.setTypeface(FontManager.getTextTypeface());
        txtTitleIn.setText(dayItem.event.title);
        // Limits the inside title to the room left in the bar after the day number and padding.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtTitleIn.getLayoutParams();
        layoutParams.width = dayItem.titleInWidth;
        txtTitleIn.setLayoutParams(layoutParams);
        txtTitleOut.setText("");
    }

    private void bindOutTitle(DayItem dayItem, TextView txtTitleIn, TextView txtTitleOut) {
        txtTitleOut.setTypeface(FontManager.getTextTypeface());
        txtTitleOut.setText(dayItem.event.title);
        txtTitleIn.setText("");
    }

    public void updateItemMetrics(DayItem dayItem, int days){
        int itemMaxWidth = getAvailableWidth();
        int num2DWidth = context.getResources().getDimensionPixelSize(R.dimen.min_cd_num_2_digital_width);
        int num2DWWPWidth = context.getResources().getDimensionPixelSize(R.dimen.min_cd_num_2_digital_width_with_plus);
        int numMiniWidth = context.getResources().getDimensionPixelSize(R.dimen.min_cd_num_width);
        int numSinceDMiniWidth = context.getResources().getDimensionPixelSize(R.dimen.min_cd_num_width_with_plus);
        int itemWidth = 0;
        boolean isSinceDay = isSinceDay(dayItem);

        // Counts over 90 start at half the available width and add (half / 275) px per extra day,
        // capped at full width. With 1000 px, 180 days gives 500 + 1.818 × 90 = 663 px, and 365
        // days reaches 1000.
        if(days > 90 ) {
            itemWidth = (int) (itemMaxWidth / 2 + (float) (itemMaxWidth / 2) / 275 * (days - 90));
            if(itemWidth > itemMaxWidth) itemWidth = itemMaxWidth;
        }
        else if(days >= 10 && days <= 90) {
            // Integer division happens before the multiply. With 1000 px, 500 / 90 = 5, so 30 days
            // gives 150 px. Results below the two-digit minimum are raised to it, or to the
            // with-plus dimension for since-days.
            itemWidth = itemMaxWidth / 2 / 90 * days;
            if(itemWidth < num2DWidth) {
                if(isSinceDay){
                    itemWidth = num2DWWPWidth;
                }else{
                    itemWidth = num2DWidth;
                }
            }
        } else {
            // Counts under 10, including zero and negatives, get a fixed minimum width chosen by
            // the since-day check.
            if(isSinceDay){
                itemWidth = numSinceDMiniWidth;
            }else{
                itemWidth = numMiniWidth;
            }
        }

        dayItem.itemWidth = itemWidth;
        int daysTxtSize = context.getResources().getDimensionPixelSize(R.dimen.cd_days_txt_size);
        int daysTxtWidth = TextMeasurer.measureTextWidth("" + days, daysTxtSize, FontManager.getDigitalTypeface());
        // Inner title room is the bar width minus the measured day number and the padding on both
        // sides; it can be zero or negative for narrow bars.
        int titleInMaxWidth = itemWidth - daysTxtWidth - context.getResources().getDimensionPixelSize(R.dimen.cd_days_padding) * 2;
        int titleTxtWidth = TextMeasurer.measureTextWidth(dayItem.event.title,context.getResources().getDimensionPixelSize(R.dimen.cd_list_title), FontManager.getTextTypeface());
        dayItem.titleInWidth = titleInMaxWidth;
        // The space beside the bar is what the bar leaves of the available width, which is zero
        // when the bar is at full width.
        dayItem.outTitleWidth = itemMaxWidth - itemWidth;
        dayItem.titleTextWidth = titleTxtWidth;
    }

    /**
     * 获取可用的宽度
     */
    public int getAvailableWidth(){
        // Screen width from the application's resources, minus cd_days_padding on each side.
        return  ZUIDaysApplication.getInstance().getResources().getDisplayMetrics().widthPixels -
                context.getResources().getDimensionPixelSize(R.dimen.cd_days_padding) * 2;
    }

    public DragSortListView.DragSortListener dragListener = new DaysDragListener(this);

}
