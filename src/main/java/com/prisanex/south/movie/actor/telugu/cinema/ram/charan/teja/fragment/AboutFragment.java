/*
 * Shows a fixed About screen by inflating its layout. The factory packs two strings into the
 * arguments bundle, but onCreateView never reads them, so the view is the same whatever is passed.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;

public class AboutFragment extends Fragment  {
    private static String ARG_PARAM1;
    private static String ARG_PARAM2;

    public static AboutFragment newInstance(String param1, String param2) {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AboutFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        return view;
    }


}
