/*
 * Shows the saved countdown events in a drag-sortable list, with an empty-state box when there are
 * none and a guide overlay until it is dismissed. Events are read from EventStore into daysList
 * and reach the adapter either at once or through runnables posted with a delay, and an IntPair
 * posted on the EventBus repeats that reload. On creation it also asks the ad API for a home ad,
 * kept in adModel, and a launch ad, whose details go to AdPrefs, where SplashActivity reads the ad
 * type and the GDT flag. The listener objects are separate classes built with a reference to this
 * activity, and they call back into its package-level methods.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;
import com.garvinex.library.dslv.DragSortListView;
import com.garvinex.library.helper.UpgradeHelper;
import com.drarivo.suite.nicecountdown.adapter.DaysListAdapter;
import com.drarivo.suite.nicecountdown.helper.AdPrefs;
import com.drarivo.suite.nicecountdown.helper.EventStore;
import com.drarivo.suite.nicecountdown.manager.client.ApiClientFactory;
import com.drarivo.suite.nicecountdown.manager.api.AdApi;
import com.drarivo.suite.nicecountdown.bus.event.IntPair;
import com.drarivo.suite.nicecountdown.model.AdModel;
import com.drarivo.suite.nicecountdown.ui.item.DayItem;
import com.drarivo.suite.nicecountdown.utils.CountdownPrefs;
import com.drarivo.ussuite.nicecountdown.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ZUIDaysActivity extends LockableActivity {

    public static final String TAG = ZUIDaysActivity.class.getSimpleName();
    RelativeLayout guideLayout;
    ImageLoader imageLoader;
    ImageView addBackground;
    /**
     * Guards checked by openDayPager and openAds; while one is true, its call does nothing.
     */
    boolean pagerLocked = false;
    boolean adLocked = false;
    /**
     * Home ad picked at random by loadHomeAds; it stays null until a non-empty answer arrives.
     */
    AdModel adModel;
    /**
     * Latest events from EventStore, reloaded in initViews and on each IntPair event.
     */
    List<DayItem> daysList;
    /**
     * These listeners are built during field initialisation, before onCreate runs, each holding
     * this activity.
     */
    AdapterView.OnItemClickListener itemClickListener = new DaysItemClickListener(ZUIDaysActivity.this);
    private DragSortListView dragListView;
    private DaysListAdapter daysAdapter;
    private RelativeLayout daysLayout;
    private LinearLayout emptyDaysBox;
    private Button addCountDownButton;
    private ImageButton settingButton;
    private ImageButton addButton;
    private ImageButton moreButton;
    private TextView addToWxTextView;
    private View.OnClickListener settingClickListener = new GoSettingClickListener(ZUIDaysActivity.this);
    private View.OnClickListener wxClickListener = new WxCornerClickListener(ZUIDaysActivity.this);
    private View.OnTouchListener addTouchListener = new TouchScaleAnimListener(ZUIDaysActivity.this);
    private View.OnClickListener addClickListener = new AddEventClickListener(ZUIDaysActivity.this);
    private View.OnClickListener moreClickListener = new AdsClickListener(ZUIDaysActivity.this);
    private DragSortListView.DragListOnFlingListener flingListener = new DaysSwipeListener(ZUIDaysActivity.this);
    private UmengOnlineConfigureListener onlineConfigListener = new OnlineConfigListener(ZUIDaysActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent receives IntPair posts only
        // between the two.
        EventBus.getDefault().register(this);

        //检测更新
        UpgradeHelper.checkUpdateWithDialog(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        //友盟在线参数
        OnlineConfigAgent.getInstance().removeOnlineConfigListener();

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {

        //友盟在线参数
        OnlineConfigAgent.getInstance().setOnlineConfigListener(onlineConfigListener);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        // Events are read before the layout exists; initData then uses daysList to choose the
        // empty state.
        loadDaysList();
        loadHomeAds();
        loadAppOpenAds();
    }

    private void loadDaysList() {
        // Loads every stored event and converts it to list items in one synchronous call.
        daysList = EventStore.toItems(EventStore.loadAllEvents());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_days_list);

        emptyDaysBox = (LinearLayout) findViewById(R.id.box_empty_days);
        addCountDownButton = (Button) findViewById(R.id.add_my_count_down);

        settingButton = (ImageButton) findViewById(R.id.btn_setting);
        addButton = (ImageButton) findViewById(R.id.btn_add);
        moreButton = (ImageButton) findViewById(R.id.btn_more);
        addBackground = (ImageView) findViewById(R.id.btn_add_bg);
        daysLayout = (RelativeLayout) findViewById(R.id.layout_days);
        guideLayout = (RelativeLayout) findViewById(R.id.guide);
        dragListView = (DragSortListView) findViewById(android.R.id.list);
        addToWxTextView = (TextView) findViewById(R.id.days_add_to_wx_tv);

        //disable the overscroll effect of the list
        dragListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The adapter starts with an empty list; daysList is not handed to it here.
        daysAdapter = new DaysListAdapter(getActivity(), new ArrayList<DayItem>());
        dragListView.setAdapter(daysAdapter);

        // handler is inherited, and the runnable runs on it 100 ms after this point.
        handler.postDelayed(new ZUIDaysRefreshRunnable(ZUIDaysActivity.this), 100);
        updateEmptyState();
        this.setupGuide();
    }

    private void setupGuide() {
        CountdownPrefs prefs = CountdownPrefs.getInstance(getActivity());
        // Defaults to true, so the guide shows until the preference says otherwise;
        // GuideDismissListener gets the same prefs object.
        boolean withGuide = prefs.getBoolean("GUIDE_FOR_DRAG_LIST", true);

        if ( withGuide ) {
            guideLayout.setVisibility(View.VISIBLE);
            guideLayout.setOnClickListener(new GuideDismissListener(ZUIDaysActivity.this, prefs));
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        settingButton.setOnClickListener(settingClickListener);
        addButton.setOnClickListener(addClickListener);
        moreButton.setOnClickListener(moreClickListener);

        addButton.setOnTouchListener(addTouchListener);
        addCountDownButton.setOnClickListener(addClickListener);

        //listview drag listener
        dragListView.setDragSortListener(daysAdapter.dragListener);
        dragListView.setDragListOnFlingListener(flingListener);

        //listview item click
        dragListView.setOnItemClickListener(itemClickListener);

        //add to wx
        addToWxTextView.setOnClickListener(wxClickListener);
    }

    private boolean updateEmptyState() {
        // Only a non-null empty list counts as empty, so a null daysList shows the list layout.
        // The return value tells onEvent which refresh path to take.
        if (daysList != null && daysList.isEmpty()) {
            daysLayout.setVisibility(View.GONE);
            emptyDaysBox.setVisibility(View.VISIBLE);
            return true;
        } else {
            daysLayout.setVisibility(View.VISIBLE);
            emptyDaysBox.setVisibility(View.GONE);
            return false;
        }
    }

    void openDayPager(int position) {
        // Opens the pager at the tapped position with a slide-in from the right, unless
        // pagerLocked is set.
        if (!pagerLocked) {
            Intent intent = new Intent(ZUIDaysActivity.this, ZUIDaysPagerActivity.class);
            intent.putExtra("POSITION", position);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
        }
    }

    final void openAds(){
        if( !adLocked ){
            Intent intent = new Intent(ZUIDaysActivity.this, AdsActivity.class);
            startActivity(intent);

            overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        }
    }

    public void onEvent(IntPair pair) {
        loadDaysList();
        // An empty list is given to the adapter at once, while the empty box shows; a non-empty
        // one is left to ZUIDaysReloadRunnable, posted 300 ms later.
        if (updateEmptyState()) {
            refreshAdapter();
        } else {
            // refresh the list a little later
            handler.postDelayed(new ZUIDaysReloadRunnable(ZUIDaysActivity.this), 300);
        }
    }

    final void refreshAdapter() {
        // Hands the current daysList to the adapter as its items.
        daysAdapter.setItems(daysList);
    }


    private void loadHomeAds() {
        ApiClientFactory.getAdapter(ZUIDaysActivity.this)
                .create(AdApi.class)
                .fetchAds("days_home", "countdown",new Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject jsonObject, Response response) {
                        if (jsonObject == null) return;
                        JSONArray jsonArray = jsonObject.optJSONArray("apps");
                        List<AdModel> adModels = AdModel.fromJsonArray(jsonArray);
                        // An empty answer keeps the old adModel; otherwise nextInt(size) gives an
                        // index in 0..size-1, so with 3 ads it is 0, 1 or 2.
                        if (adModels.size() == 0) {
                            return;
                        } else {
                            Random randomNum = new Random();
                            int position = randomNum.nextInt(adModels.size());
                            adModel = adModels.get(position);

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    private void loadAppOpenAds() {
        ApiClientFactory.getAdapter(ZUIDaysActivity.this)
                .create(AdApi.class)
                .fetchAds("app_open", "countdown",new Callback<JSONObject>() {

                    @Override
                    public void success(JSONObject jsonObject, Response response) {
                        if (jsonObject == null) return;
                        JSONArray jsonArray = jsonObject.optJSONArray("apps");
                        List<AdModel> adModels = AdModel.fromJsonArray(jsonArray);
                        // No launch ad: the ad type becomes an empty string, which makes
                        // SplashActivity ignore taps on its image, and handleAdBitmap takes its
                        // delete path.
                        if (adModels.size() == 0) {
                            AdPrefs.setAdType("", getContext());
                            handleAdBitmap(null, false);
                            return;
                        } else {
                            Random randomNum = new Random();
                            int position = randomNum.nextInt(adModels.size());
                            // This local variable shadows the adModel field, so the home ad chosen
                            // by loadHomeAds stays unchanged.
                            AdModel adModel = adModels.get(position);

                            String adType = adModel.getType();
                            // Each type stores only its own fields, and only "app" updates the GDT
                            // splash flag that SplashActivity reads. Any other type stores
                            // nothing, but its image is still loaded below.
                            switch (adType) {
                                case "app":
                                    AdPrefs.setAdType(adModel.getType(), getContext());
                                    AdPrefs.setPackageName(adModel.getPackageName(), getContext());
                                    AdPrefs.setDownloadPriority(adModel.getDownloadPriority(), getContext());
                                    AdPrefs.setAdSplashLink(adModel.getLink(), getContext());
                                    AdPrefs.setDownloadUrl(adModel.getDownloadUrl(), getContext());
                                    AdPrefs.setDownloadAppTitle(adModel.getDownloadAppTitle(), getContext());
                                    AdPrefs.setAdGdtSplash(adModel.isGdtSplash(), getContext());
                                    break;
                                case "web":
                                    AdPrefs.setAdType(adModel.getType(), getContext());
                                    AdPrefs.setAdSplashLink(adModel.getLink(), getContext());
                                    break;
                                case "wechat":
                                    AdPrefs.setAdType(adModel.getType(), getContext());
                                    AdPrefs.setAdWxId(adModel.getWxId(), getContext());
                                    break;
                            }

                            imageLoader = ImageLoader.getInstance();
                            // The image is requested for every non-empty answer, whatever its
                            // type.
                            imageLoader.loadImage(adModel.getImageUrl(), new AdImageLoadListener(ZUIDaysActivity.this));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });

    }

    /**
     * Both paths start a new thread, so the runnable's work stays off the main thread; bitmap is
     * passed on only when shouldSave is true.
     */
    void handleAdBitmap(Bitmap bitmap, boolean shouldSave) {
        if (shouldSave){
            new Thread(new SplashImageSaveRunnable(ZUIDaysActivity.this, bitmap)).start();
        }else {
            new Thread(new SplashImageDeleteRunnable(ZUIDaysActivity.this)).start();
        }
    }

}
