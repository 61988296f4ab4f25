// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by any registry): the refresh listener under its
// obfuscated name; a(view) is called on refresh.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface k<V extends View> extends PullToRefreshBase.OnRefreshListener<V> {

	void a(PullToRefreshBase<V> refreshView);

	@Override
	default void onRefresh(PullToRefreshBase<V> refreshView) {
		a(refreshView);
	}
}
