package com.drarivo.suite.nicecountdown.model;

/**
 * The holiday the server suggests for the notification card: its title and its date (yyyy-MM-dd).
 */
public class EventDraft {

    public String title;

    public String date;
}
