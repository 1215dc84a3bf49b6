/*
 * Keeps the app locked behind a stored number pattern until the user enters it. The pattern view
 * reports input through LockPatternListener, which leads to verifyPattern. A key that matches the
 * saved password exits after a short delay, and a wrong one shakes the indicator. Back closes the
 * screen only when the caller class passed in the intent is SplashActivity or NotificationHelper.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.animation.CycleInterpolator;

import com.drarivo.suite.nicecountdown.helper.FontManager;
import com.drarivo.suite.nicecountdown.helper.NotificationHelper;
import com.drarivo.suite.nicecountdown.helper.PasswordPrefs;
import com.drarivo.ui.lockpattern.LockCell;
import com.drarivo.ui.lockpattern.LockNumberIndicator;
import com.drarivo.ui.lockpattern.LockNumberView;
import com.drarivo.ui.lockpattern.PatternUtils;
import com.drarivo.ussuite.nicecountdown.R;

import java.util.List;

public class LockActivity extends BaseActivity {
    static final String TAG = LockActivity.class.getSimpleName();

    Class fromActivity;

    LockNumberView lockNumberView;
    LockNumberIndicator lockIndicator;


    /**
     * Builds the pattern view's colors as four rows of three ARGB values; entries that are never
     * assigned, such as row 3's first and last, keep Java's default of 0.
     */
    public static int[][] getThemeColors() {
        int[][] themes = new int[4][3];
        themes[0][0] = Color.argb(255, 192, 75, 240);
        themes[0][1] = Color.argb(255, 92, 239, 57);
        themes[0][2] = Color.argb(255, 246, 98, 78);

        themes[1][0] = Color.argb(255, 244, 155, 40);
        themes[1][1] = Color.argb(255, 239, 72, 143);
        themes[1][2] = Color.argb(255, 132, 75, 238);

        themes[2][0] = Color.argb(255, 0, 115, 233);
        themes[2][1] = Color.argb(255, 215, 217, 20);
        themes[2][2] = Color.argb(255, 26, 215, 255);

        themes[3][1] = Color.argb(255, 0, 233, 225);
        return themes;
    }

    @Override
    protected void initViews() {
        // The caller passes its class under LOCK_FROM_ACTIVITY, and onBackPressed compares against
        // it; a missing extra leaves it null.
        fromActivity = (Class) getIntent().getSerializableExtra("LOCK_FROM_ACTIVITY");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lock);
        lockNumberView = (LockNumberView) findViewById(R.id.lock_number_view);
        lockNumberView.setTextColor(0xe6ffffff);
        lockNumberView.setHighlightTextColor(Color.WHITE);
        lockNumberView.setThemeColors(getThemeColors());
        lockNumberView.setTactileFeedbackEnabled(true);
        lockNumberView.setTypeface(FontManager.getTypeface());

        lockIndicator = (LockNumberIndicator) findViewById(R.id.lock_number_indicator);
        lockIndicator.setDefaultColor(0xe6ffffff);
        lockIndicator.reset();
    }

    @Override
    protected void initEvents() {
        lockNumberView.setOnActionButtonClickListener(new LockLostPasswordListener(this));
        lockNumberView.setOnPatternListener(new LockPatternListener(this));
    }


    <T extends LockCell> void verifyPattern(List<T> pattern) {
        String cp = PatternUtils.toKey(pattern);
        String op = PasswordPrefs.getPassword(this);

        // Either the main key or the alternate key of the entered pattern unlocks the screen, and
        // the exit runs 400 ms later through handler.
        if (op.equals(cp) || op.equals(PatternUtils.toAltKey(pattern))) {
            handler.postDelayed(new LockExitRunnable(this), 400);
        } else {
            showShakeAnimation();
        }
    }

    private void showShakeAnimation() {
        // Converts 5 dp to pixels and truncates the result, giving 15 px at density 3.
        // CycleInterpolator(7) swings the fraction between -1 and 1 seven times, so the indicator
        // moves between -15 and 15 px and ends back at 0.
        int shake = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(lockIndicator, "translationX", 0, shake);
        shakeAnimator.setInterpolator(new CycleInterpolator(7));
        shakeAnimator.addListener(new LockAnimatorListener(this));
        shakeAnimator.start();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so when any other caller opened the screen, back does nothing.
        if (fromActivity == SplashActivity.class) {
            finish();
        } else if (fromActivity == NotificationHelper.class) {
            finish();
        }
    }
}
