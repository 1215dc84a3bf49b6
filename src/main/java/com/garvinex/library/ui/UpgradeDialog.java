/*
 * Activity that presents an available update: it reads UpgradeInfo from the "model" extra, shows
 * its HTML description and labels the buttons by mode. Confirm closes it after a delay and posts a
 * notification, and ScrollHeightLimiter caps a long description. Start and finish transitions are
 * disabled, and back presses go to AppLifecycleHelper.
 */
package com.garvinex.library.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvinex.library.model.UpgradeInfo;
import com.garvinex.library.res.ResourceIds;
import com.garvinex.library.view.RippleView;
import com.drarivo.Gsn.AppLifecycleHelper;

public class UpgradeDialog extends Activity {

    /**
     * Cap for the description area in dp, converted by dpToPx inside ScrollHeightLimiter.
     */
    final float maxHeightDp = 250;
    /**
     * Set in onCreate and later read by DelayedFinishRunnable for the notification id.
     */
    UpgradeInfo model;

    /**
     * Created with the activity on the main thread, so runnables posted to it run there.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.garvinex_upgrade_sdk_dialog_upgrade);
        // The key must match the one the result handlers use; without the extra, model is null and
        // reading its description throws NullPointerException.
        model = (UpgradeInfo) getIntent().getSerializableExtra(
                "model");

        TextView updateDetail = (TextView) findViewById(ResourceIds.IdRes.txt_msg);
        updateDetail.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Html.fromHtml turns markup in the description into styled text.
        updateDetail.setText(Html.fromHtml(model.description));

        final TextView cancelBtn = (TextView) findViewById(ResourceIds.IdRes.btn_cancel);
        final TextView confirmBtn = (TextView) findViewById(ResourceIds.IdRes.btn_confirm);
        final RippleView cancelBtnRipple = (RippleView) findViewById(ResourceIds.IdRes.btn_btn_cancel_ripple_view);
        final RippleView confirmBtnRipple = (RippleView) findViewById(ResourceIds.IdRes.btn_confirm_ripple_view);


        // Clicks are attached to the RippleView wrappers rather than to the inner text views.
        cancelBtnRipple.setOnClickListener(new CancelClickListener(this));

        // A mode other than these three leaves the button texts as the layout sets them.
        if (model.mode == UpgradeInfo.UpgradeMode.FORCE) {
            cancelBtn.setVisibility(View.GONE);
            confirmBtn.setText(getString(ResourceIds.StringRes.garvinex_upgrade_sdk_force_str));
        } else if (model.mode == UpgradeInfo.UpgradeMode.IGNORE) {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(getString(ResourceIds.StringRes.garvinex_upgrade_sdk_ignore_str));
            confirmBtn.setText(getString(ResourceIds.StringRes.garvinex_upgrade_sdk_sure_str));
        } else if (model.mode == UpgradeInfo.UpgradeMode.NEXT) {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(getString(ResourceIds.StringRes.garvinex_upgrade_sdk_cancel_str));
            confirmBtn.setText(getString(ResourceIds.StringRes.garvinex_upgrade_sdk_sure_str));

        }


        confirmBtnRipple.setOnClickListener(new DelayedFinishClickListener(this));

        // Registered after the text is set, so the first layout pass already sees its line count.
        final ScrollView scroll = (ScrollView) findViewById(ResourceIds.IdRes.txt_scroll);
        scroll.getViewTreeObserver().addOnGlobalLayoutListener(
                new ScrollHeightLimiter(this, scroll, updateDetail));

    }

    /**
     * applyDimension multiplies by the screen density; for example, 250 dp at density 3.0 gives
     * 750 px.
     */
    protected float dpToPx(float valueInDp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = context.getApplicationInfo();
        return ai.loadLabel(pm).toString();
    }

    /**
     * Applies to every launch made through this activity's startActivity(Intent).
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);// 入场动画，出场动画。0代表不用动画，直接显示/消失
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);// 退出时不用动画
    }

    /**
     * super is not called, so a back press does not close the dialog unless AppLifecycleHelper
     * does so.
     */
    @Override
    public void onBackPressed() {
        AppLifecycleHelper.onBackPressed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
