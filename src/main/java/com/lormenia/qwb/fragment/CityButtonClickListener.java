/*
 * On a tap on a city button, the view's tag string is used three times: to finish the fragment
 * with that city, to broadcast the change, and to store the app's selected city.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.QwbApp;

class CityButtonClickListener implements View.OnClickListener {

    final SelectCityFragment fragment;

    CityButtonClickListener(SelectCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishWithCity(v.getTag().toString());
        fragment.broadcastCityChanged(v.getTag().toString());
        // 设置当前定位城市
        QwbApp.getInstance().setSelectedCity(v.getTag().toString());
    }
}
