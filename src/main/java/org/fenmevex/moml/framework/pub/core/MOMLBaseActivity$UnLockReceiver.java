/*
 * Broadcast receiver that waits for the device to be unlocked (USER_PRESENT). It restores the
 * helper's root running state if it was running, marks the root shown, and then unregisters
 * itself.
 */
package org.fenmevex.moml.framework.pub.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MOMLBaseActivity$UnLockReceiver extends BroadcastReceiver
{
  private MOMLBaseActivity helper;

  public MOMLBaseActivity$UnLockReceiver(MOMLBaseActivity baseActivityHelper)
  {
    this.helper = baseActivityHelper;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Any other action is ignored, so the receiver stays registered.
    if (intent.getAction().equals("android.intent.action.USER_PRESENT"))
    {
      if (helper.wasRunning)
      {
        MOMLBaseActivity.access$2600(helper);
        helper.root.setRunning(helper.wasRunning);
      }
      
      helper.root.setShown(true);
      
      if(helper.unlockReceiver != null){
    	  // Skipped when no receiver is recorded, because unregisterReceiver throws
    	  // IllegalArgumentException for a receiver that is not registered.
    	  MOMLBaseActivity.getActivity(helper).unregisterReceiver(helper.unlockReceiver);
    	  MOMLBaseActivity.access$2900(helper);
      }
    }
  }
}
