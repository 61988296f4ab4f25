/*
 * Shows a read-only preview of a match before it is posted: the current user's avatar, name,
 * gender icon and age, the chosen pictures in a grid, and one labelled row per preview item,
 * filled from the dataArr argument. onCreate reads the item names, the picList and dataArr
 * arguments and the app's user info, so these fields are ready before onCreateView builds the
 * views from them. The row tagged 6 opens driving directions in a map web page, but only when
 * destination coordinates are present. The submit button pops this fragment and then asks the
 * hosting MatchActivity to refresh its edit screen; the back button only pops.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MatchActivity;
import com.lormenia.qwb.adapter.SmallImageAdapter;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.widget.CircleImageView;
import com.lormenia.qwb.widget.MyGridView;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

public class MatchPreviewFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String TAG = MatchPreviewFragment.class.getSimpleName();

	private LinearLayout contentLayout;

	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;

	private String[] itemNames;
	private UserInfo userInfo;
	private ArrayList<String> picList;
	/**
	 * Positional values: 0 and 1 are the game and its server, 2 is the title, and item i is shown
	 * from index i + 3. 9 is the destination name, 12 and 13 are the destination coordinates and
	 * 14 is the destination region used for the map.
	 */
	private String dataArr[];

	CircleImageView headImage;
	private TextView nameView, gameView, timeView, titleView, declareView, ageView;
	private MyGridView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_matct_preview, container, false);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);

		ImageView mBack = (ImageView) rootView.findViewById(R.id.action_bar_back);
		mBack.setOnClickListener(this);
		TextView tvTitle = (TextView) rootView.findViewById(R.id.action_bar_title);
		
		Button mSubmit = (Button) rootView.findViewById(R.id.mSubmit);
		mSubmit.setOnClickListener(this);

		headImage = (CircleImageView) rootView.findViewById(R.id.iv_logo);
		loadHeadImage();

		gridView = (MyGridView) rootView.findViewById(R.id.gridview);
		gridView.setOnItemClickListener(this);

		// Cell width in dp is a third of the screen width less 18 dp. For example, on a 1080 px
		// screen converted at density 3: 1080 / 3 = 360, minus 54 px gives 306 px, which is 102
		// dp. The height keeps a 216:150 ratio, so 102 * 150 / 216 truncates to 70.
		int width = ScreenUtils.px2dip(context, (ScreenUtils.getDisplayMetrics(getActivity()).widthPixels / 3 - ScreenUtils.dip2px(context, 18)));
		int height = width*150/216;
		SmallImageAdapter adapter = new SmallImageAdapter(context, width, height);
		gridView.setAdapter(adapter);
		// Column count is the screen width divided by one cell plus its 18 dp margin. In the same
		// example, 1080 / 360 gives 3 columns.
		gridView.setNumColumns(ScreenUtils.getDisplayMetrics(getActivity()).widthPixels / ScreenUtils.dip2px(context, width+18));

		ArrayList<Image> images = new ArrayList<Image>();
		if (picList != null) {
			for (int i = 0; i < picList.size(); i++) {
				String path = picList.get(i);
				// The name keeps the leading slash, so "/sdcard/a.jpg" gives "/a.jpg". A path
				// without a slash starts at 0 and the whole path is used as the name.
				int start = path.lastIndexOf("/") == -1 ? 0 : path.lastIndexOf("/");
				Image img = new Image(path, path.substring(start), 0);
				images.add(img);
			}
		}

		adapter.setData(images);

		nameView = (TextView) rootView.findViewById(R.id.tv_name);
		nameView.setText(userInfo.getUsername());
		Drawable drawable;
		// Only a sex value that parses to 1 shows the female icon; any other value, including one
		// that cannot be parsed, shows the male icon.
		if (ParseUtils.toInt(userInfo.sex) == 1) {
			drawable = getResources().getDrawable(R.drawable.ic_gender_female);
		} else {
			drawable = getResources().getDrawable(R.drawable.ic_gender_male);
		}
		// setCompoundDrawables draws nothing unless the drawable already has bounds, so they are
		// set to its intrinsic minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		nameView.setCompoundDrawables(null, null, drawable, null);

		gameView = (TextView) rootView.findViewById(R.id.tv_game);
		gameView.setText(dataArr[0] + "(" + dataArr[1] + ")");
		timeView = (TextView) rootView.findViewById(R.id.tv_time);
		timeView.setVisibility(View.GONE);
		titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setText(dataArr[2]);
		ageView = (TextView) rootView.findViewById(R.id.tv_age);
		// An empty birth value shows the nick_name_empty string instead of an age.
		ageView.setText(TextUtils.isEmpty(userInfo.birth) ? getString(R.string.nick_name_empty) : getString(
				R.string.userinfo_age_int, DateUtils.getAge(userInfo.birth)));
		declareView = (TextView) rootView.findViewById(R.id.tv_declare);
		declareView.setVisibility(View.GONE);
		// Each row gets its position as both tag and id. The id is what lets onClick recognise the
		// map row as case 6, and dataArr must hold at least itemNames.length + 3 entries.
		for (int i = 0; i < itemNames.length; i++) {
			View view = inflater.inflate(R.layout.listitem_match_preview, null);

			TextView tvName = (TextView) view.findViewById(R.id.tv_name);
			tvName.setText(itemNames[i]);
			TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
			
			view.setTag(i);
			view.setId(i);
			tvValue.setText(dataArr[i + 3]);
			
			contentLayout.addView(view);
		}
		// Row 6 displays dataArr[9], the same value openMap sends as the destination name. A
		// missing row 6 would make mapLayout null here.
		RelativeLayout mapLayout = (RelativeLayout) contentLayout.findViewWithTag(6);
		
		Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_arrow_right);
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
		
		TextView addressView = (TextView) mapLayout.findViewById(R.id.tv_value);
		
		// The arrow is shown and the row made clickable only when both coordinates are non-empty,
		// so an address without coordinates stays plain text.
		if(!TextUtils.isEmpty(dataArr[12]) && !TextUtils.isEmpty(dataArr[13])) {
			addressView.setCompoundDrawables(null, null, rightDrawable, null);
			mapLayout.setOnClickListener(this);
		}
		
		// getString-backed setText needs the fragment to be attached to its activity, so the
		// titles are set only then.
		if (isAdded()) {
			tvTitle.setText(R.string.match_preview_match);
			mSubmit.setText(R.string.match_confirm_post_match);
		}

		return  rootView ;
	}

	/**
	 * Picks head_image_url, falling back to head_image_url_three when it is empty, but uses that
	 * choice only in the log line. It stores 2 under HeadPhotoChanged, then loads head_image_url
	 * into headImage with the head image style and a PreviewImageLoadListener.
	 */
	private void loadHeadImage() {
		// 获取用户头像 head-img
		String tmpHeadImgUrl;
		if (TextUtils.isEmpty(userInfo.head_image_url)) {
			tmpHeadImgUrl = userInfo.head_image_url_three;
		}else{
			tmpHeadImgUrl = userInfo.head_image_url;
		}
		Logger.log("head-img--------" + (TextUtils.isEmpty(tmpHeadImgUrl) ? "https://app.example/api/" : tmpHeadImgUrl));
		prefs.put("HeadPhotoChanged", 2);
		ImageUtils.displayImage(imageLoader, userInfo.head_image_url, headImage, getString(R.string.image_style_head), imageOptions,
				new PreviewImageLoadListener(this));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before onCreateView, which reads every field set here. The arguments bundle must
		// not be null; picList may be null and then yields an empty grid.
		super.onCreate(savedInstanceState);
		imageOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_head);
		itemNames = getResources().getStringArray(R.array.match_preview_items_name);
		Bundle bundle = getArguments();

		userInfo = QwbApp.getInstance().getUserInfo();
		picList = bundle.getStringArrayList("picList");
		dataArr = bundle.getStringArray("dataArr");

		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			fragmentManager.popBackStack();
			break;
		case R.id.mSubmit:
			// The fragment is popped before the call, and the cast requires the host to be a
			// MatchActivity.
			fragmentManager.popBackStack();
			MatchActivity activity = (MatchActivity)getActivity();
			activity.refreshEdit();
			break;
		// Matches the map row, whose id was set to its row index of 6 in onCreateView.
		case 6://地图
			openMap();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Map
	 */
	private void openMap(){
		// Builds a directions URL from the device location, labelled with a fixed "my location"
		// name, to the match address. Driving mode, HTML output and the bd09ll coordinate type are
		// requested.
		StringBuilder stringBuilder = new StringBuilder();
		
		stringBuilder.append("http://api.map.baidu.com/direction?");
		/**
		 * origin 起点
         * destination 终点
         * origin_region 城市中文名：用于起点坐标为(经纬度、非中文)搜索时 地点的检索
         * destination_region 城市中文名：用于终点坐标为(经纬度、非中文)搜索时 地点的检索
         * mode 交通方式 driving（驾车）、walking（步行）、transit（公交）navigation（导航）
         * output 输出内容 html 或 json，默认 html
		 */
		stringBuilder.append("origin=latlng:" + LocationUtils.getLatitude(context) + "," + LocationUtils.getLongitude(context) + "|" + "name:" + "我的位置");
		
		stringBuilder.append("&destination=name:" + dataArr[9]);
		
		// Coordinates are appended to the destination only when both are present; otherwise the
		// page must resolve the destination by its name and region.
		if(!TextUtils.isEmpty(dataArr[12]) && !TextUtils.isEmpty(dataArr[13])) {
			stringBuilder.append("|latlng:" + dataArr[12] + "," + dataArr[13]);
		}
		
		stringBuilder.append("&mode=driving");
		
		stringBuilder.append("&origin_region=" + LocationUtils.getCity(context));
		stringBuilder.append("&destination_region=" + dataArr[14]);
		
		stringBuilder.append("&output=html");
		stringBuilder.append("&coord_type=bd09ll");

		
		Logger.log(stringBuilder.toString());
		
		Uri uri = Uri.parse(stringBuilder.toString()); 
 
        Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
        
        // ACTION_VIEW with an http URI hands the page to whatever app handles web links, usually a
        // browser.
        startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The start here and the end in onPause bracket each visible period of this page under
		// TAG.
		PageTracker.onPageStart(context, TAG);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(context, TAG);
	}

}
