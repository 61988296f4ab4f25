/*
 * Click handler that reads the Tag object stored on deleteView and marks it. It hides the whole
 * tag row but does not remove the row from the layout.
 */
package com.lormenia.qwb.activity;

import android.view.View;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Tag;

/**
 * The delete icon of one tag: marks its tag as deleted and hides the tag's view. confirmTags then
 * drops marked tags before saving.
 */
class DeleteTagListener implements View.OnClickListener {

	final MyLabelActivity activity;
	final TextView deleteView;

	DeleteTagListener(MyLabelActivity activity, TextView deleteView) {
		this.activity = activity;
		this.deleteView = deleteView;
	}

	@Override
	public void onClick(View v) {
		((Tag) deleteView.getTag(R.id.tag_1)).isDelete = true;
		((View) deleteView.getParent()).setVisibility(View.GONE);
	}
}
