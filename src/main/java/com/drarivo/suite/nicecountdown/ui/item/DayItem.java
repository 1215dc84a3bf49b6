package com.drarivo.suite.nicecountdown.ui.item;

import com.drarivo.suite.nicecountdown.model.CountdownEvent;

/**
 * One row of the days list: the event and the bar sizes the list adapter measures for it.
 */
public class DayItem {

    public CountdownEvent event;

    public int itemWidth;

    public int titleInWidth;

    public int outTitleWidth;

    public int titleTextWidth;

    public boolean animated;

    public DayItem(CountdownEvent event) {
        this.event = event;
    }
}
