/*
 * Runs after a successful post and calls finishWithResult on the handler's fragment, unless
 * fragment.finished is already true.
 */
package com.lormenia.qwb.fragment;

class MatchEditRetryTask implements Runnable{
	MatchEditRetryTask(MatchEditPostResponseHandler matchEditPostResponseHandler) {
		handler = matchEditPostResponseHandler;
	}

	final MatchEditPostResponseHandler handler;

	@Override
	public void run() {
		if(!handler.fragment.finished){
		    handler.fragment.finishWithResult();
		}
	}
}
