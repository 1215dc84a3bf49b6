/*
 * Shows saved countdown events as swipeable pages, one CountDownDetailFragment per event, opening
 * at the index passed in the "POSITION" intent extra. initData builds the pager from the days list
 * and startPosition that initViews sets, so initViews has to run before it. EventBus messages
 * switch edit mode, which slides five action layouts in or out with staggered delays and locks
 * paging, or schedule a data refresh. The accelerometer listener is registered in onResume and
 * removed in onPause, and the current page's fragment has its scrolling turned on or off along
 * with it. Share buttons use listener objects built with this activity. A finished Weibo share
 * reports its outcome by toast and recycles the screenshot bitmap.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dd.CircularProgressButton;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.garvinex.suite.utils.image.ImageSaver;
import com.garvinex.suite.utils.log.AppLogger;
import com.garvinex.suite.utils.file.DirHelper;
import com.drarivo.share.api.ShareCallbackAdapter;
import com.drarivo.share.manager.ShareManager;
import com.drarivo.suite.nicecountdown.adapter.BaseFragmentPagerAdapter;
import com.drarivo.suite.nicecountdown.bus.event.EditModeEvent;
import com.drarivo.suite.nicecountdown.bus.event.IntPair;
import com.drarivo.suite.nicecountdown.config.AppConstants;
import com.drarivo.suite.nicecountdown.helper.EventStore;
import com.drarivo.suite.nicecountdown.fragment.CountDownDetailFragment;
import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.utils.CountdownPrefs;
import com.drarivo.suite.nicecountdown.utils.ScreenShotUtils;
import com.drarivo.suite.nicecountdown.utils.ViewAnimUtils;
import com.drarivo.suite.nicecountdown.view.CustomDispatchViewController;
import com.drarivo.suite.nicecountdown.widget.ripple.RippleView;
import com.drarivo.suite.nicecountdown.widget.vvp.CustomViewPager;
import com.drarivo.ussuite.nicecountdown.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class ZUIDaysPagerActivity extends LockableSwipeActivity {

    public static final String TAG = ZUIDaysPagerActivity.class.getSimpleName();

    CustomViewPager pager;
    DaysPagerAdapter pagerAdapter;
    /**
     * Loaded once in initViews. The adapter's count and every page's fragment read from it, so if
     * it is replaced the pager adapter must be told before the pager is touched again.
     */
    List<CountdownEvent> days;
    /**
     * Index into days taken from the "POSITION" extra, 0 when the extra is absent.
     */
    private int startPosition;
    /**
     * Set to true by enterEditMode and cleared only as the last step of exitEditMode.
     */
    private boolean inEditMode = false;
    private RippleView editButton;
    private RippleView confirmButton;
    private RippleView cancelButton;
    private RippleView addButton;
    RippleView deleteButton;
    RippleView downloadButton;

    LinearLayout layoutEdit;
    LinearLayout layoutDownload;
    LinearLayout layoutDelete;
    LinearLayout layoutChoice;
    LinearLayout layoutShare;
    LinearLayout layoutAdd;
    CountdownEvent currentDay;
    private CustomDispatchViewController dispatchController;

    ImageView weichatShareView;
    ImageView pengyouquanShareView;
    ImageView qqShareView;
    ImageView sinaShareView;
    ImageView moreShareView;
    RelativeLayout guidePage;

    /**
     * Screenshot taken for the Weibo share and held here so SinaShareListener can recycle it when
     * any of its three callbacks runs.
     */
    Bitmap shareBitmap;
    CircularProgressButton circularButton;

    /**
     * Read by exitEditMode to pick between animating the choice overlay and sliding out the action
     * layouts.
     */
    boolean isChoiceMode = false;
    boolean isPendingAction = false;

    private SensorManager sensorManager;
    /**
     * Keeps registerSensor and unregisterSensor from running twice in a row, for example when
     * onResume and onPause repeat.
     */
    private boolean sensorRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the two onEvent methods get EditModeEvent
        // and IntPair posts for the whole life of the activity.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        days = EventStore.loadAllEvents();
        startPosition = getIntent().getIntExtra("POSITION", 0);
        // Throws IndexOutOfBoundsException when the store is empty or POSITION is past the end.
        // For example, POSITION 5 with 3 events fails here.
        currentDay = days.get(startPosition);
        // Swipe-back is turned off when the pager opens on any page but the first. POSITION 2
        // disables it, while POSITION 0 keeps the base class setting.
        if (startPosition > 0) {
            setSwipeBackEnabled(false);
        }
        // Only looks up the SensorManager. The listener is registered later, in onResume.
        initSensor();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below.
        setContentView(R.layout.fragment_days_pager);
        dispatchController = (CustomDispatchViewController) findViewById(R.id.custom_view_controller);
        pager = (CustomViewPager) findViewById(R.id.image_pager);
        circularButton = (CircularProgressButton) findViewById(R.id.circularButton);
        circularButton.setIndeterminateProgressMode(true);
        guidePage = (RelativeLayout) findViewById(R.id.guide_page);

        pagerAdapter = new DaysPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Called after setAdapter, because the pager can only move to a position that the
        // adapter's count covers.
        pager.setCurrentItem(startPosition);

        layoutEdit = (LinearLayout) findViewById(R.id.layout_edit);
        layoutDownload = (LinearLayout) findViewById(R.id.layout_download);
        layoutDelete = (LinearLayout) findViewById(R.id.layout_delete);
        layoutChoice = (LinearLayout) findViewById(R.id.layout_choice);
        layoutShare = (LinearLayout) findViewById(R.id.layout_share);
        layoutAdd = (LinearLayout) findViewById(R.id.layout_add);

        editButton = (RippleView) findViewById(R.id.action_edit);
        downloadButton = (RippleView) findViewById(R.id.action_download);
        deleteButton = (RippleView) findViewById(R.id.action_delete);
        confirmButton = (RippleView) findViewById(R.id.action_confirm);
        cancelButton = (RippleView) findViewById(R.id.action_cancel);
        addButton = (RippleView) findViewById(R.id.action_add);
        weichatShareView = (ImageView) findViewById(R.id.share_weichat);
        pengyouquanShareView = (ImageView) findViewById(R.id.share_pengyouquan);
        sinaShareView = (ImageView) findViewById(R.id.share_sina);
        qqShareView = (ImageView) findViewById(R.id.share_qq);
        moreShareView = (ImageView) findViewById(R.id.share_more);
        // Each runnable is queued on its layout, so it runs after this method returns and not
        // while the views are still being set up. The slide helpers read getRight(), which stays 0
        // until layout.
        layoutEdit.post(new SlideOutEditRunnable(this));
        layoutDownload.post(new SlideOutDownloadRunnable(this));
        layoutDelete.post(new SlideOutDeleteRunnable(this));
        layoutShare.post(new SlideOutShareRunnable(this));
        layoutAdd.post(new SlideOutAddRunnable(this));
        // The handler comes from the base class. The runnable is built with this activity and runs
        // after a 400 ms delay.
        handler.postDelayed(new PagerRefreshRunnable(this), 400);
    }

    @Override
    protected void initEvents() {
        final CountdownPrefs prefs=CountdownPrefs.getInstance(getActivity());
        dispatchController.setOnDispatchTouchListener(new DispatchStateListener(this));
        pager.setOnPageChangeListener(new DaysPagerPageChangeListener(this));
        //region initEvents
        editButton.setOnClickListener(editClickListener);
        downloadButton.setOnClickListener(downloadClickListener);
        deleteButton.setOnClickListener(deleteClickListener);
        confirmButton.setOnClickListener(confirmClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
        addButton.setOnClickListener(addClickListener);
        weichatShareView.setOnClickListener(weichatClickListener);
        pengyouquanShareView.setOnClickListener(pengyouquanClickListener);
        sinaShareView.setOnClickListener(sinaClickListener);
        qqShareView.setOnClickListener(qqClickListener);
        moreShareView.setOnClickListener(moreClickListener);

        //endregion

        // show the guide overlay until it has been dismissed once
        int pagerShown = prefs.getInt("GUIDE_FOR_PAGER", 0);
        if (pagerShown ==0) {
            pager.setPagingEnabled(false);
            guidePage.setVisibility(View.VISIBLE);
            guidePage.setOnClickListener(new GuideDismissClickListener(this, prefs));



        }


    }

    /**
     * Returns the absolute path of a PNG screenshot named by the current time in milliseconds,
     * such as "<cache>/<millis>.png". It uses the library's own cache directory when one is given
     * and otherwise creates SHARE_CACHE_DIR under the app root directory. It returns "" after an
     * IOException or OutOfMemoryError, so callers must treat an empty path as failure.
     */
    final String saveShareImage() {
        String path = "";
        String sharecacheDirName = AppConstants.SHARE_CACHE_DIR;

        File dir = null;
        try {
            dir = StorageUtils.getOwnCacheDirectory(getActivity(), sharecacheDirName);
            if (dir == null) {
                dir = new File(DirHelper.getRootDir(getActivity()) + File.separator + sharecacheDirName);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            path = dir.getAbsolutePath() + "/" + new Date().getTime() + ".png";
            Bitmap shareImage = ScreenShotUtils.takeScreenShot(getActivity());
            ImageSaver.saveBitmap(path, shareImage, 100);
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
            path = "";
        }


        return path;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123:
                switch (resultCode) {
                    case RESULT_OK:
                        Toast.makeText(getActivity(), R.string.toast_shareing_sina, Toast.LENGTH_LONG).show();
                        // A fresh screenshot replaces the field. The shared text is the share
                        // string with the URL appended.
                        shareBitmap = ScreenShotUtils.takeScreenShot(getActivity());
                        String url = "http://countdown.example/?utm_source=count_down_android&utm_medium=video&utm_campaign=referral";
                        String text = ZUIDaysPagerActivity.this.getString(R.string.share_content_str);
                        text = text + url;
                        ShareManager.getInstance(getActivity()).shareToWeibo(text, shareBitmap, new SinaShareListener());

                        sinaShareView.setClickable(true);
                        break;
                    default:
                        sinaShareView.setClickable(true);
                        break;

                }
                break;
            default:
                break;
        }
    }


    /**
     * Locks paging, then slides the five layouts in with start delays of 0, 50, 120, 170 and 220
     * ms, so they arrive one after another.
     */
    public void enterEditMode() {
        inEditMode = true;
        pager.setPagingEnabled(false);
        int offset = 50;
        slideInLayout(ZUIDaysPagerActivity.this.layoutEdit, 0);
        slideInLayout(ZUIDaysPagerActivity.this.layoutDownload, 50);
        slideInLayout(ZUIDaysPagerActivity.this.layoutDelete, 120);
        slideInLayout(ZUIDaysPagerActivity.this.layoutShare, 120 + offset);
        slideInLayout(ZUIDaysPagerActivity.this.layoutAdd, 220);
    }

    /**
     * In choice mode only the choice overlay is animated out, and the five action layouts are left
     * where they are. Paging is turned back on in both branches.
     */
    public void exitEditMode() {

        if (isChoiceMode) {
            animateChoice(true);
        } else {
            int offset = 50;
            slideOutLayout(ZUIDaysPagerActivity.this.layoutEdit, 0);
            slideOutLayout(ZUIDaysPagerActivity.this.layoutDownload, 50);
            slideOutLayout(ZUIDaysPagerActivity.this.layoutDelete, 120);
            slideOutLayout(ZUIDaysPagerActivity.this.layoutShare, 120 + offset);
            slideOutLayout(ZUIDaysPagerActivity.this.layoutAdd, 220);
        }


        pager.setPagingEnabled(true);
        inEditMode = false;
    }

    /**
     * Animates translationX from minus the view's right edge to 1 over 600 ms with overshoot. A
     * view whose right is 200 starts at -200, just off the left side, and ends almost at its
     * laid-out spot.
     */
    private void slideInLayout(View v, int delay) {
        float transX = -v.getRight();
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(v,
                "translationX", transX, 1f);
        slideIn.setDuration(600);
        slideIn.setStartDelay(delay);
        slideIn.setInterpolator(new OvershootInterpolator());
        slideIn.start();
    }

    /**
     * With a single value the animator starts from the view's current translationX and moves to
     * minus its right edge, which puts the view fully off the left side.
     */
    private void slideOutLayout(View v, int delay) {
        float transX = -v.getRight();
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(v,
                "translationX", transX);
        slideOut.setDuration(600);
        slideOut.setStartDelay(delay);
        slideOut.setInterpolator(new OvershootInterpolator());
        slideOut.start();
    }

    /**
     * These listeners are built while the fields are initialized, and each keeps a reference to
     * this activity.
     */
    View.OnClickListener editClickListener =new PagerEditClickListener(this);
    View.OnClickListener downloadClickListener= new PagerDownloadClickListener(this);
    View.OnClickListener deleteClickListener= new PagerDeleteClickListener(this);
    View.OnClickListener confirmClickListener = new ConfirmDeleteClickListener(this);
    View.OnClickListener cancelClickListener = new CancelDeleteClickListener(this);

    /**
     * Logs the analytics event first, then animates the delete button for 300 ms. The rest of the
     * delete flow runs in the animator listener.
     */
    final void onDeleteClick() {
        MobclickAgent.onEvent(getActivity(), "ClickToDeleteEvent");
        ViewAnimUtils.animateView(deleteButton, 300, new ShowOverlayAnimatorListener(this));
    }

    /**
     * The exit flag is handed to the animator listener, which decides what the choice overlay does
     * once the 300 ms animation ends.
     */
    final void animateChoice(boolean exit) {
        ViewAnimUtils.animateView(layoutChoice, 300, new ToggleOverlayAnimatorListener(this, exit));
    }

    /**
     * EventBus finds this handler by its method name, onEvent, and its parameter type.
     */
    public void onEvent(EditModeEvent event) {
        if (event.editMode)
            enterEditMode();
        else
            exitEditMode();
    }

    /**
     * Waits 300 ms before the refresh runnable, built with the received pair, reloads the pages.
     */
    public void onEvent(IntPair intpair) {
        AppLogger.debug("pager activity on event  update data");
        handler.postDelayed(new RefreshDaysRunnable(this, intpair), 300);
    }

    View.OnClickListener weichatClickListener = new WeixinShareClickListener(this);

    View.OnClickListener pengyouquanClickListener = new WeixinMomentShareClickListener(this);

    View.OnClickListener sinaClickListener =new SinaWeiboShareClickListener(this);

    View.OnClickListener qqClickListener = new QqShareClickListener(this);

    View.OnClickListener moreClickListener=new MoreSysShareClickListener(this);

    /**
     * Only shows toasts. It keeps no bitmap, so it has nothing to recycle.
     */
    class WechatShareListener extends ShareCallbackAdapter {

        @Override
        public void onShareSuccess(ShareManager.ShareResult result) {
            Toast toast = Toast.makeText(getActivity(), R.string.toast_share_success, Toast.LENGTH_SHORT);
            toast.show();
        }

        @Override
        public void onShareFail(ShareManager.ShareResult result) {
            Toast toast = Toast.makeText(getActivity(), R.string.toast_share_fail, Toast.LENGTH_SHORT);
            toast.show();
        }

        @Override
        public void onShareClientUnavailable() {

            Toast.makeText(getActivity(), R.string.drarivo_sdk_share_wechat_client_unavailable, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    class QqShareListener extends ShareCallbackAdapter {
        @Override
        public void onShareSuccess(ShareManager.ShareResult result) {
            Toast toast = Toast.makeText(getActivity(), R.string.toast_share_success, Toast.LENGTH_SHORT);
            toast.show();
        }

        @Override
        public void onShareFail(ShareManager.ShareResult result) {
            Toast toast = Toast.makeText(getActivity(), R.string.toast_share_fail, Toast.LENGTH_SHORT);
            toast.show();
        }

        @Override
        public void onShareClientUnavailable() {
            Toast.makeText(getActivity(), R.string.drarivo_sdk_share_qq_client_unavailable, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Recycles shareBitmap on success, on failure and when no client is installed. The isRecycled
     * check keeps a second callback from recycling it again.
     */
    class SinaShareListener extends ShareCallbackAdapter {
        @Override
        public void onShareSuccess(ShareManager.ShareResult result) {
            Toast toast = Toast.makeText(getActivity(), R.string.toast_share_success, Toast.LENGTH_SHORT);
            toast.show();
            if (shareBitmap != null && !shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
        }

        @Override
        public void onShareFail(ShareManager.ShareResult result) {
            Toast toast = Toast.makeText(getActivity(), R.string.toast_share_fail, Toast.LENGTH_SHORT);
            toast.show();
            if (shareBitmap != null && !shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
        }

        @Override
        public void onShareClientUnavailable() {
            Toast.makeText(getActivity(), R.string.drarivo_sdk_share_weibo_client_unavailable, Toast.LENGTH_SHORT)
                    .show();
            if (shareBitmap != null && !shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
        }
    }

    View.OnClickListener addClickListener =new PagerAddEventClickListener(this);


    /**
     * The custom exit animation is applied right after super.finish so it replaces the default
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_finish_right_in,
                R.anim.activity_finish_right_out);
    }

    public class DaysPagerAdapter extends BaseFragmentPagerAdapter {


        public DaysPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {

            // Creates a new fragment for the event at this index and passes the index along with
            // it.
            return CountDownDetailFragment.newInstance(days.get(position),position);
        }

        @Override
        public int getCount() {
            // A null list reports zero pages.
            return days == null ? 0 : days.size();
        }


        /**
         * Looks the fragment up in the base adapter's fragments collection. Any Throwable, such as
         * a position not yet created or a cast failure, is printed and gives null, so every caller
         * checks for null.
         */
        public CountDownDetailFragment getFragment(int position) {
            CountDownDetailFragment f = null;
            try {
                f = (CountDownDetailFragment) fragments.get(position);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
            return f;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening starts only while the activity is in the foreground.
        setSensorEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setSensorEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no bus events reach the activity once it is torn
        // down.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initSensor() {

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

    }


    public void setSensorEnabled(boolean sensorEnabled) {
        if (sensorEnabled) {
            startSensor();
        } else {
            stopSensor();
        }
    }

    private void startSensor() {

        registerSensor();
    }

    private void stopSensor() {
        unregisterSensor();
    }

    /**
     * The current fragment's scrolling is turned on before the accelerometer is registered at
     * SENSOR_DELAY_UI rate. The flag is set only when registration does not throw.
     */
    private void registerSensor() {
        if (sensorManager != null && !sensorRegistered) {
            try {
                setFragmentSensorActive(true);
                sensorManager
                        .registerListener(sensorListener, sensorManager
                                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                SensorManager.SENSOR_DELAY_UI);
                sensorRegistered = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void unregisterSensor() {
        // Works in the reverse order of registerSensor: it removes the listener and clears the
        // flag, then turns off scrolling on the current fragment.
        if (sensorManager != null && sensorRegistered) {
            try {
                sensorManager.unregisterListener(sensorListener);
                sensorRegistered = false;
                setFragmentSensorActive(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same instance must be passed to both registerListener and unregisterListener, or
     * unregistering will not remove it.
     */
    private SensorEventListener sensorListener = new SensorChangeListener(this);

    /**
     * Passes a tilt value to the page now on screen. It does nothing when that page's fragment has
     * not been created.
     */
    void setFragmentOffset(float offset) {
        CountDownDetailFragment fragment = pagerAdapter.getFragment(pager.getCurrentItem());
        if (fragment != null)
            fragment.setTilt(offset);
    }

    /**
     * Used by the sensor register and unregister steps to turn scrolling on the current page on or
     * off.
     */
    private void setFragmentSensorActive(boolean b) {
        CountDownDetailFragment fragment = pagerAdapter.getFragment(pager.getCurrentItem());
        if (fragment != null)
            fragment.setScrollingEnabled(b);
    }

    /**
     * Public entry point that other classes use to turn scrolling on the current page's fragment
     * on or off.
     */
    public void setFragmentInteractive(boolean b) {
        CountDownDetailFragment fragment = pagerAdapter.getFragment(pager.getCurrentItem());
        if (fragment != null)
            fragment.setScrollingEnabled(b);
    }
}
