/*
 * Routes task detail clicks by view id. The more button shares, and the right bottom button acts
 * on the Bean stored by the last receive reply.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * Taps of the task detail: share, and the take-task button, whose outcome the last hall/receive
 * reply decided (100 choose a session, 2 get certified first, 3 add a promoter first).
 */
class TaskDetailClickListener extends ClickHandler {

    private final TaskDetailFragment fragment;

    TaskDetailClickListener(TaskDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.mMore:
                fragment.share();
                break;
            case R.id.mBottonR:
                // Until a receive reply has arrived, the button does nothing.
                if (fragment.responseBean == null) {
                    break;
                }
                // Example: a reply with resultCode 3 opens the promoter notice, while code 5 falls
                // to the default case and toasts that reply's msg.
                switch (fragment.responseBean.resultCode) {
                    case 100:
                        fragment.showTaskRangeSelector();
                        break;
                    case 2:
                        fragment.showNotice(TaskDetailFragment.NoticeType.authentication);
                        break;
                    case 3:
                        fragment.showNotice(TaskDetailFragment.NoticeType.PromoterManager);
                        break;
                    default:
                        // Every code not handled above shows the server's msg, with 2000 as the
                        // duration argument.
                        ToastUtils.show(fragment.getActivity(), fragment.responseBean.msg, 2000);
                        break;
                }
                break;
        }
    }
}
