// Stand-in for the android-wheel library (kankan.wheel, not served by any registry): the wheel-changed listener under its
// obfuscated name; a(wheel, oldValue, newValue) is called when the current item changes.
package kankan.wheel.widget;

public interface b_2 {

	void a(WheelView wheel, int oldValue, int newValue);
}
