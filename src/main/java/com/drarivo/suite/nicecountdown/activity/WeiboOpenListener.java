/*
 * Opens the app's Weibo profile, first in the installed Weibo app by aiming an explicit intent at
 * its profile activity, and otherwise as a plain web link in whatever app handles it.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garvinex.suite.utils.app.AppUtils;
import com.garvinex.suite.utils.intent.IntentUtils;

class WeiboOpenListener implements View.OnClickListener {
    final AboutZuimeiActivity activity;

    WeiboOpenListener(AboutZuimeiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Throwing here sends a missing app into the same catch as an intent that cannot be
            // resolved, so both cases end up on the web fallback.
            if (!AppUtils.isAppInstalled(activity.getApplicationContext(), "com.sina.weibo")) {
                throw new Exception();
            }
            ComponentName cn = new ComponentName("com.sina.weibo", "com.sina.weibo.ProfileInfoActivity");
            intent.setData(Uri.parse("http://weibo.cn/qr/userinfo/?uid=1000000000"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            // Any exception, whether from this check or from startActivity, reaches the catch
            // below.
            if (IntentUtils.isIntentAvailable(activity.getApplicationContext(), intent)) {
                activity.startActivity(intent);
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            // fall back to the web profile page
            try {
                // If no app can open the web link, the inner exception is swallowed and the click
                // has no visible effect.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://weibo.com/example_app"));
                activity.startActivity(intent);
            } catch (Exception e1) {
            }
        }
    }
}
