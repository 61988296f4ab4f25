/*
 * newInstance turns the pictures into url strings and keeps them in the arguments. The fragment
 * then builds a ViewPager whose pages are created on demand. The index label follows the selected
 * page, and every picture's click dismisses the dialog.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.PicUrl;
import com.lormenia.qwb.utils.ImageUtils;

import java.util.ArrayList;

/**
 * Full-screen pictures to page through, opened at one of them; a tap on a picture closes it.
 */
public class ImagePagerFragment extends DialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Read back from the arguments in onCreate, so it is there again after the fragment is
	 * recreated.
	 */
	private ArrayList<String> urls;
	private TextView indexText;

	/** The pictures are PicUrl items or plain url strings. */
	public static DialogFragment newInstance(int position, ArrayList pictures) {
		// Anything that is not a PicUrl becomes text through String.valueOf, so a null entry
		// becomes the string "null".
		ArrayList<String> urls = new ArrayList<String>();
		for (Object picture : pictures) {
			urls.add(picture instanceof PicUrl ? ((PicUrl) picture).picUrl : String.valueOf(picture));
		}
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putStringArrayList("urls", urls);
		ImagePagerFragment fragment = new ImagePagerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to be called before the dialog is created, which is why it sits in
		// onCreate.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		urls = getArguments().getStringArrayList("urls");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image_pager, container, false);
		indexText = (TextView) view.findViewById(R.id.tv_index);
		ViewPager pager = (ViewPager) view.findViewById(R.id.vp_images);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is the ImageView itself, so a view matches its page object by
				// identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(container.getContext());
				image.setOnClickListener(ImagePagerFragment.this);
				// Images load through the shared ImageLoader instance, not through one owned by
				// this fragment.
				ImageUtils.displayImage(ImageLoader.getInstance(), urls.get(position), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// This undoes the addView in instantiateItem; without it, discarded pages would
				// stay inside the pager.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(this);
		int position = getArguments().getInt("position");
		pager.setCurrentItem(position);
		// Called by hand because setCurrentItem reports nothing when the page is already current,
		// as position 0 is on a new pager.
		onPageSelected(position);
		return view;
	}

	@Override
	public void onPageSelected(int position) {
		// The label counts from one. Example: position 2 of 5 urls reads 3/5.
		indexText.setText((position + 1) + "/" + urls.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
