/*
 * Contract for scheduling one event's alarm and for reacting to a changed number of lead days.
 */
package com.drarivo.suite.nicecountdown.helper;

import com.drarivo.suite.nicecountdown.model.CountdownEvent;

public interface ScheduleListener {

    void scheduleEvent(CountdownEvent event);

    void onNotifyDaysChanged(int days);
}
