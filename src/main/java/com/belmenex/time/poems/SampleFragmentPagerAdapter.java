/*
 * Supplies the six category tabs of a pager. Each page is a Tab_category made from its position.
 * That fragment reads its page title back through MainActivity.adapter.getPageTitle and uses the
 * title as the category value in its database query.
 */
package com.belmenex.time.poems;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<String> tabTitles;
    /**
     * The order of these adds fixes both the tab order and which category string each position
     * queries.
     */
    private void setTabTitles() {
        tabTitles = new ArrayList<String>();
        tabTitles.add("Потешки");
        tabTitles.add("Колыбельные");
        tabTitles.add("Скороговорки");
        tabTitles.add("Стишки");
        tabTitles.add("Считалки");
        tabTitles.add("Английский");
    }

    private Context context;

    public SampleFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        setTabTitles();
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Example: position 0 calls newInstance(1), which stores ARG_PAGE = 0, so the fragment
        // looks up the title at index 0 again.
        return Tab_category.newInstance(position + 1);
    }

    @Override
    public String getPageTitle(int position) {
        return tabTitles.get(position);
    }

}
