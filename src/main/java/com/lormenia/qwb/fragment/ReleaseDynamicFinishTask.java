/*
 * Posted one second after a successful publish. Unless finishRequested is already set, it closes
 * the loading dialog if it is visible and then leaves the screen.
 */
package com.lormenia.qwb.fragment;

class ReleaseDynamicFinishTask implements Runnable {

	final ReleaseDynamicResponseHandler responseHandler;

	ReleaseDynamicFinishTask(ReleaseDynamicResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	@Override
	public void run() {
		if (!responseHandler.fragment.finishRequested) {
			if (responseHandler.fragment.loadingDialog.isVisible()) {
				responseHandler.fragment.loadingDialog.dismiss();
			}
			responseHandler.fragment.handleBack(responseHandler.fragment.isReusingActivity);
		}
	}

}
