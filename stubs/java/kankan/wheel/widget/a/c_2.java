// Stand-in for the android-wheel library (kankan.wheel, not served by any registry): NumericWheelAdapter under its obfuscated name.
package kankan.wheel.widget.a;

import android.content.Context;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class c_2 extends NumericWheelAdapter {

	public c_2(Context context, int minValue, int maxValue, String format) {
		super(context, minValue, maxValue, format);
	}
}
