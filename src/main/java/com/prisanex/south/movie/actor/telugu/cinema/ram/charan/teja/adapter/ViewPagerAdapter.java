/*
 * Supplies a fixed two-page pager: position 0 creates a wallpaper list fragment and position 1 a
 * tweet fragment, and each tab title comes from the same index of tabtitles.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.TweetFragment;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.WallListFragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    Context context;
    private String[] tabtitles = {"Wallpaper","Tweets"};

    public ViewPagerAdapter(FragmentManager fm, int behavior) {
        super(fm);
    }

    @Override
    public int getCount() {
        return tabtitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; any position beyond 1 yields null, so getCount must
        // stay in step with these cases.
        switch (position) {
            case 0:
               return WallListFragment.newInstance("","");
            case 1:
                return TweetFragment.newInstance("","");
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabtitles[position];
    }

}
