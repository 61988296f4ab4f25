/*
 * Collects an application form (city, name, phone, game server and role, level, screenshots and
 * agreement) and submits it. City and server come from child fragments opened with
 * setTargetFragment, and images come from a multi-image picker activity; all three results return
 * through onActivityResult, keyed by request code. submitForm checks every field, then either asks
 * for an upload token through the handler or starts ImageUploadTask. uploadApplication later posts
 * the text fields, the game details and the uploaded image list, the last two serialized to JSON
 * with Gson. The stored upload token is removed from prefs on back navigation and on key presses,
 * so the next submit must fetch a fresh one.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.WebActivity;
import com.lormenia.qwb.adapter.SmallImageAdapter;
import com.lormenia.qwb.model.GameInfo;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.Validator;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.MyGridView;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.bean.Image;

public class FillInInformationFragment extends BaseBackFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Page name reported to PageTracker in onResume and onPause.
	 */
	public static final String TAG = FillInInformationFragment.class.getSimpleName();

	/**
	 * Request codes matched in onActivityResult: 1 fills the city, 2 the game info, 3 the image
	 * list; any other code falls into the default branch and is ignored.
	 */
	private final int cityRequestCode = 1;
	private final int serverRequestCode = 2;
	private final int imagesRequestCode = 3;
	private final int fourthRequestCode = 4;
	private final int fifthRequestCode = 5;

	private RelativeLayout cityLayout;
	private TextView cityText;
	private EditText nameEdit;
	private EditText phoneEdit;

	private RelativeLayout serverLayout;
	private TextView serverText;
	private EditText roleNameEdit;
	private EditText levelEdit;
	private MyGridView gridView;

	private CheckBox agreeCheckBox;
	private TextView agreementText;

	private Button commitButton;

	// 显示的图片
	private ArrayList<Image> imageItems = new ArrayList<Image>();
	/**
	 * Grid adapter whose last item is the add-button placeholder (isAddButton), which onItemClick
	 * uses to open the picker.
	 */
	private SmallImageAdapter imageAdapter;
	/**
	 * Created in onCreate, serialized as mars_imgs in uploadApplication and emptied by resetForm.
	 */
	ArrayList<String> uploadedImages;

	private String gameName;
	private String gameServer;
	private String iconBig;
	private String iconSmall;

	LoadingDialog loadingDialog;
	Handler handler;
	/**
	 * Local paths returned by the picker; sent back as default_list so the picker reopens with
	 * them selected, and submitForm refuses to continue while it is empty.
	 */
	ArrayList<String> selectedPaths;

	/**
	 * Read from prefs in submitForm; an empty value means a token must be fetched before images
	 * can be uploaded.
	 */
	String uploadToken;

	public static FillInInformationFragment newInstance() {
		return new FillInInformationFragment();
	}

	public FillInInformationFragment() {
		super();
		// Built in the constructor so it already exists when submitForm passes it to
		// ImageUtils.fetchUploadToken.
		handler = new FillInInformationHandler(this);
	}

	/**
	 * Copies the "city" extra from the district selector into cityText, which submitForm requires
	 * to be non-empty.
	 */
	private void setCityFromIntent(Intent data) {
		String city = data.getStringExtra("city");
		cityText.setText(city);
	}

	private boolean isTextEmpty(TextView textView) {
		return TextUtils.isEmpty(textView.getText());
	}

	private void openAgreement() {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("offical_action_url", "https://b.company.example/mobile/deal_war.html");
		startActivity(intent);
	}

	/**
	 * Keeps all four extras for uploadApplication, but only the game name and server are shown,
	 * formatted through a string resource.
	 */
	private void readGameInfo(Intent data) {
		gameName = data.getStringExtra("game");
		gameServer = data.getStringExtra("server");
		iconBig = data.getStringExtra("icon_b");
		iconSmall = data.getStringExtra("icon_s");
		serverText.setText(getString(R.string.complete_game_info_server, gameName, gameServer));
	}

	/**
	 * Reuses a selector already registered under its tag instead of stacking a second one. On
	 * first use it adds the selector to the back stack and hides this fragment, so back returns
	 * here. The target fragment ties its result to cityRequestCode, and commitAllowingStateLoss
	 * lets the commit go through even after state has been saved.
	 */
	private void openDistrictSelector() {
		KeyboardUtils.hideKeyboard(backImageView, context);
		SelectDistrictFragment districtFragment = (SelectDistrictFragment) fragmentManager
				.findFragmentByTag(SelectDistrictFragment.TAG);
		if (districtFragment == null) {
			districtFragment = SelectDistrictFragment.newInstance(MatchApplyType.MARS_APPLY);
			districtFragment.setTargetFragment(this, cityRequestCode);
			PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, districtFragment,
					SelectDistrictFragment.TAG).addToBackStack(null).hide(this).commitAllowingStateLoss();
		} else {
			PageTracker.beginTransaction(fragmentManager).show(districtFragment).hide(this)
					.commitAllowingStateLoss();
		}
	}

	/**
	 * Rebuilds the whole grid from the returned list rather than appending, so images deselected
	 * in the picker disappear.
	 */
	private void handleSelectedImages(Intent data) {
		selectedPaths = data.getStringArrayListExtra("select_result");
		imageAdapter.clear();
		if (selectedPaths != null && selectedPaths.size() > 0) {
			for (int i = 0; i < selectedPaths.size(); i++) {
				String path = selectedPaths.get(i);
				Logger.logDebug("path-----------" + path);
				// For "/sdcard/a.jpg" the last slash is at 7, so the name is "/a.jpg" with the
				// slash kept; a path with no slash uses index 0 and keeps the whole string.
				int index = path.lastIndexOf("/") == -1 ? 0 : path.lastIndexOf("/");
				String name = path.substring(index);
				Image bean = new Image(path, name, 0);
				imageAdapter.addImage(bean);
			}
		}
		// Appended after every picture so the placeholder is always last, which is the position
		// onItemClick checks for it.
		Image bean = new Image();
		bean.isAddButton = true;
		imageAdapter.addImage(bean);
		imageAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Same reuse-or-add pattern as openDistrictSelector; the result comes back under
	 * serverRequestCode.
	 */
	private void openServerSelector() {
		KeyboardUtils.hideKeyboard(backImageView, context);
		MatchSelectServerFragment2 pwd2Fragment = (MatchSelectServerFragment2) fragmentManager
				.findFragmentByTag(MatchSelectServerFragment2.logTag);
		if (pwd2Fragment == null) {
			pwd2Fragment = MatchSelectServerFragment2.newInstance("");
			pwd2Fragment.setTargetFragment(this, serverRequestCode);
			PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, pwd2Fragment,
					MatchSelectServerFragment2.logTag).addToBackStack(null).hide(this)
					.commitAllowingStateLoss();
		} else {
			PageTracker.beginTransaction(fragmentManager).hide(this).show(pwd2Fragment)
					.commitAllowingStateLoss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back pops this page and removes the stored upload token from prefs.
		case R.id.action_bar_back:
			KeyboardUtils.hideKeyboard(backImageView, context);
			fragmentManager.popBackStack();
			prefs.remove("qiniu_upload_token");
			break;
		case R.id.tv_agreement:
			openAgreement();
			break;
		case R.id.btn_commit:
			submitForm();
			break;
		case R.id.rl_city:
			openDistrictSelector();
			break;
		case R.id.rl_game_server:
			openServerSelector();
			break;
		}
	}

	int selectedIndex = 0;

	/**
	 * Opens the picker with camera on, up to 9 images and the current selection preselected; the
	 * result arrives in onActivityResult under imagesRequestCode.
	 */
	private void openImagePicker() {
		Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
		// 是否显示拍摄图片
		intent.putExtra("show_camera", true);
		// 最大可选择图片数量
		intent.putExtra("max_select_count", 9);
		// 选择模式
		intent.putExtra("select_count_mode", 1);
		// 默认选择
		if (selectedPaths != null && selectedPaths.size() > 0) {
			intent.putExtra("default_list", selectedPaths);
		}
		startActivityForResult(intent, imagesRequestCode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in rootView and reused on later calls. A reused view still
		// attached to its old parent is detached first, because a view with a parent cannot be
		// added again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_fill_in_information, container, false);
			setTitle(R.string.fill_in_information_title);
			backImageView.setOnClickListener(this);
			cityLayout = (RelativeLayout) rootView.findViewById(R.id.rl_city);
			cityLayout.setOnClickListener(this);
			cityText = (TextView) rootView.findViewById(R.id.tv_city);
			nameEdit = (EditText) rootView.findViewById(R.id.tv_name);
			phoneEdit = (EditText) rootView.findViewById(R.id.tv_phone);
			serverLayout = (RelativeLayout) rootView.findViewById(R.id.rl_game_server);
			serverLayout.setOnClickListener(this);
			serverText = (TextView) rootView.findViewById(R.id.tv_game_server);
			roleNameEdit = (EditText) rootView.findViewById(R.id.tv_role_name);
			levelEdit = (EditText) rootView.findViewById(R.id.tv_level);
			agreeCheckBox = (CheckBox) rootView.findViewById(R.id.cb_agree);
			agreementText = (TextView) rootView.findViewById(R.id.tv_agreement);
			agreementText.setOnClickListener(this);
			gridView = (MyGridView) rootView.findViewById(R.id.gridview);
			imageAdapter = new SmallImageAdapter(context, 70, 70);
			Image bean = new Image();
			bean.isAddButton = true;
			imageItems.add(bean);
			imageAdapter.setData(imageItems);
			imageAdapter.setMaxCount(9);
			gridView.setAdapter(imageAdapter);
			// Columns are screen width divided by 90 dp in pixels; for example, 1080 px wide at
			// density 3 gives 1080 / 270 = 4 columns, if dip2px scales by density.
			gridView.setNumColumns(ScreenUtils.getDisplayMetrics(getActivity()).widthPixels
					/ ScreenUtils.dip2px(context, 90.0F));
			gridView.setOnItemClickListener(this);
			commitButton = (Button) rootView.findViewById(R.id.btn_commit);
			commitButton.setOnClickListener(this);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no data, such as a cancelled picker, returns early and leaves the fields
		// unchanged; resultCode is not checked.
		if (data == null) {
			return;
		}

		switch (requestCode) {
		case cityRequestCode:
			setCityFromIntent(data);
			break;
		case serverRequestCode:
			readGameInfo(data);
			break;
		case imagesRequestCode:
			handleSelectedImages(data);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a single toast if any field is empty, the phone fails Validator, no image is picked or
	 * the agreement is unchecked. Otherwise it uses the token in prefs: if there is none, it calls
	 * fetchUploadToken with the handler; if there is one, ImageUploadTask runs on this fragment.
	 */
	final void submitForm() {
		if (isTextEmpty(cityText) || isTextEmpty(nameEdit)
				|| !Validator.isPhoneNumber(phoneEdit.getText().toString()) || isTextEmpty(serverText)
				|| isTextEmpty(roleNameEdit) || isTextEmpty(levelEdit) || selectedPaths.size() == 0
				|| !agreeCheckBox.isChecked()) {
			ToastUtils.show(context, R.string.fill_in_information_please_complete, 2000);
		} else {
			uploadToken = prefs.getString("qiniu_upload_token", "");
			if (TextUtils.isEmpty(uploadToken)) {
				ImageUtils.fetchUploadToken(handler);
			} else {
				new ImageUploadTask(this).execute();
			}
		}
	}

	final void uploadApplication() {
		// Without a network it only shows a toast; nothing is sent.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.show(context, R.string.net_error, 2000);
		} else {
			Gson gson = new Gson();
			// The single GameInfo goes into a list, so game_details is serialized as a JSON array
			// holding one object.
			ArrayList<GameInfo> gameInfos = new ArrayList<GameInfo>();
			GameInfo gameInfo = new GameInfo();
			gameInfo.gameName = gameName;
			gameInfo.gameServer = gameServer;
			gameInfo.roleName = roleNameEdit.getText().toString();
			gameInfo.gameLevel = levelEdit.getText().toString();
			gameInfo.icon_b = iconBig;
			gameInfo.icon_s = iconSmall;
			gameInfos.add(gameInfo);
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("ac", "my_mars");
			params.put("operate", "apply");
			params.put("city", cityText.getText().toString());
			params.put("compellation", nameEdit.getText().toString());
			params.put("telephone", phoneEdit.getText().toString());
			params.put("game_details", gson.toJson(gameInfos));
			params.put("mars_imgs", gson.toJson(uploadedImages));
			// The callback gets the same Gson instance and this fragment.
			NetworkUtils.post(params, new FillInInformationSubmitCallback(this, gson));
		}
	}

	/** The request ended: the uploaded images are forgotten, so a new submit uploads them again. */
	final void resetForm() {
		uploadedImages.clear();
	}

	/**
	 * Drops the path at index from selectedPaths; an index out of range makes ArrayList.remove
	 * throw IndexOutOfBoundsException.
	 */
	public void removeImage(int index) {
		imageAdapter.notifyDataSetChanged();
		selectedPaths.remove(index);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog cannot be cancelled by back or an outside touch.
		loadingDialog = new LoadingDialog(context);
		// Both lists are created here, so they are non-null before any submit or reset.
		selectedPaths = new ArrayList<String>();
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		uploadedImages = new ArrayList<String>();
		// Starts a token fetch with no handler.
		ImageUtils.fetchUploadToken(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a still-visible dialog so it does not outlive the fragment.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rapid repeat clicks, as judged by ClickUtils, are ignored.
		if (!ClickUtils.isFastClick()) {
			// 最后一项可能是添加图片的占位项
			if (position == (imageAdapter.getCount() - 1)) {
				// Relies on the adapter having stored each item's Image as its view tag; only the
				// placeholder opens the picker, and every other item opens a preview of imageItems
				// at that position.
				Image bean = (Image) view.getTag();
				if (bean != null && bean.isAddButton) {
					openImagePicker();
					return;
				}
			}
			// 预览大图
			DialogFragment newFragment = ImagePagerFragmentByLocal.newInstance(position, imageItems);
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			newFragment.show(ft, ImagePagerFragmentByLocal.TAG);
		}
	}

	/**
	 * Shows ApplyToBeMarsFragment in CHECKING state, tagged with the enum name, reusing an
	 * existing instance the same way the selectors do.
	 */
	final void openCheckingFragment() {
		ApplyToBeMarsFragment fragment = (ApplyToBeMarsFragment) fragmentManager
				.findFragmentByTag(CheckStatus.CHECKING.name());
		if (fragment == null) {
			fragment = ApplyToBeMarsFragment.newInstance(CheckStatus.CHECKING);
			PageTracker.beginTransaction(fragmentManager).add(R.id.left_menu_frame, fragment,
					CheckStatus.CHECKING.name()).addToBackStack(null).hide(this)
					.commitAllowingStateLoss();
		} else {
			PageTracker.beginTransaction(fragmentManager).hide(this).show(fragment).commitAllowingStateLoss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Runs for every key, hiding the keyboard and removing the stored upload token, and always
		// returns false.
		KeyboardUtils.hideKeyboard(backImageView, context);
		// 删除qiniu token
		prefs.remove("qiniu_upload_token");
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so each visible period is reported as one page
		// view.
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}
}
