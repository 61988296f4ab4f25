// Stand-in for the ZrcListView library (not served by any registry): SimpleHeader under its obfuscated name.
package zrc.widget;

import android.content.Context;

public class g extends SimpleHeader {

	public g(Context context) {
		super(context);
	}
}
