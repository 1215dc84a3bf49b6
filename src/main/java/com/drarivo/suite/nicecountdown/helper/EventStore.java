/*
 * Static data-access helpers for countdown events. They run ActiveAndroid queries that load or
 * delete events and photos, turn events into DayItem rows, hold the built-in image table and seed
 * sample events on first launch. loadAllEvents returns events sorted by the Sort column, and
 * AlarmScheduler uses that order to work out each event's request code. seedDefaultEvents writes
 * five sample events once, guarded by the is_first_start preference, and saves each event before
 * scheduling it.
 */
package com.drarivo.suite.nicecountdown.helper;

import android.content.Context;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.drarivo.suite.nicecountdown.ui.item.DayItem;
import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.model.Photo;
import com.drarivo.suite.nicecountdown.utils.CountdownPrefs;
import com.drarivo.suite.nicecountdown.utils.DateUtils;
import com.drarivo.ussuite.nicecountdown.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventStore {

    /**
     * Produces one DayItem per event in the same order; an empty input gives an empty list.
     */
    public static List<DayItem> toItems(List<CountdownEvent> eventList) {
        List<DayItem> items = new ArrayList<>();
        for (CountdownEvent event : eventList) {
            items.add(new DayItem(event));
        }
        return items;
    }

    public static void seedDefaultEvents(Context context) {
        CountdownPrefs prefs = CountdownPrefs.getInstance(context);
        // Created even when seeding is skipped; it is used only inside the first-start branch.
        ScheduleListener scheduler = new AlarmScheduler(context);

        // Defaults to true, so a fresh install seeds the samples. The flag is cleared only after
        // all five events are saved and scheduled, so if an exception is thrown midway it stays
        // true and the next call seeds again from the start.
        if (prefs.getBoolean("is_first_start", true)) {

            CountdownEvent firstEvent = new CountdownEvent();
            firstEvent.countId = System.currentTimeMillis();
            firstEvent.title = context.getString(R.string.cd_title_1);
            firstEvent.normalDate = context.getString(R.string.cd_date_1);
            firstEvent.repeatType = 0;
            firstEvent.imagePath = "assets://pictures/baby.jpg";
            firstEvent.color = context.getString(R.string.cd_color_1);
            // notifyTime starts out equal to the event date. The whole event then goes to
            // refreshNextDate, and the object it returns replaces firstEvent.
            firstEvent.notifyTime = firstEvent.normalDate;
            firstEvent = DateUtils.refreshNextDate(firstEvent);
            firstEvent.sort = (int) System.currentTimeMillis();
            // save() must come before scheduleEvent, because the scheduler finds the event's
            // position by reloading every stored event and matching ids, so the event has to be
            // stored already.
            firstEvent.save();
            scheduler.scheduleEvent(firstEvent);

            CountdownEvent secondEvent = new CountdownEvent();
            secondEvent.countId = System.currentTimeMillis();
            secondEvent.title = context.getString(R.string.cd_title_2);
            secondEvent.normalDate = context.getString(R.string.cd_date_2);
            secondEvent.repeatType = 0;
            secondEvent.imagePath = "assets://pictures/sport.jpg";
            secondEvent.color = context.getString(R.string.cd_color_2);
            secondEvent.notifyTime = secondEvent.normalDate;
            secondEvent = DateUtils.refreshNextDate(secondEvent);
            secondEvent.sort = (int) System.currentTimeMillis();
            secondEvent.save();
            scheduler.scheduleEvent(secondEvent);

            CountdownEvent thirdEvent = new CountdownEvent();
            thirdEvent.countId = System.currentTimeMillis();
            thirdEvent.title = context.getString(R.string.cd_title_3);
            thirdEvent.normalDate = context.getString(R.string.cd_date_3);
            thirdEvent.repeatType = 0;
            thirdEvent.imagePath = "assets://pictures/love.jpg";
            thirdEvent.color = context.getString(R.string.cd_color_3);
            thirdEvent.notifyTime = thirdEvent.normalDate;
            thirdEvent = DateUtils.refreshNextDate(thirdEvent);
            thirdEvent.sort = (int) System.currentTimeMillis();
            thirdEvent.save();
            scheduler.scheduleEvent(thirdEvent);

            CountdownEvent forthEvent = new CountdownEvent();
            forthEvent.countId = System.currentTimeMillis();
            forthEvent.title = context.getString(R.string.cd_title_4);
            forthEvent.normalDate = context.getString(R.string.cd_date_4);
            forthEvent.repeatType = 1;
            forthEvent.imagePath = "assets://pictures/birthday.jpg";
            forthEvent.color = context.getString(R.string.cd_color_4);
            forthEvent.notifyTime = forthEvent.normalDate;
            forthEvent = DateUtils.refreshNextDate(forthEvent);
            forthEvent.sort = (int) System.currentTimeMillis();
            forthEvent.save();
            scheduler.scheduleEvent(forthEvent);

            CountdownEvent fifthEvent = new CountdownEvent();
            fifthEvent.countId = System.currentTimeMillis();
            fifthEvent.title = context.getString(R.string.cd_title_5);
            fifthEvent.normalDate = context.getString(R.string.cd_date_5);
            fifthEvent.repeatType = 1;
            fifthEvent.imagePath = "assets://pictures/school.jpg";
            fifthEvent.color = context.getString(R.string.cd_color_5);
            fifthEvent.notifyTime = fifthEvent.normalDate;
            fifthEvent = DateUtils.refreshNextDate(fifthEvent);
            fifthEvent.sort = (int) System.currentTimeMillis();
            fifthEvent.save();
            scheduler.scheduleEvent(fifthEvent);

            prefs.putBoolean("is_first_start", false);
        }
    }

    /**
     * Returns null for any path that is not a built-in asset path, since this is a plain HashMap
     * lookup; the map is rebuilt on every call.
     */
    public static String getImageUrl(String path) {
        HashMap<String, String> map = getDefaultImageUrls();
        return map.get(path);
    }

    public static HashMap<String, String> getDefaultImageUrls() {
        HashMap<String, String> map = new HashMap<>();
        map.put("assets://pictures/baby.jpg", "http://cdstatic.example/images/554b6dbc8def0c73272584d8bd900d5b_900x800.jpg");
        map.put("assets://pictures/birthday.jpg", "http://cdstatic.example/images/ae60404ab45902bc7c7e6cc1236d2276_2000x1365.jpg");
        map.put("assets://pictures/edit_default.jpg", "http://cdstatic.example/images/1dd6e9fa36fa88934b21ff48c911a57f_1480x1280.jpg");
        map.put("assets://pictures/love.jpg", "http://cdstatic.example/images/824fa998e8b8cc4753cbefa6dab63f82_1688x1125.jpg");
        map.put("assets://pictures/school.jpg", "http://cdstatic.example/images/ff06a8abd6cf05724cfabba690d6d3b8_1800x1200.jpg");
        map.put("assets://pictures/sport.jpg", "http://cdstatic.example/images/9959f04f72350195f2089df9eec983c1_2048x2048.jpg");
        return map;
    }

    /**
     * Sorted ascending by the Sort column, which seeding fills from the current time. This order
     * fixes the positions AlarmScheduler uses as request codes.
     */
    public static List<CountdownEvent> loadAllEvents() {
        return new Select().from(CountdownEvent.class)
                .orderBy("Sort ASC")
                .execute();
    }

    /**
     * Deletes every stored event row; this method does not cancel alarms already set with
     * AlarmManager.
     */
    public static void deleteAllEvents() {
        new Delete().from(CountdownEvent.class).execute();
    }

    /**
     * Returns at most 30 photos, lowest Sort first.
     */
    public static List<Photo> loadPhotos() {
        return new Select().from(Photo.class)
                .orderBy("Sort ASC")
                .limit(30)
                .execute();
    }
}
