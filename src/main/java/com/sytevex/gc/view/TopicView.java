/*
 * Declares the callbacks a topic list screen receives. They deliver a version check result, the
 * list of SubjectTopic entries, loading messages, a failure to get the topics, and plain toast
 * text.
 */
package com.sytevex.gc.view;

import com.sytevex.gc.entity.SubjectTopic;
import com.sytevex.gc.entity.VersionInfo;
import com.alsabex.base.view.BaseView;

import java.util.List;

public interface TopicView extends BaseView {

    /**
     * 显示版本检测信息
     */
    void showVersion(VersionInfo versionInfo);

    /**
     * 显示加载消息
     */
    void showMessage(String msg);

    /**
     * 显示栏目列表
     */
    void showTopics(List<SubjectTopic> topics);

    /**
     * 获取栏目分类失败
     */
    void showError(String msg);

    /**
     * 显示提示
     */
    void showToast(String msg);
}
