/*
 * Shows one topic's subjects in a pull-to-refresh list with paging, voting and playback control.
 * newInstance puts the topic in the arguments, onCreate reads it, and onViewCreated wraps a
 * SubjectAdapter in a HeaderFooterAdapter and asks the presenter for the first page. The presenter
 * answers through the SubjectView callbacks: showSubjects replaces the shared subjects list,
 * appendSubjects extends it, and the error callbacks switch to full-screen layouts only before any
 * page has arrived. ItemClickListener and ScrollListener work on this fragment's package-private
 * fields. Playback is stopped on stop, on refresh and when the fragment becomes hidden.
 */
package com.sytevex.gc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnonia.recycler.multi.helper.DividerItemDecoration;
import com.melnonia.recycler.multi.loadmore.HeaderFooterAdapter;
import com.melnonia.recycler.multi.loadmore.LoadMoreListener;
import com.sytevex.gc.R;
import com.sytevex.gc.adapter.SubjectAdapter;
import com.sytevex.gc.contract.SubjectPresenter;
import com.sytevex.gc.contract.impl.SubjectPresenterImpl;
import com.sytevex.gc.entity.Subject;
import com.sytevex.gc.entity.SubjectTopic;
import com.sytevex.gc.net.PageEntity;
import com.sytevex.gc.view.SubjectView;
import com.alsabex.base.fragment.BaseMvpFragment;
import com.alsabex.base.util.LogUtils;
import com.alsabex.base.util.ShareUtils;
import com.alsabex.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectFragment extends BaseMvpFragment<SubjectPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListener, SubjectView {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private LinearLayout emptyLayout;
    /**
     * Set by ItemClickListener before a vote request. The vote success and error callbacks use it
     * and then set it back to null.
     */
    Subject selectedSubject;
    /**
     * The same list instance is handed to SubjectAdapter, so it is only cleared and refilled,
     * never reassigned. Otherwise the adapter would keep showing a stale list.
     */
    List<Subject> subjects = new ArrayList<>();
    SubjectAdapter adapter;
    /**
     * Kept across view recreation, so a later onViewCreated reattaches it instead of loading
     * again.
     */
    private HeaderFooterAdapter wrapperAdapter;

    /**
     * Stays null until the first page arrives. The error callbacks use that null to decide whether
     * to replace the screen with the error or empty layout.
     */
    private PageEntity page;
    private SubjectTopic topic;
    /**
     * Set only by newInstance and used for the page name and the log text.
     */
    private String typename;


    private View.OnClickListener clickListener = new ItemClickListener(this);

    @Override
    public String getPageName() {
        // Joins the inherited tag and typename with an underscore. For example, typename "News"
        // gives tag + "_News".
        return String.format("%s_%s", tag, typename);
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        // Only type 1 subjects carry a playing flag that is cleared here. Every caller also calls
        // adapter.onPause() for the other playback kind.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // Nothing is stopped when the first visible position is negative; positions past subjects,
        // such as the load-more row, are skipped.
        if (firstVisibleItemPosition >= 0) {
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                if (i < subjects.size()) {
                    Subject subject = subjects.get(i);
                    if (subject != null && subject.getType() == 1 && subject.isPlaying()) {
                        subject.setPlaying(false);
                        recyclerView.getAdapter().notifyItemChanged(i);
                    }
                }
            }
        }
    }


    /**
     * topic must be non-null. It is stored as a Parcelable under "param_subject" and read back in
     * onCreate(Bundle). typename is also set directly for getPageName.
     */
    public static SubjectFragment newInstance(SubjectTopic topic) {
        SubjectFragment fragment = new SubjectFragment();
        fragment.setTypename(topic.getTypename());
        Bundle bundle = new Bundle();
        bundle.putParcelable("param_subject", topic);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onGoodSuccess() {
        if (selectedSubject != null) {
            // Saves vote value 1 under the subject id in "share_good_bad". showSubjects and
            // appendSubjects load that value into love, so the vote survives later loads.
            ShareUtils.save(getActivity(), "share_good_bad", String.valueOf(selectedSubject.getId()), 1);
            selectedSubject.setGoodpost(selectedSubject.getGoodpost() + 1);
            selectedSubject.setLove(1);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // findViewByPosition returns null when the row is not laid out on screen. In that case
            // only the model fields change.
            View itemView = layoutManager.findViewByPosition(subjects.indexOf(selectedSubject));
            if (null != itemView) {
                TextView tvGood = itemView.findViewById(R.id.support_tv);
                // The vote count may sit in either of the two ids that ItemClickListener also
                // accepts, so the second id is tried when the first is absent.
                if (null == tvGood) tvGood = itemView.findViewById(R.id.goodpost_cnt);
                if (null != tvGood) {
                    tvGood.setText(String.valueOf(selectedSubject.getGoodpost()));
                    tvGood.setTextColor(getResources().getColor(R.color.theme_primary));
                    tvGood.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_good_sel, 0, 0, 0);
                }
            }
        }
        // Cleared even when nothing was selected, so a later result cannot apply to an old tap.
        selectedSubject = null;
    }

    @Override
    public void onBadSuccess() {
        if (selectedSubject != null) {
            // Mirrors onGoodSuccess with vote value 2, the down count and the oppose or
            // badpost_cnt view.
            ShareUtils.save(getActivity(), "share_good_bad", String.valueOf(selectedSubject.getId()), 2);
            selectedSubject.setBadpost(selectedSubject.getBadpost() + 1);
            selectedSubject.setLove(2);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View itemView = layoutManager.findViewByPosition(subjects.indexOf(selectedSubject));
            if (null != itemView) {
                TextView tvBad = itemView.findViewById(R.id.oppose_tv);
                if (null == tvBad) tvBad = itemView.findViewById(R.id.badpost_cnt);
                if (null != tvBad) {
                    tvBad.setText(String.valueOf(selectedSubject.getBadpost()));
                    tvBad.setTextColor(getResources().getColor(R.color.theme_primary));
                    tvBad.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_bad_sel, 0, 0, 0);
                }
            }
        }
        selectedSubject = null;

    }

    @Override
    public void onLoadMore() {
        // Asks for the next page only after a first page exists and pages remain. For example,
        // current 2 of totalpage 5 requests page 3, and current 5 of 5 requests nothing.
        if (page != null && page.getCurrent() < page.getTotalpage()) {
            presenter.loadMoreSubjects(topic.getId(),
                    page == null ? 1 : page.getCurrent() + 1);
        }
    }

    @Override
    public SubjectPresenter createPresenter() {
        return new SubjectPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // topic must already have been read from the arguments in onCreate. The same holds for
        // every lifecycle log below that reads topic.
        LogUtils.log("SubjectFragment", "onCreateView " + topic.getTypename());

        View view = inflater.inflate(R.layout.fragment_subject, container, false);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        loadingLayout = view.findViewById(R.id.layout_loading);
        errorLayout = view.findViewById(R.id.layout_error);
        emptyLayout = view.findViewById(R.id.layout_empty);
        // set listener
        errorLayout.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.addOnScrollListener(new ScrollListener(this));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.log("SubjectFragment", "onAttach ");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtils.log("SubjectFragment", "onViewCreated " + topic.getTypename());

        // For a later view of the same instance, the existing wrapper is reattached with its
        // loaded data. Only the first view builds the adapters, shows the loading layout and
        // requests page one.
        if (wrapperAdapter != null) {
            recyclerView.setAdapter(wrapperAdapter);
        } else {
            adapter = new SubjectAdapter(this, subjects, clickListener);
            wrapperAdapter = new HeaderFooterAdapter<>(adapter);
            wrapperAdapter.setLoadMoreListener(this);
            recyclerView.setAdapter(wrapperAdapter);
            loadingLayout.setVisibility(View.VISIBLE);
            presenter.loadSubjects(topic.getId());
        }
    }

    @Override
    public void showSubjects(List<Subject> subjects, PageEntity page) {
        swipeRefresh.setRefreshing(false);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        this.page = page;
        // Refills the shared list in place, because the adapter holds this instance.
        this.subjects.clear();
        for (Subject subject : subjects) {
            // Restores each subject's saved vote before display, so ItemClickListener's
            // already-voted check works after a reload.
            subject.setLove(ShareUtils.load(getActivity(), "share_good_bad", String.valueOf(subject.getId())));
        }
        this.subjects.addAll(subjects);
        wrapperAdapter.notifyDataSetChanged();
        // Turns the load-more footer on for each fresh first page, because appendSubjects turns it
        // off by setting 0 at the last page.
        wrapperAdapter.setLoadMoreLayoutId(R.layout.footer_load_more);
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    @Override
    public void appendSubjects(List<Subject> subjects, PageEntity page) {
        this.page = page;
        for (Subject subject : subjects) {
            subject.setLove(ShareUtils.load(getActivity(), "share_good_bad", String.valueOf(subject.getId())));
        }
        this.subjects.addAll(subjects);

        wrapperAdapter.notifyDataSetChanged();

        // At the last page, for example current 5 of totalpage 5, the footer is removed and the
        // end-of-list toast is shown.
        if (page.getCurrent() >= page.getTotalpage()) {
            wrapperAdapter.setLoadMoreLayoutId(0);
            ToastUtils.showToast(getActivity(), R.string.load_end);
        }
    }

    @Override
    public void onStop() {
        // A null adapter means onViewCreated never built one, so there is nothing to pause.
        if (adapter != null) {
            adapter.onPause();
            stopPlayback();
        }
        LogUtils.log("SubjectFragment", "onStop " + topic.getTypename());
        super.onStop();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        LogUtils.log("SubjectFragment", "setUserVisibleHint " + typename + "   " + isVisibleToUser);

        // This hint can arrive before onCreate or before the view exists, so topic and adapter are
        // checked first. Playback stops only when the fragment becomes hidden.
        if (!isVisibleToUser && topic != null && adapter != null) {
            adapter.onPause();
            stopPlayback();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.log("SubjectFragment", "onCreate ");

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, topic stays null, and the later calls to topic.getId() and
            // getTypename() would fail.
            this.topic = bundle.getParcelable("param_subject");
        }
    }

    @Override
    public void showGoodError(String msg) {
        ToastUtils.showToast(getActivity(), msg);
        // Clears the selection so the next tap starts a fresh vote.
        selectedSubject = null;
    }

    @Override
    public void onRefresh() {
        if (adapter != null) {
            adapter.onPause();
            stopPlayback();
        }
        // Reloads page one. showSubjects then replaces the list and resets the footer.
        presenter.loadSubjects(topic.getId());
    }

    @Override
    public void showLoadError(String msg) {
        swipeRefresh.setRefreshing(false);
        // Once any page is shown, a failure only toasts and keeps the list visible. Before that,
        // the error layout replaces the loading view.
        if (page == null) {
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
        selectedSubject = null;
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void showEmptyError(String msg) {
        swipeRefresh.setRefreshing(false);
        // Same rule as showLoadError, but the empty layout is shown instead of the error layout.
        if (page == null) {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        selectedSubject = null;
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.log("SubjectFragment", "onStart " + topic.getTypename());

    }

    @Override
    public void reload() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.log("SubjectFragment", "onDestroyView " + topic.getTypename());

    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            // Releases the adapter's playback resources once the fragment itself is destroyed, not
            // on every view teardown.
            adapter.release();
        }
        super.onDestroy();
        LogUtils.log("SubjectFragment", "onDestroy " + topic.getTypename());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Either layout retries: it shows loading, hides both messages and requests page one
            // again.
            case R.id.layout_error:
            case R.id.layout_empty:
                loadingLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                presenter.loadSubjects(topic.getId());
                break;

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.log("SubjectFragment", "onDetach " + topic.getTypename());
    }
}
