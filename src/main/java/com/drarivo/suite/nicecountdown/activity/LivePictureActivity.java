/*
 * Shows a grid of pictures fetched page by page from AdApi, starting with photos cached by
 * EventStore so the grid has content before the first response arrives. The hooks set up the
 * inflater, API client and cache in initViews, then the views and footer, then the adapter and
 * scroll listener, and then the click listeners. initViews must run before initData, because the
 * footer is inflated with the inflater it creates. loadPage asks for 30 items per page and moves
 * the shared page counter on after each successful response. Page 1 replaces or refreshes the
 * cached list, and later pages are appended.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarivo.suite.nicecountdown.adapter.BaseListAdapter;
import com.drarivo.suite.nicecountdown.helper.EventStore;
import com.drarivo.suite.nicecountdown.manager.client.ApiClientFactory;
import com.drarivo.suite.nicecountdown.manager.api.AdApi;
import com.drarivo.suite.nicecountdown.model.Photo;
import com.drarivo.suite.nicecountdown.model.parser.PhotoParser;
import com.drarivo.suite.nicecountdown.utils.LoadMoreScrollListener;
import com.drarivo.suite.nicecountdown.widget.gv.GridViewWithHeaderAndFooter;
import com.drarivo.ussuite.nicecountdown.R;
import com.garvinex.suite.utils.log.AppLogger;
import com.garvinex.suite.utils.app.AppUtils;
import com.garvinex.suite.utils.net.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LivePictureActivity extends BaseActivity {
    public static final String TAG = LivePictureActivity.class.getSimpleName();

    private ImageButton backButton;

    private LayoutInflater inflater;
    private GridViewWithHeaderAndFooter gridView;

    private AdApi apiService;
    private TextView adView;

    /**
     * Backing list given to the adapter; it is replaced by the cached photos in initViews when
     * EventStore returns a list, and later pages are appended to it.
     */
    List<Photo> pictures = new ArrayList<Photo>();
    PictureAdapter adapter;

    View footerView;
    ProgressBar progressBar;
    TextView loadText;

    /**
     * Page number read by loadPage's callback; it starts at 1 and is incremented only on success,
     * so a failed request leaves it unchanged.
     */
    int page = 1;

    LoadMoreScrollListener.Callback scrollCallback = new LivePictureLoadCallback(this);


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_pictue);

        backButton = (ImageButton) findViewById(R.id.btn_back);
        TextView title = (TextView) findViewById(R.id.txt_title);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view);

        // Needs inflater to have been set in initViews; the footer holds the spinner and status
        // text that afterInit and loadPage update.
        footerView = inflater.inflate(R.layout.footer_view, null);
        progressBar = ((ProgressBar) footerView.findViewById(R.id.progressbar));
        loadText = ((TextView) footerView.findViewById(R.id.load_txt));
        adView = (TextView) findViewById(R.id.net_pic_ad);
        gridView.addFooterView(footerView);

        title.setText(getString(R.string.title_net_picture));
    }

    @Override
    protected void initViews() {
        inflater = LayoutInflater.from(this);
        apiService = ApiClientFactory.getRestAdapter(this).create(AdApi.class);

        //先加载已经拥有的图片
        List<Photo> recentEvents = EventStore.loadPhotos();
        if (recentEvents != null) {
            pictures = recentEvents;
        }
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        adapter = new PictureAdapter(this, pictures);
        gridView.setAdapter(adapter);

        LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(scrollCallback);
        gridView.setOnScrollListener(scrollListener);

        // Without a network no request is made: the spinner is hidden and the footer shows the
        // error text, so only cached pictures appear.
        if (!NetworkChecker.isNetworkAvailable(getContext())) {
            progressBar.setVisibility(View.GONE);
            loadText.setText(R.string.text_msg_net_error);
        } else {
            // With cached pictures already on screen, the footer is hidden while page 1 refreshes
            // them; with none, it stays visible as the loading indicator.
            if (pictures != null && !pictures.isEmpty()) {
                footerView.setVisibility(View.GONE);
            }
            loadPage(page);
        }
    }

    @Override
    protected void initEvents() {
        gridView.setOnItemClickListener(new LivePictureItemClickListener(this));
        backButton.setOnClickListener(new LivePictureCloseClickListener(this));
        adView.setOnClickListener(new LivePictureWallpaperClickListener(this));
    }


    /**
     * The parameter is used for the request, but the page field is used for logging and to decide
     * whether the response is the first page.
     */
    void loadPage(int page) {
        AppLogger.debug(TAG, "page:" + this.page);

        apiService.getPictures(page, 30, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject, Response response) {
                // The flag tells the parser whether this response is the first page.
                List<Photo> items = PhotoParser.parsePhotos(getContext(), LivePictureActivity.this.page == 1, jsonObject);

                if (LivePictureActivity.this.page == 1) {
                    // On page 1 with nothing cached, the items are set directly. With cached
                    // pictures, the adapter is updated only when the ids differ: cached [a, b] and
                    // new [a, c] differ at index 1, so updateItems runs, while [a, b] again leaves
                    // the grid untouched.
                    if (pictures == null || pictures.isEmpty()) {
                        adapter.setItems(items);
                    } else {
                        if (!isListUnchanged(items)) {
                            AppLogger.debug(TAG, "更新了");
                            adapter.updateItems(items);
                        }
                    }
                } else {
                    // A later page goes after the pictures already shown.
                    pictures.addAll(items);
                    adapter.notifyDataSetChanged();

                    // An empty later page marks the end, so the spinner goes and the footer shows
                    // the done text. Otherwise the footer becomes INVISIBLE, which unlike GONE
                    // keeps its space in the layout.
                    if (items.isEmpty()) {
                        progressBar.setVisibility(View.GONE);
                        loadText.setText(getString(R.string.text_msg_done));
                    } else {
                        footerView.setVisibility(View.INVISIBLE);
                    }
                }

                // Incremented on every successful response, including an empty one.
                LivePictureActivity.this.page++;
            }

            @Override
            public void failure(RetrofitError error) {
                // As with no network: the spinner goes and the footer shows the error text.
                progressBar.setVisibility(View.GONE);
                loadText.setText(R.string.text_msg_net_error);
            }
        });
    }

    /**
     * Compares the new first page with the current pictures by id, in order. A null page counts as
     * unchanged, so the adapter is left alone. A size difference counts as changed without
     * checking any ids.
     */
    private boolean isListUnchanged(List<Photo> news) {
        if (news == null) {
            return true;
        }
        if (pictures.size() != news.size()) {
            return false;
        } else {
            for (int i = 0; i < news.size(); i++) {
                Photo p1 = pictures.get(i);
                Photo p2 = news.get(i);
                if (!p1.id.equals(p2.id)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so the ad view disappears once that package is installed.
        if (AppUtils.isAppInstalled(getActivity(), "com.brixd.wallpager")) {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
    }

    /**
     * A missing package is caught and leaves info null, so nothing starts. Otherwise the first
     * activity in that package that matches MAIN and LAUNCHER is started through an explicit
     * component.
     */
    void launchApp(String packageName) {
        // 根据包名获取包信息
        PackageInfo info = null;
        try {
            info = getActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (info != null) {
            // 创建类别为LAUNCHER的意图
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(info.packageName);

            // 根据创建好的意图，查询相关信息
            List<ResolveInfo> ris = getActivity().getPackageManager().queryIntentActivities(resolveIntent, 0);
            ResolveInfo ri = ris.iterator().next();
            if (ri != null) {
                String packageN = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;

                // 创建“android.intent.action.MAIN”意图并设置要启动程序的包名和类名
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                ComponentName cn = new ComponentName(packageN, className);
                intent.setComponent(cn);
                startActivity(intent);
            }
        }
    }

    /**
     * Grid adapter whose cells load a resized thumbnail of each Photo's url through the shared
     * ImageLoader.
     */
    public class PictureAdapter extends BaseListAdapter<Photo> {
        private ImageLoader imageLoader = ImageLoader.getInstance();

        public PictureAdapter(Context context, List<Photo> items) {
            super(context, items);
        }

        @Override
        public int getLayoutId() {
            return R.layout.adapter_image;
        }

        @Override
        public View getView(int position, View convertView, ViewHolder holder) {
            final Photo item = getItem(position);

            ImageView picture = (ImageView) holder.findViewById(R.id.item_image);
            // Clears the image first, so a recycled cell does not show its previous picture while
            // the new one loads.
            picture.setImageBitmap(null);

            // The thumbnail size is half the screen; on a 1080 by 1920 screen the requested url
            // ends in thumbnail/540x960/quality/80.
            int w = screenWidth / 2;
            int h = screenHeight / 2;
            String url = item.url;
            imageLoader.displayImage(url + "?imageMogr/v2/auto-orient/thumbnail/" + w + "x" + h + "/quality/80", picture);

            // Each cell is set to half the grid's current height, so two rows fill the visible
            // grid.
            int gHeight = gridView.getHeight();
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, gHeight / 2));

            return convertView;
        }
    }

}
