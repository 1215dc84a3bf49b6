/*
 * Builds an about screen. initData inflates the layout, looks up the header and text views, gives
 * them the shared text typeface, fills in the version line and then appends four tappable action
 * rows. Each row starts as an ActionItem holding a title, a subtitle and a click listener, and
 * addActionItem turns it into an inflated view inside actionItemsContainer. initViews creates and
 * registers the Weixin API handle kept in wxApi, initEvents wires the back button, and
 * onBackPressed plays a downward exit animation.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.drarivo.suite.nicecountdown.helper.FontManager;
import com.drarivo.suite.nicecountdown.ui.item.ActionItem;
import com.garvinex.suite.utils.app.AppUtils;
import com.drarivo.ussuite.nicecountdown.R;

public class AboutZuimeiActivity extends BaseActivity {
    public static final String TAG = AboutZuimeiActivity.class.getSimpleName();
    private ImageButton backButton;
    private ViewGroup actionItemsContainer;
    /**
     * Package-private, unlike the view fields around it; assigned and registered in initViews.
     */
    IWXAPI wxApi;
    private TextView appNameView;
    private TextView versionView;
    private TextView introTitleView;
    private TextView introDescView;
    private TextView followUsTitleView;
    private TextView titleView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must come first: every findViewById below looks up views in this layout and returns null
        // before it is set.
        setContentView(R.layout.activity_about_zui_days);

        backButton = (ImageButton) findViewById(R.id.btn_back);
        actionItemsContainer = (ViewGroup) findViewById(R.id.view_action_items_container);

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setTypeface(FontManager.getTextTypeface());
        appNameView = (TextView) findViewById(R.id.aboutus_app_name);
        appNameView.setTypeface(FontManager.getTextTypeface());
        versionView = (TextView) findViewById(R.id.version);
        // The version line is the localized version label, then " v", then the version name read
        // from the app package.
        versionView.setText(getString(R.string.version) + " v" + AppUtils.getVersionName(getApplicationContext()));
        versionView.setTypeface(FontManager.getTextTypeface());
        introTitleView = (TextView) findViewById(R.id.introduction_title);
        introTitleView.setTypeface(FontManager.getTextTypeface());
        introDescView = (TextView) findViewById(R.id.introduction_desc);
        introDescView.setTypeface(FontManager.getTextTypeface());
        followUsTitleView = (TextView) findViewById(R.id.follow_us_title);
        followUsTitleView.setTypeface(FontManager.getTextTypeface());

        // Runs last because addActionItem inflates rows into actionItemsContainer, which is looked
        // up above.
        addActionItems();
    }

    @Override
    protected void initViews() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    @Override
    protected void initEvents() {
        // backButton is only assigned in initData, so initData must have run before this or the
        // call throws a NullPointerException.
        backButton.setOnClickListener(new AboutCloseListener(this));
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {

    }

    private void addActionItems() {
        // Rows are appended in call order, so the container lists website, email, Weixin and Weibo
        // in that sequence.
        addActionItem(createWebsiteItem());
        addActionItem(createEmailItem());
        addActionItem(createWeixinItem());
        addActionItem(createWeiboItem());

    }

    private void addActionItem(ActionItem actionItem) {
        // Inflated with no parent, so the params built below are the only layout params the row
        // gets when it is added.
        View itemView = View.inflate(getContext(), R.layout.action_item, null);
        ((TextView) itemView.findViewById(R.id.txt_title)).setText(actionItem.title);
        ((TextView) itemView.findViewById(R.id.txt_title)).setTypeface(FontManager.getTextTypeface());
        ((TextView) itemView.findViewById(R.id.txt_sub_title)).setText(actionItem.subTitle);
        ((TextView) itemView.findViewById(R.id.txt_sub_title)).setTypeface(FontManager.getTextTypeface());

        // The whole row takes the click, not just its text views; each listener was built with
        // this activity by its create method.
        itemView.setOnClickListener(actionItem.clickListener);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Built as LinearLayout.LayoutParams so that margins can be set; the variable's ViewGroup
        // type is why each margin write below casts it back.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // marginBottom (10dp) is the bottom gap between items and margin (15dp) both sides; at
        // density 2.0 that is 20 px and 30 px.
        int marginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
        ((LinearLayout.LayoutParams) params).leftMargin = margin;
        ((LinearLayout.LayoutParams) params).rightMargin = margin;
        ((LinearLayout.LayoutParams) params).bottomMargin = marginBottom;

        actionItemsContainer.addView(itemView, params);
    }

    private ActionItem createWebsiteItem() {
        ActionItem actionItem = new ActionItem();
        actionItem.title = getString(R.string.zuimei_website_title);
        actionItem.subTitle = getString(R.string.zuimei_website_sub_title);
        // Every create method follows this pattern: two string resources for the text, and a
        // listener constructed with this activity.
        actionItem.clickListener = new WebsiteClickListener(this);
        return actionItem;
    }

    private ActionItem createEmailItem() {
        ActionItem actionItem = new ActionItem();
        actionItem.title = getString(R.string.zuimei_email_title);
        actionItem.subTitle = getString(R.string.nice_lock_screen_email);
        actionItem.clickListener = new AboutEmailClickListener(this);
        return actionItem;
    }

    private ActionItem createWeixinItem() {
        ActionItem actionItem = new ActionItem();
        actionItem.title = getString(R.string.weixin_title);
        actionItem.subTitle = getString(R.string.weixin_sub_title);
        actionItem.clickListener = new AboutWeixinCopyListener(this);
        return actionItem;
    }

    private ActionItem createWeiboItem() {
        ActionItem actionItem = new ActionItem();
        actionItem.title = getString(R.string.weibo_title);
        actionItem.subTitle = getString(R.string.weibo_sub_title);
        actionItem.clickListener = new WeiboOpenListener(this);
        return actionItem;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so the activity is already finishing when the down-in and down-out
        // pair replaces the default transition.
        overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
    }
}
