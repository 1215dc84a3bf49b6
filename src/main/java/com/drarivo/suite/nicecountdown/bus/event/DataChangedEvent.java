package com.drarivo.suite.nicecountdown.bus.event;

/**
 * Bus event posted when edit mode is left from a panel action; the detail pages restore their
 * overlay.
 */
public class DataChangedEvent {
}
