/*
 * Shows one countdown event full screen: a background image, its title and date, and a vertical
 * pager that splits the remaining time into days, into months and days, or into years, months and
 * days. newInstance puts the model and list position into arguments that initData reads.
 * createView finds the views and calls bindModel, which computes the difference strings and
 * installs a DiffPagerAdapter. Between onCreate and onDestroy the fragment is on the EventBus: it
 * rebinds on a CountDownChangedEvent for its own position and resets the overlay on any
 * DataChangedEvent. Pager touches feed a GestureDetector whose single taps fade the overlay out or
 * in.
 */
package com.drarivo.suite.nicecountdown.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.drarivo.suite.nicecountdown.bus.event.CountDownChangedEvent;
import com.drarivo.suite.nicecountdown.bus.event.DataChangedEvent;
import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.utils.DateUtils;
import com.drarivo.suite.nicecountdown.utils.LunarDateUtils;
import com.drarivo.suite.nicecountdown.utils.ViewAnimUtils;
import com.drarivo.suite.nicecountdown.widget.accelerometer.AccelerometerImageView;
import com.drarivo.suite.nicecountdown.widget.vvp.PagerAdapter;
import com.drarivo.suite.nicecountdown.widget.vvp.VerticalViewPager;
import com.drarivo.ussuite.nicecountdown.R;

import de.greenrobot.event.EventBus;

public class CountDownDetailFragment extends BaseFragment {

    /**
     * Starts as the object stored under COUNT_DOWN_MODEL and is replaced by
     * onEvent(CountDownChangedEvent); bindModel reads it each time.
     */
    CountdownEvent model;
    /**
     * Set by the fade listeners from the start to the end of the animation. While it is true,
     * single taps are ignored.
     */
    boolean animating = false;
    ProgressBar progressBar;
    AccelerometerImageView imageView;

    /**
     * Matched against CountDownChangedEvent.position and set as the root view's tag in onResume.
     */
    private int position;
    private ImageLoader imageLoader;
    private DisplayImageOptions memoryOptions;
    private DisplayImageOptions diskOptions;

    private VerticalViewPager pager;
    private DiffPagerAdapter adapter;
    private RelativeLayout container;
    private TextView backButton;
    private TextView dateText;
    private TextView titleText;

    /**
     * Outputs of DateUtils.formatRelativeDate for the patterns dd, MM-dd and yyyy-MM-dd, each
     * split on '-' into integer fields. Their parts index fixed arrays, so ymdText may have at
     * most three fields and mdText at most two.
     */
    private String dayText;
    private String mdText;
    private String ymdText;

    /**
     * Built in initViews; it receives events only through PagerTouchListener.
     */
    GestureDetector gestureDetector;

    /**
     * The keys COUNT_DOWN_MODEL and POSITION must match the ones read in initData. Arguments are
     * restored with the fragment, so the model and position survive recreation.
     */
    public static CountDownDetailFragment newInstance(CountdownEvent model, int position) {
        CountDownDetailFragment fragment = new CountDownDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("COUNT_DOWN_MODEL", model);
        bundle.putInt("POSITION", position);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register with the event bus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requires creation through newInstance; without arguments getArguments returns null and
        // this line throws.
        model = (CountdownEvent) getArguments().getSerializable("COUNT_DOWN_MODEL");
        position = getArguments().getInt("POSITION");
        imageLoader = ImageLoader.getInstance();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha, which
        // halves bitmap memory for both option sets.
        memoryOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();
        diskOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_days_detail, container, false);
        imageView = (AccelerometerImageView) rootView.findViewById(R.id.image_days);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        this.container = (RelativeLayout) rootView.findViewById(R.id.layout_container);
        this.backButton = (TextView) rootView.findViewById(R.id.btn_header_back);
        this.dateText = (TextView) rootView.findViewById(R.id.txt_date);
        this.titleText = (TextView) rootView.findViewById(R.id.txt_title);
        this.pager = (VerticalViewPager) rootView.findViewById(R.id.vertical_pager);

        // Must follow every findViewById above, since bindModel writes into the pager, the text
        // views and imageView.
        bindModel();
        return rootView;
    }

    /**
     * Calls made before createView has assigned imageView are ignored.
     */
    public void setTilt(float tilt) {
        if (this.imageView != null)
            this.imageView.onScrollDelta(tilt);
    }

    public void setDetailVisible(boolean visible) {
        if (this.imageView != null) {
        }
    }

    public void setScrollingEnabled(boolean enabled) {
        if (this.imageView != null) {
            this.imageView.setScrollingEnable(enabled);
        }
    }

    @Override
    protected void initViews(View createView) {
        // SingleTapListener only acts on taps confirmed as single, that is, after the double-tap
        // timeout passes without a second tap.
        gestureDetector = new GestureDetector(new SingleTapListener());

        // pager is non-null here because BaseFragment.onCreateView calls initViews right after
        // createView.
        pager.setOnTouchListener(new PagerTouchListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
    }

    public void hideContainer() {
        // Hiding the overlay is the step that posts EditModeEvent(true), through
        // ContainerAnimatorListener; showContainer uses a different listener.
        ViewAnimUtils.fadeOut(this.container, 300, new ContainerAnimatorListener(this));
    }

    public void showContainer() {
        ViewAnimUtils.fadeIn(this.container, 300, new AnimationStateListener(this));
    }

    protected void loadImage(String url, AccelerometerImageView imageView) {
        if (url.startsWith("http://")) {
            imageLoader.displayImage(url, imageView, diskOptions, imageLoadingListener);
        } else if (url.startsWith("file://")) {
            imageLoader.displayImage(url, imageView, diskOptions, imageLoadingListener);
        } else if (url.startsWith("assets://")) {
            imageLoader.displayImage(url, imageView, memoryOptions, imageLoadingListener);
        }
    }

    /**
     * One listener instance, created with this fragment, is shared by every loadImage call.
     */
    ImageLoadingListener imageLoadingListener = new DetailImageLoadingListener(this);

    /**
     * The page count comes from the leading fields: years above 0 gives 3, otherwise months above
     * 0 gives 2, otherwise 1. Example: ymdText 0-2-5 with mdText 2-5 gives 2 pages, while ymdText
     * 1-0-3 gives 3 whatever the months are.
     */
    private int getDiffCount() {
        int count = Integer.parseInt(mdText.split("-")[0]) > 0 ? 2 : 1;
        return Integer.parseInt(ymdText.split("-")[0]) > 0 ? 3 : count;
    }

    /**
     * Reacts to every DataChangedEvent, whatever its position, by resetting the overlay container.
     */
    public void onEvent(DataChangedEvent event) {
        ViewAnimUtils.resetView(this.container);
    }

    public void onEvent(CountDownChangedEvent event) {
        // Events for other positions are ignored, so only the page showing that list entry
        // rebinds.
        if (position == event.position) {
            this.model = event.model;
            bindModel();
        }
    }

    /**
     * Recomputes all three difference strings, then installs a fresh adapter so the page count
     * follows the new model. Recurring lunar events (repeatType 1 and dateType 1) measure to the
     * next lunar occurrence instead of model.normalDate.
     */
    public void bindModel() {
        if (model.repeatType == 1 && model.dateType == 1) {
            ymdText = DateUtils.formatRelativeDate(LunarDateUtils.nextOccurrence(model.normalDate), model.repeatType, "yyyy-MM-dd");
            mdText = DateUtils.formatRelativeDate(LunarDateUtils.nextOccurrence(model.normalDate), model.repeatType, "MM-dd");
            dayText = DateUtils.formatRelativeDate(LunarDateUtils.nextOccurrence(model.normalDate), model.repeatType, "dd");
        } else {
            ymdText = DateUtils.formatRelativeDate(model.normalDate, model.repeatType, "yyyy-MM-dd");
            mdText = DateUtils.formatRelativeDate(model.normalDate, model.repeatType, "MM-dd");
            dayText = DateUtils.formatRelativeDate(model.normalDate, model.repeatType, "dd");
        }
        // The three strings must be set before this, because getCount and instantiateItem of the
        // new adapter read them.
        adapter = new DiffPagerAdapter();
        pager.setAdapter(adapter);

        if (model.dateType == 0) {
            // A dateType of 0 shows the stored date. Any other value shows chinaDate.
            this.dateText.setText(model.normalDate);
        } else {
            this.dateText.setText(model.chinaDate);
        }

        this.titleText.setText(model.title);

        setDetailVisible(true);
        // Posted to the image view's queue, so DelayedRefresh runs on the UI thread after
        // bindModel has returned.
        imageView.post(new DelayedRefresh(this));
    }

    /**
     * Taps are ignored while a fade runs. An alpha of exactly 1 hides the overlay and any other
     * alpha shows it. Returning false leaves the tap unconsumed.
     */
    class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!animating) {
                if (CountDownDetailFragment.this.container.getAlpha() == 1f) {
                    hideContainer();
                } else {
                    showContainer();
                }
            }
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tag is the boxed Integer position, set again on each resume, so a lookup by tag must
        // compare with an Integer of the same value.
        getView().setTag(this.position);
    }

    @Override
    public void onDestroy() {
        // unregister from the event bus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds pager pages on demand: page 0 shows days, page 1 months and days, page 2 years,
     * months and days, each field as a number with a singular or plural unit. Any other position
     * returns an empty layout.
     */
    public class DiffPagerAdapter extends PagerAdapter {
        /**
         * Sizes are chosen by field index and passed to setTextSize, so they are read as sp. Field
         * 0 gets 104 for the number and 50 for its unit, field 1 gets 66 and 40, and field 2 gets
         * 50 and 30.
         */
        private int[] textSizes = new int[] { 104, 66, 50 };
        private int[] subTextSizes = new int[] { 50, 40, 30 };

        @Override
        public int getCount() {
            return getDiffCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup container_diff = (ViewGroup) View.inflate(getActivity(), R.layout.adapter_diff, null);

            int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
            int totalPadding = getActivity().getResources().getDimensionPixelSize(R.dimen.cd_day_measur_padding) * 2;
            // Width left for number plus unit: for a 1080 px screen and a 24 px padding dimension,
            // 1080 - 48 = 1032 px.
            int maxWidth = screenWidth - totalPadding;
            if (position == 0) {
                // Day
                String[] DayMeasurements = dayText.split("-");

                // The plural string is used when the count is above 1, and the singular for 0 and
                // 1.
                int[] diffs = new int[] { R.string.diff_days };
                int[] showDiffs = new int[] { R.string.diff_day };
                View child = View.inflate(getActivity(), R.layout.adapter_diff_item, null);
                TextView numberText = (TextView) child.findViewById(R.id.number);
                TextView unitText = (TextView) child.findViewById(R.id.top_txt);
                TextView unitBottomText = (TextView) child.findViewById(R.id.bottom_txt);

                numberText.setTextSize(textSizes[0]);
                unitText.setTextSize(subTextSizes[0]);
                unitBottomText.setTextSize(subTextSizes[0]);

                // Integer.parseInt drops leading zeros, so a field of 05 shows as 5; a non-numeric
                // field throws NumberFormatException.
                numberText.setText("" + Integer.parseInt(DayMeasurements[0]));
                if (Integer.parseInt(DayMeasurements[0]) > 1) {
                    unitText.setText(CountDownDetailFragment.this.getString(diffs[0]));
                } else {
                    unitText.setText(CountDownDetailFragment.this.getString(showDiffs[0]));
                }

                // measure(0, 0) passes UNSPECIFIED specs, which gives each view its unconstrained
                // width. If number plus unit exceed maxWidth, for instance 700 + 400 > 1032, the
                // unit moves from top_txt to bottom_txt.
                unitText.measure(0, 0);
                int word_width = unitText.getMeasuredWidth();

                numberText.measure(0, 0);
                int number_width = numberText.getMeasuredWidth();

                if (number_width + word_width > maxWidth) {
                    unitBottomText.setVisibility(View.VISIBLE);
                    unitText.setVisibility(View.GONE);
                    if (Integer.parseInt(DayMeasurements[0]) > 1) {
                        unitBottomText.setText(CountDownDetailFragment.this.getString(diffs[0]));
                    } else {
                        unitBottomText.setText(CountDownDetailFragment.this.getString(showDiffs[0]));
                    }
                } else {
                    unitText.setVisibility(View.VISIBLE);
                    unitBottomText.setVisibility(View.GONE);
                }

                // Page 0 adds its child even when the day count is 0, unlike pages 1 and 2, which
                // skip zero fields.
                container_diff.addView(child);
            } else if (position == 1) {
                // Month + Day
                String[] mdMeasurements = mdText.split("-");

                int[] diffs = new int[] { R.string.diff_months, R.string.diff_days };
                int[] showDiffs = new int[] { R.string.diff_month, R.string.diff_day };
                // Field 0 is months and field 1 is days; sizes and strings are picked by the same
                // index.
                for (int i = 0; i < mdMeasurements.length; i++) {
                    View child = View.inflate(getActivity(), R.layout.adapter_diff_item, null);
                    TextView numberText = (TextView) child.findViewById(R.id.number);
                    TextView unitText = (TextView) child.findViewById(R.id.top_txt);
                    TextView unitBottomText = (TextView) child.findViewById(R.id.bottom_txt);

                    numberText.setTextSize(textSizes[i]);
                    unitText.setTextSize(subTextSizes[i]);
                    unitBottomText.setTextSize(subTextSizes[i]);

                    numberText.setText("" + Integer.parseInt(mdMeasurements[i]));
                    if (Integer.parseInt(mdMeasurements[i]) > 1) {
                        unitText.setText(CountDownDetailFragment.this.getString(diffs[i]));
                    } else {
                        unitText.setText(CountDownDetailFragment.this.getString(showDiffs[i]));
                    }

                    unitText.measure(0, 0);
                    int word_width = unitText.getMeasuredWidth();

                    numberText.measure(0, 0);
                    int number_width = numberText.getMeasuredWidth();

                    if (number_width + word_width > maxWidth) {
                        unitBottomText.setVisibility(View.VISIBLE);
                        unitText.setVisibility(View.GONE);
                        if (Integer.parseInt(mdMeasurements[i]) > 1) {
                            unitBottomText.setText(CountDownDetailFragment.this.getString(diffs[i]));
                        } else {
                            unitBottomText.setText(CountDownDetailFragment.this.getString(showDiffs[i]));
                        }
                    } else {
                        unitText.setVisibility(View.VISIBLE);
                        unitBottomText.setVisibility(View.GONE);
                    }

                    // Zero fields are left out, so mdText 3-0 shows only the months item. A kept
                    // days field still uses index 1 sizes even when months is 0.
                    if (Integer.parseInt(mdMeasurements[i]) > 0) {
                        container_diff.addView(child);
                    }
                }
            } else if (position == 2) {
                // Year + Month + Day
                String[] ymdMeasurements = ymdText.split("-");

                int[] diffs = new int[] { R.string.diff_years, R.string.diff_months, R.string.diff_days };
                int[] showDiffs = new int[] { R.string.diff_year, R.string.diff_month, R.string.diff_day };
                for (int i = 0; i < ymdMeasurements.length; i++) {
                    View child = View.inflate(getActivity(), R.layout.adapter_diff_item, null);
                    TextView numberText = (TextView) child.findViewById(R.id.number);
                    TextView unitText = (TextView) child.findViewById(R.id.top_txt);
                    TextView unitBottomText = (TextView) child.findViewById(R.id.bottom_txt);

                    numberText.setTextSize(textSizes[i]);
                    unitText.setTextSize(subTextSizes[i]);
                    unitBottomText.setTextSize(subTextSizes[i]);

                    numberText.setText("" + Integer.parseInt(ymdMeasurements[i]));
                    if (Integer.parseInt(ymdMeasurements[i]) > 1) {
                        unitText.setText(CountDownDetailFragment.this.getString(diffs[i]));
                    } else {
                        unitText.setText(CountDownDetailFragment.this.getString(showDiffs[i]));
                    }

                    unitText.measure(0, 0);
                    int word_width = unitText.getMeasuredWidth();

                    numberText.measure(0, 0);
                    int number_width = numberText.getMeasuredWidth();

                    if (number_width + word_width > maxWidth) {
                        unitBottomText.setVisibility(View.VISIBLE);
                        unitText.setVisibility(View.GONE);
                        if (Integer.parseInt(ymdMeasurements[i]) > 1) {
                            unitBottomText.setText(CountDownDetailFragment.this.getString(diffs[i]));
                        } else {
                            unitBottomText.setText(CountDownDetailFragment.this.getString(showDiffs[i]));
                        }
                    } else {
                        unitText.setVisibility(View.VISIBLE);
                        unitBottomText.setVisibility(View.GONE);
                    }

                    // As on page 1, zero fields are dropped: ymdText 1-0-4 shows years and days,
                    // and the days item is still sized by index 2.
                    if (Integer.parseInt(ymdMeasurements[i]) > 0) {
                        container_diff.addView(child);
                    }
                }
            }

            // The added view is also the key returned to the pager; isViewFromObject matches it by
            // equals and destroyItem removes it.
            container.addView(container_diff);
            return container_diff;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
