/*
 * Handles taps on a subject row's support and oppose views. It reads the tapped Subject from the
 * view tag, stores it in the fragment's selectedSubject, and asks the presenter to follow or
 * unfollow that subject unless a vote was already recorded. SubjectFragment's onGoodSuccess,
 * onBadSuccess and error callbacks later read selectedSubject and clear it.
 */
package com.sytevex.gc.fragment;

import android.view.View;

import com.sytevex.gc.R;
import com.sytevex.gc.entity.Subject;
import com.alsabex.base.util.ToastUtils;

class ItemClickListener implements View.OnClickListener {

    final SubjectFragment fragment;

    ItemClickListener(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold a Subject or be null. A null tag leaves selectedSubject null, and the
        // tap does nothing.
        fragment.selectedSubject = (Subject) v.getTag();
        if (fragment.selectedSubject != null) {
            if (v.getId() == R.id.support_tv || v.getId() == R.id.goodpost_cnt) {
                // love 1 means an up-vote is already saved and 2 means a down-vote is, as set by
                // onGoodSuccess and onBadSuccess. Any other value, for example 0 for a subject
                // with no saved vote, lets the request through.
                if (fragment.selectedSubject.getLove() == 1) {
                    ToastUtils.showToast(fragment.getActivity(), R.string.hasgood);
                } else if (fragment.selectedSubject.getLove() == 2) {
                    ToastUtils.showToast(fragment.getActivity(), R.string.hasbad);
                } else {
                    fragment.presenter.followSubject(fragment.selectedSubject.getId());
                }
            } else if (v.getId() == R.id.oppose_tv || v.getId() == R.id.badpost_cnt) {
                if (fragment.selectedSubject.getLove() == 1) {
                    ToastUtils.showToast(fragment.getActivity(), R.string.hasgood);
                } else if (fragment.selectedSubject.getLove() == 2) {
                    ToastUtils.showToast(fragment.getActivity(), R.string.hasbad);
                } else {
                    fragment.presenter.unfollowSubject(fragment.selectedSubject.getId());
                }
            }
        }
    }
}
