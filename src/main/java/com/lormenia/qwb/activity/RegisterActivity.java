/*
 * Collects the profile fields for the first registration step (avatar, nickname, gender and
 * birthday) and then hands them on to RegisterFinishActivity. The avatar comes from either a
 * camera shot (request 3) or an album pick (request 2). Either one is routed through
 * ClipPictureActivity (request 1), and the cropped file path ends up in imagePaths for
 * uploadAvatar. Gender and birthday are chosen in bottom popups that share one lazily created
 * PopupWindow. The birthday popup uses three wheels whose scroll callbacks rebuild
 * birthdayBuilder. When the join button is pressed, checkInput must pass before the avatar upload
 * starts and the extras are sent.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.CacheHelper;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.ImageUtils2;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.StorageUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.Validator;
import com.lormenia.qwb.utils.WheelUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

// 注册:填写用户资料
public class RegisterActivity extends BaseSlidingFinishActivity implements
        View.OnClickListener, View.OnFocusChangeListener,
        OnWheelScrollListener {
    private Button closeButton;
    private Button joinButton;
    private TextView titleText;
    private ImageView backImage;

    private ImageView avatarImage;
    private EditText nicknameInput;
    private RelativeLayout genderLayout;
    private TextView chooseGenderText;
    private RelativeLayout birthdayLayout;
    private TextView birthdayText;

    LinearLayout photoPopupLayout;
    private TextView takePhotoText;
    private TextView selectAlbumText;
    private TextView cancelPhotoText;

    LinearLayout genderPopupLayout;
    private TextView manText;
    private TextView womanText;
    private TextView genderCancelText;

    LinearLayout birthdayPopupLayout;
    private Button confirmButton;
    private TextView dateText;
    private RelativeLayout wheelLayout;
    private WheelView yearWheel;
    TextView yearText;
    TextView yearLabel;
    private WheelView monthWheel;
    TextView monthText;
    TextView monthLabel;
    private WheelView dayWheel;
    TextView dayText;
    TextView dayLabel;

    /**
     * Holds the chosen birthday as year-month-day; it stays empty until a scroll finishes, or
     * until getBirthday fills it from the defaults.
     */
    private StringBuilder birthdayBuilder = new StringBuilder();
    private int defaultYear, defaultMonth, defaultDay;
    private NumericWheelAdapter yearAdapter;
    private NumericWheelAdapter monthAdapter;
    private NumericWheelAdapter dayAdapter;
    private Calendar calendar;
    private Drawable avatarDrawable;
    /**
     * Anchors the year wheel, whose first item is currentYear - 100, so every year-to-index
     * conversion subtracts that value.
     */
    private int currentYear;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    private String nickname;
    private String sexText;

    // 上传头像
    String uploadToken;
    /**
     * Holds at most the single cropped avatar path, because setAvatarFromIntent clears it before
     * adding; uploadAvatar passes it to UploadTokenTask.
     */
    ArrayList<String> imagePaths;

    /**
     * Camera output file, kept across recreation through onSaveInstanceState so that request 3 can
     * still build its URI.
     */
    private File tempFile;
    private String tempDir;
    private String imageName;

    /**
     * Passed to ImageUtils.fetchUploadToken when no cached token exists, so the token reply comes
     * back to this activity.
     */
    private Handler handler = new RegisterHandler(this);
    public static final String tag = RegisterActivity.class.getSimpleName();

    /**
     * Shared by the photo, gender and birthday popups; each show call swaps in its own content
     * view instead of creating a new window.
     */
    PopupWindow popupWindow;

    /**
     * 更新日期,日
     */
    private void updateDayAdapter(int year, int month) {
        // Rebuilt whenever year or month changes, so the day wheel offers 1 to
        // DateUtils.getDaysOfMonth(year, month), shown as two digits. The month passed in is
        // 1-based: defaultMonth, or the month wheel index + 1.
        dayAdapter = new NumericWheelAdapter(this, 1,
                DateUtils.getDaysOfMonth(year, month), "%02d");
        dayWheel.setViewAdapter(dayAdapter);
    }

    /**
     * 设置头像
     */
    private void setAvatarFromIntent(Intent data) {
        // Expects the crop screen to return the cropped image path under the "bitmap" extra;
        // avatarDrawable is kept so checkInput can tell that an avatar was set.
        String path = data.getStringExtra("bitmap");
        imagePaths.clear();
        imagePaths.add(path);
        Bitmap bitmap = ImageUtils2.getBitmapFromFile(path);
        avatarDrawable = new BitmapDrawable(getResources(), bitmap);
        avatarImage.setImageDrawable(avatarDrawable);
    }

    /**
     * 打开图片裁剪界面
     */
    private void startClipPicture(Uri uri) {
        // Request code 1 makes onActivityResult treat the reply as a crop result and call
        // setAvatarFromIntent.
        Intent intent = new Intent();
        intent.putExtra("uri", uri);
        intent.setClass(this, ClipPictureActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * 显示性别对话框
     */
    private void showGenderPopup(View parent) {
        // The popup view is inflated again on every open, so the manText, womanText and
        // genderCancelText fields always point at the views currently shown.
        View view = View.inflate(this, R.layout.popup_window_gender, null);
        view.setOnClickListener(new GenderPopupClickListener(this));
        manText = (TextView) view.findViewById(R.id.tv_man);
        womanText = (TextView) view.findViewById(R.id.tv_woman);
        genderCancelText = (TextView) view.findViewById(R.id.tv_gender_cancle);
        genderPopupLayout = (LinearLayout) view.findViewById(R.id.ll_gender);
        genderPopupLayout.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_in_from_bottom));
        manText.setOnClickListener(this);
        womanText.setOnClickListener(this);
        genderCancelText.setOnClickListener(this);
        // The window is created only once; later opens reuse it with new content.
        if (popupWindow == null) {
            popupWindow = DialogHelper.createPopupWindow(this, popupWindow);
        }

        popupWindow.setContentView(view);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * 显示生日对话框
     */
    private void showBirthdayPopup(View parent) {
        // The wheels and labels are looked up again for each open, and initDateWheels resets the
        // defaults and adapters every time.
        View view = View.inflate(this, R.layout.popup_window_birthday, null);
        view.setOnClickListener(new BirthdayPopupClickListener(this));
        birthdayPopupLayout = (LinearLayout) view
                .findViewById(R.id.ll_birthday);
        birthdayPopupLayout.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_in_from_bottom));
        wheelLayout = (RelativeLayout) view.findViewById(R.id.rl_wheel);
        dateText = (TextView) view.findViewById(R.id.tv_date);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        // 创建年, 月, 日
        initDateWheels();
        // setupWheel is handed yearAdapter, which initDateWheels has just built; calling it before
        // initDateWheels would pass a null adapter.
        yearWheel = (WheelView) view.findViewById(R.id.year);
        WheelUtils.setupWheel(yearWheel, yearAdapter, R.color.white, true, this);
        yearText = (TextView) view.findViewById(R.id.tv_year);
        yearLabel = (TextView) view.findViewById(R.id.tv_label_year);
        yearLabel.getViewTreeObserver().addOnGlobalLayoutListener(
                new BirthdayLayoutListener(this));
        monthWheel = (WheelView) view.findViewById(R.id.month);
        WheelUtils.setupWheel(monthWheel, monthAdapter, R.color.white, true, this);
        monthText = (TextView) view.findViewById(R.id.tv_month);
        monthLabel = (TextView) view.findViewById(R.id.tv_label_month);
        dayWheel = (WheelView) view.findViewById(R.id.day);
        // The day wheel starts without an adapter, because its range depends on year and month;
        // updateDayAdapter supplies one after the window is shown.
        WheelUtils.setupWheel(dayWheel, null, R.color.white, true, this);
        dayText = (TextView) view.findViewById(R.id.tv_day);
        dayLabel = (TextView) view.findViewById(R.id.tv_label_day);
        if (popupWindow == null) {
            popupWindow = DialogHelper.createPopupWindow(this, popupWindow);
        }

        popupWindow.setContentView(view);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        // The order matters here: the day adapter must exist before updateBirthdayViews sets the
        // day wheel's current item.
        updateDayAdapter(defaultYear, defaultMonth);
        updateBirthdayViews();
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        nicknameInput.setOnFocusChangeListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
    }

    private void initViews() {
        closeButton = (Button) findViewById(R.id.action_bar_close);
        // Stretches the close button to the full action bar height; the join button below gets the
        // same treatment.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        closeButton.setLayoutParams(lp);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setText(R.string.register_cancel);

        joinButton = (Button) findViewById(R.id.action_bar_join);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) joinButton.getLayoutParams();
        lp2.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        joinButton.setLayoutParams(lp2);
        joinButton.setVisibility(View.VISIBLE);
        joinButton.setText(R.string.register_next);

        titleText = (TextView) findViewById(R.id.action_bar_title);
        titleText.setText(R.string.cellphone_verify_1);

        backImage = (ImageView) findViewById(R.id.action_bar_back);
        backImage.setVisibility(View.GONE);

        avatarImage = (ImageView) findViewById(R.id.avatar);
        nicknameInput = (EditText) findViewById(R.id.et_nickname);
        genderLayout = (RelativeLayout) findViewById(R.id.rl_gender);
        chooseGenderText = (TextView) findViewById(R.id.tv_choose_gender);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rl_birthday);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
    }

    /**
     * 检查用户资料录入
     */
    private boolean checkInput() {
        // The checks run in a fixed order and only the first failure is toasted. As a side effect,
        // nickname and sexText are stored for getNickname and getSex.
        boolean isCorrect = false;

        nickname = nicknameInput.getText().toString();
        sexText = chooseGenderText.getText().toString();
        String birthday = birthdayText.getText().toString();

        // An avatar counts as set only when the image view still shows the exact drawable created
        // in setAvatarFromIntent; before any crop, avatarDrawable is null and this branch fails.
        if (!avatarImage.getDrawable().equals(avatarDrawable)) {
            Toast.makeText(this, R.string.register_upload_head,
                                Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, R.string.register_write_nickname,
                    Toast.LENGTH_SHORT).show();
        } else if (!Validator.isValidName(nickname)) {
            Toast.makeText(this,
                    getString(R.string.user_info_nick_name_illegal),
                    Toast.LENGTH_SHORT).show();
        } else if (sexText.equals("")) {
            Toast.makeText(this, R.string.register_write_sex,
                    Toast.LENGTH_SHORT).show();
        } else if (birthday.equals("")) {
            Toast.makeText(this, R.string.register_write_birthday,
                    Toast.LENGTH_SHORT).show();
        } else {
            isCorrect = true;
        }

        return isCorrect;
    }

    /**
     * 拍照设置头像
     */
    private void takePhoto() {
        // Closes the photo popup with its slide-out animation before the camera opens.
        dismissPopup(popupWindow, photoPopupLayout);
        Intent getImageByCamera = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        imageName = ImageUtils2.generateImageName();
        tempFile = new File(tempDir, imageName);
        Logger.logInfo("tempFile--------:" + tempFile
                + ",-------image_name:" + imageName);
        // "output" is the key of MediaStore.EXTRA_OUTPUT, so the camera writes into tempFile, and
        // request 3 later crops that same file.
        getImageByCamera.putExtra("output", Uri.fromFile(tempFile));
        startActivityForResult(getImageByCamera, 3);
        ImageUtils2.saveImageToGallery(this, tempFile, imageName);
    }

    private void initTempDir() {
        // Camera files are created in this directory by takePhoto, so it must be set before any
        // photo is taken; onCreate does that.
        tempDir = StorageUtils.getAppDir("QWB");
    }

    /**
     * 从相册选择头像
     */
    private void pickFromAlbum() {
        // ACTION_GET_CONTENT with an image type lets the user pick any image; its URI comes back
        // under request code 2.
        dismissPopup(popupWindow, photoPopupLayout);
        Intent getImage = new Intent();
        getImage.setType("image/*");
        getImage.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(getImage, 2);
    }

    /**
     * 创建年, 月, 日
     */
    private void initDateWheels() {
        // Defaults are a birthday 20 years back, on month 1 and day 1. The year wheel spans
        // currentYear - 100 to currentYear - 18, which is 83 items.
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        defaultYear = currentYear - 20;
        defaultMonth = 1;
        defaultDay = 1;
        yearAdapter = new NumericWheelAdapter(this, currentYear - 100, currentYear - 18);
        // Months are 1 to 12, shown as two digits, so wheel index i stands for month i + 1.
        monthAdapter = new NumericWheelAdapter(this, 1, 12, "%02d");
    }

    /**
     * 更新生日
     */
    private void updateBirthdayViews() {
        dateText.setText(R.string.register_select_birthday);
        // This converts the default year to a wheel index: with currentYear Y, the default Y - 20
        // lands at index 80.
        yearWheel.setCurrentItem(defaultYear - (currentYear - 100));
        monthWheel.setCurrentItem(defaultMonth - 1);
        dayWheel.setCurrentItem(defaultDay - 1);
        yearLabel.setText(getString(R.string.year));
        yearText.setText("" + defaultYear);
        monthLabel.setText(getString(R.string.month));
        monthText.setText(String.format("%02d", defaultMonth));
        dayLabel.setText(getString(R.string.day));
        dayText.setText(String.format("%02d", defaultDay));
    }

    /**
     * 上传头像
     */
    final void uploadAvatar() {
        // A cached token is used directly; without one, a fetch is started and the reply goes to
        // handler.
        uploadToken = CacheHelper.getString(
                "qiniu_upload_token", "");
        if (TextUtils.isEmpty(uploadToken)) {
            ImageUtils.fetchUploadToken(handler);
        } else {
            new UploadTokenTask(this, imagePaths, uploadToken).execute();
        }
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * With a layout, the slide-out animation plays and the window is dismissed 100 ms later by
     * RegisterDismissTask. Without a layout, the window is dismissed at once, but only if it is
     * showing.
     */
    public void dismissPopup(final PopupWindow popupWindow,
                             final LinearLayout linearLayout) {
        if (linearLayout != null) {
            linearLayout.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.slide_out_to_bottom));
            ThreadUtils.postDelayed(new RegisterDismissTask(this,
                    popupWindow), 100L);
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    public String getBirthday() {
        // Fills the builder from the defaults only when it is empty, and then keeps that value.
        // The month is not padded, but the day is: defaults Y - 20, 1, 1 give "(Y-20)-1-01".
        if (birthdayBuilder.length() == 0) {
            return birthdayBuilder.append(defaultYear).append("-")
                    .append(defaultMonth).append("-")
                    .append(String.format("%02d", defaultDay)).toString();
        } else {
            return birthdayBuilder.toString();
        }
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Turns wheel indices back into values, which is the reverse of updateBirthdayViews: index
        // 80 gives currentYear - 20 and month index 0 gives 1.
        selectedYear = yearWheel.getCurrentItem() + currentYear - 100;
        selectedMonth = monthWheel.getCurrentItem() + 1;
        updateDayAdapter(selectedYear, selectedMonth);
        // Clamps the day after the month's length changes. For example, day index 30 (the 31st)
        // followed by a 30-day month gives maxDayIndex 29, and the wheel moves to the 30th.
        int maxDayIndex = dayAdapter.getItemsCount() - 1;
        if (dayWheel.getCurrentItem() > maxDayIndex) {
            dayWheel.setCurrentItem(maxDayIndex);
        }
        selectedDay = dayWheel.getCurrentItem() + 1;
        yearText.setText("" + selectedYear);
        monthText.setText(String.format("%02d", selectedMonth));
        dayText.setText(String.format("%02d", selectedDay));
        // Rebuilt in the same format as getBirthday, so after every scroll the builder holds the
        // current selection.
        birthdayBuilder.delete(0, birthdayBuilder.length());
        birthdayBuilder = birthdayBuilder.append(selectedYear).append("-")
                .append(selectedMonth).append("-")
                .append(String.format("%02d", selectedDay));
        dateText.setText(getString(R.string.userinfo_date,
                selectedYear, String.format("%02d", selectedMonth),
                String.format("%02d", selectedDay)));
    }

    public int getSex() {
        // Returns 0 only when the chosen text equals this literal; any other text gives 1.
        return sexText.equals("男")?0:1;
    }

    public String getConstellation() {
        // Derived from the getBirthday string, so changing that format changes what DateUtils
        // receives.
        return DateUtils.getConstellation(getBirthday());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored for all three request codes, so the avatar stays as it
        // was.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // 裁剪头像
                case 1:
                    setAvatarFromIntent(data);
                    break;
                // 从相册选择头像
                case 2:
                    Uri uri = data.getData();
                    startClipPicture(uri);
                    break;
                // 拍照设置头像
                case 3:
                    // The camera result carries no data URI, so the file path chosen in takePhoto
                    // is used instead.
                    uri = Uri.fromFile(tempFile);
                    startClipPicture(uri);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.avatar:
                showPhotoPopupWindow(view);
                break;

            case R.id.btn_confirm:
                // When dateText still equals this literal, the default date is shown and the
                // builder is cleared, so getBirthday rebuilds it from the defaults.
                if ("选择生日".equals(dateText.getText())) {
                    dateText.setText(this.getString(R.string.userinfo_date,
                            defaultYear, String.format("%02d", defaultMonth),
                            String.format("%02d", defaultDay)));
                    birthdayBuilder.setLength(0);
                }
                // The main screen copies whatever the popup shows, and checkInput later requires
                // this text to be non-empty.
                birthdayText.setText(dateText.getText());
                dismissPopup(popupWindow, birthdayPopupLayout);
                break;

            case R.id.tv_cancle:
                dismissPopup(popupWindow, photoPopupLayout);
                break;

            case R.id.rl_gender:
                showGenderPopup(view);
                break;

            case R.id.rl_birthday:
                showBirthdayPopup(view);
                break;

            case R.id.action_bar_close:
                finish();
                break;

            case R.id.action_bar_join:
                // uploadAvatar only starts the upload; the next screen opens right away, without
                // waiting for it.
                if (checkInput()) {
                    uploadAvatar();
                    Intent intent = new Intent(RegisterActivity.this,
                            RegisterFinishActivity.class);
                    // These extra keys are the ones RegisterFinishActivity.readIntent reads.
                    intent.putExtra("nickname", getNickname());
                    intent.putExtra("userBirthday", getBirthday());
                    intent.putExtra("sex", getSex());
                    intent.putExtra("constellation", getConstellation());
                    startActivity(intent);
                }
                break;

            case R.id.tv_man:
                chooseGenderText.setText(R.string.gender_male);
                dismissPopup(popupWindow, genderPopupLayout);
                break;

            case R.id.tv_woman:
                chooseGenderText.setText(R.string.gender_female);
                dismissPopup(popupWindow, genderPopupLayout);
                break;

            case R.id.tv_gender_cancle:
                dismissPopup(popupWindow, genderPopupLayout);
                break;

            case R.id.tv_take_photo:
                takePhoto();
                break;

            case R.id.tv_select_from_album:
                pickFromAlbum();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file when the activity has been recreated while the camera was open.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        }
        setContentView(R.layout.activity_register1);

        initViews();
        bindClickListeners();
        initTempDir();
        // Requests a token early with no handler, so that uploadAvatar can find a cached token
        // later.
        ImageUtils.fetchUploadToken(null);
        imagePaths = new ArrayList<String>();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempFile", tempFile);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only nicknameInput registers this listener, so the cast holds.
        EditText editText = (EditText) view;
        if (hasFocus) {
            // Hides the hint while the field has focus, stashing it in the view tag; losing focus
            // puts it back from that tag.
            editText.setTag(editText.getHint().toString());
            editText.setHint("");
        } else {
            editText.setHint(editText.getTag().toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd(this, tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart(this, tag);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Avatar source popup; its take-photo, album and cancel entries are handled in onClick by
     * requestCode-issuing helpers.
     */
    public void showPhotoPopupWindow(View parent) {
        View view = View.inflate(this, R.layout.popup_window_head_photo, null);
        view.setOnClickListener(new PhotoPopupClickListener(this));
        takePhotoText = (TextView) view
                .findViewById(R.id.tv_take_photo);
        selectAlbumText = (TextView) view
                .findViewById(R.id.tv_select_from_album);
        cancelPhotoText = (TextView) view.findViewById(R.id.tv_cancle);
        photoPopupLayout = (LinearLayout) view.findViewById(R.id.ll);
        photoPopupLayout.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_in_from_bottom));

        takePhotoText.setOnClickListener(this);
        selectAlbumText.setOnClickListener(this);
        cancelPhotoText.setOnClickListener(this);

        // The same lazy creation as in the other popups, so all three share one window.
        if (popupWindow == null) {
            popupWindow = DialogHelper.createPopupWindow(this, popupWindow);

        }

        popupWindow.setContentView(view);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }
}
