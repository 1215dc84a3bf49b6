/*
 * Saves the add or edit form when done is pressed. It creates or reuses the activity's
 * CountdownEvent and fills it from the title input, date picker, repeat picker, picture and color,
 * then keeps the model that DateUtils.refreshNextDate returns. It then saves that model, posts bus
 * events, schedules its alarm and finishes the activity 250 ms later through
 * FinishActivityRunnable.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.drarivo.suite.nicecountdown.bus.event.CountDownChangedEvent;
import com.drarivo.suite.nicecountdown.bus.event.IntPair;
import com.drarivo.suite.nicecountdown.helper.AlarmScheduler;
import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.utils.DateUtils;
import com.drarivo.suite.nicecountdown.utils.LunarDateUtils;

class AddDoneClickListener implements View.OnClickListener {
    final AddEventActivity activity;

    AddDoneClickListener(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.getActivity(), "AddDone");
        // A null model means a new event is being added; an edited model is reused, so its countId
        // and sort stay as they were.
        if (activity.eventModel == null) {
            activity.eventModel = new CountdownEvent();
        }
        activity.eventModel.title = activity.titleInput.getText().toString();
        activity.eventModel.dateType = activity.datePicker.getPickerDateType();

        // For dateType 0 the picked date is also the target. Any other type keeps the lunar text
        // and converts the date to a solar notifyTime.
        if (activity.eventModel.dateType == 0) {
            activity.eventModel.normalDate = activity.datePicker.getNormalDateString();
            activity.eventModel.notifyTime = activity.eventModel.normalDate;
        } else {
            activity.eventModel.normalDate = activity.datePicker.getNormalDateString();
            activity.eventModel.chinaDate = activity.datePicker.getChinaDateString();
            activity.eventModel.notifyTime = LunarDateUtils.nextOccurrence(activity.eventModel.normalDate);
        }
        activity.eventModel.repeatType = activity.repeatPicker.getPickRepeat();
        activity.eventModel.imagePath = activity.picturePath;
        activity.eventModel.color = activity.colorValue;
        // refreshNextDate returns the model that is used from here on, so the field is replaced.
        activity.eventModel = DateUtils.refreshNextDate(activity.eventModel);

        // Editing posts two events that carry the list position. A new event instead gets countId
        // and sort from the current millisecond time and posts IntPair(2, 0).
        if (activity.isEdit) {
            activity.eventModel.save();
            de.greenrobot.event.EventBus.getDefault().post(new IntPair(0, activity.position));
            de.greenrobot.event.EventBus.getDefault().post(new CountDownChangedEvent(activity.eventModel, activity.position));
        } else {
            activity.eventModel.countId = System.currentTimeMillis();
            // intValue keeps only the low 32 bits of the millisecond time, so sort does not hold
            // the full timestamp.
            activity.eventModel.sort = Long.valueOf(System.currentTimeMillis()).intValue();
            activity.eventModel.save();
            de.greenrobot.event.EventBus.getDefault().post(new IntPair(2, 0));
        }

        // The alarm is scheduled after saving, from the model that refreshNextDate returned.
        new AlarmScheduler(activity.getContext()).scheduleEvent(activity.eventModel);
        activity.handler.postDelayed(new FinishActivityRunnable(this), 250);
    }
}
