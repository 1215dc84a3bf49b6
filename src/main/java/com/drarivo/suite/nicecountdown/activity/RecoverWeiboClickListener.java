/*
 * Starts Weibo authorization for recovery through startAuth only when NetworkChecker reports a
 * network; when offline it shows the text_msg_net_error toast and starts nothing.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;
import android.widget.Toast;

import com.drarivo.share.AuthActivity;
import com.drarivo.ussuite.nicecountdown.R;
import com.garvinex.suite.utils.net.NetworkChecker;

class RecoverWeiboClickListener implements View.OnClickListener {
    final RecoverActivity activity;

    RecoverWeiboClickListener(RecoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The network is checked on every tap, so once a connection returns the next tap goes
        // ahead.
        if (NetworkChecker.isNetworkAvailable(this.activity.getActivity())) {
            this.activity.startAuth(AuthActivity.Platform.Weibo);
        } else {
            Toast.makeText(this.activity.getActivity(), this.activity.getString(R.string.text_msg_net_error), Toast.LENGTH_SHORT).show();
        }
    }
}
