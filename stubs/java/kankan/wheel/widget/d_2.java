// Stand-in for the android-wheel library (kankan.wheel, not served by any registry): the wheel-scroll listener under its
// obfuscated name; a(wheel) when scrolling starts, b(wheel) when it finishes.
package kankan.wheel.widget;

public interface d_2 {

	void a(WheelView wheel);

	void b(WheelView wheel);
}
