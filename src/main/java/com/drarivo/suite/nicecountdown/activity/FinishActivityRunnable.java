/*
 * Finishes the add-event activity. AddDoneClickListener posts it with a delay, and it reaches the
 * activity through that listener's field.
 */
package com.drarivo.suite.nicecountdown.activity;

class FinishActivityRunnable implements Runnable {
    final AddDoneClickListener listener;

    FinishActivityRunnable(AddDoneClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.getActivity().finish();
    }
}
