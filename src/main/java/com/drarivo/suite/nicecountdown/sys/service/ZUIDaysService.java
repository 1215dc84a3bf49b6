/*
 * Runs as a started, unbindable service that keeps reminders going. Each start command schedules
 * alarms for every stored event. When notifications are enabled, it also shows the persistent
 * notification and asks the server for extra notification content. While it exists it listens for
 * the once-a-minute time tick, and on destruction it starts itself again.
 */
package com.drarivo.suite.nicecountdown.sys.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.drarivo.suite.nicecountdown.helper.AlarmScheduler;
import com.drarivo.suite.nicecountdown.helper.EventStore;
import com.drarivo.suite.nicecountdown.helper.NotificationHelper;
import com.drarivo.suite.nicecountdown.manager.client.ApiClientFactory;
import com.drarivo.suite.nicecountdown.manager.api.AdApi;
import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.model.EventDraft;
import com.drarivo.suite.nicecountdown.receiver.DateChangReceiver;
import com.drarivo.suite.nicecountdown.utils.AppContextHolder;
import com.drarivo.suite.nicecountdown.utils.NotificationPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ZUIDaysService extends Service {

	private DateChangReceiver dateChangeReceiver;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

        // 注册每分钟一次的时间广播
		dateChangeReceiver = new DateChangReceiver();
		// ACTION_TIME_TICK is only delivered to receivers registered at runtime, so this
		// registration lasts as long as the service and is undone in onDestroy.
		registerReceiver(dateChangeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        if (!AppContextHolder.isInitialized()) {
            AppContextHolder.init(getApplicationContext());
        }
    }

    /**
     * Lets the anonymous Retrofit callback reach the service, since this inside the callback
     * refers to the callback itself.
     */
    public Service getService() {
        return this;
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // 为所有事件注册提醒
        List<CountdownEvent> events = EventStore.loadAllEvents();
        AlarmScheduler alarmScheduler = new AlarmScheduler(getApplicationContext());
        // Runs on every start command, so each start re-registers alarms for all loaded events.
        alarmScheduler.scheduleAll(events);

        syncDays();

		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

        if (dateChangeReceiver != null) {
			unregisterReceiver(dateChangeReceiver);
		}
		// 服务被销毁之后，重新启动自己
        startService(new Intent(this, ZUIDaysService.class));

	}

	private void syncDays(){
        boolean enable = NotificationPrefs.isNotificationEnabled(getApplicationContext());
        if (enable) {
            // A null draft shows the notification without server content; fetchRemoteDays may
            // later show it again with a draft.
            NotificationHelper.showNotification(getService(), null);

            fetchRemoteDays();
        }
    }

    // 拉取线上的通知
    private void fetchRemoteDays() {
        RestAdapter adapter = ApiClientFactory.createRestAdapter(this);
        AdApi service = adapter.create(AdApi.class);
        service.getAdInfo(new Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject, Response response) {
                try {
                    EventDraft draft = new EventDraft();
                    draft.title = jsonObject.getString("name");
                    draft.date = jsonObject.getString("date");

                    // Checked again because the setting can change while the request is in flight;
                    // a response missing "name" or "date" shows nothing.
                    boolean enable = NotificationPrefs.isNotificationEnabled(getApplicationContext());
                    if (enable) {
                        NotificationHelper.showNotification(getService(), draft);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

}
