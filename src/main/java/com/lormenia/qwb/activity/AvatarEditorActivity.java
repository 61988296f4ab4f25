/*
 * Lets the user manage up to four avatar images in fixed slots. It loads the server-side list, and
 * each slot can be filled from the camera or gallery through a crop screen, previewed, marked as
 * the main avatar or deleted. Each slot's state is spread over parallel fields (view, Drawable,
 * local path list, main flag, deleted flag, pending-pick flag), and defaultSlotNames holds the
 * server names indexed by slot. Deleting shifts later slots down one place, so filled slots stay
 * contiguous from the first. Saving collects the remaining server names into uploadedNames, goes
 * through the token and upload path when any local image was picked, and has saveUploadedList move
 * the main image's name to index 0 before posting.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Report;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.ImageUtils2;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.StorageUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ActionSheet;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the four slot views, the save button, the picker popup options
 * and the enlarged preview; onClick routes each of them by view id.
 */
public class AvatarEditorActivity extends BaseSlidingFinishActivity implements View.OnClickListener {

	private TextView takePhotoView, albumView, cancelView;
	PopupWindow popupWindow;
	LinearLayout popupLayout;
	private String cacheDir;
	private String tempFileName;
	private File tempFile;
	/**
	 * Set for the slot whose picker popup is open; onActivityResult hands the cropped image to the
	 * first flag that is set and clears it.
	 */
	private boolean pendingFirstPick;
	private boolean pendingSecondPick;
	private boolean pendingThirdPick;
	private boolean pendingFourthPick;
	ImageView firstImageView;
	ImageView secondImageView;
	ImageView thirdImageView;
	ImageView fourthImageView;
	private Drawable addPicDrawable;
	/**
	 * Drawable a slot shows when it holds an image, or null when it is empty; onClick compares the
	 * view's drawable with it by equals, so it must be the very object placed in the view for the
	 * edit menu to open.
	 */
	Drawable firstDrawable;
	Drawable secondDrawable;
	Drawable thirdDrawable;
	Drawable fourthDrawable;
	ImageView firstSelectMark;
	private ImageView secondSelectMark;
	private ImageView thirdSelectMark;
	private ImageView fourthSelectMark;
	private Button saveButton;
	/**
	 * Main-avatar flags, kept exclusive by the set-as-main actions and the shift methods;
	 * saveUploadedList reads them to choose which name leads and then resets them.
	 */
	private boolean firstIsMain;
	private boolean secondIsMain;
	private boolean thirdIsMain;
	private boolean fourthIsMain;
	/**
	 * Local cropped-file path for a slot, held as a one-element list and set only when the user
	 * picks a new image; null means the slot shows a server image or is empty. The shift methods
	 * move each list along with its Drawable.
	 */
	ArrayList<String> firstImagePaths;
	ArrayList<String> secondImagePaths;
	ArrayList<String> thirdImagePaths;
	ArrayList<String> fourthImagePaths;
	ArrayList<String> extraPaths;
	/**
	 * Names posted on save: the remaining defaultSlotNames copied in slot order, then possibly
	 * reordered by saveUploadedList.
	 */
	ArrayList<String> uploadedNames;
	String uploadToken;
	boolean uploadFinished = false;
	ActionSheet actionSheet;
	/**
	 * Reused as each menu entry in showEditMenu, so after the loop it holds the last entry.
	 */
	private Report report;
	private final String logTag = AvatarEditorActivity.class.getSimpleName();
	private final int maxImages = 5;
	int pendingCount = 0;
	/**
	 * Server-side image names in slot order, where index i belongs to slot i+1; deleting a server
	 * image removes its index, so later names move down together with their images.
	 */
	List<String> defaultSlotNames;
	LoadingDialog loadingDialog;
	/**
	 * Set when a server image is deleted, which lets save proceed even when no new picture was
	 * picked.
	 */
	private boolean firstDeleted;
	private boolean secondDeleted;
	private boolean thirdDeleted;
	private boolean fourthDeleted;

	/**
	 * Passed to ImageUtils.fetchUploadToken when no upload token is cached.
	 */
	Handler handler = new UploadHandler(this);
	 
	/**
	 * Swaps two entries in place and returns the same list; both indices must be below size, or
	 * ArrayList throws IndexOutOfBoundsException. Example: [a, b, c] with a=0 and b=2 becomes [c,
	 * b, a].
	 */
	private ArrayList<String> swapItems(ArrayList<String> arrayList,
			int a, int b) {
		String tmp = arrayList.get(a);
		arrayList.set(a, arrayList.get(b));
		arrayList.set(b, tmp);
		return arrayList;
	}
	
	/**
	 * Takes the crop result: the "bitmap" extra is a file path, stored as the slot's only local
	 * path and decoded into a new BitmapDrawable that becomes both the view image and
	 * firstDrawable, so the next tap opens the edit menu.
	 */
	private void setFirstPickedImage(Intent data, ImageView v) {
		String name = data.getStringExtra("name");
		String bitmapStr = data.getStringExtra("bitmap");
		firstImagePaths = new ArrayList<String>();
		firstImagePaths.add(bitmapStr);
		Bitmap bitmap = ImageUtils2.getBitmapFromFile(bitmapStr);
		firstDrawable = new BitmapDrawable(bitmap);
		v.setImageDrawable(firstDrawable);
	}
	
	
	
	/**
	 * 进入剪裁图片页面
	 */
	private void startClipPicture(Uri uri) {
		// Passes the source image URI to ClipPictureActivity under request code 1; its result
		// comes back to onActivityResult case 1.
		Intent intent = new Intent();
		intent.putExtra("uri", uri);
		intent.setClass(this, ClipPictureActivity.class);
		startActivityForResult(intent, 1);
	}

	
	/**
	 * 头像编辑菜单选择
	 */
	private void showEditMenu(View v) {
		// Builds the per-slot action sheet from the avatar_editor string array; the slot handlers
		// treat position 0 as set-as-main, 1 as preview and 2 as delete. The sheet is created here
		// but shown by the caller in onClick.
		actionSheet = new ActionSheet(activity);
		String[] titleArray = getResources().getStringArray(
				R.array.avatar_editor);
		List<Report> menuTitles = new ArrayList<Report>();
		for (String text : titleArray) {
			report = new Report(text);
			menuTitles.add(report);
		}
		actionSheet.setItems(menuTitles);
		actionSheet.setOnItemClickListener(new EditMenuCallback(this, v));
		actionSheet.setOnDismissListener(new EditMenuDismissCallback(this));
	}
	/**
	 * Only the four slot views and the save button get this activity as their click listener; the
	 * select marks only show which image is main.
	 */
	private void initViews() {
		firstImageView = (ImageView) findViewById(R.id.iv_image1);
		firstImageView.setOnClickListener(this);
		secondImageView = (ImageView) findViewById(R.id.iv_image2);
		secondImageView.setOnClickListener(this);
		thirdImageView = (ImageView) findViewById(R.id.iv_image3);
		thirdImageView.setOnClickListener(this);
		fourthImageView = (ImageView) findViewById(R.id.iv_image4);
		fourthImageView.setOnClickListener(this);
		firstSelectMark = (ImageView) findViewById(R.id.iv_select1);
		secondSelectMark = (ImageView) findViewById(R.id.iv_select2);
		thirdSelectMark = (ImageView) findViewById(R.id.iv_select3);
		fourthSelectMark = (ImageView) findViewById(R.id.iv_select4);
		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		addPicDrawable = getResources().getDrawable(
				R.drawable.ic_avatar_editor_add_pic);
	}
	/**
	 * Runs an edit-menu choice for the first slot. Position 0 makes this slot the sole main image,
	 * hiding the other marks and clearing their flags; position 1 opens the enlarged preview;
	 * position 2 deletes the image unless it is main. The early returns leave the action sheet
	 * open.
	 */
	void handleSlot1Action(int position) {
		switch (position) {
		case 0:
			if (firstSelectMark.getVisibility() != View.VISIBLE) {
				firstSelectMark.setVisibility(View.VISIBLE);
				secondSelectMark.setVisibility(View.INVISIBLE);
				thirdSelectMark.setVisibility(View.INVISIBLE);
				fourthSelectMark.setVisibility(View.INVISIBLE);
				firstIsMain = true;
				secondIsMain = false;
				thirdIsMain = false;
				fourthIsMain = false;
			} else {
				Toast.makeText(activity, R.string.is_the_main_image,
						Toast.LENGTH_LONG).show();
				return;
			}
			break;
		case 1:
			showBigPreview(firstImageView);
			break;
		case 2:
			if (firstSelectMark.getVisibility() == View.VISIBLE) {
               // 是主头像，不能删除
				Toast.makeText(activity, R.string.cannot_delete_main_head,
						Toast.LENGTH_LONG).show();
				return;
			}
			// A null path list means the image came from the server, so its name is dropped and
			// the deletion flagged; either way, later slots then shift up. Example: names [a, b,
			// c, d] become [b, c, d] after deleting slot 1, and slot 2's image moves into slot 1,
			// where index 0 now names b.
			if (firstImagePaths == null) {
				defaultSlotNames.remove(0);
				firstDeleted = true;
				shiftFromFirstSlot();
			} else {
				shiftFromFirstSlot();
			}
			break;
		}
		actionSheet.dismiss();
	}
	/**
	 * Same as setFirstPickedImage, for the second slot.
	 */
	private void setSecondPickedImage(Intent data,
			ImageView imageView) {
		String name = data.getStringExtra("name");
		String bitmapStr = data.getStringExtra("bitmap");
		secondImagePaths = new ArrayList<String>();
		secondImagePaths.add(bitmapStr);
		Bitmap bitmap = ImageUtils2.getBitmapFromFile(bitmapStr);
		secondDrawable = new BitmapDrawable(bitmap);
		imageView.setImageDrawable(secondDrawable);
	}
	/**
	 * Shows the chosen slot's image in the shared popupWindow as a square whose side is the
	 * shorter display dimension, e.g. 1080 on a 1080 by 1920 screen. A slot without a local path
	 * loads its server name from defaultSlotNames at the same index; otherwise the local file is
	 * decoded.
	 */
	private void showBigPreview(View v) {
		View inflate = View.inflate(this, R.layout.popup_window_image, null);
		ImageView headPhoto = (ImageView) inflate
				.findViewById(R.id.iv_big_head);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headPhoto
				.getLayoutParams();
		layoutParams.height = layoutParams.width = Math.min(
				ScreenUtils.getDisplayMetrics(this).heightPixels,
				ScreenUtils.getDisplayMetrics(this).widthPixels);
		headPhoto.setLayoutParams(layoutParams);
		headPhoto.setOnClickListener(this);
		if (v == firstImageView) {
			if (firstImagePaths == null) {
				ImageUtils.displayImage(imageLoader,defaultSlotNames.get(0),
						headPhoto);
			} else {
				headPhoto.setImageBitmap(ImageUtils2.getBitmapFromFile(firstImagePaths.get(0)));// 需要显示的图片写在这里
			}
		}
		if (v == secondImageView) {
			if (secondImagePaths == null) {
				ImageUtils.displayImage(imageLoader,defaultSlotNames.get(1),
						headPhoto);
			} else {
				headPhoto.setImageBitmap(ImageUtils2
						.getBitmapFromFile(secondImagePaths.get(0)));// 需要显示的图片写在这里
			}
		}
		if (v == thirdImageView) {
			if (thirdImagePaths == null) {
				ImageUtils.displayImage(imageLoader,defaultSlotNames.get(2),
						headPhoto);
			} else {
				headPhoto.setImageBitmap(ImageUtils2
						.getBitmapFromFile(thirdImagePaths.get(0)));// 需要显示的图片写在这里
			}
		}
		if (v == fourthImageView) {
			if (fourthImagePaths == null) {
				ImageUtils.displayImage(imageLoader,defaultSlotNames.get(3),
						headPhoto);
			} else {
				headPhoto.setImageBitmap(ImageUtils2
						.getBitmapFromFile(fourthImagePaths.get(0)));// 需要显示的图片写在这里
			}
		}
		// The window is created once and reused by both the preview and the picker popup, each
		// call swapping in new content.
		if (popupWindow == null) {
			popupWindow = DialogHelper.createPopupWindow(this, popupWindow);
		}
		popupWindow.setContentView(inflate);
		popupWindow.setWidth(ScreenUtils.getDisplayMetrics(this).widthPixels);
		popupWindow.setHeight(ScreenUtils.getDisplayMetrics(this).heightPixels);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}
	/**
	 * Same choices as handleSlot1Action, for the second slot; deleting a server image removes
	 * index 1, so the third and fourth names move to indices 1 and 2 along with their images.
	 */
	void handleSlot2Action(int position) {
		switch (position) {
		case 0:
			if (secondSelectMark.getVisibility() != View.VISIBLE) {
				secondSelectMark.setVisibility(View.VISIBLE);
				firstSelectMark.setVisibility(View.INVISIBLE);
				thirdSelectMark.setVisibility(View.INVISIBLE);
				fourthSelectMark.setVisibility(View.INVISIBLE);
				secondIsMain = true;
				firstIsMain = false;
				thirdIsMain = false;
				fourthIsMain = false;
			} else {
				Toast.makeText(activity, R.string.is_the_main_image,
						Toast.LENGTH_LONG).show();
				return;
			}
			break;
		case 1:
			showBigPreview(secondImageView);
			break;
		case 2:
			if (secondSelectMark.getVisibility() == View.VISIBLE) {
				Toast.makeText(activity, R.string.cannot_delete_main_head,
						Toast.LENGTH_LONG).show();
				return;
			}
			if (secondImagePaths == null) {
				defaultSlotNames.remove(1);
				secondDeleted = true;
				shiftFromSecondSlot();
			} else {
				shiftFromSecondSlot();
			}

			break;
		}
		actionSheet.dismiss();
	}
	/**
	 * Same as setFirstPickedImage, for the third slot.
	 */
	private void setThirdPickedImage(Intent data, ImageView imageView) {
		String name = data.getStringExtra("name");
		String bitmapStr = data.getStringExtra("bitmap");
		thirdImagePaths = new ArrayList<String>();
		thirdImagePaths.add(bitmapStr);
		Bitmap bitmap = ImageUtils2.getBitmapFromFile(bitmapStr);
		thirdDrawable = new BitmapDrawable(bitmap);
		imageView.setImageDrawable(thirdDrawable);
	}
	/**
	 * Same choices as handleSlot1Action, for the third slot; deleting a server image removes index
	 * 2 before slot 4 moves up.
	 */
	void handleSlot3Action(int position) {
		switch (position) {
		case 0:
			if (thirdSelectMark.getVisibility() != View.VISIBLE) {
				thirdSelectMark.setVisibility(View.VISIBLE);
				firstSelectMark.setVisibility(View.INVISIBLE);
				secondSelectMark.setVisibility(View.INVISIBLE);
				fourthSelectMark.setVisibility(View.INVISIBLE);
				thirdIsMain = true;
				firstIsMain = false;
				secondIsMain = false;
				fourthIsMain = false;
			} else {
				Toast.makeText(activity, R.string.is_the_main_image,
						Toast.LENGTH_LONG).show();
				return;
			}
			break;
		case 1:
			showBigPreview(thirdImageView);
			break;
		case 2:
			if (thirdSelectMark.getVisibility() == View.VISIBLE) {
				Toast.makeText(activity, R.string.cannot_delete_main_head,
						Toast.LENGTH_LONG).show();
				return;
			}
			if (thirdImagePaths == null) {
				defaultSlotNames.remove(2);
				thirdDeleted = true;
				shiftFromThirdSlot();
			} else {
				shiftFromThirdSlot();
			}

			break;
		}
		actionSheet.dismiss();
	}
	/**
	 * Same as setFirstPickedImage, for the fourth slot.
	 */
	private void setFourthPickedImage(Intent data,
			ImageView imageView) {
		String name = data.getStringExtra("name");
		String bitmapStr = data.getStringExtra("bitmap");
		fourthImagePaths = new ArrayList<String>();
		fourthImagePaths.add(bitmapStr);
		Bitmap bitmap = ImageUtils2.getBitmapFromFile(bitmapStr);
		fourthDrawable = new BitmapDrawable(bitmap);
		imageView.setImageDrawable(fourthDrawable);
	}
	/**
	 * Same choices as the other slot handlers, for the last slot; deletion has nothing to shift,
	 * so it resets this slot to the add-picture placeholder.
	 */
	void handleSlot4Action(int position) {
		switch (position) {
		case 0:
			if (fourthSelectMark.getVisibility() != View.VISIBLE) {
				fourthSelectMark.setVisibility(View.VISIBLE);
				firstSelectMark.setVisibility(View.INVISIBLE);
				secondSelectMark.setVisibility(View.INVISIBLE);
				thirdSelectMark.setVisibility(View.INVISIBLE);
				fourthIsMain = true;
				firstIsMain = false;
				secondIsMain = false;
				thirdIsMain = false;
			} else {
				Toast.makeText(activity, R.string.is_the_main_image,
						Toast.LENGTH_LONG).show();
				return;
			}

			break;
		case 1:
			showBigPreview(fourthImageView);

			break;
		case 2:
			if (fourthSelectMark.getVisibility() == View.VISIBLE) {
				// 是主头像，不能删除
				Toast.makeText(activity, R.string.cannot_delete_main_head,
						Toast.LENGTH_LONG).show();
				return;
			}
			// For a server image with a Drawable present, the slot is cleared and the sheet
			// dismissed right here; otherwise control falls through to the same clearing below.
			if (fourthImagePaths == null) {
				defaultSlotNames.remove(3);
				fourthDeleted = true;
				if (fourthDrawable != null) {
					fourthDrawable = null;
					fourthImageView
							.setImageResource(R.drawable.ic_avatar_editor_add_pic);
					actionSheet.dismiss();
					return;
				}
			}
			// Resetting via setImageResource and nulling fourthDrawable makes the view's drawable
			// differ from the slot field, so the next tap opens the picker.
			fourthImageView
					.setImageResource(R.drawable.ic_avatar_editor_add_pic);
			fourthDrawable = null;
			fourthImagePaths = null;
			break;
		}
		actionSheet.dismiss();
	}
	/**
	 * Camera captures are written into this app directory, so it must be set before startCamera
	 * runs; onCreate sets it.
	 */
	private void initCacheDir() {
		cacheDir = StorageUtils.getAppDir("QWB");
	}
	/**
	 * Asks the camera app to write the photo to a new file in cacheDir under request code 6;
	 * tempFile is kept so onActivityResult can hand that same file to the crop screen.
	 */
	private void startCamera() {
		// 启动相机
		dismissPopup(popupWindow, popupLayout);
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		tempFileName = ImageUtils2.generateImageName();
		tempFile = new File(cacheDir, tempFileName);
		Logger.logInfo("tempFile--------:" + tempFile
				+ ",-------image_name:" + tempFileName);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(tempFile));
		startActivityForResult(cameraIntent, 6);
		ImageUtils2.saveImageToGallery(this, tempFile, tempFileName);
	}
	/**
	 * Opens an image picker through ACTION_GET_CONTENT under request code 8; the chosen URI comes
	 * back in the result data.
	 */
	private void pickFromAlbum() {
		// 从相册中选择
		dismissPopup(popupWindow, popupLayout);
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 8);
	}
	/**
	 * Closes the gap left by removing the first slot's image. Slot 2 moves to 1, then slot 3 to 2,
	 * then slot 4 to 3, each move carrying the Drawable, the local path list and the main mark,
	 * and the source slot is reset to the placeholder. The cascade stops at the first empty slot,
	 * and if slot 2 is empty, slot 1 is simply cleared.
	 */
	private void shiftFromFirstSlot() {
		if (secondDrawable != null) {
			firstImageView.setImageDrawable(secondDrawable);
			firstDrawable = secondDrawable;
			secondDrawable = null;
			secondImageView
					.setImageResource(R.drawable.ic_avatar_editor_add_pic);
			// Drop the removed image's path before taking slot 2's, so a server image in slot 2
			// leaves slot 1 with no local path.
			firstImagePaths = null;
			if (secondImagePaths != null) {
				firstImagePaths = secondImagePaths;
				secondImagePaths = null;
			}
			// The main mark follows its image, so the main flag stays with the moved picture.
			if (secondSelectMark.getVisibility() == View.VISIBLE) {
				secondSelectMark.setVisibility(View.INVISIBLE);
				firstSelectMark.setVisibility(View.VISIBLE);
				secondIsMain = false;
				firstIsMain = true;
				thirdIsMain = false;
				fourthIsMain = false;
			}
			if (thirdDrawable != null) {
				secondImageView.setImageDrawable(thirdDrawable);
				secondDrawable = thirdDrawable;
				thirdDrawable = null;
				thirdImageView
						.setImageResource(R.drawable.ic_avatar_editor_add_pic);
				if (thirdImagePaths != null) {
					secondImagePaths = thirdImagePaths;
					thirdImagePaths = null;
				}
				if (thirdSelectMark.getVisibility() == View.VISIBLE) {
					thirdSelectMark.setVisibility(View.INVISIBLE);
					secondSelectMark.setVisibility(View.VISIBLE);
					thirdIsMain = false;
					secondIsMain = true;
					firstIsMain = false;
					fourthIsMain = false;
				}
				if (fourthDrawable != null) {
					thirdImageView.setImageDrawable(fourthDrawable);
					thirdDrawable = fourthDrawable;
					fourthDrawable = null;
					fourthImageView
							.setImageResource(R.drawable.ic_avatar_editor_add_pic);
				if (fourthImagePaths != null) {
					thirdImagePaths = fourthImagePaths;
					fourthImagePaths = null;
				}
				if (fourthSelectMark.getVisibility() == View.VISIBLE) {
					fourthSelectMark.setVisibility(View.INVISIBLE);
					thirdSelectMark.setVisibility(View.VISIBLE);
					fourthIsMain = false;
					thirdIsMain = true;
					firstIsMain = false;
					secondIsMain = false;
				}
				}
				actionSheet.dismiss();
			}
		} else {
			firstImagePaths = null;
			firstDrawable = null;
			firstImageView
					.setImageResource(R.drawable.ic_avatar_editor_add_pic);
		}
	}
	/**
	 * Same cascade as shiftFromFirstSlot, starting at slot 2: slot 3 moves to 2 and slot 4 to 3,
	 * and when slot 3 is empty, slot 2 is simply cleared.
	 */
	private void shiftFromSecondSlot() {
		if (thirdDrawable != null) {
			secondImageView.setImageDrawable(thirdDrawable);
			secondDrawable = thirdDrawable;
			thirdDrawable = null;
			thirdImageView
					.setImageResource(R.drawable.ic_avatar_editor_add_pic);
			secondImagePaths = null;
			if (thirdImagePaths != null) {
				secondImagePaths = thirdImagePaths;
				thirdImagePaths = null;
			}
			if (thirdSelectMark.getVisibility() == View.VISIBLE) {
				thirdSelectMark.setVisibility(View.INVISIBLE);
				secondSelectMark.setVisibility(View.VISIBLE);
				thirdIsMain = false;
				secondIsMain = true;
				firstIsMain = false;
				fourthIsMain = false;
			}
			if (fourthDrawable != null) {
				thirdImageView.setImageDrawable(fourthDrawable);
				thirdDrawable = fourthDrawable;
				fourthDrawable = null;
				fourthImageView
						.setImageResource(R.drawable.ic_avatar_editor_add_pic);
				if (fourthImagePaths != null) {
					thirdImagePaths = fourthImagePaths;
					fourthImagePaths = null;
				}
				if (fourthSelectMark.getVisibility() == View.VISIBLE) {
					fourthSelectMark.setVisibility(View.INVISIBLE);
					thirdSelectMark.setVisibility(View.VISIBLE);
					fourthIsMain = false;
					thirdIsMain = true;
					firstIsMain = false;
					secondIsMain = false;
				}
			}
			actionSheet.dismiss();
		} else {
			secondImagePaths = null;
			secondDrawable = null;
			secondImageView
					.setImageResource(R.drawable.ic_avatar_editor_add_pic);
		}
	}
	/**
	 * Moves slot 4 into slot 3, with its path and main mark, or clears slot 3 if slot 4 is empty.
	 */
	private void shiftFromThirdSlot() {
		if (fourthDrawable != null) {
			thirdImageView.setImageDrawable(fourthDrawable);
			thirdDrawable = fourthDrawable;
			fourthDrawable = null;
			fourthImageView
					.setImageResource(R.drawable.ic_avatar_editor_add_pic);
			thirdImagePaths = null;
			if (fourthImagePaths != null) {
				thirdImagePaths = fourthImagePaths;
				fourthImagePaths = null;
			}
			if (fourthSelectMark.getVisibility() == View.VISIBLE) {
				fourthSelectMark.setVisibility(View.INVISIBLE);
				thirdSelectMark.setVisibility(View.VISIBLE);
				fourthIsMain = false;
				thirdIsMain = true;
				firstIsMain = false;
				secondIsMain = false;
			}
			actionSheet.dismiss();
		} else {
			thirdImagePaths = null;
			thirdDrawable = null;
			thirdImageView
					.setImageResource(R.drawable.ic_avatar_editor_add_pic);
		}
	}

	/**
	 * An absent preference yields the default "", so both a missing and an empty token go to
	 * ImageUtils.fetchUploadToken with the handler; a stored token starts UploadTask instead.
	 */
	private void uploadWithToken() {
		uploadToken = preferences.getString(
				"qiniu_upload_token", "");
		if (TextUtils.isEmpty(uploadToken)) {
			ImageUtils.fetchUploadToken(handler);
		} else {
			new UploadTask(AvatarEditorActivity.this).execute();
		}
	}

	/**
	 * Posts the head_img_manage upload operation with uploadedNames serialized by Gson as a JSON
	 * array in its current order; UploadCallback receives the same Gson instance.
	 */
	void submitImageNames() {
		Gson gson = new Gson();
		RequestParams params = new RequestParams();
		params.put("ac", "head_img_manage");
		params.put("operate", "upload");
		params.put("image_names", gson.toJson(uploadedNames));
		NetworkUtils.post(params, new UploadCallback(this, gson));
	}

	/**
	 * Loads the server image at index 1 into the second slot view through the image loader, with
	 * AvatarSecondImageListener as the load callback.
	 */
	void showSecondSlotDialog() {
		ImageUtils.displayImage(imageLoader, defaultSlotNames.get(1),
				secondImageView, new AvatarSecondImageListener(this));
	}

	/**
	 * Loads the server image at index 2 into the third slot view, with ThirdSlotCallback as the
	 * load callback.
	 */
	void showThirdSlotDialog() {
		ImageUtils.displayImage(imageLoader, defaultSlotNames.get(2),
				thirdImageView, new ThirdSlotCallback(this));
	}

	/**
	 * Loads the server image at index 3 into the fourth slot view, with FourthSlotCallback as the
	 * load callback.
	 */
	void showFourthSlotDialog() {
		ImageUtils.displayImage(imageLoader, defaultSlotNames.get(3),
				fourthImageView, new FourthSlotCallback(this));
	}

	/**
	 * Requests the head_list operation; the loading dialog appears only when a network is
	 * available, but the request is posted either way and its response goes to AvatarListCallback.
	 */
	private void loadAvatarList() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			loadingDialog.show();
		}
		RequestParams params = new RequestParams();
		params.put("ac", "head_img_manage");
		params.put("operate", "head_list");
		NetworkUtils.post(params, new AvatarListCallback(this));
	}
	/**
	 * Moves the main slot's name to index 0, stores the list under successList in preferences and
	 * posts it, clearing each flag once it is used. With no flag set, nothing is stored or posted
	 * here. Example: [a, b, c, d] with thirdIsMain becomes [c, b, a, d], while firstIsMain keeps
	 * the order because that name already leads.
	 */
	void saveUploadedList() {
		uploadFinished = true;
		if (firstIsMain) {
			firstIsMain = false;
			preferences.setStringList("successList", uploadedNames);
			submitImageNames();
		} 

		if (secondIsMain) {
			secondIsMain = false;
			uploadedNames = swapItems(uploadedNames, 0, 1);
			preferences.setStringList("successList", uploadedNames);
			submitImageNames();
		}
		if (thirdIsMain) {
			thirdIsMain = false;
			uploadedNames = swapItems(uploadedNames, 0, 2);
			preferences.setStringList("successList", uploadedNames);
			submitImageNames();
		}
		if (fourthIsMain) {
			fourthIsMain = false;
			uploadedNames = swapItems(uploadedNames, 0, 3);
			preferences.setStringList("successList", uploadedNames);
			submitImageNames();
		}
	}
	

	/**
	 * Loads the server image at index 0 into the first slot view, with AvatarFirstImageListener as
	 * the load callback.
	 */
	public void showFirstSlotDialog() {
		ImageUtils.displayImage(imageLoader, defaultSlotNames.get(0),
				firstImageView, new AvatarFirstImageListener(this));
	}

	/**
	 * With a layout, plays its slide-out animation and posts PopupDismissTask for the window 100
	 * ms later so the animation has time to run. With a null layout, as from the preview, a
	 * showing window is dismissed at once.
	 */
	public void dismissPopup(PopupWindow popupWindow, LinearLayout view) {
		if (view != null) {
			view.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_out_to_bottom));
			ThreadUtils.postDelayed(new PopupDismissTask(this,
					popupWindow), 100L);
		} else {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * 
	 * @param requestCode
	 *            1 剪裁图片返回 6 相机 8 相册
	 * @param resultCode
	 * @param data
	 *            转变成bitmap
	 */

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a cancelled result is ignored; every other result code goes on to the
		// request-specific handling.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 6:// 拍照得到图片
				// Camera result: the photo is in tempFile, set by startCamera, so its URI goes to
				// the crop screen.
				startClipPicture(Uri.fromFile(tempFile));
				break;
			case 8:// 从相册得到图片
				startClipPicture(data.getData());// 进入剪裁图片的页面
				break;
			case 1:// 从剪裁图片页面返回的图片
				// Crop result: it goes to the first slot in order whose pending flag is set, and
				// that flag is cleared so a later result is not sent to the same slot.
				if (pendingFirstPick) {
					pendingFirstPick = false;
					setFirstPickedImage(data, firstImageView);
				} else if (pendingSecondPick) {
					pendingSecondPick = false;
					setSecondPickedImage(data, secondImageView);
				} else if (pendingThirdPick) {
					pendingThirdPick = false;
					setThirdPickedImage(data, thirdImageView);
				} else if (pendingFourthPick) {
					pendingFourthPick = false;
					setFourthPickedImage(data, fourthImageView);
				}
				break;
			}
		}
	}

	/**
	 * Routes clicks from the slot views, the save button, the picker options and the enlarged
	 * preview by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_image1:
			Logger.logInfo("mSelectPath1" + firstImagePaths);
			// A slot whose view shows its stored Drawable has an image and gets the edit menu; any
			// other drawable, such as the placeholder, opens the picker. The pending flag is set
			// after showPhotoPopupWindow because that method clears all four.
			if (firstImageView.getDrawable().equals(firstDrawable)) {
				showEditMenu(firstImageView);
				actionSheet.show(Gravity.BOTTOM, 0, 0);
			} else {
				showPhotoPopupWindow(firstImageView);
				pendingFirstPick = true;
			}
			break;
		case R.id.iv_image2:
			if (secondImageView.getDrawable().equals(secondDrawable)) {
				showEditMenu(secondImageView);
				actionSheet.show(Gravity.BOTTOM, 0, 0);
			} else {
				showPhotoPopupWindow(secondImageView);
				pendingSecondPick = true;
			}
			break;
		case R.id.iv_image3:
			if (thirdImageView.getDrawable().equals(thirdDrawable)) {
				showEditMenu(thirdImageView);
				actionSheet.show(Gravity.BOTTOM, 0, 0);
			} else {
				showPhotoPopupWindow(thirdImageView);
				pendingThirdPick = true;
			}
			break;
		case R.id.iv_image4:
			if (fourthImageView.getDrawable().equals(fourthDrawable)) {
				showEditMenu(fourthImageView);
				actionSheet.show(Gravity.BOTTOM, 0, 0);
			} else {
				showPhotoPopupWindow(fourthImageView);
				pendingFourthPick = true;
			}
			break;
		case R.id.btn_save:
			
			// Saving needs a network; without one, a toast is shown and nothing changes.
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				ToastUtils.show(activity,R.string.net_error,
						3500);
				return;
			}
			// Nothing picked, no main choice and nothing deleted, so there is nothing to save.
			if (firstImagePaths == null && secondImagePaths == null &&
					thirdImagePaths == null && fourthImagePaths == null
					&& !firstIsMain && !secondIsMain && !thirdIsMain && !fourthIsMain
					&& !firstDeleted && !secondDeleted && !thirdDeleted && !fourthDeleted) {
				return;
			} else if (firstImagePaths == null && secondImagePaths == null &&
					thirdImagePaths == null && fourthImagePaths == null
					&& (firstDeleted || secondDeleted || thirdDeleted || fourthDeleted)) {
				// Only deletions, with no new pictures: the remaining server names are collected
				// and posted directly when no main flag is set; otherwise saveUploadedList
				// reorders and posts them.
				loadingDialog.show();
				for (int i = 0; i < defaultSlotNames.size(); i++) {
					saveButton.setEnabled(false);
					saveButton.setClickable(false);
					uploadedNames.add(defaultSlotNames.get(i));
				}
				if (!firstIsMain && !secondIsMain && !thirdIsMain && !fourthIsMain) {
					submitImageNames();
				}
			    uploadFinished = true;
				saveUploadedList();
			} else if (firstImagePaths == null && secondImagePaths == null &&
					thirdImagePaths == null && fourthImagePaths == null) {
				// Only a main-image change: the first branch has already returned, so a main flag
				// must be set here, and saveUploadedList reorders and posts.
				loadingDialog.show();
				for (int i = 0; i < defaultSlotNames.size(); i++) {
					saveButton.setEnabled(false);
					saveButton.setClickable(false);
					uploadedNames.add(defaultSlotNames.get(i));
				}
				saveUploadedList();
			} else {
				// New pictures exist: the current server names are queued before uploadWithToken
				// starts.
				for (int i = 0; i < defaultSlotNames.size(); i++) {
					saveButton.setEnabled(false);
					saveButton.setClickable(false);
					uploadedNames.add(defaultSlotNames.get(i));
				}
				// The loop body never runs when defaultSlotNames is empty, so the button is
				// disabled again here unconditionally.
				saveButton.setEnabled(false);
				saveButton.setClickable(false);
				
			// 开始上传
			uploadWithToken();
			}
			break;
		case R.id.tv_cancle:
			// 取消
			dismissPopup(popupWindow, popupLayout);
			break;
		case R.id.tv_take_photo:
			// 拍照
			startCamera();
			break;
		case R.id.tv_select_from_album:
			// 从相册中选择
			pickFromAlbum();
			break;
		case R.id.iv_big_head:
			// The preview has no animated layout, so passing null makes the dismissal immediate.
			dismissPopup(popupWindow, null);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here: views are bound before anything touches them, cacheDir is set before
		// any camera use, and loadingDialog exists before loadAvatarList, which may show it.
		// fetchUploadToken is called with no handler; uploadWithToken later reads the token from
		// preferences and passes its handler only when none is stored.
		setContentView(R.layout.activity_avatar_editor);
		setActionBarTitle(R.string.avatar_editor);
		initViews();
		initCacheDir();
		uploadedNames = new ArrayList<String>();
		extraPaths = new ArrayList<String>();
		ImageUtils.fetchUploadToken(null);
		loadingDialog = new LoadingDialog(activity);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setMessage(getString(R.string.head_loading));
		loadAvatarList();
	}
 
	@Override
    protected void onPause() {
	    super.onPause();
	    // Reports the page end to PageTracker under the class's simple name, paired with the start
	    // reported in onResume.
	    PageTracker.onPageEnd(this, logTag);
    }

	@Override
    protected void onResume() {
	    super.onResume();
	    // Reports the page start under the same name that onPause uses for the end.
	    PageTracker.onPageStart(this, logTag);
    }

	/**
	 * Shows the take-photo, album and cancel sheet from the bottom in the shared popupWindow, with
	 * a slide-in animation on its inner layout. popupLayout is kept so dismissPopup can animate
	 * that same layout out. All pending flags are cleared first, so the caller must set its own
	 * slot's flag afterwards.
	 */
	public void showPhotoPopupWindow(View v) {
		pendingFirstPick = false;
		pendingSecondPick = false;
		pendingThirdPick = false;
		pendingFourthPick = false;
		// 一个自定义的布局，作为显示的内容
		View inflate = View.inflate(this, R.layout.popup_window_head_photo,
				null);
		// The root view's listener is PhotoOptionsClickListener, while the three option views
		// report to onClick.
		inflate.setOnClickListener(new PhotoOptionsClickListener(this));
		takePhotoView = (TextView) inflate.findViewById(R.id.tv_take_photo);
		albumView = (TextView) inflate.findViewById(R.id.tv_select_from_album);
		cancelView = (TextView) inflate.findViewById(R.id.tv_cancle);
		popupLayout = (LinearLayout) inflate.findViewById(R.id.ll);
		// 加载弹出动画
		popupLayout.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_from_bottom));
		takePhotoView.setOnClickListener(this);
		albumView.setOnClickListener(this);
		cancelView.setOnClickListener(this);

		if (popupWindow == null) {
			popupWindow = DialogHelper.createPopupWindow(this, popupWindow);
		}
		popupWindow.setContentView(inflate);
		// 从底部弹出
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}

}
