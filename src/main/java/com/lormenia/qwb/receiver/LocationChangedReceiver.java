/*
 * Forwards location broadcasts to a bound fragment. A LocationEvent is read from the serializable
 * extra "flag", and on CITY_CHANGED an AppointmentFragment is told that the city changed. Other
 * fragments ignore the event.
 */
package com.lormenia.qwb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lormenia.qwb.fragment.AppointmentFragment;
import com.lormenia.qwb.fragment.BaseFragment;

public class LocationChangedReceiver extends BroadcastReceiver {

    private BaseFragment fragment;
    /**
     * Keeps only the most recent event; it is overwritten on each broadcast.
     */
    private LocationEvent event;

    public LocationChangedReceiver(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        event = (LocationEvent) intent.getSerializableExtra("flag");
        switch (event) {
            case CITY_CHANGED:
                if (fragment instanceof AppointmentFragment) {
                    ((AppointmentFragment) fragment).onCityChanged();
                }
                break;
        }
    }
}
