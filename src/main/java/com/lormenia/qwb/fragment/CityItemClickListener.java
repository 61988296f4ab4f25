/*
 * On a tap on a city list item, the view's tag string finishes the fragment with that city, is
 * broadcast as the changed city, and is saved as the app's selected city.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.QwbApp;

class CityItemClickListener implements View.OnClickListener {

    final SelectCityFragment fragment;

    CityItemClickListener(SelectCityFragment fragment) {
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
