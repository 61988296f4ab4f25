/*
 * newInstance collects file paths, and each page's bitmap is decoded from disk when the pager asks
 * for it. position tracks the page on screen. The delete button opens ImagePagerDismissDialog with
 * this fragment. LocalPagerAdapter.removeItem shrinks imagePaths, and showPage reattaches the
 * adapter so the pager rebuilds its pages from the smaller list.
 */
package com.lormenia.qwb.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Image;

import java.util.ArrayList;

/**
 * Full-screen pictures picked from the phone, opened at one of them; delete asks
 * (ImagePagerDismissDialog) and takes the shown picture out of the form that opened the pager.
 */
public class ImagePagerFragmentByLocal extends DialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	public static final String TAG = ImagePagerFragmentByLocal.class.getSimpleName();

	/** The picture shown. */
	int position;
	/**
	 * The adapter's count and pages, the index label and removeItem all use this one list, so they
	 * stay in step.
	 */
	ArrayList<String> imagePaths;
	ViewPager container;
	LocalPagerAdapter pagerAdapter;
	private TextView indexText;

	/** The pictures are picker items (the "add" cell is left out) or plain file paths. */
	public static DialogFragment newInstance(int position, ArrayList pictures) {
		ArrayList<String> paths = new ArrayList<String>();
		for (Object picture : pictures) {
			// The picker's add cell and this app's Image add icon are grid placeholders, not
			// files, so both are skipped. The incoming position is not adjusted for skipped cells.
			if (picture instanceof me.nereo.multi_image_selector.bean.Image) {
				if (!((me.nereo.multi_image_selector.bean.Image) picture).isAddButton) {
					paths.add(((me.nereo.multi_image_selector.bean.Image) picture).f);
				}
			} else if (picture instanceof Image) {
				if (!((Image) picture).isAddIcon) {
					paths.add(((Image) picture).path);
				}
			} else {
				// Any other object is taken as a path through String.valueOf.
				paths.add(String.valueOf(picture));
			}
		}
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putStringArrayList("paths", paths);
		ImagePagerFragmentByLocal fragment = new ImagePagerFragmentByLocal();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		imagePaths = getArguments().getStringArrayList("paths");
		// Read once here, then overwritten by onPageSelected on every page change, so it holds the
		// page on screen.
		position = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image_pager_local, parent, false);
		indexText = (TextView) view.findViewById(R.id.tv_index);
		// tv_1 is the only view wired to onClick, so it acts as the delete button.
		view.findViewById(R.id.tv_1).setOnClickListener(this);
		container = (ViewPager) view.findViewById(R.id.vp_images);
		container.addOnPageChangeListener(this);
		pagerAdapter = new LocalPagerAdapter();
		// showPage sets the adapter as well as the page, so the first display and later rebuilds
		// take the same path.
		showPage(position);
		return view;
	}

	/** Shows the pictures again from scratch, at this one. */
	void showPage(int page) {
		// Setting the adapter again makes ViewPager drop every page and build them anew.
		// notifyDataSetChanged alone would keep existing pages, because getItemPosition is not
		// overridden and so reports them unchanged.
		container.setAdapter(pagerAdapter);
		container.setCurrentItem(page);
		// Called by hand because setCurrentItem reports nothing when the page is already current.
		onPageSelected(page);
	}

	@Override
	public void onPageSelected(int page) {
		position = page;
		// Example: page 1 with 3 paths reads 2/3.
		indexText.setText((page + 1) + "/" + imagePaths.size());
	}

	@Override
	public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** Delete: asks first. */
	@Override
	public void onClick(View v) {
		// mContentRes names the dialog's message resource, here the delete confirmation. The
		// dialog is built with this fragment, whose position and pagerAdapter are package-visible.
		BaseMyDialog dialog = new ImagePagerDismissDialog(this);
		Bundle args = new Bundle();
		args.putInt("mContentRes", R.string.dynamic_delete_confirm);
		dialog.setArguments(args);
		dialog.show(getFragmentManager(), "delete_image");
	}

	class LocalPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup parent, int page) {
			ImageView image = new ImageView(parent.getContext());
			// decodeFile returns null for a path it cannot read, which leaves that page blank.
			image.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(page)));
			parent.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup parent, int page, Object object) {
			parent.removeView((View) object);
		}

		void removeItem(int page) {
			// Removes by index, so page must lie within imagePaths. notifyDataSetChanged updates
			// the count, but pages already built stay until the adapter is set again, as showPage
			// does.
			imagePaths.remove(page);
			notifyDataSetChanged();
		}
	}
}
