/*
 * Declares the callbacks a subject list screen receives. They deliver the first page and later
 * pages with paging info, up-vote and down-vote success, toasts, vote errors, and load or empty
 * failures. SubjectFragment implements them, keeping the page info to decide how errors are shown.
 */
package com.sytevex.gc.view;

import com.sytevex.gc.entity.Subject;
import com.sytevex.gc.net.PageEntity;
import com.alsabex.base.view.BaseView;

import java.util.List;

public interface SubjectView extends BaseView {

    /**
     * 加载第一页成功
     */
    void showSubjects(List<Subject> subjects, PageEntity page);

    /**
     * 顶成功
     */
    void onGoodSuccess();

    /**
     * 踩成功
     */
    void onBadSuccess();


    /**
     * 加载更多
     */
    void appendSubjects(List<Subject> subjects, PageEntity page);

    /**
     * 显示提示
     *
     * @param msg 消息
     */
    void showToast(String msg);

    /**
     * 显示顶踩失败
     */
    void showGoodError(String msg);

    /**
     * 显示加载失败
     */
    void showLoadError(String msg);


    /**
     * 显示空
     */
    void showEmptyError(String msg);

}
