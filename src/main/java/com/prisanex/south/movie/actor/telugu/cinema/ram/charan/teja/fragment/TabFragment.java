/*
 * Inflates a tab strip over a ViewPager filled by ViewPagerAdapter and opens it at the page stored
 * in the static LAST_TAB, which other screens set. The tab strip is linked to the pager, so
 * tapping a tab and swiping stay in step.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.adapter.ViewPagerAdapter;

/**
 * The home tabs of ViewPagerAdapter, opened at the tab last recorded in LAST_TAB.
 */
public class TabFragment extends Fragment {
    /**
     * Static, so one value is shared by every instance and lasts as long as the process; the tests
     * reset it to 0.
     */
    public static int LAST_TAB = 0;

    /**
     * Both arguments are ignored; each call returns a new fragment with no arguments.
     */
    public static TabFragment newInstance(String param1, String param2) {
        return new TabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), 0));
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // ViewPager clamps an index past the last page to the last page.
        viewPager.setCurrentItem(LAST_TAB);
        return view;
    }
}
