/*
 * Confirms deletion of the image shown in an ImagePagerFragmentByLocal. On confirm it clears the
 * pager container and asks each of four possible owner fragments, looked up by tag, to drop the
 * image at the current position. It then removes the image from the pager adapter. Finally it
 * either shows another page or closes the pager when imagePaths holds one entry or fewer.
 */
package com.lormenia.qwb.fragment;

public class ImagePagerDismissDialog extends BaseMyDialog {
	
	final ImagePagerFragmentByLocal pagerFragment;
	
	ImagePagerDismissDialog(ImagePagerFragmentByLocal pagerFragment) {
		this.pagerFragment = pagerFragment;
	}

	@Override
	public void onConfirm() {
		pagerFragment.container.removeAllViews();
		
		MatchEditFragment editFragment = (MatchEditFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(MatchEditFragment.TAG);
		// A tag lookup returns null when no fragment is added under that tag; such owners are
		// skipped.
		if(editFragment != null) {
			editFragment.removeImage(pagerFragment.position);
		}
		FillInInformationFragment informationFragment = (FillInInformationFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(FillInInformationFragment.TAG);
		if(informationFragment != null) {
			informationFragment.removeImage(pagerFragment.position);
		}
		ReleaseDynamicFragment dynamicFragment = (ReleaseDynamicFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(ReleaseDynamicFragment.TAG);
		if(dynamicFragment != null ){
			dynamicFragment.removeImage(pagerFragment.position);
		}
		NetbarEstimateFragment mNetbarEstimateFragment =
				(NetbarEstimateFragment) getActivity().getSupportFragmentManager()
				.findFragmentByTag(NetbarEstimateFragment.TAG);
		if(mNetbarEstimateFragment != null ){
			mNetbarEstimateFragment.removeImage(pagerFragment.position);
		}
		pagerFragment.pagerAdapter.removeItem(pagerFragment.position);
		if(pagerFragment.imagePaths.size() > 1) {
			// Lowers position until it is at most imagePaths.size() - 2; with 4 paths, position 3
			// becomes 2 while position 1 stays unchanged.
			while (pagerFragment.position > pagerFragment.imagePaths.size() - 2) {
				pagerFragment.position--;
			}
			pagerFragment.showPage(pagerFragment.position);
			dismiss();
		} else {
			dismiss();
			pagerFragment.dismiss();
		}
	}

	@Override
	public void onCancelClick() {
		dismiss();
	}
}
