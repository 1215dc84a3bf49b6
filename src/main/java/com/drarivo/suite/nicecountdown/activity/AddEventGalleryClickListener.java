/*
 * Opens the system image picker over external media images, closing the photo-source popup first
 * and sliding the next screen upward.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.drarivo.ussuite.nicecountdown.R;

class AddEventGalleryClickListener implements View.OnClickListener {
    final AddEventActivity activity;

    AddEventGalleryClickListener(final AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media
                .EXTERNAL_CONTENT_URI);
        // The picked image returns to onActivityResult with request code 0, apart from the
        // camera's request code 3.
        activity.startActivityForResult(intent, 0);
        activity.getActivity().overridePendingTransition(R.anim.activity_up_move_in, R.anim.activity_up_move_out);
    }
}
