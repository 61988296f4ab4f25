// Stand-in for the android-wheel library (kankan.wheel, not served by any registry): a wheel adapter showing one text per item,
// in a TextView of its own or in the text view b(id) of the item layout.
package kankan.wheel.widget.a;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected final Context context;
	private final int itemResource;
	private int itemTextResource;

	/** itemResource 0 gives each item a plain TextView. */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	/** The id of the text view inside the item layout. */
	public void b(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/** The number of items. */
	public abstract int a();

	protected abstract CharSequence getItemText(int index);

	@Override
	public int getItemsCount() {
		return a();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= a()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			// Here 0 gives a plain TextView; android-wheel uses -1 for that and makes no view for
			// 0.
			if (itemResource == 0) {
				TextView text = new TextView(context);
				text.setGravity(Gravity.CENTER);
				// android-wheel sizes this default TextView at 24, not 18.
				text.setTextSize(18);
				text.setPadding(0, 8, 0, 8);
				text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				view = text;
			} else {
				view = LayoutInflater.from(context).inflate(itemResource, parent, false);
			}
		}
		View text = itemTextResource == 0 ? view : view.findViewById(itemTextResource);
		if (text instanceof TextView) {
			CharSequence value = getItemText(index);
			((TextView) text).setText(value == null ? "" : value);
		}
		return view;
	}
}
