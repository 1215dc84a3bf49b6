/*
 * Turns a tap on a grid picture into the activity's result: it logs the SelectPicFromNet analytics
 * event, then returns the photo's url with RESULT_OK and closes the screen.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.drarivo.suite.nicecountdown.model.Photo;

class LivePictureItemClickListener implements AdapterView.OnItemClickListener {
    final LivePictureActivity activity;

    LivePictureItemClickListener(LivePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The event is recorded on every tap, including taps on a position whose item is null.
        MobclickAgent.onEvent(this.activity.getActivity(), "SelectPicFromNet");
        // A null item is ignored: no result is set and the screen stays open.
        if (this.activity.adapter.getItem(position) != null) {
            Photo item = this.activity.adapter.getItem(position);
            Intent data = new Intent();
            data.putExtra("picture", item.url);
            // The caller reads the photo path from the "picture" extra.
            this.activity.setResult(Activity.RESULT_OK, data);
            this.activity.finish();
        }
    }
}
