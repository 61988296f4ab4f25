/*
 * Lets the user drag and pinch a picture under a ClipImageView overlay, then saves the region
 * inside the clip frame. imageMatrix, savedMatrix, mode and the touch points are shared across
 * touch events to build each gesture. Confirm snapshots the whole window and cuts out the clip
 * rectangle. It writes a PNG into the app directory "QWB", returns its path and name with result
 * code 100, and finishes. The image comes from the "uri" extra.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.ImageUtils2;
import com.lormenia.qwb.utils.StorageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipPictureActivity extends BaseSlidingFinishActivity implements
		OnClickListener, OnTouchListener {
	ImageView pictureView;
	private ImageView backImage;
	com.lormenia.qwb.widget.ClipImageView clipView;
	Bitmap bitmap;
	Uri imageUri;

	private TextView confirmText;
	private TextView cancelText;

	private void initViews() {
		pictureView = (ImageView) findViewById(R.id.iv_image);
		pictureView.setOnTouchListener(this);
		pictureView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ClipLayoutListener(this));
		backImage = (ImageView) findViewById(R.id.iv_back);
		confirmText = (TextView) findViewById(R.id.tv_confirm);
		cancelText = (TextView) findViewById(R.id.tv_cancle);

		cancelText.setOnClickListener(this);
		confirmText.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}

	/**
	 * Resolves the URI to a file path, reads its stored rotation and rotates the decoded bitmap to
	 * match. It then overlays a full-screen ClipImageView given topHeight and a callback.
	 */
	void loadPicture(int topHeight, Uri imageUri) {
		String imagePath = ImageUtils2.getRealPathFromUri(this, imageUri);
		int degree = ImageUtils2.readPictureDegree(imagePath);
		Bitmap src = ImageUtils2.rotateBitmap(ImageUtils2.getBitmapFromFile(imagePath), degree);

		bitmap = src;

		clipView = new com.lormenia.qwb.widget.ClipImageView(this);
		clipView.setCustomTopBarHeight(topHeight);
		clipView.setClipCallback(new ClipFinishCallback(this));
		addContentView(clipView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	Matrix imageMatrix = new Matrix();

	/**
	 * mode is 0 when no gesture is active, DRAG for one finger and ZOOM for two.
	 */
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = 0;

	private Matrix savedMatrix = new Matrix();
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	private float oldDist = 1f;

	/**
	 * Distance between the first two pointers; for points (0,0) and (30,40) it is 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);

		return (float) Math.sqrt(x * x + y * y);

	}

	private void calcMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);

		point.set(x / 2, y / 2);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ImageView v = (ImageView) view;

		// Masking strips the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match for
		// any finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN: // 按下
			savedMatrix.set(imageMatrix);// 保存原始矩阵
			startPoint.set(event.getX(), event.getY());// 保存手指按下的位置
			mode = DRAG;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:// 又有手指按下
			oldDist = spacing(event);

			// Zoom starts only when the fingers are more than 10 px apart, which keeps the later
			// newDist/oldDist ratio away from a tiny divisor.
			if (oldDist > 10.0f) {
				savedMatrix.set(imageMatrix);// 保存原始矩阵
				calcMidPoint(midPoint, event);// 获取两点之间的中间点
				mode = ZOOM;
			}

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture. A remaining finger does not drag until a fresh
			// ACTION_DOWN.
			mode = 0;

			break;

		case MotionEvent.ACTION_MOVE:

			// 图片拖动
			if (mode == DRAG) {
				// Each move starts again from savedMatrix, so the translation is the total offset
				// since the finger went down, not a sum of per-event deltas.
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(event.getX() - startPoint.x,
						event.getY() - startPoint.y);

			} else if (mode == ZOOM) {// 图片缩放
									 
				float newDist = spacing(event);

				if (newDist > 10f) {
					imageMatrix.set(savedMatrix);// 重新设置原矩阵

					// The ratio is relative to the distance at the second finger's press. Example:
					// 100 px growing to 150 px scales by 1.5 around the midpoint.
					float tScale = (newDist / oldDist);// 计算缩放比例
					imageMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);// 以两指中点为中心缩放
				}
			}
			break;

		}
		// The updated matrix is pushed to the view after every event, including down and up.
		v.setImageMatrix(imageMatrix);// 更新imageview上的图片

		return true; // indicate event was handled
	}

	private String saveDir;

	private void initSaveDir() {
		saveDir = StorageUtils.getAppDir("QWB");
	}

	private void saveAndReturn() {
		Bitmap bit = captureClipBitmap();
		// A null result means cropping failed and captureClipBitmap has already called finish.
		if (bit == null) {
			return;
		}
		String name = ImageUtils2.generateImageName();
		File f = new File(saveDir + File.separator + name);
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(f));
			// 把位图输出到指定的文件中
			bit.compress(Bitmap.CompressFormat.PNG, 50, bos);
			bos.flush();
			bos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.putExtra("bitmap", f.getAbsolutePath());
		intent.putExtra("name", name);
		intent.setClass(this, UserInfoActivity.class);
		// The caller reads the path from the "bitmap" extra and the file name from "name", under
		// result code 100.
		setResult(100, intent);
		finish();
	}

	private Bitmap captureClipBitmap() {
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		// Get the height of Status Bar
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The drawing cache covers the whole window, including the status bar. The visible frame's
		// top is therefore added to the clip's top margin to line the crop up with the overlay.
		int statusBarHeight = rect.top;

		Bitmap bitmap = null;
		try {
			// createBitmap throws if the clip rectangle runs past the cached image. The catch
			// finishes the activity and null is returned.
			bitmap = Bitmap.createBitmap(view.getDrawingCache(),
					clipView.getClipLeftMargin(), statusBarHeight
							+ clipView.getClipTopMargin(),
					clipView.getClipWidth(), clipView.getClipHeight());
		} catch (Exception e) {
			finish();
			// when an exception happens, just finish()
		} finally {
			// The drawing cache is always released, whether the crop succeeded or not.
			view.destroyDrawingCache();
		}

		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_cancle:
			finish();
			break;
		case R.id.tv_confirm:
			saveAndReturn();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The save directory is set before the layout is inflated.
		initSaveDir();
		setContentView(R.layout.activity_clip_picture);

		Intent intent = getIntent();
		// imageUri is null when the "uri" extra is absent.
		imageUri = intent.getParcelableExtra("uri");

		initViews();
	}

}
