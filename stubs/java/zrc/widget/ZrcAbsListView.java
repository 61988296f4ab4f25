// Stand-in for the ZrcListView library (not served by any registry): the scrolling list base, reporting
// scrolls to a ZrcAbsListView.OnScrollListener.
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public class ZrcAbsListView extends ZrcAdapterView<ListAdapter> {

	private OnScrollListener scrollListener;

	public ZrcAbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(ZrcAbsListView.this, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (scrollListener != null) {
					scrollListener.onScroll(ZrcAbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				onScrolled(firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	/** Called on every scroll and layout pass. */
	void onScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface OnScrollListener {

		void onScrollStateChanged(ZrcAbsListView view, int scrollState);

		void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}
}
