// Stand-in for the ZrcListView library (not served by any registry): the load-more footer of ZrcListView,
// a turning circle shown while the next page loads.
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

public class SimpleFooter extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int circleColor = 0xFF666666;
	boolean loading;

	public SimpleFooter(Context context) {
		super(context);
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public void a(int color) {
		setCircleColor(color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!loading) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = getHeight() / 5f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(r / 4);
		paint.setColor(circleColor);
		canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), SystemClock.uptimeMillis() % 1000 * 0.36f, 270, false, paint);
		postInvalidateDelayed(50);
	}
}
