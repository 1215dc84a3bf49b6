/*
 * Serialises a list of countdown events into one JSON backup string. The string holds an events
 * array, the backup time in epoch milliseconds, the user id and a fixed platform tag. toJsonObject
 * turns each event into a flat object, with its create and update dates written as yyyy-MM-dd
 * text.
 */
package com.drarivo.suite.nicecountdown.helper;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.utils.DateUtils;

public class EventBackup {

    public static String toJson(List<CountdownEvent> eventList, int userId) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // A JSONException stops the loop and is only logged, so the returned string may hold fewer
        // events or lack the trailing fields.
        try {
            for (int i = 0, length = eventList.size(); i < length; i++) {
                JSONObject itemObj = toJsonObject(eventList.get(i));
                jsonArray.put(itemObj);
            }
            jsonObject.put("events", jsonArray);
            jsonObject.put("backup_time", System.currentTimeMillis());
            jsonObject.put("user_id", userId);
            jsonObject.put("platform", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private static JSONObject toJsonObject(CountdownEvent event) throws JSONException {
        JSONObject itemObj = new JSONObject();
        itemObj.put("count_id", event.countId);
        itemObj.put("title", event.title);
        itemObj.put("normal_date", event.normalDate);
        // A null chinaDate becomes an empty string so the key is always written, since org.json
        // drops a key whose value is null.
        itemObj.put("china_date", event.chinaDate == null ? "" : event.chinaDate);
        itemObj.put("date_type", event.dateType);
        itemObj.put("create_date", formatDate(event.createDate));
        itemObj.put("update_date", formatDate(event.updateDate));
        itemObj.put("notify_time", event.notifyTime);
        itemObj.put("color", event.color);
        itemObj.put("image_path", event.imagePath);
        itemObj.put("qn_key", event.qnKey);
        itemObj.put("expired", event.expired);
        itemObj.put("repeat_type", event.repeatType);
        itemObj.put("sort", event.sort);
        return itemObj;
    }

    private static String formatDate(Date date) {
        // A null date is written as "", so create_date and update_date are always present.
        return date != null ? DateUtils.formatDate(date, "yyyy-MM-dd") : "";
    }
}
