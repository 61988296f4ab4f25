// Stand-in for HaoRecyclerView (haorefresh, not served by any registry): the loading indicator shown under the
// list while a page loads: turning dots (indicator id other than 0) or a turning arc (id 0), in the indicator colour.
package haorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

public class g extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int indicatorId;

	public g(Context context) {
		super(context);
		paint.setColor(0xFF888888);
	}

	public void setIndicatorId(int indicatorId) {
		this.indicatorId = indicatorId;
	}

	public void setIndicatorColor(int color) {
		paint.setColor(color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (40 * getResources().getDisplayMetrics().density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = getHeight() / 4f;
		float turn = SystemClock.uptimeMillis() % 1000 / 1000f;
		if (indicatorId == 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(r / 4);
			canvas.drawArc(cx - r, cy - r, cx + r, cy + r, turn * 360, 270, false, paint);
		} else {
			paint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < 3; i++) {
				float phase = (turn + i / 3f) % 1f;
				canvas.drawCircle(cx + (i - 1) * r * 1.5f, cy, r / 3 * (0.5f + phase / 2), paint);
			}
		}
		postInvalidateDelayed(50);
	}
}
