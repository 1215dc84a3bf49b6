/*
 * Click listener for the detail header's back button that finishes the owner fragment's hosting
 * activity.
 */
package com.drarivo.suite.nicecountdown.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CountDownDetailFragment owner;

    BackClickListener(CountDownDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().finish();
    }
}
