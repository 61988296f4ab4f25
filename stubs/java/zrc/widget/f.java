// Stand-in for the ZrcListView library (not served by any registry): SimpleFooter under its obfuscated name.
package zrc.widget;

import android.content.Context;

public class f extends SimpleFooter {

	public f(Context context) {
		super(context);
	}
}
