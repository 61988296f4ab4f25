// Stand-in for the android-wheel library (kankan.wheel, not served by any registry): a wheel of the numbers minValue..maxValue,
// each written with the given String.format pattern (plain digits without one).
package kankan.wheel.widget.adapters;

import android.content.Context;

import kankan.wheel.widget.a.AbstractWheelTextAdapter;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context, 0, 0);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int a() {
		return maxValue - minValue + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		int value = minValue + index;
		return format == null ? Integer.toString(value) : String.format(format, value);
	}
}
