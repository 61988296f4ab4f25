// Stand-in for HaoRecyclerView (haorefresh, not served by any registry): a RecyclerView with a footer row that
// shows the loading view while more can be loaded (asking the load-more listener once the footer scrolls into
// view) and the end view once setCanloadMore(false) says there is no more.
package haorefresh;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class HaoRecyclerView extends RecyclerView {

	private static final int FOOTER_TYPE = Integer.MIN_VALUE;

	private View footLoadingView;
	private View footEndView;
	private boolean canLoadMore = true;
	private boolean loading;
	private e_2 loadMoreListener;
	private FooterAdapter footerAdapter;

	public HaoRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				checkLoadMore();
			}
		});
	}

	public void a(ItemDecoration decoration) {
		addItemDecoration(decoration);
	}

	public void a(OnScrollListener listener) {
		addOnScrollListener(listener);
	}

	/** Whether another page can be loaded; also ends the current load. */
	public void setCanloadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		loading = false;
		if (footerAdapter != null) {
			footerAdapter.notifyItemChanged(footerAdapter.getItemCount() - 1);
		}
	}

	public void setFootLoadingView(View view) {
		footLoadingView = view;
	}

	public void setFootEndView(View view) {
		footEndView = view;
	}

	public void setLoadMoreListener(e_2 listener) {
		loadMoreListener = listener;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
		super.setAdapter(footerAdapter);
	}

	private void checkLoadMore() {
		if (!canLoadMore || loading || loadMoreListener == null || footerAdapter == null || getChildCount() == 0) {
			return;
		}
		View last = getChildAt(getChildCount() - 1);
		if (getChildAdapterPosition(last) == footerAdapter.getItemCount() - 1 && footerAdapter.getItemCount() > 1) {
			loading = true;
			loadMoreListener.a();
		}
	}

	/** The caller's adapter plus one footer row spanning the whole width. */
	private final class FooterAdapter extends Adapter<ViewHolder> {

		private final Adapter inner;

		FooterAdapter(Adapter inner) {
			this.inner = inner;
			inner.registerAdapterDataObserver(new AdapterDataObserver() {

				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeChanged(int start, int count) {
					notifyItemRangeChanged(start, count);
				}

				@Override
				public void onItemRangeInserted(int start, int count) {
					notifyItemRangeInserted(start, count);
				}

				@Override
				public void onItemRangeRemoved(int start, int count) {
					notifyItemRangeRemoved(start, count);
				}

				@Override
				public void onItemRangeMoved(int from, int to, int count) {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return inner.getItemCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			return position == inner.getItemCount() ? FOOTER_TYPE : inner.getItemViewType(position);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == FOOTER_TYPE) {
				FrameLayout footer = new FrameLayout(parent.getContext());
				footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				return new ViewHolder(footer) {
				};
			}
			return inner.onCreateViewHolder(parent, viewType);
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onBindViewHolder(ViewHolder holder, int position) {
			if (holder.getItemViewType() != FOOTER_TYPE) {
				inner.onBindViewHolder(holder, position);
				return;
			}
			FrameLayout footer = (FrameLayout) holder.itemView;
			footer.removeAllViews();
			View view = canLoadMore ? footLoadingView : footEndView;
			if (view != null && inner.getItemCount() > 0) {
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				footer.addView(view);
			}
		}

		@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
			LayoutManager manager = recyclerView.getLayoutManager();
			if (manager instanceof GridLayoutManager) {
				final GridLayoutManager grid = (GridLayoutManager) manager;
				final GridLayoutManager.SpanSizeLookup spans = grid.getSpanSizeLookup();
				grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

					@Override
					public int getSpanSize(int position) {
						return getItemViewType(position) == FOOTER_TYPE ? grid.getSpanCount() : spans.getSpanSize(position);
					}
				});
			}
		}
	}
}
