// Stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator, not served by any registry): told which slide was tapped (OnSliderClickListener).
package cn.lightsky.infiniteindicator.a;

public interface g {

	void a(a_2 slider);
}
