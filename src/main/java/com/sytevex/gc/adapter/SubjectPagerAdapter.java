/*
 * Pages through the topic list with one SubjectFragment per topic, each titled with the topic's
 * type name.
 */
package com.sytevex.gc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sytevex.gc.entity.SubjectTopic;
import com.sytevex.gc.fragment.SubjectFragment;

import java.util.List;

public class SubjectPagerAdapter extends FragmentPagerAdapter {

    private List<SubjectTopic> topics;

    public SubjectPagerAdapter(FragmentManager fm, List<SubjectTopic> topics) {
        super(fm);
        this.topics = topics;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // returning a new instance each time is expected.
        return SubjectFragment.newInstance(topics.get(position));
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return topics.get(position).getTypename();
    }

}
