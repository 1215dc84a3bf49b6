/*
 * Plays a one-time landscape guide video before the main ZUIDaysActivity screen. An
 * "is_first_install" value of 0 in CountdownPrefs selects the video layout, and any other value
 * forwards straight to ZUIDaysActivity. The video is copied from the app assets to a file under
 * the app directory, prepared once the SurfaceView's surface exists, and started from onPrepared.
 * Only its completion sets the flag to 1, so skipping leaves the guide to show again on the next
 * launch. The player is released when the surface goes away, and the back key does nothing on this
 * screen.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarivo.suite.nicecountdown.config.AppConstants;
import com.drarivo.suite.nicecountdown.utils.CountdownPrefs;
import com.drarivo.ussuite.nicecountdown.R;
import com.garvinex.suite.utils.file.DirHelper;
import com.garvinex.suite.utils.file.FileCopyUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class GuideVideoActivity extends LockableActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        SurfaceHolder.Callback {

    public static final String TAG = GuideVideoActivity.class.getSimpleName();

    /**
     * Created in surfaceCreated and set back to null in surfaceDestroyed; null means there is no
     * usable player.
     */
    MediaPlayer mediaPlayer;
    CountdownPrefs prefs;
    PowerManager powerManager;

    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        prefs = CountdownPrefs.getInstance(this);

        int isFirstInstall = prefs.getInt("is_first_install", 0);
        if (isFirstInstall == 0) {
            // requestWindowFeature has to come before setContentView, which is why the window is
            // configured before the layout is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_guide_vedio);

            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface);
            TextView btnSkip = (TextView) findViewById(R.id.skip);
            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ZUIDaysActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

            surfaceHolder = surfaceView.getHolder();
            // Player setup waits for surfaceCreated, because the player needs an existing surface
            // to display on.
            surfaceHolder.addCallback(this);
        } else {
            Intent intent = new Intent(getActivity(), ZUIDaysActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * Every exception preparePlayer can throw is caught and printed, so a missing or unreadable
     * video leaves a blank screen whose only way forward is the skip button.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            preparePlayer();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int i1, int i2, int i3) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Setting the field to null makes onDestroy's null check skip this already released
        // player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        prefs.putInt("is_first_install", 1);
        Intent intent = new Intent(getActivity(), ZUIDaysActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts only here and only while the screen is on; a player prepared with the
        // screen off is never started by this class.
        if (powerManager.isScreenOn()) {
            if (mediaPlayer != null) {
                startPlayback();
            }
        }
    }

    private void startPlayback() {
        // Posted with no delay, so start() runs on a later handler message instead of inside the
        // prepared callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mediaPlayer.start();
            }
        }, 0);
    }

    /**
     * prepare() is synchronous, so the data source must already be a readable file path; the
     * listeners are attached after it returns.
     */
    private void preparePlayer() throws IOException {
        String filePath = getGuideVideoPath();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(filePath);
        mediaPlayer.setDisplay(this.surfaceHolder);
        mediaPlayer.prepare();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnCompletionListener(this);
    }

    // Copies the bundled guide video to storage on first use and returns its path, or "" on failure
    private String getGuideVideoPath() {
        String dirPath = DirHelper.getRootDir(getContext())
                + File.separator + AppConstants.DIR_NAME;
        File videoFile = new File(dirPath + File.separator + "guide.mp4");
        String videoPath = "";
        // An existing file is reused only if it is non-empty. A zero-length file falls through and
        // is copied over, and the directory step is skipped because the file already exists.
        if (videoFile.exists() && videoFile.length() > 0) {
            videoPath = videoFile.getAbsolutePath();
        } else {
            if (!videoFile.exists()) {
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
            }
            try {
                InputStream is = getAssets().open("video/guide.mp4");
                boolean res = FileCopyUtils.copy(is, videoFile);
                if (res) {
                    videoPath = videoFile.getAbsolutePath();
                } else {
                    videoPath = "";
                }
            } catch (IOException e) {
                videoPath = "";
                e.printStackTrace();
            }
        }
        return videoPath;
    }

    /**
     * Left empty so the back key can leave neither the guide nor the forwarding screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        // Enter animation 0 means none; only the exit slides out to the right.
        super.finish();
        this.overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a player that is still playing is stopped and released here; one already released
        // by surfaceDestroyed is null and skipped.
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }
}
