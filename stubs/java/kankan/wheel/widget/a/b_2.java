// Stand-in for the android-wheel library (kankan.wheel, not served by any registry): AbstractWheelTextAdapter under its obfuscated
// names: a() count, a(index) item text, a(index, convertView, parent) item view.
package kankan.wheel.widget.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class b_2 extends AbstractWheelTextAdapter {

	protected b_2(Context context, int itemResource, int itemTextResource) {
		super(context, itemResource, itemTextResource);
	}

	protected abstract CharSequence a(int index);

	public View a(int index, View convertView, ViewGroup parent) {
		return super.getItem(index, convertView, parent);
	}

	@Override
	protected CharSequence getItemText(int index) {
		return a(index);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		return a(index, convertView, parent);
	}
}
