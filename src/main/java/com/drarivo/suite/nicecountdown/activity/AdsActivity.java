/*
 * Shows recommended apps inside a fragment container. initViews configures the shared
 * RecommendationManager with the "countdown" channel and a default app list parsed from a bundled
 * JSON asset. initData then adds that manager as a fragment, so it needs initViews to have run
 * first.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarivo.suite.nicecountdown.view.FloatViewController;
import com.drarivo.ussuite.nicecountdown.R;
import com.garvinex.common.recommendation.AppParser;
import com.garvinex.common.recommendation.RecommendationManager;
import com.garvinex.suite.utils.text.StringHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsActivity extends LockableActivity {

    private FloatViewController floatViewController;

    private ImageButton backButton;

    private RecommendationManager recommendationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(){
        recommendationManager = RecommendationManager.getInstance();
        recommendationManager.setChannel("countdown");
        try {
        	// Reads data.apps from the asset; if the file, the JSON or either key is missing, the
        	// exception is logged and setApps is never called.
        	String content = StringHelper.readStream(getAssets().open("default_recommendation_apps.txt"), "utf-8");
            JSONArray appsJSONArray = new JSONObject(content).optJSONObject("data").optJSONArray("apps");
            recommendationManager.setApps(AppParser.parseApps(getContext(), appsJSONArray));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recommended);
        floatViewController = (FloatViewController) findViewById(R.id.view_controller);
        backButton = (ImageButton)findViewById(R.id.btn_back);
        ((TextView) findViewById(R.id.txt_title)).setText(getString(R.string.recommend_list));
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,recommendationManager).commit();
    }

    @Override
    protected void initEvents() {
        floatViewController.setOnFloatListener(new AdsFloatViewCloseListener(this));
        backButton.setOnClickListener(new AdsCloseClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish(), so this slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.activity_finish_left_in, R.anim.activity_finish_left_out);
    }
}
