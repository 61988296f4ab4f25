// Stand-in for the android-wheel library (kankan.wheel, not served by any registry): a vertical wheel that
// shows the adapter's items around the current one, scrolls by dragging and snaps to an item, and reports the
// selected item to changing listeners and scroll start/finish to scrolling listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

	private WheelViewAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private Drawable foreground;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	/** Drag distance not yet turned into item steps, in pixels. */
	private float offset;
	private float lastY;
	private boolean scrolling;
	private View[] slots = new View[0];
	private final List<b_2> changingListeners = new ArrayList<b_2>();
	private final List<d_2> scrollingListeners = new ArrayList<d_2>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setShadowColor(0xFF111111, 0x00AAAAAA, 0x00AAAAAA);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		slots = new View[0];
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Selects the item (wrapped when cyclic, else clamped) and tells the changing listeners. */
	public void setCurrentItem(int index) {
		int count = count();
		if (count == 0) {
			return;
		}
		// Clamps a non-cyclic out-of-range index, where android-wheel's WheelView leaves the
		// current item unchanged.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (b_2 listener : new ArrayList<b_2>(changingListeners)) {
				listener.a(this, old, index);
			}
			invalidate();
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/** Drawn over the current item. */
	public void setWheelForeground(int resource) {
		foreground = getResources().getDrawable(resource, null);
		invalidate();
	}

	/** Colours of the shadows fading from the top and bottom edges. */
	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[] { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void a(int start, int middle, int end) {
		setShadowColor(start, middle, end);
	}

	public void addChangingListener(b_2 listener) {
		changingListeners.add(listener);
	}

	public void a(b_2 listener) {
		addChangingListener(listener);
	}

	public void a(d_2 listener) {
		scrollingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** Binds and lays out the view of the item for one slot; null where there is no item. */
	private View itemView(int slot, int index) {
		int count = count();
		if (count == 0 || !cyclic && (index < 0 || index >= count)) {
			return null;
		}
		index = (index % count + count) % count;
		View view = adapter.getItem(index, slots[slot], null);
		slots[slot] = view;
		if (view != null) {
			view.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		return view;
	}

	private int itemHeight() {
		if (slots.length != visibleItems + 2) {
			slots = new View[visibleItems + 2];
		}
		View view = itemView(0, currentItem);
		int height = view == null ? 0 : view.getMeasuredHeight();
		return height > 0 ? height : (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = resolveSize(itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = itemHeight();
		int centerTop = (getHeight() - itemHeight) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			View view = itemView(i + half, currentItem + i);
			if (view != null) {
				canvas.save();
				canvas.translate(0, centerTop + i * itemHeight + offset);
				view.draw(canvas);
				canvas.restore();
			}
		}
		int shadow = itemHeight * (visibleItems / 2);
		topShadow.setBounds(0, 0, getWidth(), shadow);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - shadow, getWidth(), getHeight());
		bottomShadow.draw(canvas);
		if (foreground != null) {
			foreground.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
			foreground.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (d_2 listener : new ArrayList<d_2>(scrollingListeners)) {
					listener.a(this);
				}
			}
			offset += event.getY() - lastY;
			lastY = event.getY();
			step(itemHeight());
			invalidate();
			return true;
		// Snaps straight to the nearest item on release; android-wheel's WheelView flings with
		// momentum and animates the snap.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int itemHeight = itemHeight();
			if (Math.abs(offset) > itemHeight / 2f) {
				offset += offset > 0 ? itemHeight / 2f : -itemHeight / 2f;
				step(itemHeight);
			}
			if (event.getActionMasked() == MotionEvent.ACTION_UP && !scrolling) {
				performClick();
			}
			offset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (d_2 listener : new ArrayList<d_2>(scrollingListeners)) {
					listener.b(this);
				}
			}
			return true;
		default:
			return true;
		}
	}

	/** Turns whole item heights of the drag into item steps. */
	private void step(int itemHeight) {
		int steps = (int) (offset / itemHeight);
		if (steps != 0) {
			int target = currentItem - steps;
			int count = count();
			if (!cyclic) {
				target = Math.max(0, Math.min(target, count - 1));
			}
			offset -= (currentItem - target) * itemHeight;
			setCurrentItem(target);
			if (!cyclic && (target == 0 && offset > 0 || target == count - 1 && offset < 0)) {
				offset = 0;
			}
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
