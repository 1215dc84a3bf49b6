package com.drarivo.suite.nicecountdown.activity;

import com.drarivo.suite.nicecountdown.view.CustomDispatchViewController;

class DispatchStateListener implements CustomDispatchViewController.OnDispatchListener {
    final ZUIDaysPagerActivity activity;

    DispatchStateListener(ZUIDaysPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDispatchToggled(boolean locked) {
        // Passes locked straight through: the fragments are interactive exactly while dispatch is
        // locked.
        if (locked)
            this.activity.setFragmentInteractive(true);
        else
            this.activity.setFragmentInteractive(false);
    }
}
