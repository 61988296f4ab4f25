/*
 * Manages up to four head-image slots and saves which image is the main one. onCreateView posts a
 * head_list request, and refreshSlots loads imageUrls into the slot views. Tapping a slot with no
 * image opens a popup to take a photo (request 6) or pick from the album (request 8). Either
 * result is sent to ClipPictureActivity (request 1), and the clipped file goes into the slot
 * marked by the isPickingSlotN flag. Tapping a filled slot opens an action sheet to make it the
 * main image, preview it or remove it, and removal shifts later slots down. Save reorders
 * imageNames so the main image comes first and posts them; uploads run only once an upload token
 * is cached in prefs.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ClipPictureActivity;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.model.Report;
import com.lormenia.qwb.utils.ImageUtils2;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.StorageUtils;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.ActionSheet;
import com.lormenia.qwb.widget.LoadingDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditHeadFragment extends BaseFragment {

    /**
     * Passed as the tag to the head-list and upload response handlers.
     */
    public static final String TAG = EditHeadFragment.class.getName();

    private Report report;

    /**
     * The four slot views, in slot order; clickHandler tells them apart by view id.
     */
    ImageView headView1, headView2, headView3, headView4;
    /**
     * A visible selectIconN marks slot N as the main image; the set-main and remove actions check
     * this visibility, while saveChanges reads the isSlotNSelected flags instead.
     */
    ImageView selectIcon1;
    private ImageView selectIcon2, selectIcon3, selectIcon4;
    Button saveButton;

    /**
     * Needs rootView already inflated, so it runs from onCreateView; every slot view and the save
     * button share the one clickHandler.
     */
    private void initViews() {
        headView1 = (ImageView) rootView.findViewById(R.id.iv_image1);
        headView1.setOnClickListener(clickHandler);
        headView2 = (ImageView) rootView.findViewById(R.id.iv_image2);
        headView2.setOnClickListener(clickHandler);
        headView3 = (ImageView) rootView.findViewById(R.id.iv_image3);
        headView3.setOnClickListener(clickHandler);
        headView4 = (ImageView) rootView.findViewById(R.id.iv_image4);
        headView4.setOnClickListener(clickHandler);

        selectIcon1 = (ImageView) rootView.findViewById(R.id.iv_select1);
        selectIcon2 = (ImageView) rootView.findViewById(R.id.iv_select2);
        selectIcon3 = (ImageView) rootView.findViewById(R.id.iv_select3);
        selectIcon4 = (ImageView) rootView.findViewById(R.id.iv_select4);

        saveButton = (Button) rootView.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(clickHandler);

        addPicDrawable = getResources().getDrawable(R.drawable.ic_avatar_editor_add_pic);

    }

    /**
     * Camera output files are created in this directory by takePhoto.
     */
    private void initCacheDir() {
        cacheDir = StorageUtils.getAppDir("QWB");
    }


    /**
     * Camera output target, kept across instance state so request 6 can still find the file if the
     * fragment is recreated while the camera is open.
     */
    private File tempFile;
    private String tempImageName;

    /**
     * Passing the file URI as EXTRA_OUTPUT makes the camera write the full image to tempFile;
     * request code 6 makes onActivityResult clip that file rather than read the result intent.
     */
    final void takePhoto() {
        dismissPopup(popupWindow, popupLayout);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempImageName = ImageUtils2.generateImageName();
        tempFile = new File(cacheDir,
                tempImageName);
        Logger.logDebug("tempFile--------:" + tempFile + ",-------image_name:" + tempImageName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

        startActivityForResult(intent, 6);
        ImageUtils2.saveImageToGallery(context, tempFile, tempImageName);
    }

    /**
     * Request code 8 returns the chosen image as a content Uri in the result intent, which
     * onActivityResult hands to clipPicture.
     */
    final void pickFromAlbum() {
        dismissPopup(popupWindow, popupLayout);
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(intent, 8);
    }

    /**
     * With a known panel layout, it plays the slide-out animation and dismisses 100 ms later so
     * the animation can be seen. Without one, it dismisses at once, but only if the window is
     * showing. The window parameter is final so the delayed Runnable can capture it.
     */
    public void dismissPopup(final PopupWindow popupWindow, LinearLayout popupLayout) {
        if (popupLayout != null) {
            popupLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom));
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            }, 100L);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    private TextView takePhotoView, albumView, cancelView;
    LinearLayout popupLayout;

    /**
     * Inflates a fresh content view on each call but reuses one lazily created popupWindow, which
     * showImagePreview also uses; setContentView swaps what it shows. v only anchors the window
     * and does not set the position, which is always the bottom of the screen.
     */
    public void showPhotoPopup(View v) {
        View view = View.inflate(context, R.layout.popup_window_head_photo, null);
        // A tap on the dimmed area outside the panel lands on the root view and closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup(popupWindow, popupLayout);
            }
        });

        takePhotoView = ((TextView) view.findViewById(R.id.tv_take_photo));
        albumView = ((TextView) view.findViewById(R.id.tv_select_from_album));
        cancelView = ((TextView) view.findViewById(R.id.tv_cancle));
        popupLayout = (LinearLayout) view.findViewById(R.id.ll);

        // The panel slides in from the bottom, mirroring the slide-out in dismissPopup.
        popupLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
        takePhotoView.setOnClickListener(clickHandler);
        albumView.setOnClickListener(clickHandler);
        cancelView.setOnClickListener(clickHandler);

        if (popupWindow == null) {
            popupWindow = DialogHelper.createPopupWindow(context, popupWindow);
        }


        popupWindow.setContentView(view);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }
    PopupWindow popupWindow;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 6:
                clipPicture(Uri.fromFile(tempFile));
                break;

            case 8:
                Uri uri = data.getData();
                clipPicture(uri);
                break;

            case 1:
                if (isPickingSlot1) {
                    isPickingSlot1 = false;
                    setPickedImage(1, data, headView1);
                } else if (isPickingSlot2) {
                    isPickingSlot2 = false;
                    setPickedImage(2, data, headView2);
                } else if (isPickingSlot3) {
                    isPickingSlot3 = false;
                    setPickedImage(3, data, headView3);
                } else if (isPickingSlot4) {
                    isPickingSlot4 = false;
                    setPickedImage(4, data, headView4);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Reads the clipped file path from the "bitmap" extra. It stores the path in a new one-element
     * pathListN, and a non-null pathListN is how preview and removal tell a local pick from a
     * remote image in imageUrls. The decoded drawable is kept in headDrawableN so the shift
     * methods can move it between views.
     */
    private void setPickedImage(int imageSlot, Intent data, ImageView imageView) {
        String imageUrl = data.getStringExtra("bitmap");
        switch (imageSlot) {
            case 1:
                pathList1 = new ArrayList<String>();
                pathList1.add(imageUrl);
                headDrawable1 = new BitmapDrawable(ImageUtils2.getBitmapFromFile(imageUrl));
                imageView.setImageDrawable(headDrawable1);
                break;

            case 2:
                pathList2 = new ArrayList<String>();
                pathList2.add(imageUrl);
                headDrawable2 = new BitmapDrawable(ImageUtils2.getBitmapFromFile(imageUrl));
                imageView.setImageDrawable(headDrawable2);
                break;

            case 3:
                pathList3 = new ArrayList<String>();
                pathList3.add(imageUrl);
                headDrawable3 = new BitmapDrawable(ImageUtils2.getBitmapFromFile(imageUrl));
                imageView.setImageDrawable(headDrawable3);
                break;

            case 4:
                pathList4 = new ArrayList<String>();
                pathList4.add(imageUrl);
                headDrawable4 = new BitmapDrawable(ImageUtils2.getBitmapFromFile(imageUrl));
                imageView.setImageDrawable(headDrawable4);

                break;
            default:
                break;
        }
    }


    /**
     * Request code 1 sends the cropped result back through the isPickingSlotN routing in
     * onActivityResult.
     */
    private void clipPicture(Uri uri) {
        Intent intent = new Intent();
        intent.putExtra("uri", uri);
        intent.setClass(context, ClipPictureActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Replaced on each showAvatarMenu call, so the dismiss calls in the slot actions always reach
     * the sheet currently shown.
     */
    ActionSheet actionSheet;
    /**
     * Remote images by slot index 0–3; the click handler treats slot N as empty when this list has
     * fewer than N entries.
     */
    List<String> imageUrls;
    boolean isSlot1Selected, isSlot2Selected, isSlot3Selected, isSlot4Selected;
    /**
     * Non-null only for slots filled by a local pick, each holding one file path at index 0.
     */
    ArrayList<String> pathList1, pathList2, pathList3, pathList4;
    Drawable headDrawable1, headDrawable2, headDrawable3, headDrawable4;
    private Drawable addPicDrawable;
    private String cacheDir;
    /**
     * Exactly one is set when the photo popup opens, so the clip result knows its target slot.
     */
    boolean isPickingSlot1, isPickingSlot2, isPickingSlot3, isPickingSlot4;
    /**
     * Set when a remote image (pathListN null) is removed from imageUrls.
     */
    boolean isSlot1Removed, isSlot2Removed, isSlot3Removed, isSlot4Removed;
    private final int maxImages = 5;
    /**
     * The names posted by submitImageNames; saveChanges moves the main image's name to index 0
     * first.
     */
    ArrayList<String> imageNames;
    ArrayList<String> remotePaths;
    int uploadCount = 0;

    /**
     * Builds the sheet items from the avatar_editor string array, each wrapped in a Report, so the
     * report field ends up holding the last item. The tapped view's id picks the onSlotNAction to
     * run with the item position: 0 sets main, 1 previews, 2 removes.
     */
    private void showAvatarMenu(final View view) {
        actionSheet = new ActionSheet(context);
        String[] items = getResources().getStringArray(R.array.avatar_editor);
        List<Report> reportList = new ArrayList<>();
        for (String string : items) {
            report = new Report(string);

            reportList.add(report);
        }
        actionSheet.setItems(reportList);
        actionSheet.setOnItemClickListener(new ActionSheet.CCOnActionSheetItemClickListener() {
            @Override
            public void onClick(int position) {
                switch (view.getId()) {
                    case R.id.iv_image1:
                        onSlot1Action(position);
                        break;

                    case R.id.iv_image2:
                        onSlot2Action(position);

                        break;

                    case R.id.iv_image3:
                        onSlot3Action(position);
                        break;

                    case R.id.iv_image4:
                        onSlot4Action(position);
                        break;

                    default:
                        break;
                }
            }
        });

        actionSheet.setListener(new AvatarMenuCancelListener(this));
        actionSheet.show(Gravity.BOTTOM, 0, 0);
    }

    /**
     * Position 0 shows only icon 1 and sets only isSlot1Selected, keeping icons and flags in step.
     * If slot 1 is already main, it shows a toast and returns before the sheet is dismissed.
     * Position 2 refuses to remove the main image. For a remote image it drops imageUrls index 0
     * so later URLs move down with the shifted views. Example: imageUrls [a,b,c] becomes [b,c].
     */
    private void onSlot1Action(int position) {
        switch (position) {
            case 0:// Set the 1st image as the head image.

                if (selectIcon1.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, R.string.is_the_main_image, Toast.LENGTH_LONG).show();
                    return;
                }

                selectIcon1.setVisibility(View.VISIBLE);

                selectIcon2.setVisibility(View.INVISIBLE);
                selectIcon3.setVisibility(View.INVISIBLE);
                selectIcon4.setVisibility(View.INVISIBLE);


                isSlot1Selected = true;
                isSlot2Selected = false;
                isSlot3Selected = false;
                isSlot4Selected = false;


                break;

            case 1:// Preview the 1st image.
                showImagePreview(headView1);
                break;

            case 2:
                // Remove the 1st image.

                if (selectIcon1.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, R.string.cannot_delete_main_head, Toast.LENGTH_LONG).show();
                    return;
                }

                if (pathList1 == null) {
                    imageUrls.remove(0);
                    isSlot1Removed = true;
                    shiftSlotsFromFirst();
                } else {
                    shiftSlotsFromFirst();
                }

                break;
            default:
                break;
        }
        actionSheet.dismiss();
    }

    /**
     * Cascades slots 2→1, 3→2 and 4→3, each step running only if the slot it takes from holds a
     * drawable, and stops at the first empty slot. Each vacated view gets the add-picture image,
     * path lists move only when non-null, and the main icon and flag follow their image. If slot 2
     * is empty, slot 1 is simply cleared.
     */
    private void shiftSlotsFromFirst() {
        if (headDrawable2 != null) {
            headView1.setImageDrawable(headDrawable2);
            headDrawable1 = headDrawable2;
            headDrawable2 = null;

            headView2.setImageResource(R.drawable.ic_avatar_editor_add_pic);
            if (pathList2 != null) {
                pathList1 = pathList2;
                pathList2 = null;
            }

            if (selectIcon2.getVisibility() == View.VISIBLE) {
                selectIcon2.setVisibility(View.INVISIBLE);
                selectIcon1.setVisibility(View.VISIBLE);
                isSlot2Selected = false;
                isSlot1Selected = true;
                isSlot3Selected = false;
                isSlot4Selected = false;
            }


            if (headDrawable3 != null) {
                headView2.setImageDrawable(headDrawable3);
                headDrawable2 = headDrawable3;
                headDrawable3 = null;

                headView3.setImageResource(R.drawable.ic_avatar_editor_add_pic);
                if (pathList3 != null) {
                    pathList2 = pathList3;
                    pathList3 = null;
                }

                if (selectIcon3.getVisibility() == View.VISIBLE) {
                    selectIcon3.setVisibility(View.INVISIBLE);
                    selectIcon2.setVisibility(View.VISIBLE);
                    isSlot3Selected = false;
                    isSlot2Selected = true;
                    isSlot1Selected = false;
                    isSlot4Selected = false;
                }


                if (headDrawable4 != null) {
                    headView3.setImageDrawable(headDrawable4);
                    headDrawable3 = headDrawable4;
                    headDrawable4 = null;

                    headView4.setImageResource(R.drawable.ic_avatar_editor_add_pic);
                    if (pathList4 != null) {
                        pathList3 = pathList4;
                        pathList4 = null;
                    }

                    if (selectIcon4.getVisibility() == View.VISIBLE) {
                        selectIcon4.setVisibility(View.INVISIBLE);
                        selectIcon3.setVisibility(View.VISIBLE);
                        isSlot4Selected = false;
                        isSlot3Selected = true;
                        isSlot1Selected = false;
                        isSlot2Selected = false;
                    }
                }
                actionSheet.dismiss();
            }
        } else {
            pathList1 = null;
            headDrawable1 = null;
            headView1.setImageResource(R.drawable.ic_avatar_editor_add_pic);
        }
    }

    /**
     * Same flow as onSlot1Action for slot 2; a remote removal drops imageUrls index 1, and
     * shiftSlotsFromSecond leaves slot 1 untouched.
     */
    private void onSlot2Action(int position) {
        switch (position) {
            case 0:// Set the 2nd image as the head image.
                if (selectIcon2.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, R.string.is_the_main_image, Toast.LENGTH_LONG).show();
                    return;
                }

                selectIcon2.setVisibility(View.VISIBLE);

                selectIcon1.setVisibility(View.INVISIBLE);
                selectIcon3.setVisibility(View.INVISIBLE);
                selectIcon4.setVisibility(View.INVISIBLE);


                isSlot2Selected = true;
                isSlot1Selected = false;
                isSlot3Selected = false;
                isSlot4Selected = false;


                break;

            case 1:
                showImagePreview(headView2);
                break;

            case 2:
                // Remove the 2nd image.

                if (selectIcon2.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, R.string.cannot_delete_main_head, Toast.LENGTH_LONG).show();
                    return;
                }

                if (pathList2 == null) {
                    imageUrls.remove(1);
                    isSlot2Removed = true;
                    shiftSlotsFromSecond();
                } else {
                    shiftSlotsFromSecond();
                }

                break;
            default:
                break;
        }
        actionSheet.dismiss();
    }

    /**
     * Same cascade as shiftSlotsFromFirst, starting at slot 2: moves 3→2, then 4→3 only if slot 3
     * was filled; with slot 3 empty, slot 2 is cleared.
     */
    private void shiftSlotsFromSecond() {

        if (headDrawable3 != null) {
            headView2.setImageDrawable(headDrawable3);
            headDrawable2 = headDrawable3;
            headDrawable3 = null;

            headView3.setImageResource(R.drawable.ic_avatar_editor_add_pic);
            if (pathList3 != null) {
                pathList2 = null;
                pathList2 = pathList3;
                pathList3 = null;
            }

            if (selectIcon3.getVisibility() == View.VISIBLE) {
                selectIcon3.setVisibility(View.INVISIBLE);
                selectIcon2.setVisibility(View.VISIBLE);
                isSlot3Selected = false;
                isSlot2Selected = true;
                isSlot1Selected = false;
                isSlot4Selected = false;
            }


            if (headDrawable4 != null) {
                headView3.setImageDrawable(headDrawable4);
                headDrawable3 = headDrawable4;
                headDrawable4 = null;

                headView4.setImageResource(R.drawable.ic_avatar_editor_add_pic);
                if (pathList4 != null) {
                    pathList3 = pathList4;
                    pathList4 = null;
                }

                if (selectIcon4.getVisibility() == View.VISIBLE) {
                    selectIcon4.setVisibility(View.INVISIBLE);
                    selectIcon3.setVisibility(View.VISIBLE);
                    isSlot4Selected = false;
                    isSlot3Selected = true;
                    isSlot1Selected = false;
                    isSlot2Selected = false;
                }
            }
            actionSheet.dismiss();
        } else {
            pathList2 = null;
            headDrawable2 = null;
            headView2.setImageResource(R.drawable.ic_avatar_editor_add_pic);
        }
    }

    /**
     * Same flow for slot 3; a remote removal drops imageUrls index 2.
     */
    final void onSlot3Action(int position) {
        switch (position) {
            case 0:// Set the 3rd image as the head image.

                if (selectIcon3.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, R.string.is_the_main_image, Toast.LENGTH_LONG).show();
                    return;
                }

                selectIcon3.setVisibility(View.VISIBLE);

                selectIcon1.setVisibility(View.INVISIBLE);
                selectIcon2.setVisibility(View.INVISIBLE);
                selectIcon4.setVisibility(View.INVISIBLE);


                isSlot3Selected = true;
                isSlot1Selected = false;
                isSlot2Selected = false;
                isSlot4Selected = false;


                break;

            case 1:
                showImagePreview(headView3);
                break;

            case 2:
                // Remove the 3rd image.

                if (selectIcon3.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, R.string.cannot_delete_main_head, Toast.LENGTH_LONG).show();
                    return;
                }

                if (pathList3 == null) {
                    imageUrls.remove(2);
                    isSlot3Removed = true;
                    shiftSlotsFromThird();
                } else {
                    shiftSlotsFromThird();
                }

                break;
            default:
                break;
        }
        actionSheet.dismiss();
    }

    /**
     * Only slot 4 can move down here, into slot 3; otherwise slot 3 is cleared.
     */
    private void shiftSlotsFromThird() {
        if (headDrawable4 != null) {
            headView3.setImageDrawable(headDrawable4);
            headDrawable3 = headDrawable4;
            headDrawable4 = null;

            headView4.setImageResource(R.drawable.ic_avatar_editor_add_pic);
            if (pathList4 != null) {
                pathList3 = pathList4;
                pathList4 = null;
            }

            if (selectIcon4.getVisibility() == View.VISIBLE) {
                selectIcon4.setVisibility(View.INVISIBLE);
                selectIcon3.setVisibility(View.VISIBLE);
                isSlot4Selected = false;
                isSlot3Selected = true;
                isSlot1Selected = false;
                isSlot2Selected = false;
            }
            actionSheet.dismiss();
        } else {
            pathList3 = null;
            headDrawable3 = null;
            headView3.setImageResource(R.drawable.ic_avatar_editor_add_pic);
        }
    }

    /**
     * Same set-main and preview handling for slot 4. Removal has no later slots to shift: it
     * clears only slot 4, dropping imageUrls index 3 when the image was remote.
     */
    final void onSlot4Action(int position) {
        switch (position) {
            case 0:// Set the 4th image as the head image.

                if (selectIcon4.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, R.string.is_the_main_image, Toast.LENGTH_LONG).show();
                    return;
                }

                selectIcon4.setVisibility(View.VISIBLE);

                selectIcon2.setVisibility(View.INVISIBLE);
                selectIcon3.setVisibility(View.INVISIBLE);
                selectIcon1.setVisibility(View.INVISIBLE);


                isSlot4Selected = true;
                isSlot2Selected = false;
                isSlot3Selected = false;
                isSlot1Selected = false;
                break;

            case 1:// Preview the 4th image.
                showImagePreview(headView4);
                break;

            case 2: // Remove the 4th image.

                if (selectIcon4.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, R.string.cannot_delete_main_head, Toast.LENGTH_LONG).show();
                    return;
                }

                if (pathList4 == null) {
                    imageUrls.remove(3);
                    isSlot4Removed = true;
                    // The early return skips the shared clearing below, which has already been
                    // done for this case except for pathList4, which is null here.
                    if (headDrawable4 != null) {
                        headDrawable4 = null;
                        headView4.setImageResource(R.drawable.ic_avatar_editor_add_pic);
                        actionSheet.dismiss();
                        return;
                    }
                }
                headView4.setImageResource(R.drawable.ic_avatar_editor_add_pic);
                headDrawable4 = null;
                pathList4 = null;

                break;
            default:
                break;
        }
        actionSheet.dismiss();
    }


    /**
     * Shows the chosen slot's image in the shared popup resized to full screen. A local pick is
     * decoded from pathListN.get(0); otherwise the remote URL at the slot's index in imageUrls is
     * loaded. Tapping the enlarged image goes to the iv_big_head case in clickHandler.
     */
    private void showImagePreview(View view) {
        View bigImageView = View.inflate(context, R.layout.popup_window_image, null);
        final ImageView imageView = (ImageView) bigImageView.findViewById(R.id.iv_big_head);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();

        // A square as wide as the shorter screen side fits either orientation; on a 1080×1920
        // screen it is 1080×1080.
        int maxWidth = Math.min(ScreenUtils.getDisplayMetrics(getActivity()).heightPixels, ScreenUtils.getDisplayMetrics(getActivity()).widthPixels);
        layoutParams.height = layoutParams.width = maxWidth;
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(clickHandler);


        if (view == headView1) {
            if (pathList1 == null) {
                ImageLoaderUtils.displayImage(imageLoader, imageUrls.get(0), imageView);
            } else {
                imageView.setImageBitmap(ImageUtils2.getBitmapFromFile(pathList1.get(0)));
            }
        }

        if (view == headView2) {
            if (pathList2 == null) {
                ImageLoaderUtils.displayImage(imageLoader, imageUrls.get(1), imageView);
            } else {
                imageView.setImageBitmap(ImageUtils2.getBitmapFromFile(pathList2.get(0)));
            }
        }


        if (view == headView3) {
            if (pathList3 == null) {
                ImageLoaderUtils.displayImage(imageLoader, imageUrls.get(2), imageView);
            } else {
                imageView.setImageBitmap(ImageUtils2.getBitmapFromFile(pathList3.get(0)));
            }

        }

        if (view == headView4) {
            if (pathList4 == null) {
                ImageLoaderUtils.displayImage(imageLoader, imageUrls.get(3), imageView);
            } else {
                imageView.setImageBitmap(ImageUtils2.getBitmapFromFile(pathList4.get(0)));
            }

        }
        if (popupWindow == null) {
            popupWindow = DialogHelper.createPopupWindow(context, popupWindow);
        }

        popupWindow.setContentView(bigImageView);
        popupWindow.setWidth(ScreenUtils.getDisplayMetrics(getActivity()).widthPixels);
        popupWindow.setHeight(ScreenUtils.getDisplayMetrics(getActivity()).heightPixels);

        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.update();


    }

    String uploadToken;

    /**
     * Uploads need a token cached in prefs. With none cached, a token is requested and the
     * handler below starts the upload once message 0 arrives.
     */
    final void uploadImages() {
        // An empty or absent cached token means one must be fetched first.
        uploadToken = prefs.getString("qiniu_upload_token", "");
        if (TextUtils.isEmpty(uploadToken)) {
            // Get a new upload token.
            ImageLoaderUtils.fetchUploadToken(handler);
        } else {
            ImageUploadTask4 task = new ImageUploadTask4(this);
            task.execute(new Void[0]);
        }
    }

    /**
     * Posts imageNames as a JSON array with ac=head_img_manage and operate=upload, so order
     * matters: ["a","b"] is sent as the string ["a","b"]. The outcome is handled by
     * UploadImagesResponseHandler.
     */
    final void submitImageNames() {
        Gson gson = new Gson();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("ac", "head_img_manage");
        params.put("operate", "upload");
        params.put("image_names", gson.toJson(imageNames));

        NetworkUtils.post(params, new UploadImagesResponseHandler(this, TAG, gson));
    }

    public static Fragment newInstance() {
        return new EditHeadFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCacheDir();
        imageNames = new ArrayList<>();
        remotePaths = new ArrayList<>();
        ImageLoaderUtils.fetchUploadToken(null);
        initData();
        if (savedInstanceState != null) {
            // Restores the camera target so request 6 still has a file after the fragment is
            // recreated.
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so it fits in the Bundle as is.
        outState.putSerializable("tempFile", tempFile);
    }

    LoadingDialog progressDialog;

    @Override
    protected void initData() {
        progressDialog = new LoadingDialog(context);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_avatar_editor, container, false);
            setTitle(R.string.avatar_editor);
            initViews();
            loadHeadList();
        }

        return rootView;
    }

    /**
     * With no network, the slots are made unclickable instead of showing the progress dialog, but
     * the head_list request is posted either way; HeadListResponseHandler handles the reply.
     */
    private void loadHeadList() {

        boolean re = NetworkUtils.isNetworkAvailable(context);
        if (re) {
            progressDialog.show();
        } else {
            headView1.setClickable(false);
            headView2.setClickable(false);
            headView3.setClickable(false);
            headView4.setClickable(false);


        }

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("ac", "head_img_manage");
        params.put("operate", "head_list");

        NetworkUtils.post(params, new HeadListResponseHandler(this, TAG));
    }

    /**
     * Fills the views in slot order from imageUrls; with two URLs only views 1 and 2 are loaded
     * and views 3 and 4 are left as they were.
     */
    final void refreshSlots() {
        loadSlotImage(0, headView1);
        loadSlotImage(1, headView2);
        loadSlotImage(2, headView3);
        loadSlotImage(3, headView4);
    }

    private void loadSlotImage(final int index, final ImageView imageView) {
        // Guards against a list shorter than the slot index.
        if (imageUrls.size() > index) {
            ImageLoaderUtils.displayImage(imageLoader, imageUrls.get(index), imageView, getString(R.string.image_style_avatar),
                    new SlotImageLoadingListener(this, index, imageView));
        }
    }

    /**
     * Set to true when saveChanges begins.
     */
    boolean finished = false;

    /**
     * Swaps in place and returns the same list; either index past the end throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> swapItems(ArrayList<String> strings, int indexA, int indexB) {

        String temp = strings.get(indexA);
        strings.set(indexA, strings.get(indexB));
        strings.set(indexB, temp);
        return strings;
    }


    /**
     * The set-main and shift steps each leave at most one flag true. Before submitting, the
     * selected slot's name is swapped to index 0 and its flag cleared: with imageNames [a,b,c] and
     * slot 3 selected, [c,b,a] is posted. With no flag set, nothing is sent.
     */
    final void saveChanges(){
        finished = true;
        if (isSlot1Selected) {
            isSlot1Selected = false;
            submitImageNames();
        }
        if (isSlot2Selected) {
            isSlot2Selected = false;
            imageNames = swapItems(imageNames, 0, 1);
            submitImageNames();
        }

        if (isSlot3Selected) {
            isSlot3Selected = false;
            imageNames = swapItems(imageNames, 0, 2);
            submitImageNames();
        }

        if (isSlot4Selected) {
            isSlot4Selected = false;
            imageNames = swapItems(imageNames, 0, 3);
            submitImageNames();
        }

    }

    /**
     * Message 0 means a token was fetched; the pref is read again and the upload starts only if a
     * token is now stored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    uploadToken = prefs.getString("qiniu_upload_token", "");
                    if (!TextUtils.isEmpty(uploadToken)) {
                        // upload the image to Qiniu server.
                        ImageUploadTask4 imageUploadTask = new ImageUploadTask4(EditHeadFragment.this);
                        imageUploadTask.execute(new Void[0]);
                    }
                    break;

                default:
                    break;
            }

        }

    };

    /**
     * One listener serves the slot views, the save button, both popups' options and the enlarged
     * preview image, dispatching by view id.
     */
    private ClickHandler clickHandler = new ClickHandler() {

        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_save:

                    saveChanges();


                    break;

                case R.id.iv_image1:
                    // Slot 1 is empty when imageUrls has no entries, so the picker opens and the
                    // picking flag routes the clipped result to slot 1; otherwise the action menu
                    // opens.
                    if (imageUrls.size() < 1) {
                        showPhotoPopup(headView1);
                        isPickingSlot1 = true;
                        isPickingSlot2 = false;
                        isPickingSlot3 = false;
                        isPickingSlot4 = false;

                    } else {
                        // Show menu.
                        showAvatarMenu(headView1);
                    }

                    break;

                case R.id.iv_image2:
                    // The threshold rises by one for each slot: slot 2 opens the picker when fewer
                    // than 2 URLs exist.
                    if (imageUrls.size() < 2) {
                        showPhotoPopup(headView2);
                        isPickingSlot1 = false;
                        isPickingSlot2 = true;
                        isPickingSlot3 = false;
                        isPickingSlot4 = false;
                    } else {
                        // Show menu.
                        showAvatarMenu(headView2);
                    }

                    break;

                case R.id.iv_image3:
                    if (imageUrls.size() < 3) {
                        showPhotoPopup(headView3);
                        isPickingSlot1 = false;
                        isPickingSlot2 = false;
                        isPickingSlot3 = true;
                        isPickingSlot4 = false;

                    } else {
                        // Show menu.
                        showAvatarMenu(headView3);
                    }
                    break;

                case R.id.iv_image4:
                    if (imageUrls.size() < 4) {
                        showPhotoPopup(headView4);
                        isPickingSlot1 = false;
                        isPickingSlot2 = false;
                        isPickingSlot3 = false;
                        isPickingSlot4 = true;
                    } else {
                        // Show menu.
                        showAvatarMenu(headView4);
                    }

                    break;


                // For the slot whose icon is visible, set-main finds it already main and only
                // shows the toast, then the popup is dismissed. When no icon is visible, nothing
                // happens.
                case R.id.iv_big_head:

                    if (selectIcon1.getVisibility() == View.VISIBLE) {
                        onSlot1Action(0);
                        dismissPopup(popupWindow, popupLayout);

                    }

                    if (selectIcon2.getVisibility() == View.VISIBLE) {
                        onSlot2Action(0);
                        dismissPopup(popupWindow, popupLayout);

                    }

                    if (selectIcon3.getVisibility() == View.VISIBLE) {
                        onSlot3Action(0);
                        dismissPopup(popupWindow, popupLayout);

                    }

                    if (selectIcon4.getVisibility() == View.VISIBLE) {
                        onSlot4Action(0);
                        dismissPopup(popupWindow, popupLayout);

                    }
                    break;
                case R.id.tv_take_photo:
                    takePhoto();
                    break;
                case R.id.tv_select_from_album:
                    pickFromAlbum();
                    break;

                case R.id.tv_cancle:
                    dismissPopup(popupWindow, popupLayout);
                    break;

                default:
                    break;
            }

        }
    };

}
