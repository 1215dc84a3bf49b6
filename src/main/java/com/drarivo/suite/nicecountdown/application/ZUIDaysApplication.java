/*
 * Sets up process-wide services when the app process starts: ActiveAndroid storage, a call to
 * EventStore.seedDefaultEvents, the notification helper's context, a shared image loader
 * configuration and a started ZUIDaysService. Push registration runs only when isMainProcess
 * confirms this is the process named after the package, while feedback setup runs in every
 * process. getInstance returns the Application from a static field that onCreate sets first, and
 * onTerminate disposes ActiveAndroid.
 */
package com.drarivo.suite.nicecountdown.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.drarivo.suite.nicecountdown.helper.EventStore;
import com.drarivo.suite.nicecountdown.helper.NotificationHelper;
import com.drarivo.suite.nicecountdown.sys.service.ZUIDaysService;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ZUIDaysApplication extends MultiDexApplication {

    private static ZUIDaysApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Storage is initialised before EventStore.seedDefaultEvents on the next line; swapping
        // the two would seed before ActiveAndroid is set up.
        ActiveAndroid.initialize(this);
        EventStore.seedDefaultEvents(this);
        NotificationHelper.setContext(this);
        initImageLoader(this);
        Intent intent = new Intent(getApplicationContext(), ZUIDaysService.class);
        // This call sits outside the isMainProcess check, so the service start runs in every
        // process that creates this Application.
        startService(intent);
        if (isMainProcess()) {
            // 初始化push推送服务
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
        // 初始化反馈接口
        FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }

    /**
     * Returns true only if a running-process entry has both this pid and a name equal to the
     * package name. A secondary process named with a ':suffix' gets false, as does any case where
     * no entry matches.
     */
    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static ZUIDaysApplication getInstance() {
        return instance;
    }

    /**
     * Public so other code can read it; it stays null if building the disk cache throws, because
     * the assignment never completes.
     */
    public static ImageLoaderConfiguration imageLoaderConfig;

    public void initImageLoader(Context context) {

        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true) //设置下载的图片是否缓存内存
                .cacheOnDisk(true) //设置下载的图片是否缓存磁盘
                .build();

        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "zuimei/count_down/cache");

        try {
            // LRU disk cache in the app's own cache directory, with MD5 file names and a cap of
            // 500 * 1024 * 1024 = 524,288,000 bytes. Three threads run at NORM_PRIORITY - 2 = 3,
            // serve the newest request first (LIFO) and hold one size per image in memory.
            imageLoaderConfig = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).defaultDisplayImageOptions(options).denyCacheImageMultipleSizesInMemory().diskCache(new LruDiscCache(cacheDir, new Md5FileNameGenerator(), 500 * 1024 * 1024)).tasksProcessingOrder(QueueProcessingType.LIFO).threadPoolSize(3).build();

            // 单例设置了这个config以后 所有ImageView就默认用这个Config了
            ImageLoader.getInstance().init(imageLoaderConfig);
        } catch (IOException e) {

        }
    }
}
