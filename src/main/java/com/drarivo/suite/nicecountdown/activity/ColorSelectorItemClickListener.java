/*
 * Returns the tapped color to the caller: the adapter item at the clicked position, a hex string,
 * goes into the "color" extra with RESULT_OK, and then the selector closes.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ColorSelectorItemClickListener implements AdapterView.OnItemClickListener {
    final EventColorSelectorActivity activity;

    ColorSelectorItemClickListener(EventColorSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String colorHex = this.activity.adapter.getItem(position);
        Intent data = new Intent();
        data.putExtra("color", colorHex);
        // setResult must run before finish, because the result is delivered to the caller when
        // this activity finishes.
        this.activity.setResult(Activity.RESULT_OK, data);
        this.activity.finish();
    }
}
