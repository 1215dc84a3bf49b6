/*
 * Keeps a DaysListAdapter's list and stored order in step with drag-and-sort. On drop it moves the
 * item and refreshes the list; remove and drag do nothing.
 */
package com.drarivo.suite.nicecountdown.adapter;

import com.garvinex.library.dslv.DragSortListView;
import com.drarivo.suite.nicecountdown.ui.item.DayItem;

class DaysDragListener implements DragSortListView.DragSortListener {

    final DaysListAdapter adapter;

    DaysDragListener(DaysListAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void remove(int which) {
    }

    @Override
    public void drop(int from, int to) {
        DayItem item = adapter.getItem(from);
        adapter.items.remove(from);
        adapter.items.add(to, item);
        adapter.notifyDataSetChanged();

        // Every item's sort is rewritten and saved, not only the moved one. For example, moving 0
        // to 2 in [A,B,C] saves B=0, C=1, A=2.
        for (int i = 0; i < adapter.getCount(); i++) {
            DayItem dayItem = adapter.getItem(i);
            dayItem.event.sort = i;
            dayItem.event.save();
        }
    }

    @Override
    public void drag(int from, int to) {

    }
}
