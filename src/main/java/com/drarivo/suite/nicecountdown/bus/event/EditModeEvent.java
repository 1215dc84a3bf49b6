package com.drarivo.suite.nicecountdown.bus.event;

/**
 * Bus event. A detail page posts it when its tap starts or leaves edit mode; the pager activity
 * slides its edit panels in (true) or out (false).
 */
public class EditModeEvent {

    public boolean editMode;

    public EditModeEvent(boolean editMode) {
        this.editMode = editMode;
    }
}
