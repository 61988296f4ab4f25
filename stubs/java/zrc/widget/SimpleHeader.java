// Stand-in for the ZrcListView library (not served by any registry): the pull-to-refresh header that
// ZrcListView draws above its rows: a circle that fills while pulled and turns while refreshing, or a message.
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

public class SimpleHeader extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int textColor = 0xFF666666;
	private int circleColor = 0xFF666666;
	/** How far the header is pulled, 0 to 1. */
	float progress;
	boolean loading;
	/** Shown instead of the circle when set. */
	String message;

	public SimpleHeader(Context context) {
		super(context);
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public void a(int color) {
		setTextColor(color);
	}

	public void b(int color) {
		setCircleColor(color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		if (message != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(getHeight() / 3.5f);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(message, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
			return;
		}
		float r = getHeight() / 5f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(r / 4);
		paint.setColor(circleColor);
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		if (loading) {
			canvas.drawArc(oval, SystemClock.uptimeMillis() % 1000 * 0.36f, 270, false, paint);
		} else {
			canvas.drawArc(oval, -90, Math.min(progress, 1f) * 360, false, paint);
		}
	}
}
