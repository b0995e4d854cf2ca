/*
 * Subject-list presenter that enqueues paged list, follow and unfollow requests and sends each
 * result to a callback bound to this presenter's view. The first page goes to SubjectsCallback and
 * later pages to MoreSubjectsCallback, so errors are handled differently: a first-page failure
 * switches the screen to an error or empty state, while a later-page failure only shows a toast.
 */
package com.sytevex.gc.contract.impl;

import com.sytevex.gc.contract.SubjectPresenter;
import com.sytevex.gc.net.ApiClient;
import com.sytevex.gc.view.SubjectView;
import com.alsabex.base.presenter.BasePresenter;

public class SubjectPresenterImpl extends BasePresenter<SubjectView> implements SubjectPresenter {

    public SubjectPresenterImpl(SubjectView view) {
        super(view);
    }

    @Override
    public void loadSubjects(int topicId) {
        // The first load always asks for page 1 with 20 items.
        ApiClient.getInstance().getApiService().getList(topicId, 1, 20).enqueue(
                new SubjectsCallback(this)
        );
    }

    @Override
    public void loadMoreSubjects(int topicId, int position) {
        // position is sent as the page argument, with the same page size of 20.
        ApiClient.getInstance().getApiService().getList(topicId, position, 20).enqueue(
            new MoreSubjectsCallback(this)
        );
    }

    @Override
    public void followSubject(int sid) {
        ApiClient.getInstance().getApiService().postGood(sid).enqueue(
                new FollowCallback(this)
        );
    }

    @Override
    public void unfollowSubject(int sid) {
        ApiClient.getInstance().getApiService().postBad(sid).enqueue(
                new UnfollowCallback(this)
        );
    }
}
