package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.AppController;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.FullScreenActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.MainActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.adapter.SANativeAdAdapter;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.adapter.WallpaperAdapter;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Wallpaper;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class WallListFragment extends Fragment implements View.OnClickListener, OnMoreListener {

    /**
     * Set at declaration, so a fragment the system recreates in a new process reads its arguments
     * under the same keys.
     */
    private static String ARG_PARAM1 = "arg_param1", ARG_PARAM2 = "arg_param2";
    private GridLayoutManager layoutManager;
    private String cat_dir;
    private WallpaperAdapter cardAdapter;
    private SuperRecyclerView recyclerView;
    private ArrayList<Wallpaper> wallList;
    /**
     * Last page of the category requested from walls.php; loadWalls raises it before each request.
     */
    private int pagination;


    public WallListFragment() {
        // Required empty public constructor
    }


    public static WallListFragment newInstance(String param1, String param2) {
        WallListFragment fragment = new WallListFragment();
        Bundle args = new Bundle();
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

        // Without a category the adapter shares MainActivity.wallpaperList rather than a copy, so
        // the grid shows whatever that static list holds when it redraws. A category gets a list
        // of its own, filled page by page.
        wallList = isCategory() ? new ArrayList<Wallpaper>() : MainActivity.wallpaperList;
        cardAdapter = new WallpaperAdapter(getActivity(), this, wallList);
        layoutManager = new GridLayoutManager(getActivity(), 3, LinearLayout.VERTICAL, false);
        // SANativeAdAdapter asks this lookup for its ad rows only, so an ad takes the full row of 3
        // while each wall takes one column.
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

        if (isCategory()) {
            // The next page is asked for once the last row of the grid shows.
            recyclerView.setupMoreListener(this, 1);
            loadWalls();
        }
        return view;
    }

    private boolean isCategory() {
        return cat_dir != null && cat_dir.length() > 0;
    }

    //load the next page of walls of the category into the grid
    public void loadWalls() {
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "http://www.wallsource.example/apps/officialquotes/walls.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<Wallpaper> walls = FullScreenActivity.readWalls(response, cat_dir, wallList.size());
                    // When "error" is true, nothing is added.
                    if (walls != null) {
                        cardAdapter.add(walls);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As in FullScreenActivity, the same page is asked for again 5 s later,
                        // while the fragment is shown.
                        pagination--;
                        if (isAdded()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadWalls();
                                }
                            }, 5000);
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cat_name", cat_dir);
                pagination++;
                params.put("page", pagination + "");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(postRequest);
    }


    /**
     * pos is the index the caller passes in; it goes unchanged to FullScreenActivity with the
     * "pos" extra. A category's list goes with it, and the pages loaded so far, so the viewer
     * pages on from the next one.
     */
    public void openFullScreen(int pos) {
        Log.v("appdebug", "wall pos=" + pos);
        Intent intent = new Intent(getActivity(), FullScreenActivity.class);
        intent.putExtra("pos", pos);
        intent.putExtra("cat_dir", cat_dir);
        if (isCategory()) {
            intent.putExtra("data", wallList);
            intent.putExtra("page", pagination);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        loadWalls();
    }
}
