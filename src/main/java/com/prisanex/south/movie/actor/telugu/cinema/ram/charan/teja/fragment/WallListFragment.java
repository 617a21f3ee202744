package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.FullScreenActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.MainActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.adapter.SANativeAdAdapter;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.adapter.WallpaperAdapter;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.MySharedPreferences;

public class WallListFragment extends Fragment implements View.OnClickListener, OnMoreListener {

    /**
     * The keys are static and only assigned inside newInstance, so
     * getArguments().getString(ARG_PARAM1) sees null keys unless newInstance has run in this
     * process first.
     */
    private static String ARG_PARAM1, ARG_PARAM2;
    private GridLayoutManager layoutManager;
    private String cat_dir;
    private WallpaperAdapter cardAdapter;
    private SuperRecyclerView recyclerView;


    public WallListFragment() {
        // Required empty public constructor
    }


    public static WallListFragment newInstance(String param1, String param2) {
        WallListFragment fragment = new WallListFragment();
        Bundle args = new Bundle();
        ARG_PARAM1 = "arg_param1";
        ARG_PARAM2 = "arg_param2";
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wall_list, container, false);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        // cat_dir comes from the first argument and is passed on to FullScreenActivity together
        // with the clicked position.
        cat_dir = getArguments().getString(ARG_PARAM1);

        // The adapter shares MainActivity.wallpaperList rather than a copy, so the grid shows
        // whatever that static list holds when it redraws.
        cardAdapter = new WallpaperAdapter(getActivity(), this, MainActivity.wallpaperList);
        layoutManager = new GridLayoutManager(getActivity(), 3, LinearLayout.VERTICAL, false);
        // Every position takes all 3 spans, so the three-column grid lays out as a single column
        // of full-width rows.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // flip the stored ad toggle on every view creation
        boolean adToggle =  MySharedPreferences.readBooleanFromPreference(getActivity(), "adToggle", true);
        // The native ad adapter wraps cardAdapter and is given the layout manager so ad rows fit
        // the span setup.
        final SANativeAdAdapter adAdapter = SANativeAdAdapter.Builder
                .with(getActivity(), cardAdapter)
                .enableSpanRow(layoutManager)
                .build();
        recyclerView.setAdapter(adAdapter);
        // The stored flag is written back inverted, so successive view creations read alternating
        // values starting from true.
        MySharedPreferences.saveBooleanToPreference(getActivity(), "adToggle", !adToggle);

        return view;
    }


    /**
     * pos is the index the caller passes in; it goes unchanged to FullScreenActivity with the
     * "pos" extra.
     */
    public void openFullScreen(int pos) {
        Log.v("appdebug", "wall pos=" + pos);
        Intent intent = new Intent(getActivity(), FullScreenActivity.class);
        intent.putExtra("pos", pos);
        intent.putExtra("cat_dir", cat_dir);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

    }
}
