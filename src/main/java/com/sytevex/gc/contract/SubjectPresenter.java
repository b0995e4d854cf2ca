/*
 * Presenter contract for subject lists: first and later pages by topic, plus follow and unfollow
 * by subject id.
 */
package com.sytevex.gc.contract;

import com.alsabex.base.presenter.Presenter;

public interface SubjectPresenter extends Presenter {

    void loadSubjects(int topicId);
    void loadMoreSubjects(int topicId, int position);
    void followSubject(int sid);
    void unfollowSubject(int sid);
}
