/*
 * Receives the result of a WeChat share. onCreate builds the WeChat API client from the app id
 * string resource, registers that id, and hands the launching intent to handleIntent with this
 * activity as the event handler. The SDK's reply then arrives in onResp, which records an
 * analytics event only when the error code is ERR_OK.
 */
package com.drarivo.suite.nicecountdown.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.drarivo.Gsn.AppLifecycleHelper;
import com.drarivo.ussuite.nicecountdown.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this,
                getString(R.string.drarivo_sdk_share_weixin_appid), false);
        api.registerApp(getString(R.string.drarivo_sdk_share_weixin_appid));
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                MobclickAgent.onEvent(getApplicationContext(), "share_via_weixin_succ");
                break;
            default:
                break;
        }

        // Finishing for every error code, including cancels and failures, means this entry screen
        // closes once any reply has been handled.
        finish();
    }

    @Override
    public void onBackPressed() {
        AppLifecycleHelper.onBackPressed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
