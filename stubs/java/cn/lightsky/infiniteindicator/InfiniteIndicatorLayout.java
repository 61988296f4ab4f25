// Stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator, not served by any registry): a ViewPager of slides with a circle
// indicator; c() starts turning the pages every interval (wrapping round when infinite), d() stops it.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cn.lightsky.infiniteindicator.a.a_2;
import cn.lightsky.infiniteindicator.indicator.CircleIndicator;

public class InfiniteIndicatorLayout extends RelativeLayout {

	private final List<a_2> sliders = new ArrayList<a_2>();
	private final ViewPager pager;
	private final CircleIndicator indicator;
	private long interval = 2500;
	private boolean infinite = true;
	private boolean running;
	private ViewGroup parentView;

	private final Runnable turn = new Runnable() {

		@Override
		public void run() {
			int count = sliders.size();
			if (running && infinite && count > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
			}
			if (running) {
				postDelayed(this, interval);
			}
		}
	};

	public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		pager.setId(View.generateViewId());
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return sliders.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = sliders.get(position).getView();
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		});
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new CircleIndicator(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		addView(indicator, lp);
		indicator.setViewPager(pager);
	}

	/** Removes all slides. */
	public void a() {
		sliders.clear();
		changed();
	}

	/** Adds a slide. */
	public void a(a_2 slider) {
		sliders.add(slider);
		changed();
	}

	private void changed() {
		pager.getAdapter().notifyDataSetChanged();
		indicator.requestLayout();
		indicator.invalidate();
	}

	/** Starts turning the pages. */
	public void c() {
		removeCallbacks(turn);
		running = true;
		postDelayed(turn, interval);
	}

	/** Stops turning the pages. */
	public void d() {
		running = false;
		removeCallbacks(turn);
	}

	public void setIndicatorPosition(c_2 position) {
		// The position argument is never read, and the indicator always goes to the bottom right,
		// whereas the library places it by the given position.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(ALIGN_PARENT_RIGHT);
		indicator.setLayoutParams(lp);
	}

	public View getPagerIndicator() {
		return indicator;
	}

	public void setInfinite(boolean infinite) {
		this.infinite = infinite;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	/** The scrolling parent that must not take the swipes of the pager. */
	public void setParentView(ViewGroup parentView) {
		this.parentView = parentView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentView != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			parentView.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
