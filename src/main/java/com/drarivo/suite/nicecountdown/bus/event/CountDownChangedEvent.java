/*
 * Bus message carrying an updated countdown model and the list position it belongs to.
 */
package com.drarivo.suite.nicecountdown.bus.event;

import com.drarivo.suite.nicecountdown.model.CountdownEvent;

public class CountDownChangedEvent {

    public CountdownEvent model;
    public int position;

    public CountDownChangedEvent(CountdownEvent model, int position) {
        this.model = model;
        this.position = position;
    }
}
