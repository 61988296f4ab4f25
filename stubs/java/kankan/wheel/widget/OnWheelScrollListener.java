// Stand-in for the android-wheel library (kankan.wheel, not served by any registry): called when a wheel starts and finishes scrolling.
package kankan.wheel.widget;

public interface OnWheelScrollListener extends d_2 {

	/**
	 * Empty defaults here; android-wheel declares both methods abstract.
	 */
	default void onScrollingStarted(WheelView wheel) {
	}

	default void onScrollingFinished(WheelView wheel) {
	}

	@Override
	default void a(WheelView wheel) {
		onScrollingStarted(wheel);
	}

	@Override
	default void b(WheelView wheel) {
		onScrollingFinished(wheel);
	}
}
