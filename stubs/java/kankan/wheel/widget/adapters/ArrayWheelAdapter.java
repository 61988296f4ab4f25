// Stand-in for the android-wheel library (kankan.wheel, not served by any registry): a wheel of the given items, shown by toString().
package kankan.wheel.widget.adapters;

import android.content.Context;

import kankan.wheel.widget.a.AbstractWheelTextAdapter;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context, 0, 0);
		this.items = items;
	}

	@Override
	public int a() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return String.valueOf(items[index]);
	}
}
