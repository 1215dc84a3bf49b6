package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.drarivo.ussuite.nicecountdown.R;

/**
 * Opens the website in the browser. Without a browser the tap does nothing.
 */
class WebsiteClickListener implements View.OnClickListener {
    final AboutZuimeiActivity activity;

    WebsiteClickListener(AboutZuimeiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.zuimei_website_url))));
        } catch (Exception e) {
        }
    }
}
