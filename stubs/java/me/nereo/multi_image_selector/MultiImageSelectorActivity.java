// Stand-in for the MultiImageSelector library (me.nereo.multi_image_selector, not served by any registry):
// shows the pictures found in the device's DCIM and Pictures folders (newest first) in a grid; in single mode
// a tap returns that picture, in multi mode taps select up to EXTRA_SELECT_COUNT pictures and OK returns them.
// With EXTRA_SHOW_CAMERA the first cell takes a photo, saved under the app's pictures folder and returned.
// The paths come back as the string list extra EXTRA_RESULT.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {

	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_RESULT = "select_result";
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;

	private static final int REQUEST_CAMERA = 100;

	private final List<String> paths = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();
	private int maxCount;
	private int mode;
	private boolean showCamera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
		mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
		showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
		ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
		if (defaults != null) {
			selected.addAll(defaults);
		}
		// Walks only the DCIM and Pictures folders; the MultiImageSelector library queries
		// MediaStore for every image on the device.
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 0);
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 0);
		Collections.sort(paths, new Comparator<String>() {

			@Override
			public int compare(String a, String b) {
				return Long.compare(new File(b).lastModified(), new File(a).lastModified());
			}
		});

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final GridView grid = new GridView(this);
		grid.setNumColumns(3);
		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		grid.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return paths.size() + (showCamera ? 1 : 0);
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView view = convertView == null ? new ImageView(MultiImageSelectorActivity.this) : (ImageView) convertView;
				view.setLayoutParams(new AbsListView.LayoutParams(size, size));
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (showCamera && position == 0) {
					view.setImageResource(android.R.drawable.ic_menu_camera);
					view.setColorFilter(null);
					return view;
				}
				String path = paths.get(position - (showCamera ? 1 : 0));
				view.setImageBitmap(thumbnail(path, size));
				view.setColorFilter(selected.contains(path) ? 0x8833B5E5 : Color.TRANSPARENT);
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (showCamera && position == 0) {
					// Starts the camera without EXTRA_OUTPUT, so only its small preview bitmap
					// comes back; the library hands the camera a file for the full-size photo.
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
					return;
				}
				String path = paths.get(position - (showCamera ? 1 : 0));
				if (mode == MODE_SINGLE) {
					selected.clear();
					selected.add(path);
					finishWithResult();
				} else if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() < maxCount) {
					selected.add(path);
				}
				((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		if (mode == MODE_MULTI) {
			Button done = new Button(this);
			done.setText(android.R.string.ok);
			done.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finishWithResult();
				}
			});
			root.addView(done);
		}
		setContentView(root);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
			return;
		}
		Object photo = data.getExtras().get("data");
		if (photo instanceof Bitmap) {
			File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (IOException e) {
				return;
			}
			if (mode == MODE_SINGLE) {
				selected.clear();
			}
			selected.add(file.getAbsolutePath());
			finishWithResult();
		}
	}

	private void finishWithResult() {
		setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
		finish();
	}

	/** Adds the picture files under dir, three folders deep. */
	private void collect(File dir, int depth) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null || depth > 3) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				collect(file, depth + 1);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
				paths.add(file.getAbsolutePath());
			}
		}
	}

	private static Bitmap thumbnail(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(size, 1));
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
