/*
 * Shows the sport home menu with four entries, each of which asks the hosting SportActivity to
 * open a screen: accepted orders, earnings, promoter management and certification. onCreateView
 * inflates the layout only once and keeps it in rootView, so the same view and listeners are
 * reused whenever the view is rebuilt. Clicks go through ClickHandler's onNoDoubleClick, and
 * onResume and onPause report the start and end of the page to PageTracker under TAG.
 */
package com.lormenia.qwb.sport.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseFragment;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.sport.activity.SportActivity;
import com.lormenia.qwb.utils.PageTracker;

public class SportFragment extends BaseFragment {
    public static final String TAG = SportFragment.class.getName();

    private TextView orderText, earningsText, adminText, authText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so when the view is rebuilt the cached root is first
        // removed from its old parent before it is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sport, container, false);
            setTitle(R.string.jq_sports);

            orderText = (TextView) rootView.findViewById(R.id.tv_my_order);
            earningsText = (TextView) rootView.findViewById(R.id.tv_my_earings);
            adminText = (TextView) rootView.findViewById(R.id.tv_administrator);
            authText = (TextView) rootView.findViewById(R.id.tv_message_authentication);
            orderText.setOnClickListener(clickListener);
            earningsText.setOnClickListener(clickListener);
            adminText.setOnClickListener(clickListener);
            authText.setOnClickListener(clickListener);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Created when the fragment is constructed, so it already exists when onCreateView attaches it
     * to the four texts.
     */
    private ClickHandler clickListener = new ClickHandler() {
        @Override
        public void onNoDoubleClick(View v) {
            // When the host isn't a SportActivity, or the fragment is detached and getActivity()
            // is null, taps are ignored.
            if (getActivity() instanceof SportActivity) {
                switch (v.getId()) {
                    case R.id.tv_my_order:
                        ((SportActivity) getActivity()).showMyAcceptedOrder();
                        break;
                    case R.id.tv_my_earings:
                        ((SportActivity) getActivity()).showMyProfit();
                        break;
                    case R.id.tv_administrator:
                        ((SportActivity) getActivity()).showPromoterManagerFromSport();
                        break;
                    case R.id.tv_message_authentication:
                        ((SportActivity) getActivity()).showAuthenticationSelect();
                        break;
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same TAG, so each visible stretch of the
        // page is recorded once.
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }
}
