/*
 * Collapses whichever AddEventActivity panel is active, found by comparing activeView with the
 * title, date and repeat layouts; any other activeView leaves everything as it is.
 */
package com.drarivo.suite.nicecountdown.activity;

class AddEventStateRunnable implements Runnable {
    final AddEventActivity activity;

    AddEventStateRunnable(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.activeView == activity.titleLayout) {
            activity.hideKeyboardAndCollapseTitle();
        } else if (activity.activeView == activity.dateLayout) {
            activity.collapseDate();
        } else if (activity.activeView == activity.repeatLayout) {
            activity.collapseRepeat();
        }
    }
}
