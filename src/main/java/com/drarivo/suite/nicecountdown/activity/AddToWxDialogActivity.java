/*
 * Shows a promotion built from an AdModel passed in the "ad_model" extra: a banner, an icon, a
 * title, body text and a button label. Pressing the button copies the model's clipboard text. If
 * WeChat is not installed, only a toast follows. Otherwise, a confirmation dialog appears, and its
 * two choices are handled by the two listener classes. The WeChat API object is created and
 * registered with the app id from resources.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.drarivo.sdk.download.utils.ToastUtil;
import com.drarivo.suite.nicecountdown.model.AdModel;
import com.drarivo.ussuite.nicecountdown.R;
import com.garvinex.suite.utils.text.StringHelper;

public class AddToWxDialogActivity extends BaseActivity implements View.OnClickListener {

    IWXAPI wxApi;

    private Button shareButton;
    private ImageView bannerView;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private ImageLoader imageLoader;
    private DisplayImageOptions bannerOptions;
    private DisplayImageOptions iconOptions;

    private AdModel adModel;


    @Override
    protected void initViews() {
        // initData reads adModel, so this method must run first; a missing extra leaves adModel
        // null and fails when initData dereferences it.
        adModel = getIntent().getParcelableExtra("ad_model");
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.drarivo_sdk_share_weixin_appid), false);
        wxApi.registerApp(getString(R.string.drarivo_sdk_share_weixin_appid));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.add_to_wx_activity);
        shareButton = (Button) findViewById(R.id.share_wx_btn);
        bannerView = (ImageView) findViewById(R.id.share_wx_banner_iv);
        iconView = (ImageView) findViewById(R.id.share_wx_icon_tv);
        titleView = (TextView) findViewById(R.id.share_wx_title_tv);
        contentView = (TextView) findViewById(R.id.share_wx_content_tv);
        imageLoader = ImageLoader.getInstance();
        // The two option sets are identical: memory and disk caching, full ARGB_8888 color, and
        // images stretched to exactly fill their views.
        bannerOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        iconOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        imageLoader.displayImage(adModel.getBannerUrl(), bannerView, bannerOptions);
        imageLoader.displayImage(adModel.getIconUrl(), iconView, iconOptions);
        titleView.setText(adModel.getTitle());
        contentView.setText(adModel.getContent());
        shareButton.setText(adModel.getButtonText());

    }

    @Override
    protected void initEvents() {
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_wx_btn:

                // The copy happens before the install check, so the text reaches the clipboard in
                // both branches.
                StringHelper.copyToClipboard(adModel.getClipboardText(), getContext());
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.showToast(getApplicationContext(),getString(R.string.copy_to_clipboard_toast));
                } else {
                    new AlertDialog.Builder(AddToWxDialogActivity.this,R.style.alert_dialog_style)
                            .setTitle(getContext().getString(R.string.warn_title))
                            .setMessage(getString(R.string.copy_to_clipboard_message))
                            .setNegativeButton(R.string.cancel_str, new AddToWxCancelClickListener(
                                    AddToWxDialogActivity.this))
                            .setPositiveButton(R.string.ok_str, new AddToWxOpenClickListener(
                                    AddToWxDialogActivity.this))
                            .create().show();


                }

        }
    }
}
