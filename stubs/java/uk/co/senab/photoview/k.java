// Stand-in for PhotoView (uk.co.senab.photoview, obfuscated OnViewTapListener): told where a photo view was tapped.
package uk.co.senab.photoview;

import android.view.View;

public interface k {

	void a(View view, float x, float y);
}
