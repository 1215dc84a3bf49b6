/*
 * Turns a server response into CountdownEvent rows. The "data_json" field holds JSON text that is
 * parsed a second time, and each object in its "events" array becomes one event, which is saved
 * and then added to the returned list. Any failure stops the loop and is only printed. The list
 * can then hold fewer events than the array, and events saved before the failure stay stored.
 */
package com.drarivo.suite.nicecountdown.model.parser;

import android.content.Context;

import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.utils.DateUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventParser {

    public static List<CountdownEvent> parseEvents(Context context, JSONObject jsonObject) {
        List<CountdownEvent> eventList = new LinkedList<CountdownEvent>();

        try {
            // getString throws when "data_json" is absent, which ends in the catch with an empty
            // list; a missing "events" array also yields an empty list.
            String dataJson = jsonObject.getString("data_json");
            JSONObject data = new JSONObject(dataJson);
            JSONArray events = data.optJSONArray("events");

            if (events != null) {
                int size = events.length();
                for (int i = 0; i < size; i++) {
                    CountdownEvent event = new CountdownEvent();

                    JSONObject eventObj = events.optJSONObject(i);

                    event.countId = eventObj.optLong("count_id");
                    event.title = eventObj.optString("title");
                    event.normalDate = eventObj.optString("normal_date");
                    event.chinaDate = eventObj.optString("china_date");
                    // getInt throws for a missing or non-numeric "date_type", and likewise for
                    // "repeat_type" and "sort", ending the parse at this element; the optional
                    // fields fall back to defaults instead.
                    event.dateType = eventObj.getInt("date_type");
                    event.createDate = parseDate(eventObj.optString("create_date"));
                    event.updateDate = parseDate(eventObj.optString("update_date"));
                    event.notifyTime = eventObj.optString("notify_time");
                    event.color = eventObj.optString("color");
                    event.imagePath = eventObj.has("image_path") ? eventObj.optString("image_path") : "";
                    event.qnKey = eventObj.has("qn_key") ? eventObj.optString("qn_key") : "";
                    event.expired = eventObj.has("expired") ? eventObj.optInt("expired") : 0;
                    event.repeatType = eventObj.getInt("repeat_type");
                    event.sort = eventObj.getInt("sort");

                    event.save();

                    eventList.add(event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return eventList;
    }

    /**
     * A value not in yyyy-MM-dd form becomes a null Date, because DateUtils.parseDate catches the
     * ParseException.
     */
    private static Date parseDate(String dateSrt) {
        return dateSrt != null ? DateUtils.parseDate(dateSrt, "yyyy-MM-dd") : null;
    }

}
