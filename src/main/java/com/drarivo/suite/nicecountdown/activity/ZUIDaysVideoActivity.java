/*
 * Plays a guide video full screen, then reveals an action area with share controls. When
 * surfaceCreated fires, preparePlayer copies the bundled video from assets to storage if needed,
 * binds a MediaPlayer to the surface and prepares it. onPrepared then posts VideoPlayRunnable, or
 * after a restart shows the action area without playing. onCompletion loads the splash image that
 * onActivityResult shares, and surfaceDestroyed releases the player.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.drarivo.share.api.ShareCallbackAdapter;
import com.drarivo.share.manager.ShareManager;
import com.drarivo.suite.nicecountdown.config.AppConstants;
import com.drarivo.suite.nicecountdown.utils.BitmapUtils;
import com.garvinex.suite.utils.file.DirHelper;
import com.garvinex.suite.utils.file.FileCopyUtils;
import com.garvinex.suite.utils.log.AppLogger;
import com.drarivo.ussuite.nicecountdown.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZUIDaysVideoActivity extends BaseActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
    public static final String TAG = ZUIDaysVideoActivity.class.getSimpleName();

    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private ImageView backButton;
    private View replayButton;
    private ImageView shareButton;
    private ImageView weChatShareButton;
    private ImageView momentsShareButton;
    private ImageView sinaShareButton;
    private ImageView qqShareButton;
    private ImageView doubanShareButton;
    private ImageView moreShareButton;

    /**
     * Hidden in initData; shown when playback completes or when a restarted screen is prepared.
     */
    View actionArea;
    PowerManager powerManager;
    MediaPlayer mediaPlayer;
    /**
     * Image passed to shareToWeibo; recycled and replaced in onCompletion and recycled in
     * onDestroy, so readers check isRecycled first.
     */
    Bitmap splashBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set once the activity comes back from the stopped state; makes onPrepared show the controls
     * instead of playing again.
     */
    boolean restarted = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Stops a player that is still playing when the activity returns to the foreground.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        restarted = true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cdguide_video);

        this.backButton = (ImageView) findViewById(R.id.img_back);
        this.shareButton = (ImageView) findViewById(R.id.img_share);
        this.replayButton = findViewById(R.id.btn_replay);
        this.actionArea = findViewById(R.id.view_action_area);
        this.surfaceView = (SurfaceView) findViewById(R.id.surface);
        this.surfaceHolder = surfaceView.getHolder();
        // This registration is what starts playback: surfaceCreated prepares the player once the
        // surface exists.
        this.surfaceHolder.addCallback(this);
        this.weChatShareButton = (ImageView) findViewById(R.id.vedio_share_weichat);
        this.momentsShareButton = (ImageView) findViewById(R.id.vedio_share_pengyouquan);
        this.sinaShareButton = (ImageView) findViewById(R.id.vedio_share_sina);
        this.qqShareButton = (ImageView) findViewById(R.id.vedio_share_qq);
        this.doubanShareButton = (ImageView) findViewById(R.id.vedio_share_douban);
        this.moreShareButton = (ImageView) findViewById(R.id.vedio_share_more);

        // Share controls stay hidden until the video ends.
        this.actionArea.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        // onPrepared reads this to start playback only while the screen is on.
        this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
    }

    @Override
    protected void initEvents() {
        this.backButton.setOnClickListener(new CloseVideoClickListener(this));
        this.surfaceView.setOnClickListener(new EmptyVideoClickListener(this));
        this.replayButton.setOnClickListener(new HideVideoControlsClickListener(this));
        // One ShareClickListener instance serves all seven share views, receiving the clicked view
        // each time.
        this.shareButton.setOnClickListener(shareClickListener);
        this.weChatShareButton.setOnClickListener(shareClickListener);
        this.momentsShareButton.setOnClickListener(shareClickListener);
        this.sinaShareButton.setOnClickListener(shareClickListener);
        this.qqShareButton.setOnClickListener(shareClickListener);
        this.doubanShareButton.setOnClickListener(shareClickListener);
        this.moreShareButton.setOnClickListener(shareClickListener);
    }

    /**
     * Text handed to shareToWeibo in onActivityResult; null until assigned.
     */
    String shareText;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 123 with RESULT_OK shares; other codes and results do nothing. If
        // onCompletion has not produced the image or it was recycled, the full resource is decoded
        // again.
        if (requestCode == 123) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (splashBitmap == null || splashBitmap.isRecycled()) {
                        splashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_page);
                    }
                    ShareManager.getInstance(getApplicationContext()).shareToWeibo(shareText, splashBitmap, new SinaShareListener());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes a drawable resource as a PNG into the image directory under the app root the first
     * time, then reuses it; imageName a.png gives root, IMAGE_DIR, a.png.
     */
    String cacheResourceImage(int resId, String imageName){
        String imagePath = "";
        try {
            String imageDirectory = DirHelper.getRootDir(getContext()) + File.separator + AppConstants.IMAGE_DIR;
            imagePath = imageDirectory + File.separator + imageName;
            File file = new File(imagePath);
            File fileParent = new File(imageDirectory);
            // A zero-length file counts as missing, so an empty earlier write is redone.
            if (!file.exists() || file.length() <= 0) {
                if (!fileParent.exists()) {
                    fileParent.mkdirs();
                }
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    fout.write(baos.toByteArray());
                    fout.flush();
                } finally {
                    // Closing in finally releases the stream even when write or flush throws.
                    fout.close();
                }
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A partial file would count as written on the next call.
            new File(imagePath).delete();
        }
        // The path is returned even after a failed write whose file was deleted.
        return imagePath;
    }



    /**
     * Built at field initialisation, so it exists before initEvents attaches it.
     */
    private View.OnClickListener shareClickListener = new ShareClickListener(this);

    /**
     * Toasts on success and on failure; a missing client shows nothing.
     */
    class SinaShareListener extends ShareCallbackAdapter {
        @Override
        public void onShareSuccess(ShareManager.ShareResult result) {
            Toast.makeText(getActivity(), R.string.toast_share_success, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onShareFail(ShareManager.ShareResult result) {
            Toast.makeText(getActivity(), R.string.toast_share_fail, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onShareClientUnavailable() {
        }
    }

    /**
     * Only success is shown to the user; failure and a missing client are silent.
     */
    class QqShareListener extends ShareCallbackAdapter {
        @Override
        public void onShareSuccess(ShareManager.ShareResult result) {
            Toast.makeText(getActivity(), R.string.toast_share_success, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onShareFail(ShareManager.ShareResult result) {
        }

        @Override
        public void onShareClientUnavailable() {
        }
    }

    /**
     * Success and a missing client get toasts; failure is silent.
     */
    class WeChatShareListener extends ShareCallbackAdapter {

        @Override
        public void onShareSuccess(ShareManager.ShareResult result) {
            Toast.makeText(getActivity(), R.string.toast_share_success, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onShareFail(ShareManager.ShareResult result) {

        }

        @Override
        public void onShareClientUnavailable() {
            Toast.makeText(getActivity(), R.string.drarivo_sdk_share_wechat_client_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Size changes are only logged; the player keeps the holder given in preparePlayer.
     */
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int j, int k) {
        AppLogger.log("surfaceChanged");
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        AppLogger.log(TAG, "surfaceCreated");
        // Any failure while preparing is printed and swallowed, leaving the screen open without
        // playback.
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

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        AppLogger.log(TAG, "surfaceDestroyed");
        // Setting the field to null lets the other checks see that the player is gone.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void onCompletion(MediaPlayer mediaplayer) {
        // The old image is recycled before a new one replaces it, so only one copy is held.
        if (splashBitmap != null && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
        }
        splashBitmap = BitmapUtils.decodeResource(R.drawable.splash_page, 720, getResources());
        actionArea.setVisibility(View.VISIBLE);
    }

    public void onPrepared(MediaPlayer mediaplayer) {
        AppLogger.log(TAG, "onPrepared");
        // A restarted screen does not replay; the controls appear straight away.
        if (restarted) {
            actionArea.setVisibility(View.VISIBLE);
        } else {
            // Playback starts only with the screen on and a player present.
            if (powerManager.isScreenOn() && mediaPlayer != null) {
                startPlayback();
            }
        }
    }

    final void startPlayback() {
        // Even with zero delay, VideoPlayRunnable runs later from the message queue, not inside
        // this call.
        handler.postDelayed(new VideoPlayRunnable(this), 0);
    }

    /**
     * Needs the surface from surfaceCreated for setDisplay; prepare() blocks until the player is
     * ready.
     */
    private void preparePlayer() throws IOException {
        final String videoPath = getVideoPath();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(videoPath);
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.prepare();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnCompletionListener(this);
    }

    // Copies the bundled guide video to storage when it is not there yet
    private String getVideoPath() {
        final String videoDirectory = DirHelper.getRootDir(getContext()) + File.separator + AppConstants.VIDEO_DIR;
        File file = new File(videoDirectory + File.separator + "guide.mp4");

        String temPath = "";
        // A non-empty copy is reused; an empty one is copied again.
        if (file.exists() && file.length() > 0) {
            temPath = file.getAbsolutePath();
        } else {
            if (!file.exists()) {
                File parent = new File(videoDirectory);
                if (!parent.exists()) {
                    parent.mkdirs();
                }
            }

            InputStream is = null;
            try {
                is = this.getAssets().open("video/guide.mp4");
                // temPath stays empty when the copy returns false or the asset cannot be opened,
                // and that empty path goes to setDataSource.
                boolean copied = FileCopyUtils.copy(is, file);
                if (copied) {
                    temPath = file.getAbsolutePath();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return temPath;
    }

    @Override
    public void finish() {
        // Replaces the default exit transition: no enter animation, and this screen slides out to
        // the right.
        super.finish();
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the image from onCompletion or onActivityResult when the screen is destroyed.
        if (splashBitmap != null && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
        }
    }
}
