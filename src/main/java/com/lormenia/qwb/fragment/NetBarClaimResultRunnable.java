/*
 * Closes the claim search list's pull state after a request. The flags are fixed when the task is
 * built, and the fragment's page, read when it runs, decides which of them counts.
 */
package com.lormenia.qwb.fragment;

/**
 * Ends the claim search list's refresh or load-more after a request.
 */
class NetBarClaimResultRunnable implements Runnable {

	final NetBarClaimFragment fragment;

	/**
	 * Read only when the page is 1: true picks listView.n(), false picks listView.o().
	 */
	final boolean isShowEmpty;

	/**
	 * Read only past page 1, where listView.l() follows listView.k() when this is true.
	 */
	final boolean isShowLoading;

	NetBarClaimResultRunnable(NetBarClaimFragment fragment, boolean isShowEmpty, boolean isShowLoading) {
		this.fragment = fragment;
		this.isShowEmpty = isShowEmpty;
		this.isShowLoading = isShowLoading;
	}

	@Override
	public void run() {
		// Page 1 ends the refresh as a success or a failure; later pages end the load-more and,
		// when there is nothing more, stop it.
		if (fragment.page == 1) {
			if (isShowEmpty) {
				fragment.listView.n();
			} else {
				fragment.listView.o();
			}
		} else {
			fragment.listView.k();
			if (isShowLoading) {
				fragment.listView.l();
			}
		}
	}
}
