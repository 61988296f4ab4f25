// Stand-in (type only) for the MOML framework's detached view: remembers the parent it was taken from.
package org.fenmevex.moml.framework.pub.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

public class UIDetachedView extends View {

	public ViewParent savedParent;

	public UIDetachedView(Context context) {
		super(context);
	}
}
