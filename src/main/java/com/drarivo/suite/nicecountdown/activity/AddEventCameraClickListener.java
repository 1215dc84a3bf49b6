/*
 * Launches the system camera so the photo is written to a new file in the activity's image cache,
 * storing that file's Uri in photoUri before the camera starts.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.util.Date;

class AddEventCameraClickListener implements View.OnClickListener {
    final AddEventActivity activity;

    AddEventCameraClickListener(final AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A millisecond timestamp names the file, so clicks at least a millisecond apart get
        // distinct files.
        String imageName = new Date().getTime() + ".png";
        File imageFile = new File(activity.getImageCachePath(), imageName);
        activity.photoUri = Uri.fromFile(imageFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);

        // The camera's result returns to the activity's onActivityResult with request code 3.
        activity.startActivityForResult(intent, 3);
        activity.popupWindow.dismiss();
    }
}
