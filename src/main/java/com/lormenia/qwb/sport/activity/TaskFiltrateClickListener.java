/*
 * Dispatches taps by view id and reads and writes the activity's fields directly. The stateValue
 * and personValue set by FilterItemClickListener, together with the area text set here on confirm,
 * are what submit returns. Ids that match no case do nothing.
 */
package com.lormenia.qwb.sport.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * Taps of the filter screen: the area row opens the province/city picker, its confirm button takes
 * the chosen city as the area, and submit returns the three filters to the caller.
 */
class TaskFiltrateClickListener extends ClickHandler {

    private final TaskFiltrateActivity activity;

    TaskFiltrateClickListener(TaskFiltrateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.rl_game_server:
                activity.showCityPicker();
                break;
            case R.id.btn_confirm:
                // The area is whatever cityText shows at the moment of confirm; it goes into
                // gameLevelText, which submit reads later.
                activity.gameLevelText.setText(activity.cityText.getText());
                activity.dismissPopup(activity.cityPopup, activity.popupLayout);
                break;
            case R.id.btn_submit:
                // The extra names must match what the caller reads: stateText and personText carry
                // index strings ("" for all), and mAddress carries the area text.
                Intent data = new Intent();
                data.putExtra("stateText", activity.stateValue);
                data.putExtra("personText", activity.personValue);
                data.putExtra("mAddress", activity.gameLevelText.getText().toString());
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                break;
        }
    }
}
