/*
 * Edits a countdown event on one screen: title, date, repeat, color and a background image that
 * moves with the accelerometer. The event arrives as the "ENTITY" extra. Without it, the form
 * starts from defaults: a random color from the color array and the default asset picture. Tapping
 * a field opens its panel with a scale animation and records it in activeView; a later tap outside
 * that view posts a delayed runnable, and each collapse method clears activeView again. Every
 * background source (thumbnails, gallery, picture screen, camera) ends in loadBackground. The
 * sensor listener runs between onResume and onPause.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.drarivo.suite.nicecountdown.config.AppConstants;
import com.drarivo.suite.nicecountdown.helper.FontManager;
import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.utils.ActivityHelper;
import com.drarivo.suite.nicecountdown.utils.StringHelper;
import com.drarivo.suite.nicecountdown.widget.accelerometer.AccelerometerImageView;
import com.drarivo.suite.nicecountdown.widget.edtv.ClearEditText;
import com.drarivo.suite.nicecountdown.widget.wheel.DatePickerView;
import com.drarivo.suite.nicecountdown.widget.wheel.RepeatPicker;
import com.drarivo.ussuite.nicecountdown.R;
import com.garvinex.suite.utils.file.DirHelper;
import com.garvinex.suite.utils.resource.ResourceHelper;

import java.io.File;
import java.util.Random;

public class AddEventActivity extends LockableActivity {
    public final static String TAG = AddEventActivity.class.getSimpleName();

    private RelativeLayout containerLayout;
    private ImageButton btnBack;
    private ImageButton btnFinish;
    private ImageView selectFromNet;
    private ImageView selectFromOwn;
    private TextView colorCurrent;
    private LinearLayout bottomImgGroup;
    private HorizontalScrollView bottomPicLayout;
    /**
     * One selection marker per thumbnail, in the same order as the name list in
     * loadBackgroundThumbs; a picture from request 0 or 1 in onActivityResult clears every marker.
     */
    ImageView[] bottomImageViews;
    AccelerometerImageView bgImage;
    TextView titleCurrent;
    TextView repeatCurrent;
    TextView dateCurrent;
    ClearEditText titleInput;
    LinearLayout repeatLayout;
    RepeatPicker repeatPicker;
    LinearLayout titleLayout;
    LinearLayout dateLayout;
    DatePickerView datePicker;
    RelativeLayout repeatItem;
    RelativeLayout colorItem;
    FrameLayout backgroundFrame;
    ProgressBar progressBar;

    LinearLayout photoTypeView;
    Button takePhotoByCameraBtn;
    Button takePhotoBySdBtn;
    Button cancelBtn;

    PopupWindow popupWindow;

    CountdownEvent eventModel;
    private DisplayImageOptions cachedDisplayOptions;
    private DisplayImageOptions networkDisplayOptions;
    private ImageLoader imageLoader;
    ImageLoadingListener imageLoadingListener = new AddEventImageLoadingListener(this);
    /**
     * 0 makes dateCurrent show the picker's normal date text; any other value makes it show the
     * picker's China date text.
     */
    int dateType;
    String dateString;
    Uri photoUri;
    String picturePath = "assets://pictures/edit_default.jpg";
    /**
     * Must be in a form Color.parseColor accepts, such as #RRGGBB or #AARRGGBB, because it is
     * parsed each time the color swatch is set.
     */
    String colorValue = "#E610BDDC";
    int position;
    boolean isEdit;
    boolean isDateOpen = false;
    boolean isRepeatOpen = false;
    /**
     * The panel now open for editing, or null; onTouchEvent schedules the state runnable only
     * while this is set.
     */
    View activeView;
    private SensorManager sensorManager;
    /**
     * Keeps repeated resume and pause calls from registering or removing the sensor listener
     * twice.
     */
    private boolean sensorRegistered = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // fillEventData below reads eventModel and loadBackground uses imageLoader, both assigned
        // in initViews, so initViews must have run before this method.
        setContentView(R.layout.activity_add_event);

        containerLayout = (RelativeLayout) findViewById(R.id.container);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnFinish = (ImageButton) findViewById(R.id.btn_finish);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        bgImage = (AccelerometerImageView) findViewById(R.id.bg_image);
        selectFromOwn = (ImageView) findViewById(R.id.select_from_own);
        selectFromNet = (ImageView) findViewById(R.id.select_from_net);
        repeatItem = (RelativeLayout) findViewById(R.id.repeat);
        colorItem = (RelativeLayout) findViewById(R.id.color);
        titleCurrent = (TextView) findViewById(R.id.title_current);
        dateCurrent = (TextView) findViewById(R.id.date_current);
        repeatCurrent = (TextView) findViewById(R.id.repeat_current);
        colorCurrent = (TextView) findViewById(R.id.color_current);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        repeatLayout = (LinearLayout) findViewById(R.id.repeat_layout);
        bottomPicLayout = (HorizontalScrollView) findViewById(R.id.bottom_pic_layout);
        titleInput = (ClearEditText) findViewById(R.id.title_input);
        titleInput.setTypeface(FontManager.getTypeface());
        datePicker = (DatePickerView) findViewById(R.id.date_picker);
        repeatPicker = (RepeatPicker) findViewById(R.id.repeat_picker);
        bottomImgGroup = (LinearLayout) findViewById(R.id.bottom_img_group);
        backgroundFrame = (FrameLayout) findViewById(R.id.back_ground_frame);

        // Inflated once here and reused by every PopupWindow that showPhotoTypeDialog creates.
        photoTypeView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.dialog_take_photo_type, null);
        takePhotoByCameraBtn = (Button) photoTypeView.findViewById(R.id.take_photo_by_camera);
        takePhotoBySdBtn = (Button) photoTypeView.findViewById(R.id.take_photo_by_sd);
        cancelBtn = (Button) photoTypeView.findViewById(R.id.cancel_btu);

        loadBackgroundThumbs();
        fillEventData();
        // Restores the URI saved in onSaveInstanceState, so a request 3 result that reaches a
        // recreated screen can still find its file.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("PHOTO_URI");
        }
    }

    @Override
    protected void initViews() {
        imageLoader = ImageLoader.getInstance();
        // Bundled asset images are cached only in memory, while network and file images also go to
        // the disk cache; RGB_565 uses two bytes per pixel instead of four and has no alpha.
        cachedDisplayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        networkDisplayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        Intent intent = getIntent();
        // Null when a new event is being added, which sends fillEventData down its default branch.
        eventModel = (CountdownEvent) intent.getSerializableExtra("ENTITY");
        position = intent.getIntExtra("POSITION", 0);
        isEdit = intent.getBooleanExtra("IS_EDIT", false);
        // Only obtains the manager; the listener is registered later, in onResume.
        initSensor();
    }

    @Override
    protected void initEvents() {
        titleCurrent.setOnClickListener(titleClickListener);
        dateCurrent.setOnClickListener(dateClickListener);
        repeatCurrent.setOnClickListener(repeatClickListener);
        titleInput.setOnEditorActionListener(editorActionListener);
        selectFromNet.setOnClickListener(netPicClickListener);
        selectFromOwn.setOnClickListener(ownPicClickListener);
        colorCurrent.setOnClickListener(colorClickListener);
        btnFinish.setOnClickListener(finishClickListener);
        btnBack.setOnClickListener(backClickListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_UP is always consumed here, even when nothing is scheduled; every other action
        // goes to the default handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (isTouchOutsideInput(event)) {
                if (activeView != null) {
                    // Runs the state runnable 200 ms after the finger lifts; nothing is posted
                    // when no panel is open.
                    new Handler().postDelayed(new AddEventStateRunnable(this), 200);
                }
            }
        } else {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Compares the event's coordinates with activeView's global visible rectangle; with no active
     * view, every touch counts as outside.
     */
    private boolean isTouchOutsideInput(MotionEvent event) {
        Rect rect = new Rect();
        if (activeView != null) {
            activeView.getGlobalVisibleRect(rect);
            if (rect.contains((int) event.getX(), (int) event.getY())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies either the stored event or fresh defaults into the pickers and labels. dateType is
     * then taken from the picker, overwriting the value copied from the event, so the picker's
     * state decides which date text is shown.
     */
    private void fillEventData() {
        if (eventModel != null) {
            titleCurrent.setText(eventModel.title);
            titleInput.setText(eventModel.title);
            // Puts the cursor after the last character of the restored title.
            titleInput.setSelection(eventModel.title.length());
            datePicker.setDate(eventModel.dateType, eventModel.normalDate);
            repeatPicker.setRepeatIndex(eventModel.repeatType);
            dateString = eventModel.normalDate;
            dateType = eventModel.dateType;
            picturePath = eventModel.imagePath;
            colorValue = eventModel.color;
            loadBackground(picturePath, bgImage);
        } else {
            String[] colors = StringHelper
                    .getStringArray(R.array.array_color);
            // For an array of n colors, nextInt(n) yields an index from 0 to n-1, and that entry
            // becomes the event's color.
            colorValue = colors[new Random().nextInt(colors.length)];
            dateString = datePicker.getNormalDateString();
            picturePath = "assets://pictures/edit_default.jpg";
            loadBackground(picturePath, bgImage);
        }
        dateType = datePicker.getPickerDateType();
        if (dateType == 0) {
            dateCurrent.setText(datePicker.getNormalDateString());
        } else {
            dateCurrent.setText(datePicker.getChinaDateString());
        }
        repeatCurrent.setText(repeatPicker.getPickRepeatText());
        colorCurrent.setBackgroundColor(Color.parseColor(colorValue));
    }

    /**
     * Rebuilds the strip from a fixed list of eight names. Each thumbnail shows the drawable named
     * name + "_thumb", and its marker carries the plain name as its tag; for example, "love" draws
     * love_thumb and tags its marker "love".
     */
    private void loadBackgroundThumbs() {
        // Clearing first keeps a repeated call from appending a second set of thumbnails.
        bottomImgGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        String[] background = "wp_autumn1,wp_autumn2,edit_default,love,birthday,school,baby,sport"
                .split(",");
        // Sized from the name list, so markers and strip entries stay one to one.
        bottomImageViews = new ImageView[background.length];
        for (int i = 0; i < background.length; i++) {
            View imgLayout = inflater.inflate(R.layout.img_layout, null);
            ImageView img = (ImageView) imgLayout.findViewById(R.id.image);
            img.setBackgroundResource(ResourceHelper.getInstance(getContext())
                    .getDrawableId(background[i] + "_thumb"));
            bottomImageViews[i] = (ImageView) imgLayout
                    .findViewById(R.id.radio);
            bottomImageViews[i].setTag(background[i]);
            bottomImageViews[i]
                    .setOnClickListener(new PicSelectClickListener(this));
            bottomImgGroup.addView(imgLayout);
        }
        bottomPicLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Every panel animation takes this as its first callback argument, run when the animation
     * starts, and an AnimationEndCallback, run when it ends, as its second; both are handed to the
     * animator listener.
     */
    public interface AnimationStartCallback {
        void onStart();
    }

    public interface AnimationEndCallback {
        void onEnd();
    }

    View.OnClickListener backClickListener = new AddEventBackClickListener(this);

    View.OnClickListener finishClickListener = new AddDoneClickListener(this);

    View.OnClickListener netPicClickListener = new LivePictureClickListener(this);

    View.OnClickListener ownPicClickListener = new LocalPicClickListener(this);

    View.OnClickListener colorClickListener = new ColorSelectClickListener(this);

    /**
     * Dims the form with backgroundFrame, then shows the photo source sheet at the bottom of the
     * container. Each call builds a new PopupWindow around the same inflated view and rebinds all
     * of its button listeners.
     */
    final void showPhotoTypeDialog() {
        backgroundFrame.setVisibility(View.VISIBLE);
        fadeIn(backgroundFrame);
        popupWindow = new PopupWindow(photoTypeView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(containerLayout, Gravity.BOTTOM, 0, 0);
        // The style is set after showAtLocation; the update() call below applies it, together with
        // outside touch, to the window already on screen.
        popupWindow.setAnimationStyle(R.style.notify_dialog);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setOnDismissListener(new AddEventPopupDismissListener(this));
        // Tapping the dimmed area dismisses the sheet as well.
        backgroundFrame.setOnClickListener(new AddEventPopupDismissClickListener(this));
        takePhotoByCameraBtn.setOnClickListener(new AddEventCameraClickListener(this));
        takePhotoBySdBtn.setOnClickListener(new AddEventGalleryClickListener(this));
        cancelBtn.setOnClickListener(new AddEventPopupCancelClickListener(this));
    }

    /**
     * Prefers the image library's own cache directory. When that is null, it falls back to the
     * same folder name under DirHelper's root path and creates the folder if it is absent.
     */
    final String getImageCachePath() {
        File DesDir = StorageUtils.getOwnCacheDirectory(getActivity(),
                AppConstants.IMAGE_CACHE_DIR);
        if (null == DesDir) {
            String IMAGE_CACHE_PATH = DirHelper.getRootPath(getActivity()) + File.separator + AppConstants.IMAGE_CACHE_DIR;
            DesDir = new File(IMAGE_CACHE_PATH);
            if (!DesDir.exists()) {
                DesDir.mkdirs();
            }
        }

        return DesDir.getAbsolutePath();
    }

    /**
     * Goes only to half opacity over 200 ms, so the backdrop dims the form instead of hiding it.
     */
    private void fadeIn(View targetView) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(targetView, "alpha",
                0.0f, 0.5f);
        fadeIn.setDuration(200);
        fadeIn.start();
    }

    public void loadBackground(String path, AccelerometerImageView imageView) {
        if (path.startsWith("http://")) {
            imageLoader.displayImage(path, imageView, networkDisplayOptions,
                    imageLoadingListener);
        } else if (path.startsWith("file://")) {
            imageLoader.displayImage(path, imageView, networkDisplayOptions,
                    imageLoadingListener);
        } else if (path.startsWith("assets://")) {
            imageLoader.displayImage(path, imageView, cachedDisplayOptions,
                    imageLoadingListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. Request codes: 0 brings a content URI, 1 a
        // "picture" extra, 2 a "color" extra, and 3 means the file at photoUri.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0:
                    try {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getContentResolver().query(
                                selectedImage, filePathColumn, null, null, null);
                        int columnIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        picturePath = "file://" + cursor.getString(columnIndex);
                        cursor.close();
                        loadBackground(picturePath, bgImage);
                        // A picture from outside the strip means no built-in thumbnail is
                        // selected.
                        for (int i = 0; i < bottomImageViews.length; i++)
                            bottomImageViews[i].setSelected(false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // The returned string needs one of loadBackground's prefixes, or nothing is
                    // shown.
                    picturePath = data.getStringExtra("picture");
                    loadBackground(picturePath, bgImage);
                    for (int i = 0; i < bottomImageViews.length; i++)
                        bottomImageViews[i].setSelected(false);
                    break;
                case 2:
                    colorValue = data.getStringExtra("color");
                    colorCurrent
                            .setBackgroundColor(Color.parseColor(colorValue));
                    break;
                case 3:
                    // photoUri is set before this request is started, and kept over a
                    // recreation.
                    picturePath = "file://" + photoUri.getPath();
                    loadBackground(picturePath, bgImage);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opening stretches the title panel from 30% width over 400 ms; closing shrinks it back over
     * 200 ms. Each callback pair runs at animation start and end through the scale animator
     * listeners.
     */
    public void toggleTitleLayout(boolean open) {
        if (open) {
            animateScaleInX(titleLayout, new PanelShowCallback(this),
                    new TextEditCallback(this));

        } else {
            animateScaleOutX(titleLayout,

                    new TextRestoreCallback(this),
                    new PanelHideCallback(this));
        }
    }

    /**
     * Same shape as toggleRepeatLayout: each direction hands its own start and end callbacks to
     * the shared expand or collapse animation.
     */
    public void toggleDateLayout(boolean open) {
        if (open) {
            animateExpandIn(dateLayout,
                    new PickerShowCallback(this),
                    new PickerShownCallback(this));
        } else {
            animateCollapseOut(dateLayout,
                    new AddEventDateListener(this),
                    new AddEventDateLayoutHideListener(this));
        }
    }

    public void toggleRepeatLayout(boolean open) {
        if (open) {
            animateExpandIn(repeatLayout,
                    new AddEventRepeatShowListener(this),
                    new AddEventRepeatShownListener(this));
        } else {
            animateCollapseOut(repeatLayout,
                    new AddEventRepeatCallback(this),
                    new AddEventRepeatLayoutHideListener(this));
        }
    }

    View.OnClickListener titleClickListener = new ShowDefaultPanelListener(this);

    View.OnClickListener dateClickListener = new ShowPickerPanelListener(this);

    View.OnClickListener repeatClickListener = new ShowRepeatPanelListener(this);

    TextView.OnEditorActionListener editorActionListener = new AddEventEditorActionListener(this);

    /**
     * Hides the keyboard only when the input method reports itself active, then collapses the
     * title panel.
     */
    public void hideKeyboardAndCollapseTitle() {
        InputMethodManager inputMethodManager = (InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(
                    titleInput.getApplicationWindowToken(), 0);
        }
        toggleTitleLayout(false);
        activeView = null;
    }

    /**
     * Clearing activeView right after the collapse starts means a touch during the animation no
     * longer posts the state runnable.
     */
    public void collapseDate() {
        toggleDateLayout(false);
        activeView = null;
    }

    public void collapseRepeat() {
        toggleRepeatLayout(false);
        activeView = null;
    }

    /**
     * Grows the view from 60% to full size while fading from half to full opacity over 400 ms; the
     * overshoot interpolator carries the scale briefly past 1.0 before it settles.
     */
    public void animateExpandIn(View targetView,
                                AnimationStartCallback startCallback,
                                AnimationEndCallback endCallback) {
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha",
                0.5f, 1.0f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleX",
                0.6f, 1.0f);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("scaleY",
                0.6f, 1.0f);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(targetView,
                holder1, holder2, holder3);
        oa.setDuration(400);
        // A pivot of 0,0 pins the top-left corner, so the panel unfolds downward and to the right.
        targetView.setPivotX(0.0f);
        targetView.setPivotY(0.0f);
        OvershootInterpolator interpolator = new OvershootInterpolator();
        oa.setInterpolator(interpolator);
        oa.addListener(new AddEventExpandAnimatorListener(this,
                startCallback, endCallback));
        oa.start();
    }

    /**
     * Shrinks toward the top-left corner to 20% while fading to alpha 0 over 200 ms, with the
     * default interpolator, so closing takes half as long as opening.
     */
    public void animateCollapseOut(View targetView,
                                   AnimationStartCallback startCallback,
                                   AnimationEndCallback endCallback) {
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha",
                1.0f, 0.0f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleX",
                1.0f, 0.2f);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("scaleY",
                1.0f, 0.2f);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(targetView,
                holder1, holder2, holder3);
        oa.setDuration(200);
        targetView.setPivotX(0.0f);
        targetView.setPivotY(0.0f);
        oa.addListener(new AddEventCollapseAnimatorListener(this,
                startCallback, endCallback));
        oa.start();
    }

    /**
     * Scales only along X, from 30% to full width over 400 ms; height is untouched, so the panel
     * widens out from its left edge.
     */
    public void animateScaleInX(View targetView,
                                AnimationStartCallback startCallback,
                                AnimationEndCallback endCallback) {
        ObjectAnimator scaleAnim = ObjectAnimator
                .ofFloat(targetView, "scaleX", 0.3F, 1.0F);
        targetView.setPivotX(0.0f);
        targetView.setPivotY(0.0f);
        scaleAnim.setDuration(400);
        scaleAnim.addListener(new AddEventScaleInAnimatorListener(this,
                startCallback, endCallback));
        scaleAnim.start();
    }

    /**
     * The reverse of animateScaleInX in half the time: width goes from full to 30% over 200 ms and
     * stays at 30% after the animation ends.
     */
    public void animateScaleOutX(View targetView,
                                 AnimationStartCallback startCallback,
                                 AnimationEndCallback endCallback) {
        ObjectAnimator scaleAnim = ObjectAnimator
                .ofFloat(targetView, "scaleX", 1.0F, 0.3F);
        targetView.setPivotX(0.0f);
        targetView.setPivotY(0.0f);
        scaleAnim.setDuration(200);
        scaleAnim.addListener(new AddEventScaleOutAnimatorListener(this,
                startCallback, endCallback));
        scaleAnim.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so the accelerometer listener is active only while this screen is
        // in the foreground.
        setSensorEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setSensorEnabled(false);
        // Also hides any open soft keyboard when the screen pauses.
        ActivityHelper.hideSoftInput(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera's result may reach a new instance of this screen.
        outState.putParcelable("PHOTO_URI", photoUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // The transition override follows super.finish() and runs on every close, including a back
        // press, since the default onBackPressed ends in finish().
        super.finish();
        getActivity().overridePendingTransition(R.anim.no_anim,
                R.anim.activity_down_out);
    }

    private void initSensor() {
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
    }

    /**
     * The single switch used by onResume and onPause; both paths pass the sensorRegistered check,
     * so repeated calls in the same direction do nothing.
     */
    public void setSensorEnabled(boolean enabled) {
        if (enabled) {
            registerSensor();
        } else {
            unregisterSensor();
        }
    }

    private void registerSensor() {
        startSensorListening();
    }

    private void unregisterSensor() {
        stopSensorListening();
    }

    private void startSensorListening() {
        // Skipped when there is no manager or a listener is already registered. Image scrolling is
        // turned on before the accelerometer is registered at the UI rate, and the flag is set
        // only if registration did not throw.
        if (sensorManager != null && !sensorRegistered) {
            try {
                setImageScrolling(true);
                sensorManager.registerListener(sensorListener,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_UI);
                sensorRegistered = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void stopSensorListening() {
        // Mirror of startSensorListening: the flag is cleared and image scrolling turned off only
        // after unregistering succeeds.
        if (sensorManager != null && sensorRegistered) {
            try {
                sensorManager.unregisterListener(sensorListener);
                sensorRegistered = false;
                setImageScrolling(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes an offset to the background image for its tilt movement; does nothing before bgImage
     * is bound.
     */
    void applyParallax(float offset) {
        if (bgImage != null) {
            bgImage.onScrollDelta(offset);
        }
    }

    private void setImageScrolling(boolean scrolling) {
        if (bgImage != null) {
            bgImage.setScrollingEnable(scrolling);
        }
    }

    /**
     * Created by the field initializer, so it exists before initSensor runs; it is attached to the
     * accelerometer only between registerSensor and unregisterSensor.
     */
    private SensorEventListener sensorListener = new SensorEventHandler(this);

}
