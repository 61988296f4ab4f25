/*
 * Hosts a message center: on a fresh start it adds the message list fragment to left_menu_frame,
 * and it opens one inform fragment per InformType on top of whatever the container currently
 * shows. Broadcasts from the chat and order-count receivers arrive through broadcastCallBack. That
 * method passes inform payloads to added InformFragments and then forwards the call to every added
 * fragment that implements BroadcastListener. Receivers are registered in onCreate and
 * unregistered in onDestroy. Back pops the fragment back stack until one entry is left, then
 * finishes.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.InformFragment;
import com.lormenia.qwb.fragment.InformType;
import com.lormenia.qwb.fragment.MessageFragment;
import com.lormenia.qwb.listener.BroadcastListener;
import com.lormenia.qwb.model.Inform;
import com.lormenia.qwb.receiver.ChatReceiver;
import com.lormenia.qwb.receiver.MyOrderCountReceiver;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.OrderCountManager;

import java.util.List;

public class MessageCenterActivity extends BaseActivity  implements BroadcastListener  {

	public static final String TAG = MessageCenterActivity.class.getName();
    private FragmentManager fragmentManager;
    private ChatReceiver chatReceiver;
    private MyOrderCountReceiver orderCountReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_menu_frame);
        fragmentManager = getSupportFragmentManager();
        // Only on a fresh start; after recreation the fragment manager restores its fragments, so
        // adding here again would stack a second message fragment.
        if (savedInstanceState == null) {
            showMessageFragment();
        }
		registerChatReceiver();
	}

	private void registerChatReceiver() {
		chatReceiver = new ChatReceiver(this);
		IntentFilter chatFilter = new IntentFilter();
		chatFilter.addAction("com.lormenia.qwb.receiver.ChatReceiver");
		context.registerReceiver(chatReceiver, chatFilter);
		// The returned receiver is kept so onDestroy can unregister it, which it does only when
		// the value is non-null.
		orderCountReceiver = OrderCountManager.registerReceiver(context, this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(chatReceiver);
		if (orderCountReceiver != null) {
			context.unregisterReceiver(orderCountReceiver);
		}
	}

	public void showMessageFragment() {

        // Looking up by tag lets an existing message fragment be shown again rather than
        // duplicated.
        Fragment fragment = fragmentManager.findFragmentByTag(MessageFragment.logTag);

        if (fragment==null) {
            fragment = MessageFragment.newInstance();
            // This first back-stack entry is the floor that onBackPressed keeps; Back on it
            // finishes the activity instead of popping to an empty frame.
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment, MessageFragment.logTag)
                    .addToBackStack(null).commit();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(fragment).commit();
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}

	/**
	 * Each InformType gets one fragment tagged with key.name(), so repeated calls for the same
	 * type reuse that instance.
	 */
	public void showInformFragment(InformType key) {
        Fragment fragment = fragmentManager.findFragmentByTag(key.name());

        if (fragment==null) {
            fragment = InformFragment.newInstance(key);
            // Adding and hiding the current fragment share one back-stack entry, so Back undoes
            // both; re-showing an existing fragment is not back-stacked.
            PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment, key.name())
                    .hide(currentFragment())
                    .addToBackStack(null).commit();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(fragment).hide(currentFragment())
                    .commit();
        }
	}

	private Fragment currentFragment() {
        return fragmentManager.findFragmentById(R.id.left_menu_frame);
	}

	public void updateInformFragments(Inform inform) {
        List<Fragment> fragments = fragmentManager.getFragments();

        // instanceof is false for null, so any null entries the manager returns are skipped.
        for (Fragment fragment : fragments) {
            if (fragment instanceof InformFragment && fragment.isAdded()) {
                ((InformFragment) fragment).onInformReceived(inform);
            }
        }
	}

    @Override
    public void onBackPressed() {
        // Example: with only the message fragment's entry (count 1) Back finishes; with an inform
        // fragment added on top (count 2) Back pops it and the message list shows again.
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            super.finish();
        } else {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void broadcastCallBack(int key, Intent data) {

		Logger.logDebug("---------broadcastCallBack-----------" + TAG);

		// Key 7 carries an Inform parcelable under "inform"; other keys are only forwarded below.
		switch (key) {
			case 7:
				if (data.hasExtra("inform")) {
					Inform inform = data.getParcelableExtra("inform");
					Logger.verbose("inform" + inform + inform.type);
					updateInformFragments(inform);
				}
				break;
		}

		// This runs for every key, including 7, so a fragment that is both an InformFragment and a
		// BroadcastListener gets the inform twice.
		List<Fragment> fragments = fragmentManager.getFragments();
		Logger.verbose("broadcastCallBack" + fragments);
		for (Fragment fragment : fragments) {

			if (fragment instanceof BroadcastListener && fragment.isAdded()) {
				((BroadcastListener) fragment).broadcastCallBack(key, data);
			}
		}
    }

	public void refreshMessageFragment(){
		Fragment fragment = fragmentManager.findFragmentByTag(MessageFragment.logTag);
		if(fragment.isAdded()){
			((MessageFragment)fragment).refresh();
		}
	}
}
