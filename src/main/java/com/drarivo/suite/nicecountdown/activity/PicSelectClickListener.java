/*
 * Handles a tap on a bundled background thumbnail, whose tag names an asset image under pictures/.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class PicSelectClickListener implements View.OnClickListener {
    final AddEventActivity activity;

    PicSelectClickListener(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String pic = "assets://pictures/" + v.getTag() + ".jpg";
        if (!pic.equals(activity.picturePath)) {
            for (int i = 0; i < activity.bottomImageViews.length; i++) {
                activity.bottomImageViews[i].setSelected(false);
            }
            v.setSelected(true);
            activity.picturePath = pic;
            activity.bgImage.setScrollingEnable(false);
            activity.loadBackground(activity.picturePath, activity.bgImage);
        }
        MobclickAgent.onEvent(activity.getActivity(), "SelectPicType", "pic");
    }
}
