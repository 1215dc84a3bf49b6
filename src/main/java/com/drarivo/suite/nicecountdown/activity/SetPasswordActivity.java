/*
 * Sets, changes or removes a numeric unlock pattern entered on a lock view. The mode comes from
 * the "EXTRA_MODE" intent extra read in initViews, and initData titles the screen from it. Adding
 * needs the same pattern twice, with firstPattern holding the first entry between calls. Changing
 * first checks the old pattern, then switches mode to ADD. Removing checks the pattern and stores
 * an empty password. A successful add or remove saves to PasswordPrefs, starts ZUIDaysService,
 * sets RESULT_OK and finishes after 400 ms.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.animation.CycleInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivo.suite.nicecountdown.helper.FontManager;
import com.drarivo.suite.nicecountdown.helper.PasswordPrefs;
import com.drarivo.suite.nicecountdown.sys.service.ZUIDaysService;
import com.drarivo.suite.nicecountdown.utils.ViewAnimUtils;
import com.drarivo.ui.lockpattern.LockCell;
import com.drarivo.ui.lockpattern.LockNumberIndicator;
import com.drarivo.ui.lockpattern.LockNumberView;
import com.drarivo.ui.lockpattern.PatternUtils;
import com.drarivo.ussuite.nicecountdown.R;

import java.util.List;

public class SetPasswordActivity extends LockableActivity {

    // 4x3 key palette; colors[3][0] and colors[3][2] are left unset
    public static int[][] getThemeColors() {
        // Unset cells keep Java's default 0, which as an ARGB color is fully transparent.
        int[][] colors = new int[4][3];
        colors[0][0] = Color.argb(0xff, 192, 75, 240);
        colors[0][1] = Color.argb(0xff, 92, 239, 57);
        colors[0][2] = Color.argb(0xff, 246, 98, 78);
        colors[1][0] = Color.argb(0xff, 244, 155, 40);
        colors[1][1] = Color.argb(0xff, 239, 72, 143);
        colors[1][2] = Color.argb(0xff, 132, 75, 238);
        colors[2][0] = Color.argb(0xff, 0, 115, 233);
        colors[2][1] = Color.argb(0xff, 215, 217, 20);
        colors[2][2] = Color.argb(0xff, 26, 215, 255);
        colors[3][1] = Color.argb(0xff, 0, 233, 225);
        return colors;
    }

    public enum PasswordMode {
        ADD, REMOVE, MODIFY
    }

    private TextView tipsText;

    LockNumberView lockNumberView;

    LockNumberIndicator lockNumberIndicator;

    /**
     * Null if the extra is missing; then initData sets no title.
     */
    PasswordMode mode;

    /**
     * The first entry of a new pattern; empty or null means the first entry is still awaited.
     */
    private String firstPattern;

    @Override
    protected void initViews() {
        mode = (PasswordMode) getIntent().getSerializableExtra("EXTRA_MODE");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_password);

        tipsText = (TextView) this.findViewById(R.id.txt_tips);

        lockNumberView = (LockNumberView) findViewById(R.id.lock_number_view);
        lockNumberView.setTextColor(0xff00b1d7);
        lockNumberView.setHighlightTextColor(0xffffffff);
        lockNumberView.setThemeColors(getThemeColors());
        lockNumberView.setTactileFeedbackEnabled(true);
        lockNumberView.setTypeface(FontManager.getTypeface());

        lockNumberIndicator = (LockNumberIndicator) findViewById(R.id.lock_number_indicator);
        lockNumberIndicator.setDefaultColor(0xff00b1d7);
        lockNumberIndicator.reset();

        TextView titleTextView = (TextView) findViewById(R.id.txt_title);
        if (mode == PasswordMode.ADD) {
            titleTextView.setText(R.string.add_password);
        } else if (mode == PasswordMode.MODIFY) {
            titleTextView.setText(R.string.change_password);
            tipsText.setText(R.string.type_in_old_password);
        } else if (mode == PasswordMode.REMOVE) {
            titleTextView.setText(R.string.please_type_in_password);
        }
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.btn_back).setOnClickListener(new SetPasswordCloseClickListener(this));

        lockNumberView.setOnActionButtonClickListener(new SetPasswordActionKeyListener(this));

        lockNumberView.setOnPatternListener(new SetPasswordModeListener(this));
    }

    <T extends LockCell> void handleAddPattern(List<T> cells) {
        String key = PatternUtils.toKey(cells);
        // TextUtils.isEmpty treats null and "" alike, so no reset is needed before the first
        // entry.
        if (TextUtils.isEmpty(firstPattern)) {
            firstPattern = key;
            showTip(getString(R.string.type_in_password_again));
            // Clears the indicator so the confirming entry starts from a blank display.
            lockNumberIndicator.reset();
        } else if (firstPattern.equals(key)) {
            PasswordPrefs.setPassword(this, key);
            startService(new Intent(this, ZUIDaysService.class));
            Toast.makeText(getContext(), R.string.password_set_success, Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_OK);
            handler.postDelayed(new SetPasswordFinishRunnable(this), 400);
        } else {
            // firstPattern is kept after a mismatch, so the next entry is again compared with the
            // first one.
            showTip(getString(R.string.password_mismatch));
            shakeIndicator();
        }
    }

    <T extends LockCell> void handleRemovePattern(List<T> cells) {
        String key = PatternUtils.toKey(cells);
        String password = PasswordPrefs.getPassword(this);
        // A stored password matches either the toKey or the toAltKey form of the entered cells.
        if (password.equals(key) || password.equals(PatternUtils.toAltKey(cells))) {
            // An empty string is stored rather than a removal, so getPassword keeps returning a
            // non-null value.
            PasswordPrefs.setPassword(this, "");
            startService(new Intent(this, ZUIDaysService.class));
            Toast.makeText(getContext(), R.string.password_close_success, Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_OK);
            handler.postDelayed(new SetPasswordFinishDelayedRunnable(this), 400);
        } else {
            showTip(getString(R.string.password_wrong_retry));
            shakeIndicator();
        }
    }

    final <T extends LockCell> void handleModifyPattern(List<T> cells) {
        String key = PatternUtils.toKey(cells);
        String password = PasswordPrefs.getPassword(this);
        if (password.equals(key) || password.equals(PatternUtils.toAltKey(cells))) {
            showTip(getString(R.string.type_in_new_password));
            // firstPattern is only set in handleAddPattern and is still empty here, so the add
            // flow starts from its first entry.
            mode = PasswordMode.ADD;
            lockNumberIndicator.reset();
        } else {
            showTip(getString(R.string.password_wrong_retry));
            shakeIndicator();
        }
    }

    private void shakeIndicator() {
        // 5 dp in pixels; on a density-2 screen shakeX is 10 px. CycleInterpolator(7) swings the
        // indicator seven times between -shakeX and +shakeX and ends at 0.
        int shakeX = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
        ObjectAnimator animator = ObjectAnimator.ofFloat(lockNumberIndicator, "translationX", 0, shakeX);
        animator.setInterpolator(new CycleInterpolator(7));
        animator.addListener(new SetPasswordAnimatorListener(this));
        animator.start();
    }

    private void showTip(String text) {
        tipsText.setText(text);
        // Each new tip fades in over 300 ms.
        ViewAnimUtils.fadeIn(tipsText, 300, null);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() to replace the default closing animation with the right-side
        // slide.
        overridePendingTransition(R.anim.activity_finish_right_in, R.anim.activity_finish_right_out);
    }

}
