/*
 * Shows one of several circle screens in a single container, chosen by the CircleFlag passed in
 * the launching intent under "flag". onCreate reads that flag, keeps the support fragment manager
 * in a field, then switchToType calls one show method per flag value. Each show method looks up
 * its fragment by tag in circle_frame. It adds a new instance when none is found and otherwise
 * shows the one already there, committing with state loss allowed. onResume and onPause report
 * page start and end to PageTracker under this class's simple name.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.CircleFragment;
import com.lormenia.qwb.fragment.CircleHomePageFrgment;
import com.lormenia.qwb.fragment.CircleListType;
import com.lormenia.qwb.fragment.CommentReplyFragment;
import com.lormenia.qwb.fragment.MyCirlcleFragment;
import com.lormenia.qwb.utils.PageTracker;

/**
 * @className CircleActively.java
 * @Description 圈子Activity
 */
public class CircleActively extends BaseSlidingFinishActivity {
	public static final String TAG = CircleActively.class.getSimpleName();
	private FragmentManager fragmentManager;
	private CircleFlag circleType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle);
		// The flag is read once and kept in a field; it alone decides which fragment fills the
		// container.
		circleType = (CircleFlag) getIntent().getSerializableExtra("flag");
		// This must be set before switchToType, because every show method reads this field.
		fragmentManager = getSupportFragmentManager();
		switchToType(circleType);
	}
	
	/**
	 * 根据不同类型切换主界面显示
	 * @param circleType
	 */
	private void switchToType(CircleFlag circleType) {
		switch (circleType) {
		case MY_CIRCLE:
			//我的圈子
			showMyCircle(); 
			break;
		case CIRCLE:
			//圈子
			showCircleList(CircleListType.CIRCLELIST);
			break;
		case CHOICENESSCIRCLE:
			//精选
			showCircleList(CircleListType.CHOICENESSCIRCLE);
			break;
		case CIRCLEHOMEPAGE:
			//用户首页
			Intent intent = getIntent ();
			if (intent != null) {
				String userid = intent.getStringExtra("USERID");
				showHomePage(userid);
			}
			break;
		case COMMMENT_REPLY:
			//评论我的
			showCommentReply();
			break;
		// A flag value with no case here leaves the container empty.
		default:
			break;
		}
	}

	private void showCommentReply() {
		// Looking up by tag lets a fragment the manager restored after recreation be reused
		// instead of added a second time.
		CommentReplyFragment fragment = (CommentReplyFragment) fragmentManager
				.findFragmentByTag(CommentReplyFragment.TAG);
		if (fragment == null) {
			fragment = new CommentReplyFragment();
			// This screen begins its transactions through PageTracker.beginTransaction, while the
			// other show methods call the manager directly.
			PageTracker.beginTransaction(fragmentManager)
			.add(R.id.circle_frame, fragment, CommentReplyFragment.TAG).commitAllowingStateLoss();
		} else {
			//如果是被保留状态则显示
			PageTracker.beginTransaction(fragmentManager).show(fragment)
					.commitAllowingStateLoss();
		}
	}

	/**
	 * 显示圈子界面
	 * @param listType
	 */
	private void showCircleList(CircleListType listType)
	{
		CircleFragment fragment = (CircleFragment) fragmentManager
				.findFragmentByTag(CircleFragment.TAG);
		// The list type travels in the arguments under "flag", for example CHOICENESSCIRCLE for
		// the featured list.
		Bundle bundle = new Bundle();
		if (fragment == null) {
			fragment = new CircleFragment();
			bundle.putSerializable("flag", listType);
			fragment.setArguments(bundle);
			fragmentManager.beginTransaction()
					.add(R.id.circle_frame, fragment, CircleFragment.TAG).commitAllowingStateLoss();
		} else {
			//如果是被保留状态则显示,然后传递参数到fragment
			bundle.putSerializable("flag", listType);
			// A fragment that is already there gets a new argument bundle with the requested list
			// type before it is shown.
			fragment.setArguments(bundle);
			fragmentManager.beginTransaction().show(fragment)
					.commitAllowingStateLoss();
		}
	}

	private void showMyCircle() {
		MyCirlcleFragment mycirlcle = (MyCirlcleFragment) fragmentManager
				.findFragmentByTag(MyCirlcleFragment.TAG);
		if (mycirlcle == null) {
			mycirlcle = new MyCirlcleFragment();
			fragmentManager.beginTransaction()
					.add(R.id.circle_frame, mycirlcle, MyCirlcleFragment.TAG).commitAllowingStateLoss();
		} else {
			fragmentManager.beginTransaction().show(mycirlcle)
					.commitAllowingStateLoss();
		}
	}
	
	private void showHomePage (String userid)
	{
        CircleHomePageFrgment homepage = (CircleHomePageFrgment) fragmentManager
				.findFragmentByTag(CircleHomePageFrgment.TAG);
        Bundle bundle = new Bundle ();
        // The user id is stored under the same "USERID" key it was read with, for both new and
        // existing fragments.
        bundle.putString("USERID", userid);
        if (homepage == null) {
        	homepage = new CircleHomePageFrgment();
        	homepage.setArguments(bundle);
        	fragmentManager.beginTransaction().add(R.id.circle_frame,
        			                   homepage,CircleHomePageFrgment.TAG).commitAllowingStateLoss();
        }
        else {
			homepage.setArguments(bundle);
			fragmentManager.beginTransaction().show(homepage)
			.commitAllowingStateLoss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The same TAG is passed here and to onPageStart in onResume, so the start and end calls
		// pair up.
		PageTracker.onPageEnd(context, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(context, TAG);
	}
}
