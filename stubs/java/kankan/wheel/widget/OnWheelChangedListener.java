// Stand-in for the android-wheel library (kankan.wheel, not served by any registry): called when the current item of a wheel changes.
package kankan.wheel.widget;

public interface OnWheelChangedListener extends b_2 {

	void onChanged(WheelView wheel, int oldValue, int newValue);

	@Override
	default void a(WheelView wheel, int oldValue, int newValue) {
		onChanged(wheel, oldValue, newValue);
	}
}
